/*
 * Caches the GUI profile rows of the current user and of the shared system user, and reads and
 * writes named settings in them, each row keyed by profile name, node and key. reload fills both
 * lists from the data access, the getters search the lists in memory, and persistProfile updates
 * the matching list before sending the row to the data access. The names "default_layout" and
 * "default_profile" send both reads and writes to the system list, and every other name uses the
 * current user's list. Default-profile choices are kept apart as preferences, read and written
 * straight through the data access with no cache.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ProfilesManager {

	/**
	 * Keys and node names under which settings are stored; if one of these values changes, lookups
	 * no longer find rows saved under the old value.
	 */
	private final String TASK_FILTER_KEY = "task_filter_key";

	private final String CURRENT_CYCLIC_KEY = "current_cyclic";
	private final String CURRENT_DRIVE_KEY = "current_drives";
	private final String CURRENT_INTERVAL_KEY = "current_interval";
	private final String NAVIGATION_TREETABLE_EXPAND_STATE_KEY = "navigation_treetable_expand_state";

	private final String FILTER_PREFERENCES_KEY = "filterset";
	private final String FORMATTING_KEY = "formatting";
	private final String SHOW_TOOLBAR_LABLES_PREF_KEY = "show_toolbar_labels";
	private final String SIZE_TYPE_KEY = "size_type";
	private final String REFRESHER_STATE_KEY = "refresher_state";
	private final String ACTIVE_DOCUMENT_KEY = "activeDocumentName";

	private final LocalDBConns localDbConns;

	private final String PANE_COLLAPSED_KEY = "pane_collapsed";

	private final String DOCKING_KEY = "docking_key";

	private final String CONFIG_NODE = "config";
	private final String VM_NODE = "vm_table";

	public static final String DEFAULT_PROFILE_KEY = "default_profile";

	public static final String DOCKING_NODE = "docking";

	public static final String DOCKING_GUI_NODE = "DockingGui";

	/**
	 * User name under which shared profiles are stored; reload queries it as a second user.
	 */
	private final String SYSTEM_USER = "_System_";

	/**
	 * In-memory copy of the current user's rows, set by reload and never null afterwards, since
	 * null query results become empty lists.
	 */
	private List<Profiles> userProfiles = null;

	/**
	 * In-memory copy of the system user's rows; getNamesFromProfiles treats its first element as
	 * the shared docking layout name.
	 */
	private List<Profiles> systemProfiles = null;

	/**
	 * The constructor loads both caches at once, so the data access of dbConnection must already
	 * be usable here.
	 */
	public ProfilesManager(LocalDBConns dbConnection) {
		localDbConns = dbConnection;
		reload();
	}

	public void reload() {
		// One filter serves both queries; its user name is switched to the system user between
		// them, so the user query must run before the switch.
		ProfilesFilter filter = new ProfilesFilter();
		filter.setUserName(LocalGuiSettings.get().getUser());
		// Nullpointer if profiles is not loaded successfully
		userProfiles = getDataAccess().getProfiles(filter);
		if (userProfiles == null)
			userProfiles = new ArrayList<>();
		filter.setUserName(SYSTEM_USER);
		// Nullpointer if profiles is not loaded successfully
		systemProfiles = getDataAccess().getProfiles(filter);
		if (systemProfiles == null)
			systemProfiles = new ArrayList<>();
	}

	/**
	 * Names of the current user's rows in node, without duplicates, in first-seen order. For the
	 * docking node the first cached system row's name comes first, whatever its own node: system
	 * row "default_layout" and user docking rows named A, A, B give [default_layout, A, B]. The
	 * returned list cannot be modified.
	 */
	public List<String> getNamesFromProfiles(String node) {
		List<String> names = new ArrayList<String>();
		if (DOCKING_NODE.equals(node) && CollectionUtils.isNotEmpty(systemProfiles)) {
			names.add(systemProfiles.get(0).getName());
		}
		for (Profiles profile : userProfiles) {
			if ((Strings.CS.equals(profile.getNode(), node)) && (!names.contains(profile.getName()))) {
				names.add(profile.getName());
			}
		}

		return Collections.unmodifiableList(names);
	}

	/**
	 * Works like the one-argument form, but a user row must also match key; the system name is
	 * still prepended for the docking node without checking its key.
	 */
	public List<String> getNamesFromProfiles(String node, String key) {
		List<String> names = new ArrayList<>();
		if (DOCKING_NODE.equals(node) && CollectionUtils.isNotEmpty(systemProfiles)) {
			names.add(systemProfiles.get(0).getName());
		}
		for (Profiles profile : userProfiles) {
			if ((Strings.CS.equals(profile.getNode(), node) && Strings.CS.equals(profile.getKey(), key))
					&& (!names.contains(profile.getName()))) {
				names.add(profile.getName());
			}
		}
		return Collections.unmodifiableList(names);
	}

	/**
	 * Linear search for the first row matching name, node and key exactly; null when none matches.
	 * The two system names search the system list, and any other name searches the current user's
	 * list.
	 */
	public String getProfileValue(String profileName, String node, String key) {
		List<Profiles> profiles = userProfiles;
		if (Strings.CS.equalsAny(profileName, "default_layout", DEFAULT_PROFILE_KEY))
			profiles = systemProfiles;

		if (profiles != null) {
			for (Profiles profile : profiles) {
				if (profile.getNode().equals(node) && profile.getName().equals(profileName)
						&& profile.getKey().equals(key)) {
					return profile.getValue();
				}
			}
		}
		return null;
	}

	/* return profiles with name and Node */
	private List<Profiles> getProfilesForLayout(String name, String node) {
		// Scans only the user list; the result is a new list, so changing it leaves the cache
		// alone.
		List<Profiles> vNames = new ArrayList<>();
		for (Profiles profile : userProfiles) {
			if (profile.getNode().equals(node) && profile.getName().equals(name)) {
				vNames.add(profile);
			}
		}
		return vNames;
	}

	/* return profiles with name, node and Key */
	private List<Profiles> getProfilesForLayout(String name, String node, String key) {
		// Works like the name-and-node search, but the key must match too.
		List<Profiles> vNames = new ArrayList<>();
		for (Profiles profile : userProfiles) {
			if (profile.getNode().equals(node) && profile.getName().equals(name) && profile.getKey().equals(key)) {
				vNames.add(profile);
			}
		}
		return vNames;
	}

	/* return systemProfiles with name and Node */
	public List<Profiles> getSystemProfilesForLayout(String name, String node) {
		// System-list counterpart of the name-and-node search, also returning a new list.
		List<Profiles> vNames = new ArrayList<>();
		for (Profiles profile : systemProfiles) {
			if (profile.getNode().equals(node) && profile.getName().equals(name))
				vNames.add(profile);
		}
		return vNames;
	}

	/**
	 * Stores prefValue as the current user's default profile for prefNode; true when
	 * persistPreference returns a non-null result.
	 */
	public boolean insertDefaultProfile(String prefNode, String prefValue) {
		Preferences pref = new Preferences();
		pref.setPrefNode(prefNode);
		pref.setPrefUser(LocalGuiSettings.get().getUser());
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);
		return getDataAccess().persistPreference(pref) != null;
	}

	/**
	 * The result is whatever deletePreference reports for the current user's default-profile row
	 * of prefNode.
	 */
	public boolean removeDefaultProfile(String prefNode) {
		Preferences preference = new Preferences();
		preference.setPrefNode(prefNode);
		preference.setPrefUser(LocalGuiSettings.get().getUser());
		preference.setPrefKey(DEFAULT_PROFILE_KEY);
		return getDataAccess().deletePreference(preference);
	}

	public String getDefaultProfile(String prefNode) {
		String retVal = getDataAccess().getPreferenceValue(prefNode, DEFAULT_PROFILE_KEY, LocalGuiSettings.get().getUser());
		return retVal;
	}

	/**
	 * All persistence goes through the access object of localDbConns, fetched anew on each call.
	 */
	private RMIDataAccess getDataAccess() {
		return localDbConns.getAccess();
	}

	/**
	 * Save the filter settings
	 * 
	 * @param profileName The name of the filterset
	 */
	public void saveFilterSet(String profileName, String prefNode, String prefValue) {
		// A blank profile name or a null value saves nothing, as persistProfile checks both.
		persistProfile(profileName, prefNode, FILTER_PREFERENCES_KEY, prefValue);
	}

	public String getStoredFilterSet(String profileName, String prefNode) {
		String result = getProfileValue(profileName, prefNode, FILTER_PREFERENCES_KEY);
		return result;
	}

	/** The older form of the view formats (moved in from the 001 copy), under their own key. */
	public void saveFormattings(String profileName, String prefNode, String prefValue) {
		persistProfile(profileName, prefNode, FORMATTING_KEY, prefValue);
	}

	public String getFormattings(String profileName, String prefNode) {
		return getProfileValue(profileName, prefNode, FORMATTING_KEY);
	}

	/**
	 * Boolean settings are stored as "1" or "0" through the boolean overload of persistProfile.
	 */
	public void saveShowToolbarButtonText(String profileName, String prefNode, boolean prefValue) {
		persistProfile(profileName, prefNode, SHOW_TOOLBAR_LABLES_PREF_KEY, prefValue);
	}

	/**
	 * True unless the stored value is exactly "0", so a missing row counts as true.
	 */
	public boolean getShowToolbarButtonText(String profileName, String prefNode) {
		return !"0".equals(getProfileValue(profileName, prefNode, SHOW_TOOLBAR_LABLES_PREF_KEY));
	}

	/**
	 * The converter is stored in its text form, as produced by SizeConverter.toString.
	 */
	public void saveSizeTypeDisplay(String profileName, String prefNode, SizeConverter prefValue) {
		assert prefValue != null;
			persistProfile(profileName, prefNode, SIZE_TYPE_KEY, prefValue.toString());
	}

	/**
	 * A missing row gives null, which SizeConverter turns into an empty converter, so the result
	 * is never null.
	 */
	public SizeConverter getSizeTypeDisplay(String profileName, String prefNode) {
		String prefKey = SIZE_TYPE_KEY;
		String prefValue = getProfileValue(profileName, prefNode, prefKey);
		SizeConverter converter = new SizeConverter(prefValue);
		return converter;
	}

	/**
	 * selected is unboxed here, so it must not be null.
	 */
	public void saveRefresherState(String profileName, String prefNode, Boolean selected) {
		persistProfile(profileName, prefNode, REFRESHER_STATE_KEY, selected ? "1" : "0");
	}

	/**
	 * Save a profile settings in table profiles
	 */
	public void persistProfile(String profileName, String node, String key, String value) {
		// Writes one setting: a blank name or a null value saves nothing. The row is built for the
		// current user, or for the system user when the name is one of the two system names. A
		// cached row with the same name, node and key is dropped before the new one is appended,
		// so repeated saves replace rather than pile up. Then the row is sent to the data access.
		if (StringUtils.isBlank(profileName))
			return;

		if (null == value)
			return;
		Profiles profile = new Profiles(profileName, node, key, LocalGuiSettings.get().getUser(), value);

		// These names must match the ones getProfileValue checks, or saved system settings would
		// be searched in the wrong list.
		if (Strings.CS.equalsAny(profileName, "default_layout", DEFAULT_PROFILE_KEY)) {
			profile.setUserName(SYSTEM_USER);
			for (Profiles prof : systemProfiles) {
				if (profile.getName().equals(prof.getName()) && profile.getNode().equals(prof.getNode())
						&& profile.getKey().equals(prof.getKey())) {
					systemProfiles.remove(prof);
					// Leaving the loop right after the removal keeps the for-each iterator from
					// advancing over a changed list, which would throw
					// ConcurrentModificationException; the user branch relies on the same break.
					break;
				}
			}
			systemProfiles.add(profile);
		} else {
			for (Profiles prof : userProfiles) {
				if (profile.getName().equals(prof.getName()) && profile.getNode().equals(prof.getNode())
						&& profile.getKey().equals(prof.getKey())) {
					userProfiles.remove(prof);
					break;
				}
			}
			userProfiles.add(profile);
		}
		// The cache already holds the new value before the row is sent to the data access.
		getDataAccess().persistProfile(profile);
	}

	/**
	 * Returns the raw stored text, or null when absent; parsing it is up to the caller.
	 */
	public String getPaneCollapsed(String profileName, String prefNode) {
		String prefValue = null;
		String prefKey = PANE_COLLAPSED_KEY;
		prefValue = getProfileValue(profileName, prefNode, prefKey);
		return prefValue;
	}

	/**
	 * paneSet must not be null; it is stored in its toString form.
	 */
	public void savePaneCollapsed(String profileName, String prefNode, PaneSet paneSet) {
		String prefValue = paneSet.toString();
		persistProfile(profileName, prefNode, PANE_COLLAPSED_KEY, prefValue);
	}


	/**
	 * Deletes only in the data access, by primary key; the cached lists keep the row until the
	 * next reload.
	 */
	public void deleteProfile(Profiles profile) {
		getDataAccess().deleteProfile(profile.getPK());
	}

	public void saveStateOfRefresherButton(String profileName, String prefNode, boolean prefValue) {
		persistProfile(profileName, prefNode, REFRESHER_STATE_KEY, prefValue);
	}

	/**
	 * As with the toolbar flag, a missing row counts as true.
	 */
	public boolean getStateOfRefresherButton(String profileName, String prefNode) {
		return !"0".equals(getProfileValue(profileName, prefNode, REFRESHER_STATE_KEY));
	}

	public String getDefaultDockingProfile() {
		return getDataAccess().getPreferenceValue(DOCKING_NODE, DEFAULT_PROFILE_KEY,
				LocalGuiSettings.get().getUser());
	}

	/**
	 * Returns true whatever persistPreference returns.
	 */
	public boolean insertDefaultDockingProfile(String prefValue) {
		Preferences pref = new Preferences();
		pref.setPrefNode(DOCKING_NODE);
		pref.setPrefUser(LocalGuiSettings.get().getUser());
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);
		getDataAccess().persistPreference(pref);
		return true;
	}

	public boolean removeDefaultDockingProfile() {
		Preferences preference = new Preferences();
		preference.setPrefNode(DOCKING_NODE);
		preference.setPrefUser(LocalGuiSettings.get().getUser());
		preference.setPrefKey(DEFAULT_PROFILE_KEY);
		return getDataAccess().deletePreference(preference);
	}

	/**
	 * Delete the system profiles of a layout (docking and config nodes) from the database
	 * 
	 * @param profileName layout name
	 */
	public void removeSystemDockingProfile(String profileName) {
		// Clears the layout's system rows in the docking node, then in the config node, each from
		// the system cache and from the data access.
		removeSystemProfile(profileName, DOCKING_NODE);
		removeSystemProfile(profileName, CONFIG_NODE);
	}

	private void removeSystemProfile(String profileName, String node) {
		// Stepping back one index after a removal makes the next pass look at the row that moved
		// into the freed slot. With rows [X, X, Y], both X rows go, because after index 0 is
		// removed the second X is at index 0 again.
		for (int i = 0; i < systemProfiles.size(); i++) {
			Profiles profile = systemProfiles.get(i);
			if (profile.getName().equals(profileName) && profile.getNode().equals(node)) {
				systemProfiles.remove(profile);
				getDataAccess().deleteProfile(profile.getPK());
				i--;
			}
		}
	}

	/**
	 * User-list counterpart of removeSystemDockingProfile.
	 */
	public void removeDockingProfile(String profileName) {
		removeProfile(profileName, DOCKING_NODE);
		removeProfile(profileName, CONFIG_NODE);
	}

	/**
	 * Delete the profiles of a layout in the given node from the database
	 * 
	 * @param profileName layout name
	 * @param node profile node
	 */
	public void removeProfile(String profileName, String node) {
		// Removes every cached user row with this name and node and deletes each from the data
		// access; the index stepping works as in removeSystemProfile.
		for (int i = 0; i < userProfiles.size(); i++) {
			Profiles profile = userProfiles.get(i);
			if (profile.getName().equals(profileName) && profile.getNode().equals(node)) {
				userProfiles.remove(profile);
				getDataAccess().deleteProfile(profile.getPK());
				i--;
			}
		}
	}
	
	/**
	 * Works like the two-argument form, narrowed to one key.
	 */
	public void removeProfile(String profileName, String node, String key) {
		for (int i = 0; i < userProfiles.size(); i++) {
			Profiles profile = userProfiles.get(i);
			if (profile.getName().equals(profileName) && profile.getNode().equals(node) && profile.getKey().equals(key)) {
				userProfiles.remove(profile);
				getDataAccess().deleteProfile(profile.getPK());
				i--;
			}
		}
	}

	/**
	 * Builds a layout from the user's docking rows for this name, or returns null when there are
	 * none. The active-document row sets the active document, and every other row, the main frame
	 * row included, becomes a layout part under its own key.
	 */
	public DockingLayout getDockingDataOfLayout(String layout) {
		DockingLayout dockingLayout = new DockingLayout();
		List<Profiles> profiles = getProfilesForLayout(layout, DOCKING_NODE);
		if (profiles == null || profiles.isEmpty()) {
			return null;
		}
		for (Profiles profile : profiles) {
			if (ACTIVE_DOCUMENT_KEY.equals(profile.getKey())) {
				dockingLayout.setActiveDocumentName(profile.getValue());
			} else {
				dockingLayout.addLayout(profile.getKey(), profile.getValue());
			}
		}
		return dockingLayout;
	}

	/**
	 * Never returns null: with no match the layout is empty. Every matched row carries
	 * DOCKING_KEY, so each goes to addLayout.
	 */
	public DockingLayout getViewData(String name, String node) {
		DockingLayout dockingLayout = new DockingLayout();
		List<Profiles> profiles = getProfilesForLayout(name, node, DOCKING_KEY);
		for (Profiles profile : profiles) {
			if (ACTIVE_DOCUMENT_KEY.equals(profile.getKey())) {
				dockingLayout.setActiveDocumentName(profile.getValue());
			} else {
				dockingLayout.addLayout(profile.getKey(), profile.getValue());
			}
		}
		return dockingLayout;
	}

	/**
	 * Save the docking layout parts as keys and their strings as values in profiles table.
	 * 
	 * @param name : layout name
	 * @param data : docking layout
	 */
	public void saveDockingProfile(String name, DockingLayout data) {
		// Writes the main frame row under the frame name, then the active document, then each part
		// under its type. persistProfile skips parts with null data, and rows from an earlier save
		// under other keys stay in place.
		persistProfile(name, DOCKING_NODE, data.getMainFrameName(), data.getMainFrameData());
		persistProfile(name, DOCKING_NODE, ACTIVE_DOCUMENT_KEY, data.getActiveDocumentName());

		for (int i = 0; i < data.getLayoutCount(); i++) {
			String typ = data.getTypAt(i);
			String layout = data.getLayoutStringAt(i);
			persistProfile(name, DOCKING_NODE, typ, layout);
		}
	}

	/**
	 * Only the first layout string is stored, under DOCKING_KEY in the given node; null data or
	 * zero parts saves nothing. getViewData reads it back.
	 */
	public void saveDockingDataOfView(String view, String node, DockingLayout data) {
		if (data == null || data.getLayoutCount() < 1) {
			return;
		}

		String layout = data.getLayoutStringAt(0);

		persistProfile(view, node, DOCKING_KEY, layout);
	}

	/**
	 * Save the docking layout parts as keys and their strings as values in profiles table.
	 * <p>
	 * Firstly removes the system docking profiles of this layout, before persist
	 * 
	 * @param name : layout name
	 * @param data : docking layout
	 */
	public void saveDockingProfileAsSystemUser(String name, DockingLayout data) {
		// The system docking rows of this name are dropped first so that stale parts do not
		// survive. The writes that follow go to the system list only for the two system names; any
		// other name is saved for the current user.
		removeSystemProfile(name, DOCKING_NODE);
		persistProfile(name, DOCKING_NODE, data.getMainFrameName(), data.getMainFrameData());
		persistProfile(name, DOCKING_NODE, ACTIVE_DOCUMENT_KEY, data.getActiveDocumentName());

		for (int i = 0; i < data.getLayoutCount(); i++) {
			String typ = data.getTypAt(i);
			String layout = data.getLayoutStringAt(i);
			persistProfile(name, DOCKING_NODE, typ, layout);
		}
	}

	/**
	 * Folds every cached system row, whatever its name or node, into one layout; null when the
	 * system list is empty.
	 */
	public DockingLayout getSystemDockingData() {
		DockingLayout dockingLayout = new DockingLayout();
		if (systemProfiles == null || systemProfiles.size() == 0)
			return null;

		for (Profiles profile : systemProfiles) {
			if (ACTIVE_DOCUMENT_KEY.equals(profile.getKey()))
				dockingLayout.setActiveDocumentName(profile.getValue());
			else
				dockingLayout.addLayout(profile.getKey(), profile.getValue());
		}
		return dockingLayout;
	}

	/**
	 * True when any user row, in any node, has this name.
	 */
	public boolean profileExists(String defaultLayoutName) {
		for (Profiles profile : userProfiles) {
			if (profile.getName().equals(defaultLayoutName))
				return true;
		}
		return false;
	}

	public void saveNavigationTreeTableState(String profileName, String navigationTreeTableExpandState) {
		persistProfile(profileName, CONFIG_NODE, NAVIGATION_TREETABLE_EXPAND_STATE_KEY, navigationTreeTableExpandState);
	}

	/**
	 * A null or empty name gives null without a lookup.
	 */
	public String getNavigationTreeTableState(String profileName) {
		if(profileName == null || profileName.length() == 0)
			return null;	

		String prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;
		String prefValue = getProfileValue(profileName, CONFIG_NODE, prefKey);
		return prefValue;
		
	}
	
	/**
	 * Runs the same lookup without the empty-name check; the system list is searched only for the
	 * two system names.
	 */
	public String getSystemNavigationTreeTableState(String profilName) {
		String prefKey = NAVIGATION_TREETABLE_EXPAND_STATE_KEY;
		String prefValue = getProfileValue(profilName, CONFIG_NODE, prefKey);
		return prefValue;
	}
	
	/**
	 * True only when the stored value is "1"; an empty name, a missing row or any other value
	 * gives false.
	 */
	public boolean getCurrentCyclicFlag(String name){
		if(name == null || name.length() == 0)
			return false;
		
		String prefValue = getProfileValue(name, CONFIG_NODE, CURRENT_CYCLIC_KEY);
		if(prefValue == null || prefValue.length() == 0)
			return false; 
		
		return prefValue.equals("1") ? true : false;
	}

	public void saveCyclicFlag(String profileName, boolean cyclicFlag){
		if(profileName == null || profileName.length() == 0)
			return;
		persistProfile(profileName, CONFIG_NODE, CURRENT_CYCLIC_KEY, cyclicFlag);
	}
	
	/**
	 * Stores booleans as "1" and "0", the form the flag getters read back.
	 */
	public void persistProfile(String profileName, String node, String key, boolean flag) {
		persistProfile(profileName, node, key, flag ? "1" : "0");
	}
	/**
	 * Stores integers in decimal, e.g. 15 as "15".
	 */
	private void persistProfile(String profileName, String node, String key, int num) {
		persistProfile(profileName, node, key, String.valueOf(num));
	}
	
	/**
	 * Returns 5 when the name is empty or nothing is stored. A stored value that is not a decimal
	 * integer makes parseInt throw NumberFormatException.
	 */
	public int getCyclicIntervall(String profileName){
		if(profileName == null || profileName.length() == 0)
			return 5;
		
		String prefValue = getProfileValue(profileName, CONFIG_NODE, CURRENT_INTERVAL_KEY );
		if(prefValue == null || prefValue.length() == 0)
			return 5;
		
		return Integer.parseInt(prefValue);
	}
	
	public void saveCyclicInterval(String profileName, int value){
		if(profileName == null || profileName.length() == 0)
			return;
		
		persistProfile(profileName, CONFIG_NODE, CURRENT_INTERVAL_KEY, value);
	}
	
	/**
	 * Returns "*" when the name is empty or nothing is stored.
	 */
	public String getCurrentDrive(String name){
		if(name == null || name.length() == 0)
			return "*";
		
		String prefValue = getProfileValue(name, CONFIG_NODE, CURRENT_DRIVE_KEY);
		
		if(prefValue == null || prefValue.length() == 0)
			prefValue = "*";
		return prefValue;
	}
	
	public void saveCurrentDrive(String profileName, String drive){
		// There is no name check here; persistProfile ignores a blank name.
		persistProfile(profileName, CONFIG_NODE, CURRENT_DRIVE_KEY, drive);
	}
	
	public void removeSystemProfile(){
		deleteProfile(new Profiles(null, null, null, SYSTEM_USER, null));
	}
	
	/**
	 * Splits the stored text on commas, spaces and square brackets, so "[a, b, c]" gives {"a",
	 * "b", "c"} and "[]" gives an empty array; null when nothing is stored.
	 */
	public String[] loadTasksFilterSet(String profileName, String node) {
		String key = TASK_FILTER_KEY;
		String data = getProfileValue(profileName, node, key);
		
		if (data == null || data.length() == 0)
			return null;
		
		StringTokenizer st = new StringTokenizer(data, ", []");
		Vector<String> v = new Vector<>();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			v.add(token);
		}
		String[] retVal = v.toArray(new String[v.size()]);
		return retVal;
	}
	
	/**
	 * selectedItems is stored as given; loadTasksFilterSet reads a list's toString form such as
	 * "[a, b]".
	 */
	public void saveSelectedTasksFilterSet(String profileName, String node, String selectedItems){
		persistProfile(profileName, node, TASK_FILTER_KEY, selectedItems);
	}
	
	/**
	 * Returns true whatever persistPreference returns.
	 */
	public boolean insertDefaultVMView(String prefValue) {
		Preferences pref = new Preferences();
		pref.setPrefNode(VM_NODE);
		pref.setPrefUser(LocalGuiSettings.get().getUser());
		pref.setPrefKey(DEFAULT_PROFILE_KEY);
		pref.setPrefValue(prefValue);
		getDataAccess().persistPreference(pref);
		return true;
	}
	
	/**
	 * Writes the same VM-node preference as insertDefaultVMView, but under a key the caller
	 * chooses.
	 */
	public boolean insertDefaultVMFilter(String prefValue, String key) {
		Preferences pref = new Preferences();
		pref.setPrefNode(VM_NODE);
		pref.setPrefUser(LocalGuiSettings.get().getUser());
		pref.setPrefKey(key);
		pref.setPrefValue(prefValue);
		getDataAccess().persistPreference(pref);
		return true;
	}
	
	public String getDefaultVMTableView() {
		return getDataAccess().getPreferenceValue(VM_NODE, DEFAULT_PROFILE_KEY, LocalGuiSettings.get().getUser());
	}

	/**
	 * Returns the names of the current user's VM task views (node "VmTasksCreation").
	 */
	public String[] getVMViewProfiles() {
		// No shared name is prepended, since this node is not the docking node.
		return getNamesFromProfiles("VmTasksCreation").toArray(new String[0]);
	}
}
