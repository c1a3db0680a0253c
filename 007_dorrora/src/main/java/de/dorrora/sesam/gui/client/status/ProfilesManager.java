package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.PreferenceDataAccess;
import de.dorrora.sesam.gui.client.access.ProfileDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.Profile;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Buffers the profile rows of the current user in memory and reads and writes the profile and
 * preference tables. Each row is identified by name, node, key and user and holds one string
 * value.
 */
public class ProfilesManager {

	private final String COMMA = ",";

	private final String TASK_FILTER_KEY = "task_filter_key";

	private final String CURRENT_CYCLIC_KEY = "current_cyclic";
	private final String CURRENT_DRIVE_KEY = "current_drives";
	private final String CURRENT_INTERVAL_KEY = "current_interval";
	private final String NAVIGATION_TREETABLE_EXPAND_STATE_KEY = "navigation_treetable_expand_state";

	private final String DEFAULT_PROFILE_KEY = "default_profile";
	private final String FILTER_PREFERENCES_KEY = "filterset";
	private final String SHOW_TOOLBAR_LABLES_PREF_KEY = "show_toolbar_labels";
	private final String SIZE_TYPE_KEY = "size_type";
	private final String REFRESHER_STATE_KEY = "refresher_state";

	private LocalDBConns localDbConns = null;
	private ProfileDataAccess dataAccess = null;
	private PreferenceDataAccess preferemceDataAccess = null;

	private final String USER = Globals.getClipped("user");
	private final String PANE_COLLAPSED_KEY = "pane_collapsed";

	private final String DOCKING_NODE = "docking";
	private final String DOCKING_KEY = "docking_key";
	private final String CONFIG_NODE = "config";
	private final String MAIN_FRAME_DOCKABLE_KEY = "MainFrameDockable";

	private final String SYSTEM_USER = "_System_";

	/**
	 * This buffer is static, so all instances share it. Creating a manager or calling
	 * fillProfilesFromDB replaces its contents for every instance.
	 */
	private static ArrayList<Profile> lProfiles = new ArrayList<Profile>();
	private Profile[] systemProfiles = null;

	/**
	 * When true, the next lookup that misses the buffer may reload it from the database once. It
	 * is set to false only during that single retry.
	 */
	private boolean profileFound = true;

	/**
	 * The connection must be set before fillProfilesFromDB, because the data access object is
	 * created from it on first use.
	 */
	public ProfilesManager(LocalDBConns dbConnection) {
		localDbConns = dbConnection;
		fillProfilesFromDB();
	}

	/**
	 * Loads the user's rows into the shared buffer. It also keeps the system user's rows in a
	 * separate array that is never merged into the buffer.
	 */
	public void fillProfilesFromDB() {
		lProfiles.clear();

		Profile[] profiles = getDataAccess().getAllProfiles(USER);
		for (Profile profile : profiles) {
			lProfiles.add(profile);

		}
		systemProfiles = getDataAccess().getAllProfiles(SYSTEM_USER);
	}

	// This method is more efficient because it does not read the DB
	public String[] getNamesFromProfiles(String node) {
		// Uses only the buffer. For the docking node, the first system profile's name comes first,
		// whatever node that row has.
		Vector<String> vNames = new Vector<String>();

		// For the docking node, the name of the system profile is offered first.
		if (node.equals(DOCKING_NODE)) {
			if (systemProfiles != null && systemProfiles.length > 0) {
				vNames.add(systemProfiles[0].getName());

			}
		}

		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);

			// One profile name usually spans several rows, one per key, so each name is added only
			// once.
			if (profile.getNode().equals(node) && !vNames.contains(profile.getName())) {
				vNames.add(profile.getName());
			}
		}

		String[] result = vNames.toArray(new String[vNames.size()]);

		// Lets the next lookup miss reload the buffer again.
		profileFound = true;

		return result;
	}

	// The username is ignored; the value is taken from the buffered profiles.
	public String getProfileValue(String profileName, String node, String key, String username) {
		return getProfileValue(profileName, node, key);
	}

	/**
	 * Looks in the buffer first. On a miss it reloads from the database and tries once more.
	 * Returns null if the second pass also misses, without a third attempt.
	 */
	private String getProfileValue(String profileName, String node, String key) {
		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);

			if (profile.getNode().equals(node) && profile.getName().equals(profileName) && profile.getKey().equals(key)) {
				profileFound = true;

				return profile.getValue();
			}
		}

		// The flag is false during the retry, so a second miss ends here instead of recursing
		// again.
		if (profileFound) {
			fillProfilesFromDB();
			profileFound = false;

			return getProfileValue(profileName, node, key);
		}

		// Else:
		// Profile was not available, even if we updated the profile
		// list from DB.

		// Do not start endless recursion!
		profileFound = true;

		return null;
	}

	/**
	 * Returns every buffered row with this name and node, one per key. Returns an empty array if
	 * there are none.
	 */
	private Profile[] getProfilesForLayout(String name, String node) {
		Vector<Profile> vNames = new Vector<Profile>();

		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);

			if (profile.getNode().equals(node) && profile.getName().equals(name)) {
				vNames.add(profile);
			}
		}
		Profile[] profiles = vNames.toArray(new Profile[vNames.size()]);
		return profiles;
	}

	private Profile[] getProfilesForLayout(String name, String node, String key) {
		Vector<Profile> vNames = new Vector<Profile>();

		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);

			if (profile.getNode().equals(node) && profile.getName().equals(name) && profile.getKey().equals(key)) {
				vNames.add(profile);
			}
		}
		Profile[] profiles = vNames.toArray(new Profile[vNames.size()]);
		return profiles;
	}

	/**
	 * Inserts the DEFAULT_PROFILE_KEY to the preference table for prefNode.
	 * 
	 * @param String
	 *            prefNode
	 * @param String
	 *            prefValue
	 * @param LocalDBConns
	 *            dbConnection
	 */
	public boolean insertDefaultProfile(String prefNode, String prefValue, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		Preference pref = new Preference();
		pref.setPrefNode(prefNode);
		pref.setPrefUser(USER);
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);

		return getPreferenceDataAccess().insertPreference(pref);
	}

	/**
	 * Removes the DEFAULT_PROFILE_KEY from the preference table for prefNode.
	 * 
	 * @param String
	 *            prefNode
	 * @param LocalDBConns
	 *            dbConnection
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
	 * Gets the default profile name which is associated with <code>user_name</code> in
	 * the preferences table for prefNode.
	 * 
	 * @param String
	 *            prefNode
	 * @param LocalDBConns
	 *            dbConnection
	 *            
	 * @return String containing the name of the default profile or null, if no
	 *         default profile is defined for <code>user_name</code> for the specified node.
	 * 
	 */
	public String getDefaultProfile(String prefNode, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		return getDataAccess().getPreferenceValue(prefNode, DEFAULT_PROFILE_KEY, USER);
	}

	/**
	 * Created once from whatever connection is set at that moment. Later changes to localDbConns
	 * do not reach an existing instance.
	 */
	private ProfileDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ProfileDataAccess(localDbConns);
		}
		return dataAccess;
	}

	private PreferenceDataAccess getPreferenceDataAccess() {
		if (preferemceDataAccess == null) {
			preferemceDataAccess = new PreferenceDataAccess(localDbConns);
		}
		return preferemceDataAccess;
	}

	/**
	 * Saves the selected filter to the table profiles using PanelName and user
	 * as Key
	 * 
	 * @param profileName
	 * @param prefNode
	 * @param prefValue
	 * @param dbConnection
	 */
	public void saveFilterSet(String profileName, String prefNode, String prefValue, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String prefKey = FILTER_PREFERENCES_KEY;
		// check for existing selection
		String result = getDataAccess().getProfileValue(profileName, prefNode, prefKey, USER);
		// This check reads the database rather than the buffer. An equal stored value leaves
		// everything unchanged.
		if (result != null) {
			if (result.compareTo(prefValue) == 0) {
				// there is no change...
				return;
			} else if (result.length() > 0) {
				// If we already have an entry for the given PanelName and user,
				// we delete it.
				deleteProfilesByKeyAndName(profileName, prefNode, prefKey);
			}
		}

		// Insert the selected filter into the table profiles.
		Profile profile = new Profile(profileName, prefNode, prefKey, USER, prefValue);
		// insertProfile first removes any row with the same name, node and key, so at most one
		// filter set remains per profile and node.
		insertProfile(profile);
	}

	/**
	 * Request to the table profile and get stored filter if exists.
	 */
	public String getStoredFilterSet(String profileName, String prefNode, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String result = "";
		String key = FILTER_PREFERENCES_KEY;

		result = getProfileValue(profileName, prefNode, key);

		return result;
	}

	/**
	 * Saves the boolean value in the table "profile" using SHOW_TOOLBAR_LABLES_PREF_KEY as 
	 * Key.
	 */
	public void saveShowToolbarButtonText(String profileName, String prefNode, String prefValue, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String prefKey = SHOW_TOOLBAR_LABLES_PREF_KEY;

		// Removes rows matching name and key under prefNode.
		deleteProfilesByKeyAndName(profileName, prefNode, prefKey);

		Profile profile =  new Profile(profileName, prefNode, prefKey, USER, prefValue);
		lProfiles.add(profile);
		insertProfile(profile);
	}

	/**
	 * Gets the boolean value from table "profile" 
	 * @param profileName 
	 * @param prefNode 
	 * @param dbConnection
	 * @return the stored value as text, or null
	 */
	public String getShowToolbarButtonText(String profileName, String prefNode, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String prefKey = SHOW_TOOLBAR_LABLES_PREF_KEY;
		String prefValue  = getProfileValue(profileName, prefNode, prefKey);

		return prefValue;
	}

	/**
	 * Saves the size type in the table "profile" using SIZE_TYPE_KEY as key.
	 * 
	 * @param profileName
	 * @param prefNode
	 * @param prefValue
	 * @param dbConnection
	 */
	public void saveSizeTypeDisplay(String profileName, String prefNode, SizeConverter prefValue, LocalDBConns dbConnection) {
		localDbConns = dbConnection;

		String node = prefNode;
		String key = SIZE_TYPE_KEY;
		// Stored in SizeConverter text form, for example "block=KB,byte=MB".
		String value = prefValue.toString();

		String result = getDataAccess().getProfileValue(profileName, node, key, USER);
		if (result != null) {
			if (result.compareTo(value) == 0) {
				// there is no change...
				return;
			} else {
				deleteProfilesByKeyAndName(profileName, prefNode, key);
			}
		}

		Profile profile = new Profile(profileName, node, key, USER, value);

		insertProfile(profile);
	}
	
	/**
	 * Removing first keeps one row per name, node and key in both the buffer and the table. The
	 * removal uses the current user, whatever user the profile carries.
	 */
	public void insertProfile(Profile profile) {
		removeProfile(profile.getName(), profile.getNode(), profile.getKey());
		lProfiles.add(profile);
		getDataAccess().insertProfile(profile);
	}

	private void removeBufferedProfile(Profile profile) {
		for (int i = 0; i < lProfiles.size(); i++) {
			Profile prof = lProfiles.get(i);

			if (profile.getName().equals(prof.getName()) && profile.getKey().equals(prof.getKey()) && profile.getNode().equals(prof.getNode())) {
				lProfiles.remove(i);
			}

		}
	}

	/**
	 * Reads the size type from the table "profile" using SIZE_TYPE_KEY as key.
	 * 
	 * @param profileName
	 * @param prefNode
	 * @return a converter filled with the stored size types
	 */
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


		// check for existing paneSet
		String result = getProfileValue(profileName, prefNode, prefKey);
		if (result != null) {
			if (result.compareTo(prefValue) == 0) {
				// there is no change...
				return;
			} else {
				deleteProfilesByKeyAndName(profileName, prefNode, prefKey);
			}
		}

		// insert new paneSet
		insertProfile(new Profile(profileName, prefNode, prefKey, USER, prefValue));
	}

	/**
	 * Matches on name, node and key, both for the buffer and for the database delete.
	 */
	private void deleteProfilesByKeyAndName(String name, String node, String key) {
		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);

			if (profile.getName().equals(name) && profile.getNode().equals(node) && profile.getKey().equals(key)) {
				lProfiles.remove(profile);
				// Steps back after a removal so the element that moved into this index is still
				// checked.
				i--;
			}
		}
		
		getDataAccess().deleteProfile(new Profile(name, node, key, USER, null));
	}

	public void deleteProfile(Profile profile) {
		getDataAccess().deleteProfile(profile);
	}
	
	public void deleteProfilesByKeyAndName(String name, String node, String key, String user) {
		deleteProfilesByKeyAndName(name, node, key);
	}
	public String[] getBackupProfiles() {
		return getNamesFromProfiles("TaskByStatus");
	}

	public String[] getRestoreProfiles() {
		return getNamesFromProfiles("RestoreByStatus");
	}
	
	public String[] getMigrationProfiles() {
		return getNamesFromProfiles("MigrationByStatus");
	}

	public String[] getMediaProfiles() {
		return getNamesFromProfiles("MediaByStatus");
	}

	/**
	 * Saves the state of the refresher button which should be selected in the
	 * PanelControl at the next startup.
	 * 
	 * @param profileName
	 * @param prefNode
	 * @param prefValue
	 */
	public void saveStateOfRefresherButton(String profileName, String prefNode, String prefValue) {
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
	 * Gets the default profile name which is associated with user_name in the preference table for node docking
	 */
	public String getDefaultDockingProfile() {
		return getDataAccess().getPreferenceValue(DOCKING_NODE, DEFAULT_PROFILE_KEY, USER);
	}


	/**
	 * Inserts a new default profile name which is associated with user_name into the preference table for node docking
	 * @param prefValue  
	 */
	public boolean insertDefaultDockingProfile(String prefValue) {
		Preference pref = new Preference();
		pref.setPrefNode(DOCKING_NODE);
		pref.setPrefUser(USER);
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);

		return getPreferenceDataAccess().insertPreference(pref);
	}

	/**
	 * Removes the default profile name which is associated with user_name from the preference table for node docking
	 */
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
	 * A docking profile has layout rows under the docking node and settings under the config node.
	 * Both are removed.
	 */
	public void removeDockingProfile(String profileName) {
		removeProfile(profileName, DOCKING_NODE);
		removeProfile(profileName, CONFIG_NODE);
	}

	public void removeProfile(String profileName, String node) {
		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);
			
			if (profile.getName().equals(profileName) && profile.getNode().equals(node)) {
				lProfiles.remove(profile);
				i--;
			}
		}
		// Only name, node and user are set on this row, and the key is left null.
		getDataAccess().deleteProfile(new Profile(profileName, node, null, USER, null));
	}
	
	
	public void removeProfile(String profileName, String node, String key) {
		for (int i = 0; i < lProfiles.size(); i++) {
			Profile profile = lProfiles.get(i);
			
			if (profile.getName().equals(profileName) && profile.getNode().equals(node) && profile.getKey().equals(key)) {
				lProfiles.remove(profile);
				i--;
			}
		} 
		getDataAccess().deleteProfile(new Profile(profileName, node, key, USER, null));
	
	}
	
	
	public DockingLayout getDockingDataOfLayout(String layout) {
			DockingLayout dockingLayout = new DockingLayout();
			// The key of each row becomes the layout type and the value becomes the layout string.
			// Returns null if the name has no rows under the docking node.
			Profile[] profiles = getProfilesForLayout(layout, DOCKING_NODE);

			if (profiles == null || profiles.length == 0) {
				return null;
			}

			for (Profile profile : profiles) {
				dockingLayout.addLayout(profile.getKey(), profile.getValue());
			}

			return dockingLayout;
		}


	public DockingLayout getViewData(String name, String node) {
		DockingLayout dockingLayout = new DockingLayout();
		// Only rows whose key is DOCKING_KEY are used. Each one goes into the layout under its
		// node, not its key.
		Profile[] profiles = getProfilesForLayout(name, node, DOCKING_KEY);

		if (profiles == null || profiles.length == 0) {
			return null;
		}

		for (Profile profile : profiles) {
			dockingLayout.addLayout(profile.getNode(), profile.getValue());
		}

		return dockingLayout;
	}

	public void saveDockingProfile(String name,  DockingLayout data) {
		// Clears all old rows of this layout first, so that types missing from the new data do not
		// linger. The main frame, the center area and each layout are then stored as separate rows
		// keyed by their names.
		removeProfile(name, DOCKING_NODE);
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

	public void saveDockingDataOfView(String view, String node, DockingLayout data) {
		// Does nothing if there is no layout. Otherwise only the first layout string is stored.
		if (data == null || data.getLayoutCount() < 1) {
			return;
		}

		Profile profile = new Profile();
		String key = DOCKING_KEY;
		String layout = data.getLayoutStringAt(0);
		
		removeProfile(view, node, DOCKING_KEY);
		
		profile.setUserName(USER);
		profile.setNode(node);
		profile.setName(view);
		profile.setKey(key);
		profile.setValue(layout);	
		insertProfile(profile);
	}

	private Profile createProfile(String name) {
		Profile retVal = new Profile();
		retVal.setUserName(USER);
		retVal.setNode(DOCKING_NODE);
		retVal.setName(name);
		return retVal;
	}

	public void saveDockingProfileAsSystemUser(String name, DockingLayout data) {
		removeProfile(name, DOCKING_NODE);
		Profile profile = new Profile();
		// These rows are written with the system user. Removal and deduplication in insertProfile
		// still go by the current user.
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

		// Built from the system rows held since the last reload. Every system row is included,
		// whatever its name or node.
		if (systemProfiles == null || systemProfiles.length == 0) {
			return null;
		}

		for (Profile profile : systemProfiles) {
			dockingLayout.addLayout(profile.getKey(), profile.getValue());
		}

		return dockingLayout;
	}

	public void saveDockingMode(boolean aIsDockable, LocalDBConns dbConnection) {
		String aNode = DOCKING_NODE;
		String aKey = MAIN_FRAME_DOCKABLE_KEY;

		localDbConns = dbConnection;

		String aValue = null;
		// Stored as "1" for dockable and "0" otherwise.
		String userName = USER;
		if (aIsDockable)
			aValue = "1";
		else
			aValue = "0";

		Preference preference = new Preference(aNode, aKey, userName, aValue);

		String result = getDataAccess().getPreferenceValue(aNode, aKey, userName);

		if (result == null) {
			getPreferenceDataAccess().insertPreference(preference);
		} else {
			// An existing value is deleted by key and user across all nodes before the new one is
			// inserted.
			getPreferenceDataAccess().deletePreferencesByKey(aKey, userName);
			getPreferenceDataAccess().insertPreference(preference);
		}
	}

	public boolean getDockableFlag(LocalDBConns dbConnection) {
		localDbConns = dbConnection;
		// The user name is read here afresh instead of using the USER field.
		String userName = Globals.getClipped("user");

		String result = getDataAccess().getPreferenceValue(DOCKING_NODE, MAIN_FRAME_DOCKABLE_KEY, userName);
		SesamLogger.getInstance().debug("MainFrameDockable: "+result);

		if (result == null) {
			return false;
		}

		// Only "1" counts as dockable. A missing value or any other value gives false.
		return result.equals("1");
	}

	public boolean profileExists(String defaultLayoutName) {
		// Checks the buffer only, across all nodes and keys.
		for (Profile profile : lProfiles) {
			if (profile.getName().equals(defaultLayoutName)) {
				return true;
			}
		}
		return false;
	}

	//	get/save navigation tree state
	
	/**
	 * Saves the NavigationTreeTable expand state to the table profile
	 * @param profileName
	 */
	public void saveNavigationTreeTableState(String profileName, String navigationTreeTableExpandState) {
		String	user = getUserDependsOnProfileName(profileName);
		String	prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;		
		
		// Config-node settings bypass the buffer. They are deleted and reinserted directly in the
		// table, under the user that getUserDependsOnProfileName chooses.
		Profile profile = new Profile(profileName, CONFIG_NODE, prefKey, user, navigationTreeTableExpandState);
		
		getDataAccess().deleteProfile(profile);
		getDataAccess().insertProfile(profile);
		
	}

	/**
	 * Gets the state of the NavigationTreeTable expand state
	 * @param profileName 
	 * @return State of the NavigationTreeTable expand state as text or null, if no default profile exist
	 */
	public String getNavigationTreeTableState(String profileName) {
		if (profileName == null || profileName.length() == 0) {
			return null;
		}
		
		String	user = getUserDependsOnProfileName(profileName);
		String	prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;
		String	prefValue = getDataAccess().getProfileValue(profileName, CONFIG_NODE, prefKey, user);
		
		return prefValue;
	}
	
	/**
	 * Gets the state of the systems NavigationTreeTable expand state
	 * @param profilName 
	 * @return State of the systems NavigationTreeTable expand state as text or null, if no default profile exist
	 */
	public String getSystemNavigationTreeTableState(String profilName) {
		String	prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;
		String	prefValue = getDataAccess().getProfileValue(profilName, CONFIG_NODE, prefKey, SYSTEM_USER);
		
		return prefValue;
	}

	/**
	 * Gets the state of the CyclicFlag for the specified profile
	 * @param name 
	 * @return State of the CyclicFlag as text or 1, if no default profile exist
	 */
	public String getCurrentCyclicFlag(String name) {
		if (name == null || name.length() == 0) {
			// An empty or null name and a missing or empty stored value both give "1".
			return "1";
		}
		
		String	user = getUserDependsOnProfileName(name);
		String	prefValue = getDataAccess().getProfileValue(name, CONFIG_NODE, CURRENT_CYCLIC_KEY, user);
		
		if (prefValue == null || prefValue.length() == 0) {
			prefValue = "1";
		}
		
		return prefValue;
	}

	
	/**
	 * Saves the state of the CyclicFlag to the table profile
	 * @param profileName
	 */
	public void saveCyclicFlag(String profileName, String cyclicFlag) {
		if (profileName == null || profileName.length() == 0) {
			return;
		}
		
		String	user = getUserDependsOnProfileName(profileName);
		String	prefKey = CURRENT_CYCLIC_KEY;
		Profile	profile = new Profile(profileName, CONFIG_NODE, prefKey, user, cyclicFlag);
		
		getDataAccess().deleteProfile(profile);
		getDataAccess().insertProfile(profile);
	}

	
	/**
	 * Determines user name of the specified profile name.
	 * @param name 
	 * @return User name
	 */
	private String getUserDependsOnProfileName(String name) {
		String	user;
		
		// The names "default_layout" and "default_profile" belong to the system user. Every other
		// name belongs to the current user.
		if (name.equals("default_layout") || name.equals(DEFAULT_PROFILE_KEY)) {
			user = SYSTEM_USER;
		} else {
			user = USER;
		}
		
		return user;
	}

	/**
	 * Gets the state of the CyclicIntervall for the specified profile
	 * @param name 
	 * @return State of the CyclicIntervall as text or 5, if no default profile exist
	 */
	public String getCyclicIntervall(String name) {
		if (name == null || name.length() == 0) {
			// An empty or null name and a missing or empty stored value both give "5".
			return "5";
		}
		
		String	user = getUserDependsOnProfileName(name);
		String	prefValue = getDataAccess().getProfileValue(name, CONFIG_NODE, CURRENT_INTERVAL_KEY, user);

		if (prefValue == null || prefValue.length() == 0) {
			prefValue = "5";
		}
		
		return prefValue;
	}
	
	/**
	 * Saves the state of the CyclicIntervall to the table profile
	 * @param profileName
	 */
	public void saveCyclicInterval(String profileName, String cyclicFlag) {
		if (profileName == null || profileName.length() == 0) {
			return;
		}
		
		String	user = getUserDependsOnProfileName(profileName);
		String	prefKey = CURRENT_INTERVAL_KEY;
		Profile	profile = new Profile(profileName, CONFIG_NODE, prefKey, user, cyclicFlag);
		
		getDataAccess().deleteProfile(profile);
		getDataAccess().insertProfile(profile);
	}

	/**
	 * Gets the State of the CurrentDrive for the specified profile
	 * @param name 
	 * @return State of the CurrentDrive as text or *, if no default profile exist
	 */
	public String getCurrentDrive(String name) {
		if (name == null || name.length() == 0) {
			// An empty or null name and a missing or empty stored value both give "*".
			return "*";
		}
		
		String	user = getUserDependsOnProfileName(name);
		String	prefValue = getDataAccess().getProfileValue(name, CONFIG_NODE, CURRENT_DRIVE_KEY, user);

		if (prefValue == null || prefValue.length() == 0) {
			prefValue = "*";
		}
		
		return prefValue;
	}
	
	/**
	 * Saves the current state of the CurrentDrive
	 * @param profileName
	 */
	public void saveCurrentDrive(String profileName, String drive) {
		if (profileName == null || profileName.length() == 0) {
			return;
		}
		
		String	user = getUserDependsOnProfileName(profileName);
		String	prefKey = CURRENT_DRIVE_KEY;
		Profile	profile = new Profile(profileName, CONFIG_NODE, prefKey, user, drive);
		
		getDataAccess().deleteProfile(profile);
		getDataAccess().insertProfile(profile);
	}

	/**
	 * Deletes all profiles of the system user.
	 */
	public void removeSystemProfile() {
		// Only the user is set. Name, node and key are left null.
		deleteProfile(new Profile(null, null, null, SYSTEM_USER, null));
	}

	/**
	 * Loads the stored task filter entries of the profile.
	 * 
	 * @return the filter entries, or null if none are stored
	 */
	public String[] loadTasksFilterSet(String profileName, String node) {
		String key = TASK_FILTER_KEY;

		String data = getProfileValue(profileName, node, key);
		if (data == null || data.length() == 0) {
			return null;
		}

		// Commas, spaces and square brackets all separate tokens, so "[a, b]" yields {"a", "b"},
		// and empty tokens are dropped.
		StringTokenizer st = new StringTokenizer(data, ", []");
		Vector<String> v = new Vector<String>();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			v.add(token);
		}
		String[] retVal = v.toArray(new String[v.size()]);

		return retVal;
	}

	/**
	 * Saves the selected task filter entries of the profile.
	 */
	public void saveSelectedTasksFilterSet(String profileName, String node, String selectedItems) {

		// The row's user depends on the profile name.
		String user = getUserDependsOnProfileName(profileName);
		String key = TASK_FILTER_KEY;
		Profile profile = new Profile(profileName, node, key, user, selectedItems);
		insertProfile(profile);
	}
}
