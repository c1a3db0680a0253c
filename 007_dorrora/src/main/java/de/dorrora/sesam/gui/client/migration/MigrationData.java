/*
 * Supplies the data behind the migration task and event screens. It lazily loads and caches name
 * lists through a MigrationDataAccess, fills the StringComboBoxModel fields from them, and
 * forwards inserts, updates, removals and starts of migration tasks and events. A server
 * connection must be set with setServerConnection before any data call, because the data access
 * object is built from that connection on first use and is dropped whenever the connection
 * changes. The edited task and event live here and are created empty on first request.
 * givenTaskName holds the name the task is stored under: doInsert sets it and doUpdate sends it as
 * the original name.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.cli.CliMigration;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.MigrationDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

public class MigrationData
{
	Component parentComponent = null;
	LocalDBConns dbConnection = null;

	/**
	 * Name under which the current task is stored; it stays null until setGivenTaskName or a
	 * successful doInsert sets it.
	 */
	private String givenTaskName = null;
	private String context = null;

	MigrationTask migrationTask = null;
	MigrationEvent migrationEvent = null;
	private boolean changed = false;

	/**
	 * The arrays below are caches filled on first request by the matching getAll methods and
	 * reused afterwards.
	 */
	String[] allMediaPoolsNames = null;
	String[] allClientNames = null;
	String[] allTaskNames = null;
	String[] allTaskGroupNames = null;
	String[] allMigrationTaskNames = null;

	MigrationDataAccess dataAccess = null;

	StringComboBoxModel sourcePoolCBModel = new StringComboBoxModel();
	StringComboBoxModel sourceDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel targetPoolCBModel = new StringComboBoxModel();
	StringComboBoxModel targetDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel iNameCBModel = new StringComboBoxModel();
	StringComboBoxModel clientCBModel = new StringComboBoxModel();
	StringComboBoxModel labelCBModel = new StringComboBoxModel();
	StringComboBoxModel savesetCBModel = new StringComboBoxModel();
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel taskGroupCBModel = new StringComboBoxModel();
	StringComboBoxModel migrationTaskNamesCBModel = new StringComboBoxModel();
	String inheritFromMigrationTask = LocalStrings.getString("MigrationTaskDialog.String_inherit_from_task");

	/**
	 * Used only through the public constructor, so initialize and customInit run before
	 * parentComponent is assigned.
	 */
	private MigrationData() {
		initialize();
		customInit();
	}

	public MigrationData(Component parentComponent) {
		this();
		this.parentComponent = parentComponent;
	}

	void initialize() {
	}

	void customInit() {
	}

	/**
	 * Clients, tasks and task groups each get two entries inserted at index 0, "*" first and then
	 * "", so each list should begin with "" followed by "*" and then the loaded names. Media pools
	 * and migration task names get no extra entries.
	 */
	public void fillIndependentModels() {
		sourcePoolCBModel.setItems(getAllMediaPoolsNames());
		clientCBModel.setItems(getAllClientNames());
		clientCBModel.insertElementAt("*", 0);
		clientCBModel.insertElementAt("", 0);
		taskCBModel.setItems(getAllTaskNames());
		taskCBModel.insertElementAt("*", 0);
		taskCBModel.insertElementAt("", 0);
		taskGroupCBModel.setItems(getAllTaskGroupNames());
		taskGroupCBModel.insertElementAt("*", 0);
		taskGroupCBModel.insertElementAt("", 0);
		migrationTaskNamesCBModel.setItems(getAllMigrationTaskNames());
	}

	/**
	 * The saveset list is led by a single "*" entry, with no empty entry.
	 */
	void fillSavesetCBModel(String label) {
		String[] savesets = getDataAccess().getSavesetsFromResultLbls(label);
		savesetCBModel.setItems(savesets);
		savesetCBModel.insertElementAt("*", 0);
	}

	/**
	 * The task name is recorded as givenTaskName only when the insert succeeds, so a failed insert
	 * leaves the earlier stored name in place for a later doUpdate.
	 */
	boolean doInsert() {
		boolean success = getDataAccess().insertMigrationTask(getMigrationTask());
		String taskStr = getMigrationTask().getName();
		if (success) {
			givenTaskName = taskStr;
		}
		return success;
	}

	/**
	 * The stored name is attached as the original name before the update, so the data access
	 * receives both the previous name and the possibly renamed task. After a successful rename,
	 * givenTaskName follows the new name.
	 */
	boolean doUpdate() {
		String oldTask = givenTaskName;
		getMigrationTask().setOriginalName(oldTask);
		boolean success = getDataAccess().updateMigrationTask(getMigrationTask());
		if (success) {
			String newTask = getMigrationTask().getName();
			if (!oldTask.equals(newTask)) {
				givenTaskName = newTask;
			}
		}
		return success;
	}

	/**
	 * Checks three kinds of reference in a fixed order: task group relations, restore users, then
	 * migration events. Each later query runs only while no earlier count was above zero, so a
	 * task held by a task group needs a single query.
	 */
	boolean isReferencing() {
		boolean references = false;
		int count = 0;
		count = getDataAccess().getTaskGroupRelationsCount(givenTaskName);
		if (count > 0)
			references = true;
		if (!references) {
			count = getDataAccess().getRestoreUsersCount(givenTaskName);
			if (count > 0)
				references = true;
		}
		if (!references) {
			count = getDataAccess().getMigrationEventsCount(givenTaskName);
			if (count > 0)
				references = true;
		}
		return references;
	}

	/**
	 * A null or empty omittedItem returns the input array itself. Otherwise every exact match is
	 * dropped and order is kept, e.g. {"A","B","C","B"} without "B" gives {"A","C"}.
	 */
	String[] getFilteredItems(String[] allItems, String omittedItem) {
		if (omittedItem == null || omittedItem.length() == 0) {
			return allItems;
		} else {
			String[] items;
			Vector<String> v = new Vector<String>();
			for (int i = 0; i < allItems.length; i++) {
				if (allItems[i].compareTo(omittedItem) != 0) {
					v.add(allItems[i]);
				}
			}
			items = v.toArray(new String[v.size()]);
			return items;
		}
	}

	String[] getAllMediaPoolsNames() {
		// The pool names listed in "SPARE" and inactive pools are excluded. A null result is not
		// cached, so the next call queries again.
		if (allMediaPoolsNames == null) {
			String excludePoolsList = "SPARE";
			boolean excludeInactivePools = true;
			allMediaPoolsNames = getDataAccess().getNamesFromMediaPools(excludePoolsList, excludeInactivePools);
		}
		return allMediaPoolsNames;
	}

	String[] getAllClientNames() {
		if (allClientNames == null) {
			allClientNames = getDataAccess().getClientNames();
		}
		return allClientNames;
	}

	String[] getAllTaskNames() {
		if (allTaskNames == null) {
			allTaskNames = getDataAccess().getTaskNames();
		}
		return allTaskNames;
	}

	String[] getAllTaskGroupNames() {
		if (allTaskGroupNames == null) {
			allTaskGroupNames = getDataAccess().getTaskGroupNames();
		}
		return allTaskGroupNames;
	}

	String[] getAllMigrationTaskNames() {
		if (allMigrationTaskNames == null) {
			allMigrationTaskNames = getDataAccess().getMigrationTaskNames();
		}
		return allMigrationTaskNames;
	}

	/**
	 * Reads the "media_pool" default saved for the user name that Globals returns under "user".
	 */
	String getMemorizedMediaPool() {
		String result = null;
		String key = "media_pool";
		String userName = Globals.getClipped("user");
		result = getDataAccess().getDefaultsValue(key, userName);
		return result;
	}

	/**
	 * Asks the server for its current time through the connection, parses it, and reformats it
	 * with DateUtils.dateToFileNameStr.
	 */
	String getServersTimeStamp() {
		TimeService fdate = new CajoTimeAccess(getDbConnection());
		String timeVar = fdate.currentDateTime();
		StringBuffer sb = new StringBuffer();
		try {
			Date d = DateUtils.varStrToDateTime(timeVar);
			sb.append(DateUtils.dateToFileNameStr(d));
		} catch (ParseException ex) {
			// an unparsable server time yields an empty time stamp
		}
		return sb.toString();
	}

	LocalDBConns getDbConnection() {
		return dbConnection;
	}

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * @return the migrationTask
	 */
	public MigrationTask getMigrationTask() {
		// Never returns null: a blank task is created and kept on first access.
		if (migrationTask == null) {
			migrationTask = new MigrationTask();
		}
		return migrationTask;
	}

	/**
	 * @param migrationTask the migrationTask to set
	 */
	public void setMigrationTask(MigrationTask migrationTask) {
		this.migrationTask = migrationTask;
	}

	/**
	 * @return the givenTaskName
	 */
	public String getGivenTaskName() {
		return givenTaskName;
	}

	/**
	 * @param givenTaskName the givenTaskName to set
	 */
	public void setGivenTaskName(String givenTaskName) {
		this.givenTaskName = givenTaskName;
	}

	/**
	 * @param changed the changed to set
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * @return the changed
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * Built lazily from the current server connection, so all data methods depend on
	 * setServerConnection having run first.
	 */
	MigrationDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MigrationDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing dataAccess forces the next getDataAccess call to build a new one on the new
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	void setDataAccess(MigrationDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	void fillTargetPoolCBModel(String sourcepoolName) {
		// The chosen source pool is removed from the targets, so a pool can't be both source and
		// target.
		targetPoolCBModel.clear();
		String[] pools = getFilteredItems(getAllMediaPoolsNames(), sourcepoolName);
		targetPoolCBModel.setItems(pools);
	}

	void fillLabelCBModel(String sourcepoolName) {
		String[] labels = getDataAccess().getLabelsFromMedia(sourcepoolName);
		labelCBModel.setItems(labels);
		// Labels get a leading "*" entry just as savesets do.
		labelCBModel.insertElementAt("*", 0);
	}

	void fillSourceDriveCBModel(String sourcepoolName) {
		String[] sourceDrives = getDataAccess().getDriveNumByMediaPoolName(sourcepoolName);
		sourceDriveCBModel.setItems(sourceDrives);
	}

	void fillINameCBModel(String driveNum) {
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
		iNameCBModel.setItems(iNames);
		// A leading empty entry comes before the interface names of the drive.
		iNameCBModel.insertElementAt("", 0);
	}

	/**
	 * Runs the current task through CliMigration on the same connection. Any exception from the
	 * start is turned into a false result.
	 */
	boolean doStart() {

		CliMigration cliMigration = new CliMigration(dbConnection);

		try {
			cliMigration.startMigration(getMigrationTask());
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	/**
	 * Drives of the target pool, minus the selected source drive; an empty or null source drive
	 * leaves the list whole.
	 */
	void fillTargetDriveCBModel(String targetPool, String sourceDrive) {
		String[] targetDrives = getDataAccess().getDriveNumByMediaPoolName(targetPool);
		String[] drives = getFilteredItems(targetDrives, sourceDrive);
		targetDriveCBModel.setItems(drives);
	}

	/**
	 * @return the migrationEvent
	 */
	public MigrationEvent getMigrationEvent() {
		// Like getMigrationTask, this creates and keeps an empty event on first access.
		if(migrationEvent == null) {
			migrationEvent = new MigrationEvent();
		}
		return migrationEvent;
	}
	
	/**
	 * Unlike the no-argument form, this loads a stored event by id through the data access and
	 * does not touch the migrationEvent field.
	 */
	public MigrationEvent getMigrationEvent(String id) {
		return getDataAccess().getMigrationEvent(id);
	}

	/**
	 * @param migrationEvent the migrationEvent to set
	 */
	public void setMigrationEvent(MigrationEvent migrationEvent) {
		this.migrationEvent = migrationEvent;
	}

	public MigrationTask getMigrationTask(String taskName) {
		return getDataAccess().getMigrationTask(taskName);
	}
	
	public boolean insertMigrationTask(final MigrationTask aMigrationTask) {
		return getDataAccess().insertMigrationTask(aMigrationTask);
	}
	
	public boolean updateMigrationTask(final MigrationTask aMigrationTask) {
		return getDataAccess().updateMigrationTask(aMigrationTask);
	}
	
	public boolean removeMigrationTask(final MigrationTask aMigrationTask) {
		return getDataAccess().removeMigrationTask(aMigrationTask);
	}
	
	public boolean insertMigrationEvent(final MigrationEvent aMigrationEvent) {
		return getDataAccess().insertMigrationEvent(aMigrationEvent);
	}
	
	public boolean updateMigrationEvent(final MigrationEvent aMigrationEvent) {
		return getDataAccess().updateMigrationEvent(aMigrationEvent);
	}
	
	public boolean removeMigrationEvent(final MigrationEvent aMigrationEvent) {
		return getDataAccess().removeMigrationEvent(aMigrationEvent);
	}

	public String[] getINamesFromInterfacesAndHwDrives(String targetDrive) {
		return getDataAccess().getINamesFromInterfacesAndHwDrives(targetDrive);
	}

	/**
	 * Returns the EOL value that the data access reports for migration tasks.
	 */
	public String getDefaultEol() {
		String defaultEOL = "0";
		defaultEOL = getDataAccess().getMigrationTaskEol();
		return defaultEOL;
	}

}
