package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.PreferenceDataAccess;
import de.dorrora.sesam.gui.client.access.ProfileDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Processes the access to the db-table "profiles". Also there are some
 * additional methods for methods for jobstatus.
 */
public class ProfilesManager {

	/**
	 * arrayListProfiles is static, so every ProfilesManager shares one cache. Calling
	 * fillProfilesFromDB on any instance clears and reloads it for all of them.
	 */
	private final String TASK_FILTER_KEY = "task_filter_key";
	private final String CURRENT_CYCLIC_KEY = "current_cyclic";
	private final String CURRENT_DRIVE_KEY = "current_drives";
	private final String CURRENT_INTERVAL_KEY = "current_interval";
	private final String NAVIGATION_TREETABLE_EXPAND_STATE_KEY = "navigation_treetable_expand_state";
	private final String DEFAULT_PROFILE_KEY = "default_profile";
	private final String FILTER_PREFERENCES_KEY = "filterset";
	private final String FORMATTING_KEY = "formatting";
	private final String SHOW_TOOLBAR_LABLES_PREF_KEY = "show_toolbar_labels";
	private final String SIZE_TYPE_KEY = "size_type";
	private final String REFRESHER_STATE_KEY = "refresher_state";
	private LocalDBConns localDbConns = null;
	private ProfileDataAccess dataAccess = null;
	private PreferenceDataAccess preferenceDataAccess = null;
	/**
	 * The user is read once, when the manager is constructed. All later reads and writes use this
	 * value.
	 */
	private final String USER = ClipHandler.getClipped("user");
	private final String PANE_COLLAPSED_KEY = "pane_collapsed";
	private final String DOCKING_NODE = "docking";
	private final String DOCKING_KEY = "docking_key";
	private final String CONFIG_NODE = "config";
	public static final String MAIN_FRAME_DOCKABLE_KEY = "MainFrameDockable";
	public static final String DOCKING_GUI_NODE = "DockingGui";

	private final String SYSTEM_USER = "_System_";

	private static ArrayList<Profile> arrayListProfiles = new ArrayList<Profile>();
	private Profile systemProfiles[] = null;
	/**
	 * Set by getProfileValue if a profile was found, reset by getNamesFromProfiles
	 */
	private boolean profileFound = true;

	/**
	 * Standard-Konstruktor
	 * 
	 */
	public ProfilesManager(LocalDBConns dbConnection) {
		// The connection must be set before fillProfilesFromDB, because getDataAccess builds its
		// data access from localDbConns the first time it is called.
		localDbConns = dbConnection;
		fillProfilesFromDB();
	}

	/**
	 * Fills the internal Array with the profiles from the db
	 */
	public void fillProfilesFromDB() {

		SesamLogger.getInstanceForClient()
		        .debug("ProfilesManager.fillProfilesFromDB: clearing arrayList Profiles");

		// The cache is cleared before the reload, so it holds only the current user's rows. If the
		// query returns null, the cache stays empty.
		arrayListProfiles.clear();

		Profile[] profiles = getDataAccess().getAllProfiles(USER);
		if (profiles != null) {
			for (Profile profile : profiles) {
				arrayListProfiles.add(profile);
			}
		}
		// This is a snapshot of the system user's rows, taken only here. Saving as the system user
		// updates the shared cache but not this array.
		systemProfiles = getDataAccess().getAllProfiles(SYSTEM_USER);
	}

	/**
	 * Get the distinct profile names of the given node
	 * 
	 * @param node
	 * @return
	 */
	public String[] getNamesFromProfiles(String node) {

		Vector<String> vNames = new Vector<String>();

		// For the docking node the first system profile's name comes first. User names follow in
		// cache order, and each name is listed once. Example: system name S and cached rows
		// (A,docking,k1), (A,docking,k2), (B,docking,k1) give {"S","A","B"}. The node must not be
		// null.
		if (node.equals(DOCKING_NODE) && systemProfiles != null
		        && systemProfiles.length > 0) {
			vNames.add(systemProfiles[0].getName());
		}

		for (int i = 0; i < arrayListProfiles.size(); i++) {
			Profile profile = arrayListProfiles.get(i);

			if (profile.getNode().equals(node)) {
				if (vNames.contains(profile.getName()) == false) {
					vNames.add(profile.getName());
				}
			}
		}

		String[] result = vNames.toArray(new String[vNames.size()]);

		// profileFound is reset to true after every name listing.
		profileFound = true;

		return result;
	}

	/**
	 * The username is not used.
	 * 
	 * @param profileName
	 *            : name of the profile or null
	 * @param node
	 * @param key
	 * @param username
	 * @return
	 */
	public String getProfileValue(String profileName, String node, String key, String username) {
		return getProfileValue(profileName, node, key);
	}

	/**
	 * Tries to get a value of a profile with nodename and key
	 * 
	 * @param profileName
	 * @param node
	 * @param key
	 * @return
	 */
	private String getProfileValue(String profileName, String node, String key) {

		// Only the cached list is searched, not the database. The first row matching node, name
		// and key wins. profileFound stays false when nothing matches.
		profileFound = false;

		for (int i = 0; i < arrayListProfiles.size(); i++) {
			Profile profile = (Profile) arrayListProfiles.get(i);

			if (profile.getNode().equals(node) && profile.getName().equals(profileName)
			        && profile.getKey().equals(key)) {
				profileFound = true;
				return (String) profile.getValue();
			}
		}

		return null;
	}

	/**
	 * Get all profiles of a layout name with the given node
	 * 
	 * @param name
	 * @param node
	 * @return
	 */
	private Profile[] getProfilesForLayout(String name, String node) {

		Vector<Profile> vNames = new Vector<Profile>();

		for (int i = 0; i < arrayListProfiles.size(); i++) {
			Profile profile = arrayListProfiles.get(i);

			if (profile.getNode().equals(node) && profile.getName().equals(name)) {
				vNames.add(profile);
			}
		}

		Profile[] profiles = vNames.toArray(new Profile[vNames.size()]);
		return profiles;
	}

	/**
	 * Get all profiles of a layout name with the given node and key
	 * 
	 * @param name
	 * @param node
	 * @param key
	 * @return
	 */
	private Profile[] getProfilesForLayout(String name, String node, String key) {

		Vector<Profile> vNames = new Vector<Profile>();

		for (int i = 0; i < arrayListProfiles.size(); i++) {
			Profile profile = arrayListProfiles.get(i);

			if (profile.getNode().equals(node) && profile.getName().equals(name)
			        && profile.getKey().equals(key)) {
				vNames.add(profile);
			}
		}

		Profile[] profiles = vNames.toArray(new Profile[vNames.size()]);
		return profiles;
	}

	/**
	 * Insert the default profile into the db
	 * 
	 * @param prefNode
	 * @param prefValue
	 * @param dbConnection
	 * @return
	 */
	public boolean insertDefaultProfile(String prefNode, String prefValue,
	        LocalDBConns dbConnection) {

		localDbConns = dbConnection;

		Preference pref = new Preference();
		pref.setPrefNode(prefNode);
		pref.setPrefUser(USER);
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);

		return getPreferenceDataAccess().insertPreference(pref);
	}

	/**
	 * Remove the default profile from the db
	 * 
	 * @param prefNode
	 * @param dbConnection
	 * @return
	 */
	public boolean removeDefaultProfile(String prefNode, LocalDBConns dbConnection) {

		localDbConns = dbConnection;

		Preference preference = new Preference();
		preference.setPrefNode(prefNode);
		preference.setPrefUser(USER);
		preference.setPrefKey(DEFAULT_PROFILE_KEY);

		return getPreferenceDataAccess().deletePreference(preference);
	}

	/**
	 * Get the default profile set by user
	 * 
	 * @param prefNode
	 * @param dbConnection
	 * @return
	 */
	public String getDefaultProfile(String prefNode, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		// The default profile is read straight from the database for the current user.
		String retVal = getDataAccess().getPreferenceValue(prefNode, DEFAULT_PROFILE_KEY, USER);

		return retVal;
	}

	/**
	 * The data access object is built once, from whatever localDbConns holds at the first call.
	 * Methods that later reassign localDbConns do not rebind an existing dataAccess. The same
	 * applies to getPreferenceDataAccess.
	 */
	private ProfileDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ProfileDataAccess(localDbConns);
		}
		return dataAccess;
	}

	private PreferenceDataAccess getPreferenceDataAccess() {
		if (preferenceDataAccess == null) {
			preferenceDataAccess = new PreferenceDataAccess(localDbConns);
		}
		return preferenceDataAccess;
	}

	/**
	 * Saves the filter set with the profile name and node
	 * 
	 * @param profileName
	 * @param prefNode
	 * @param prefValue
	 */
	public void saveFilterSet(String profileName, String prefNode, String prefValue) {

		String prefKey = FILTER_PREFERENCES_KEY;

		// The stored value is read from the database, not the cache. An identical value means
		// nothing is written.
		String result = getDataAccess().getProfileValue(profileName, prefNode, prefKey,
		        USER);

		if (result != null) {
			if (result.compareTo(prefValue) == 0) {
				return;
			}
			// An empty stored value skips the node-independent delete. insertProfile still
			// replaces the row for this node.
			if (result.length() > 0) {

				deleteProfilesByKeyAndName(profileName, prefNode, prefKey);
			}
		}

		Profile profile = new Profile(profileName, prefNode, prefKey, USER, prefValue);

		insertProfile(profile);
	}

	/**
	 * Returns the filterset stored as value in the profiles table or null if nothing
	 * found.
	 * 
	 * @param profileName
	 * @param prefNode
	 * @return
	 */
	public String getStoredFilterSet(String profileName, String prefNode) {

		String result = "";
		String key = FILTER_PREFERENCES_KEY;

		result = getProfileValue(profileName, prefNode, key);

		return result;
	}

	/**
	 * Saves the actual formattings
	 * 
	 * @param profileName
	 * @param prefNode
	 * @param prefValue
	 */
	public void saveFormattings(String profileName, String prefNode, String prefValue) {

		String prefKey = FORMATTING_KEY;

		String result = getDataAccess().getProfileValue(profileName, prefNode, prefKey,
		        USER);

		if (result != null) {
			if (result.compareTo(prefValue) == 0) {
				return;
			}
			if (result.length() > 0) {

				deleteProfilesByKeyAndName(profileName, prefNode, prefKey);
			}
		}

		Profile profile = new Profile(profileName, prefNode, prefKey, USER, prefValue);

		insertProfile(profile);
	}

	public String getFormattings(String profileName, String prefNode) {
		String result = "";
		String key = FORMATTING_KEY;

		result = getProfileValue(profileName, prefNode, key);

		return result;
	}

	public void saveShowToolbarButtonText(String profileName, String prefNode,
	        String prefValue, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String prefKey = SHOW_TOOLBAR_LABLES_PREF_KEY;

		deleteProfilesByKeyAndName(profileName, prefNode, prefKey);

		Profile profile = new Profile(profileName, prefNode, prefKey, USER, prefValue);

		arrayListProfiles.add(profile);
		insertProfile(profile);
	}

	public String getShowToolbarButtonText(String profileName, String prefNode, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String prefKey = SHOW_TOOLBAR_LABLES_PREF_KEY;
		String prefValue = getProfileValue(profileName, prefNode, prefKey);

		return prefValue;
	}

	public void saveSizeTypeDisplay(String profileName, String prefNode, SizeConverter prefValue,
	        LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String node = prefNode;
		String key = SIZE_TYPE_KEY;
		String value = prefValue.toString();

		String result = getDataAccess()
		        .getProfileValue(profileName, node, key, USER);

		// Any stored value, empty included, is deleted for this name and key across all nodes
		// before the insert.
		if (result != null) {
			if (result.compareTo(value) == 0) {
				return;
			}

			deleteProfilesByKeyAndName(profileName, prefNode, key);
		}

		Profile profile = new Profile(profileName, node, key, USER, value);

		insertProfile(profile);
	}

	public void insertProfile(Profile profile) {

		// Removing first keeps at most one cached row per name, node and key. The database delete
		// always uses the current user, even when the profile carries another user name.
		removeProfile(profile.getName(), profile.getNode(), profile.getKey());

		// The cache keeps this very object. Callers must not mutate a profile after inserting it,
		// or the cached row changes too.
		arrayListProfiles.add(profile);

		getDataAccess().insertProfile(profile);
	}

	public SizeConverter getSizeTypeDisplay(String profileName, String prefNode) {

		String prefKey = SIZE_TYPE_KEY;

		String prefValue = getProfileValue(profileName, prefNode, prefKey);

		SizeConverter converter = new SizeConverter(prefValue);

		return converter;
	}

	public String getPaneCollapsed(String profileName, String prefNode) {

		String prefValue = null;
		String prefKey = PANE_COLLAPSED_KEY;

		prefValue = getProfileValue(profileName, prefNode, prefKey);

		prefValue = getDataAccess().getProfileValue(profileName, prefNode, prefKey, USER);

		return prefValue;
	}

	public void savePaneCollapsed(String profileName, String prefNode, PaneSet paneSet) {

		String prefValue = paneSet.toString();

		String prefKey = PANE_COLLAPSED_KEY;

		// Unlike the filter and formatting savers, this comparison uses the cached value.
		String result = getProfileValue(profileName, prefNode, prefKey);

		if (result != null) {
			if (result.compareTo(prefValue) == 0) {
				return;
			}
			deleteProfilesByKeyAndName(profileName, prefNode, prefKey);
		}

		insertProfile(new Profile(profileName, prefNode, prefKey, USER, prefValue));
	}

	/**
	 * Deletes the profiles with the given name, node and key.
	 * 
	 * @param name
	 * @param node
	 * @param key
	 */
	private void deleteProfilesByKeyAndName(String name, String node, String key) {

		// After a removal, i-- stays on the element that shifted into slot i, so adjacent matches
		// are not skipped.
		for (int i=0; i < arrayListProfiles.size(); i++) {
			Profile profile = arrayListProfiles.get(i);

			if (profile.getName().equals(name) && profile.getNode().equals(node) && profile.getKey().equals(key)) {
				arrayListProfiles.remove(profile);
				i--;
			}
		}

		getDataAccess().deleteProfile(new Profile(name, node, key, USER, null));
	}

	public void deleteProfile(Profile profile) {
		getDataAccess().deleteProfile(profile);
	}

	/**
	 * Delete all profiles with the profileName and prefKey (node and user are
	 * not used)
	 * 
	 * @param name
	 * @param node
	 * @param key
	 * @param user
	 */
	public void deleteProfilesByKeyAndName(String name, String node, String key, String user) {
		deleteProfilesByKeyAndName(name, node, key);
	}

	/**
	 * Get an Array of all profile names of the backups
	 * 
	 * @return
	 */
	public String[] getBackupProfiles() {

		return getNamesFromProfiles("TaskByStatus");
	}

	/**
	 * Get an Array of all profile names of the restores
	 * 
	 * @return
	 */
	public String[] getRestoreProfiles() {
		return getNamesFromProfiles("RestoreByStatus");
	}

	/**
	 * Get an Array of all profile names of the migrations
	 * 
	 * @return
	 */
	public String[] getMigrationProfiles() {
		return getNamesFromProfiles("MigrationByStatus");
	}

	/**
	 * Get an Array of all profile names of the media
	 * 
	 * @return
	 */
	public String[] getMediaProfiles() {
		return getNamesFromProfiles("MediaByStatus");
	}

	/**
	 * Save state of Refresh Button
	 * 
	 * @param profileName
	 * @param prefNode
	 * @param prefValue
	 */
	public void saveStateOfRefresherButton(String profileName, String prefNode,
	        String prefValue) {

		String prefKey = REFRESHER_STATE_KEY;

		insertProfile(new Profile(profileName, prefNode, prefKey, USER, prefValue));
	}

	public String getStateOfRefresherButton(String profileName, String prefNode, LocalDBConns dbConnection) {

		localDbConns = dbConnection;

		String prefKey = REFRESHER_STATE_KEY;

		String prefValue = getProfileValue(profileName, prefNode, prefKey);

		return prefValue;
	}

	/**
	 * Get the default docking profile name of the user
	 * 
	 * @return
	 */
	public String getDefaultDockingProfile() {
		return getDataAccess().getPreferenceValue(DOCKING_NODE, DEFAULT_PROFILE_KEY, USER);
	}

	/**
	 * Insert the default profile into the db
	 * 
	 * @param prefValue
	 * @return
	 */
	public boolean insertDefaultDockingProfile(String prefValue) {

		Preference pref = new Preference();
		pref.setPrefNode(DOCKING_NODE);
		pref.setPrefUser(USER);
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);

		return getPreferenceDataAccess().insertPreference(pref);
	}

	public boolean removeDefaultDockingProfile() {

		Preference preference = new Preference();
		preference.setPrefNode(DOCKING_NODE);
		preference.setPrefUser(USER);
		preference.setPrefKey(DEFAULT_PROFILE_KEY);

		return getPreferenceDataAccess().deletePreference(preference);
	}

	public String[] getDockingProfileNames(LocalDBConns dbConnection, boolean fromBufferedData) {

		localDbConns = dbConnection;

		return getNamesFromProfiles(DOCKING_NODE);
	}

	/**
	 * Removes the docking and config profiles with the given name.
	 * 
	 * @param profileName
	 */
	public void removeDockingProfile(String profileName) {
		removeProfile(profileName, DOCKING_NODE);
		removeProfile(profileName, CONFIG_NODE);
	}

	/**
	 * Deletes a profile in the db
	 * 
	 * @param profileName
	 * @param node
	 */
	public void removeProfile(String profileName, String node) {
		for (int i=0; i < arrayListProfiles.size(); i++) {
			Profile profile = arrayListProfiles.get(i);

			if (profile.getName().equals(profileName) && profile.getNode().equals(node)) {
				arrayListProfiles.remove(profile);
				i--;
			}
		}

		// Key and value are left null, so the delete is described only by name, node and user.
		getDataAccess().deleteProfile(new Profile(profileName, node, null, USER, null));
	}

	public void removeProfile(String profileName, String node, String key) {
		for (int i=0; i < arrayListProfiles.size(); i++) {
			Profile profile = arrayListProfiles.get(i);

			if (profile.getName().equals(profileName) && profile.getNode().equals(node) && profile.getKey().equals(key)) {
				arrayListProfiles.remove(profile);
				i--;
			}
		}

		getDataAccess().deleteProfile(new Profile(profileName, node, key, USER, null));
	}

	public DockingLayout getDockingDataOfLayout(String layout) {

		DockingLayout dockingLayout = new DockingLayout();

		Profile[] profiles = getProfilesForLayout(layout, DOCKING_NODE);

		// No rows give null, not an empty layout. Each row's key becomes the layout type.
		if ((profiles == null) || (profiles.length == 0)) {
			return null;
		}

		for (Profile profile : profiles) {
			dockingLayout.addLayout(profile.getKey(), profile.getValue());
		}

		return dockingLayout;
	}

	public DockingLayout getViewData(String name, String node) {

		DockingLayout dockingLayout = new DockingLayout();
		// Only rows under DOCKING_KEY are used. The node, not the key, becomes the layout type.
		Profile[] profiles = getProfilesForLayout(name, node, DOCKING_KEY);
		if ((profiles == null) || (profiles.length == 0)) {
			return null;
		}

		for (Profile profile : profiles) {
			dockingLayout.addLayout(profile.getNode(), profile.getValue());
		}

		return dockingLayout;
	}

	/**
	 * Insert Layout into the profile-table as a profile
	 * 
	 * @param name
	 * @param data
	 */
	public void saveDockingProfile(String name, DockingLayout data) {

		// remove old profiles with same name
		removeProfile(name, DOCKING_NODE);

		// A fresh Profile is used for each insert because insertProfile keeps the reference in the
		// cache.
		Profile profile = createProfile(name);
		profile.setKey(data.getMainFrameName());
		profile.setValue(data.getMainFrameData());
		insertProfile(profile);

		profile = createProfile(name);
		profile.setKey(data.getCenterAreaName());
		profile.setValue(data.getCenterAreaData());
		insertProfile(profile);

		for (int i = 0; i < data.getLayoutCount(); i++) {
			String typ = data.getTypAt(i);
			String layout = data.getLayoutStringAt(i);

			profile = createProfile(name);
			profile.setKey(typ);
			profile.setValue(layout);
			insertProfile(profile);
		}
	}

	/**
	 * Update in profile-table the Layout of the view
	 * 
	 * @param view
	 * @param node
	 * @param data
	 */
	public void saveDockingDataOfView(String view, String node, DockingLayout data) {

		// Only the first layout string is stored. Null data, or data with no layouts, writes
		// nothing.
		if ((data != null) && (data.getLayoutCount() >= 1)) {
			String value = null;
			String key = null;

			Profile profile = new Profile();

			key = DOCKING_KEY;
			value = data.getLayoutStringAt(0);

			// remove old profiles with same key
			removeProfile(view, node, DOCKING_KEY);

			profile.setUserName(USER);
			profile.setNode(node); // target name
			profile.setName(view);
			profile.setKey(key); // key as layoutKey
			profile.setValue(value);

			insertProfile(profile);
		}
	}

	private Profile createProfile(String name) {
		Profile retVal = new Profile();

		retVal.setUserName(USER);
		retVal.setNode(DOCKING_NODE);
		retVal.setName(name);

		return retVal;
	}

	/**
	 * Insert Layout into the profile-table as a profile
	 * 
	 * @param name
	 * @param data
	 */
	public void saveDockingProfileAsSystemUser(String name, DockingLayout data) {

		// remove old profiles with same name
		removeProfile(name, DOCKING_NODE);

		Profile profile = new Profile();

		profile.setUserName(SYSTEM_USER);
		profile.setNode(DOCKING_NODE);
		profile.setName(name);
		profile.setKey(data.getMainFrameName());
		profile.setValue(data.getMainFrameData());
		insertProfile(profile);

		profile.setKey(data.getCenterAreaName());
		profile.setValue(data.getCenterAreaData());
		insertProfile(profile);

		for (int i = 0; i < data.getLayoutCount(); i++) {
			String typ = data.getTypAt(i);
			String layout = data.getLayoutStringAt(i);
			profile.setKey(typ);
			profile.setValue(layout);

			insertProfile(profile);
		}
	}

	public DockingLayout getSystemDockingData() {
		DockingLayout dockingLayout = new DockingLayout();

		// Built from the snapshot taken at the last fillProfilesFromDB, not from the cache.
		if ((systemProfiles == null) || (systemProfiles.length == 0)) {
			return null;
		}

		for (Profile profile : systemProfiles) {
			dockingLayout.addLayout(profile.getKey(), profile.getValue());
		}

		return dockingLayout;
	}

	/**
	 * Saves the "MainFrame is Dockable" flag to db
	 * 
	 * @param b
	 * @param dbConnection
	 */
	public void saveDockingMode(boolean b, LocalDBConns dbConnection) {

		String aNode = DOCKING_NODE;
		String aKey = MAIN_FRAME_DOCKABLE_KEY;
		localDbConns = dbConnection;
		String aValue = null;
		String userName = USER;

		if (b) {
			aValue = "1";
		} else {
			aValue = "0";

		}

		Preference preference = new Preference(aNode, aKey, userName, aValue);

		// If a value exists, every preference with this key for the user is deleted regardless of
		// node, then one row is inserted.
		String result = getDataAccess().getPreferenceValue(aNode, aKey, userName);

		if (result == null) {
			getPreferenceDataAccess().insertPreference(preference);
		} else {
			getPreferenceDataAccess().deletePreferencesByKey(aKey, userName);
			getPreferenceDataAccess().insertPreference(preference);
		}
	}

	/**
	 * Loads the "MainFrame is Dockable" flag from db
	 * 
	 * @param dbConnection
	 * @return
	 */
	public boolean getDockableFlag(LocalDBConns dbConnection) {

		localDbConns = dbConnection;

		String userName = ClipHandler.getClipped("user");
		String prefNode = DOCKING_NODE;
		String result = getDataAccess().getPreferenceValue(prefNode, MAIN_FRAME_DOCKABLE_KEY,
		        userName);

		SesamLogger.getInstance().debug(MAIN_FRAME_DOCKABLE_KEY + ": " + result);

		// A missing value means dockable. Any stored value other than "1" means not dockable.
		if (result == null) {
			return true;
		}

		return result.equals("1");
	}

	/**
	 * Checks if the given profile exists in list
	 * 
	 * @param defaultLayoutName
	 * @return
	 */
	public boolean profileExists(String defaultLayoutName) {

		boolean retVal = false;

		for (Profile profile : arrayListProfiles) {

			// Only the name is compared, so a row on any node or key counts.
			if (profile.getName().equals(defaultLayoutName)) {
				return true;
			}
		}

		return retVal;
	}

	/**
	 * Saves navigation treetable expand state to db
	 * 
	 * @param profileName
	 * @param navigationTreeTableExpandState
	 */
	public void saveNavigationTreeTableState(String profileName, String navigationTreeTableExpandState) {

		String user = getUserDependsOnProfileName(profileName);

		String prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;

		Profile profile = new Profile(
		        profileName, CONFIG_NODE, prefKey, user, navigationTreeTableExpandState);

		// The delete uses the user derived from the name. insertProfile then also removes the row
		// for the current user before adding the new one.
		getDataAccess().deleteProfile(profile);
		insertProfile(profile);
	}

	/**
	 * Loads navigation treetable expand state from the cached profiles
	 **/
	public String getNavigationTreeTableState(String profileName) {

		if ((profileName == null) || (profileName.length() == 0)) {
			return null;
		}

		String user = getUserDependsOnProfileName(profileName);
		String prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;

		// The computed user is passed to the overload that ignores it, so the lookup is by name,
		// node and key only.
		String prefValue = getProfileValue(profileName, CONFIG_NODE, prefKey, user);

		return prefValue;
	}

	public String getSystemNavigationTreeTableState(String profilName) {

		String prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;

		String prefValue = getDataAccess().getProfileValue(profilName, CONFIG_NODE, prefKey,
		        SYSTEM_USER);

		return prefValue;
	}

	public String getCurrentCyclicFlag(String name) {

		// A null or empty name, or a missing or empty stored value, yields the default "1".
		if ((name == null) || (name.length() == 0)) {
			return "1";
		}

		String user = getUserDependsOnProfileName(name);

		String prefValue = getProfileValue(name, CONFIG_NODE, CURRENT_CYCLIC_KEY, user);

		if ((prefValue == null) || (prefValue.length() == 0)) {
			prefValue = "1";
		}

		return prefValue;
	}

	public void saveCyclicFlag(String profileName, String cyclicFlag) {

		// Null or empty names are ignored, so nothing is written for them.
		if ((profileName == null) || (profileName.length() == 0)) {
			return;
		}

		String user = getUserDependsOnProfileName(profileName);
		String prefKey = CURRENT_CYCLIC_KEY;

		Profile profile = new Profile(
		        profileName, CONFIG_NODE, prefKey, user, cyclicFlag);

		getDataAccess().deleteProfile(profile);
		insertProfile(profile);
	}

	/**
	 * The default layout and default profile belong to the system user, all
	 * others to the current user.
	 * 
	 * @param name
	 * @return
	 */
	private String getUserDependsOnProfileName(String name) {

		String user = null;

		// The name must not be null. "default_layout" and the literal "default_profile" map to the
		// system user; every other name maps to the current user.
		if ((name.equals("default_layout"))
		        || (name.equals(DEFAULT_PROFILE_KEY))) {
			user = SYSTEM_USER;
		} else {
			user = USER;
		}
		return user;
	}

	public String getCyclicIntervall(String name) {

		// A null or empty name, or a missing or empty stored value, yields the default "5".
		if ((name == null) || (name.length() == 0)) {
			return "5";
		}

		String user = getUserDependsOnProfileName(name);

		String prefValue = getProfileValue(name, CONFIG_NODE, CURRENT_INTERVAL_KEY,
		        user);

		if ((prefValue == null) || (prefValue.length() == 0)) {
			prefValue = "5";
		}

		return prefValue;
	}

	public void saveCyclicInterval(String profileName, String cyclicFlag) {

		if ((profileName == null) || (profileName.length() == 0)) {
			return;
		}

		String user = getUserDependsOnProfileName(profileName);
		String prefKey = CURRENT_INTERVAL_KEY;

		Profile profile = new Profile(
		        profileName, CONFIG_NODE, prefKey, user, cyclicFlag);

		getDataAccess().deleteProfile(profile);
		insertProfile(profile);
	}

	public String getCurrentDrive(String name) {

		// A null or empty name, or a missing or empty stored value, yields the default "*".
		if ((name == null) || (name.length() == 0)) {
			return "*";
		}

		String user = getUserDependsOnProfileName(name);

		String prefValue = getProfileValue(name, CONFIG_NODE, CURRENT_DRIVE_KEY, user);

		if ((prefValue == null) || (prefValue.length() == 0)) {
			prefValue = "*";
		}

		return prefValue;
	}

	public void saveCurrentDrive(String profileName, String drive) {

		if ((profileName == null) || (profileName.length() == 0)) {
			return;
		}

		String user = getUserDependsOnProfileName(profileName);
		String prefKey = CURRENT_DRIVE_KEY;

		Profile profile = new Profile(
		        profileName, CONFIG_NODE, prefKey, user, drive);

		getDataAccess().deleteProfile(profile);
		insertProfile(profile);
	}

	public void removeSystemProfile() {
		// Only the system user name is set. Name, node and key are null.
		deleteProfile(new Profile(null, null, null, SYSTEM_USER,
		        null));
	}

	public String[] loadTasksFilterSet(String profileName, String node) {

		String key = TASK_FILTER_KEY;

		String data = getProfileValue(profileName, node, key);

		if ((data == null) || (data.length() == 0)) {
			return null;
		}

		// Commas, spaces and brackets all separate tokens, and runs of them yield no empty tokens.
		// Example: "[a, b]" gives {"a","b"}. An item containing a space is split in two.
		StringTokenizer st = new StringTokenizer(data, ", []");
		Vector<String> v = new Vector<String>();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			v.add(token);
		}

		String retVal[] = v.toArray(new String[v.size()]);

		return retVal;
	}

	public void saveSelectedTasksFilterSet(String profileName, String node,
	        String selectedItems) {
		// Without a null check here, the name must not be null, since getUserDependsOnProfileName
		// dereferences it.
		String user = getUserDependsOnProfileName(profileName);

		String key = TASK_FILTER_KEY;

		Profile profile = new Profile(
		        profileName, node, key, user, selectedItems);

		insertProfile(profile);
	}

	public void saveBrowserTable(TreeTable treeTable) {

		// Table preferences always go through the connection of the first server in the combo
		// model.
		String serverName = (String) ServerConnectionManager.getServerCBModel().get(0);
		LocalDBConns conns = ServerConnectionManager.getConnection(serverName);

		TablePreferences.saveTablePreferences(conns, treeTable,
		        60,
		        "browser_layout");
	}

	public void loadProfileOfBrowserTable(ToolTipTreeTable treeTable) {
		String serverName = (String) ServerConnectionManager.getServerCBModel().get(0);
		LocalDBConns conns = ServerConnectionManager.getConnection(serverName);

		TablePreferences.setTablePreferences(conns, treeTable,
		        60,
		        "browser_layout");
	}
}
