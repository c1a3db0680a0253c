package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoCliAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.DynamicRows;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.util.Vector;

/**
 * This is a client-side facade over DataService. Every data method builds a fresh CajoDataAccess
 * from the connection held at call time, makes exactly one service call, and unwraps the returned
 * DataInfo, either through getData() with a cast or through getFlag(). Nothing is cached between
 * calls and no method catches anything. SQLException, cast failures and unboxing failures all
 * reach the caller unchanged.
 */
public class CliDataAccess {

	/**
	 * This is the only instance state. getServerConnection() reads it again in every data method,
	 * so a connection set through setServerConnection applies from the next call on. A call
	 * already running keeps the service object it built.
	 */
	private LocalDBConns dbConnection;
	/**
	 * The logger is fetched once per class load and is not read anywhere in this class.
	 */
	@SuppressWarnings("unused")
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * The connection is stored as given, without a check. A null only shows up once a data method
	 * hands it to CajoDataAccess.
	 */
	public CliDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}
	
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Replaces the connection for all later calls on this instance. The field is neither volatile
	 * nor guarded, so a swap made on one thread is not guaranteed to be seen by another.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}
    
    public String runCli(LocalDBConns dbConnection, String[] args) throws Exception {
        // The CLI path uses the connection passed in, not the stored one, so it also works before
        // any connection has been set on this instance.
        String retVal = null;
        CliService cliService = new CajoCliAccess(dbConnection);
        // If the CLI service reports a failed initialisation, the command is never sent and null
        // is returned. Callers cannot tell that null apart from a null result of the command
        // itself.
        if (cliService.isInitSucessful())
            retVal = cliService.runCli(args);
        return retVal;
    }

	/**
	 * Returns the max(id)-value in db-table locations.
	 * 
	 * @return String
	 */
	public String getMaxIdFromLocations() throws SQLException {
		String result = null; 
		// Each call gets a new service object. Nothing is shared between calls, so there is no
		// state to reset after a call fails.
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxIdFromLocations();
		// The max id comes back as a String here, unlike the int results for terms, migration
		// events, media pools and drive groups. The cast throws ClassCastException for any other
		// payload type.
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the location with the id <code>id</code> <br>
	 * <code>null</code> if none exists
	 * 
	 * @return Location
	 */
	public Location getLocation(String id) throws SQLException {
		// As in every getter here, the initial null is overwritten by the cast payload before it
		// is returned.
		Location result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getLocation(id);
		// The "null if none exists" contract rests on the service putting null into the DataInfo.
		// This method adds no check of its own.
		result = (Location)dataInfo.getData();
		return result;
	}

	/**
	 * Returns sub locations of location with the id <code>parent</code> 
	 * 
	 * @return Location[]
	 */
	public Location[] getLocationsByParent(String parent) throws SQLException {
		Location[] result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getLocationsByParent(parent);
		result = (Location[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes the location with the id <code>id</code>
	 * 
	 * @return boolean
	 */
	public boolean deleteLocation(String id) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// Deletion goes through the generic deleteRow with table and key column spelled out here.
		// Renaming the table or its id column means changing these literals, and no other method
		// in this class knows them.
		String tableName = "locations";
		String columnName = "id";
		String columnValue = id;
		dataInfo = trans.deleteRow(tableName, columnName, columnValue);
		// The flag of that single row delete is returned as is. A false is not broken down into
		// "no such id" or "delete failed".
		result = dataInfo.getFlag();
		
		return result;
	}

	/**
	 * Returns all locations
	 * 
	 * @return Location[]
	 */
	public Location[] getAllLocations() throws SQLException {
		Location[] result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAllLocations();
		result = (Location[])dataInfo.getData();
		return result;
	}

	/**
	 * Updates data of a location
	 * 
	 * @return boolean
	 */
	public boolean updateLocation(Location location) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateLocation(location);
		result = dataInfo.getFlag();
		
		return result;
	}

	/**
	 * Inserts data of a location
	 * 
	 * @return boolean
	 */
	public boolean insertLocation(Location location) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertLocation(location);
		result = dataInfo.getFlag();
		return result;
	}
	
	/**
	 * Returns the max(id)-value in db-table terms.
	 * 
	 * @return int
	 */
	public int getMaxIdFromTerms() throws SQLException {
		// This 0 is always overwritten before the return, so it is never returned, not even for an
		// empty table.
		int result = 0; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxIdFromTerms();
		// Unboxing needs a non-null Integer payload. A null throws NullPointerException and any
		// other type throws ClassCastException, so the service must send a number even when the
		// table is empty.
		result = (Integer)dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns the max(id)-value in db-table migration_events.
	 * 
	 * @return int
	 */
	public int getMaxIdFromMigrationEvents() throws SQLException {
		int result = 0; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxIdFromMigrationEvents();
		// The same unboxing rule as in getMaxIdFromTerms applies: a null payload throws
		// NullPointerException instead of yielding 0.
		result = (Integer)dataInfo.getData();
		return result;
	}

	/**
	 * Returns a Term object for the term-id <code>id</code>
	 * 
	 * @return Term
	 */
	public Term getTerm(String id) throws SQLException {
		Term result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getTerm(id);
		result = (Term)dataInfo.getData();
		return result;
	}

	/**
	 * Removes the task event with the id <code>taskEventId</code>
	 * 
	 * @return boolean
	 */
	public boolean removeTaskEvent(String taskEventId) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeTaskEvent(taskEventId);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all task events.
	 * 
	 * @return TaskEvent[]
	 */
	public TaskEvent[] getAllTaskEvents() throws SQLException {
		TaskEvent[] result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAllTaskEvents();
		result = (TaskEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the task with the name = <code>task</code>
	 * 
	 * @return Task
	 */
	public Task getTask(String task) throws SQLException {
		Task result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getTask(task);
		result = (Task)dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns the task group with the name = <code>grpName</code>
	 * 
	 * @return TaskGroup
	 */
	public TaskGroup getTaskGroup(String grpName) throws SQLException {
		TaskGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getTaskGroup(grpName);
		result = (TaskGroup)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the schedule with the name <code>name</code>
	 * 
	 * @return Schedule
	 */
	public Schedule getSchedule(String name) throws SQLException {
		Schedule result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getSchedule(name);
		result = (Schedule)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the Mediapools of <code>name</code>
	 * 
	 * @return MediaPool
	 */
	public MediaPool getMediaPool(String name) throws SQLException {
		MediaPool result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediaPool(name);
		result = (MediaPool)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the Client Name and ClientID of the specified <code>driveNum</code>
	 * 
	 * @return String[]
	 */
	public String[] getClientIdAndNameByHwDriveNum(String driveNum) throws SQLException {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getClientIdAndNameByHwDriveNum(driveNum);
		// The cast requires a String[] payload. The element order is set by the service and not
		// checked here.
		result = (String[])dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns true if the interface-name exists in 'interfaces', else false
	 * 
	 * @return boolean
	 */
	public boolean existInterfaceName(String iName) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.existInterfaceName(iName);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Update data of a term in the database.
	 * 
	 * Returns true if update operation was successful.
	 * 
	 * @return boolean
	 */
	public boolean updateTerm(Term term) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateTerm(term);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Update data auf a task event in the database.
	 * 
	 * Returns true if update operation was successful.
	 * 
	 * @return boolean
	 */
	public boolean updateTaskEvent(TaskEvent taskEvent) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.updateTaskEvent(taskEvent);
		result = dataInfo.getFlag();
		return result;
	}
	/**
	 * Stores term information into the database
	 * 
	 * Returns true if storing was successful.
	 * 
	 * @return boolean
	 */
	public boolean storeTerm(Term term) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.storeTerm(term);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns true if storing was successful.
	 * 
	 * @return boolean
	 */
	public boolean storeTaskEvent(TaskEvent taskEvent) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.storeTaskEvent(taskEvent);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Get the clientId for this client name.
	 * <p>
	 * Returns null, if the name does not exist. 
	 * 
	 * @return String
	 */
	public String getClientIdFromClients(String name) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getClientIdFromClients(name);
		// A null for an unknown name comes straight from the service payload. This method adds
		// nothing to that contract.
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all backup tasks for the given client id.
	 * 
	 * @return Task[]
	 */
	public Task[] getTasksByClientId(String clientId) throws SQLException {
		Task[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getTasksByClientId(clientId);
		result = (Task[])dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns all clients with the given name.
	 * 
	 * @return Client[]
	 */
	public Client[] getClientsByName(String name) throws SQLException {
		Client[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getClientsByName(name);
		result = (Client[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes all clients with the name <code>name</code>
	 * <p>
	 * Returns whether operation was succesful or not.
	 * 
	 * @return boolean
	 */
	public boolean removeClientByName(String name) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		// One call removes every client with this name. The single flag does not say how many rows
		// were affected.
		dataInfo = trans.removeClientByName(name);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all clients of the client table.
	 *   
	 * @return Client[]
	 */
	public Client[] getAllClients() throws SQLException {
		Client[] result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAllClients();
		result = (Client[])dataInfo.getData();
		return result;
	}

	/**
	 * Get the platform for this operating system.
	 * <p>
	 * Returns null, if the operating system name does not exist. 
	 * 
	 * @return String
	 */
	public String getPlatformFromOperSystems(String os) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getPlatformFromOperSystems(os);
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 *	Updates an Client in the database.
	 *	<p>
	 *	Returns true if update operation was successful.
	 *	
	 *	@return boolean
	 */
	public boolean updateClient(Client client) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.updateClient(client);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Inserts a new Client into the database.
	 * 
	 * @return boolean
	 */
	public boolean insertClientWithNewClientId(Client client) throws SQLException {
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertClientWithNewClientId(client);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the names of the groups the task <code>task</code> belongs to.
	 * 
	 * @return String[]
	 */
	public String[] getGrpNamesFromTaskGroupRelations(String task) throws SQLException {
		String[] ret = null;
		// The service returns a raw Vector for this query rather than an array, so the conversion
		// to String[] happens here.
		Vector v = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getGrpNamesFromTaskGroupRelations(task);
		v = (Vector)dataInfo.getData();
		// A null Vector passes through as null, while an empty Vector becomes an empty array.
		// Callers must handle both.
		if (v == null){
			return null;
		}
		// toArray fills the presized array. An element that is not a String throws
		// ArrayStoreException at this point, not at the caller.
		ret = (String[])v.toArray(new String[v.size()]);
		return ret;
	}

	/**
	 * Removes a task of the name <code>taskName</code>
	 */
	public boolean removeTaskByName(String taskName) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeTaskByName(taskName);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all tasks.
	 * 
	 * @return Task[]
	 */
	public Task[] getAllTasks() throws SQLException {
		Task[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getAllTasks();
		result = (Task[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all task names.
	 * 
	 * @return String[]
	 */
	public String[] getTasksFromTasks() throws SQLException {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getTasksFromTasks();
		result = (String[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the client with the id = <code>cliendId</code>
	 * 
	 * @return Client
	 */
	public Client getClient(String cliendId) throws SQLException {
		Client result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getClient(cliendId);
		// The argument name cliendId is passed unchanged as the client id. The cast requires a
		// Client payload.
		result = (Client)dataInfo.getData();
		return result;
	}

	/**
	 * Updates a task.
	 * <p>
	 * Returns true if update operation was successful.
	 * <p>
	 * Returns false if no entry exists with the given
	 * primary key. 
	 * 
	 * @return boolean
	 */
	public boolean updateTask(Task task) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.updateTask(task);
		// The "false if no entry exists" contract in the Javadoc depends on the flag the service
		// sets. This method only relays it.
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Inserts a new task into the database.
	 * 
	 * Returns true if insertion was successful.
	 * 
	 * @return boolean
	 */
	public boolean insertTask(Task task) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertTask(task);
		result = dataInfo.getFlag();
		return result;
	}
	
	/**
	 * Removes a task group of the name <code>name</code>
	 * 
	 * @return boolean
	 */
	public boolean removeTaskGroupByName(String name) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.removeTaskGroupByName(name);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Get the different names of the task groups.
	 * 
	 * @return String[]
	 */
	public String[] getTaskGroupNamesFromTaskGroups() throws SQLException {
		String result [] = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getTaskGroupNamesFromTaskGroups();
		result = (String [])dataInfo.getData();
		return result;
	}

	/**
	 * Updates a task group
	 * 
	 * @return Returns true if update operation was successful.
	 */
	public boolean updateTaskGroup(TaskGroup taskGroup) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.updateTaskGroup(taskGroup);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Insert the task group <code>TaskGroup.class</code>
	 * in the database.
	 * <p>
	 * Returns true if operation was successful.
	 * 
	 * @return boolean
	 */
	public boolean insertTaskGroup(TaskGroup taskGroup) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertTaskGroup(taskGroup);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all task group relations.
	 * 
	 * @return TaskGroupRelation[]
	 */
	public TaskGroupRelation[] getAllTaskGroupRelations() throws SQLException {
		TaskGroupRelation[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getAllTaskGroupRelations();
		result = (TaskGroupRelation[])dataInfo.getData();
		return result;
	}

	/**
	 * Insert a new task group relation into the database.
	 */
	public boolean insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertTaskGroupRelation(taskGroupRelation);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes a task group relation from the database.
	 * <p>
	 * Returns true if remove operation was successful.
	 *  
	 * @return boolean
	 */
	public boolean removeTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.removeTaskGroupRelation(taskGroupRelation);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates the task assigned to a task group in the database (table task_group_relations).
	 * 
	 * @return boolean
	 */
	public boolean updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.updateTaskGroupRelation(taskGroupRelation);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the object names in the task-events table.
	 * <p>
	 * Return <code>null</code> if none exists
	 * 
	 * @return String[]
	 */
	public String[] getObjectsFromTaskEvents(String object) throws SQLException {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getObjectsFromTaskEvents(object);
		// The service sends a raw Vector here as well. Null passes through as null, and an empty
		// Vector becomes a zero-length array.
		Vector v = (Vector)dataInfo.getData();
		if (v == null){
			return null;
		}
		// Every element must be a String, or toArray throws ArrayStoreException.
		result = (String[])v.toArray(new String[v.size()]);
		return result;
	}

	/**
	 * Removes a schedule of the name <code>schedule</code>
	 */
	public boolean removeScheduleByName(String schedule) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeScheduleByName(schedule);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns an array of all schedules names
	 * 
	 * @return String[]
	 */
	public String[] getNamesFromSchedules() throws SQLException {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getNamesFromSchedules();
		result = (String[])dataInfo.getData();
		return result;
	}

	/**
	 * Saves schedule-information into the database
	 */
	public boolean saveSchedules(Schedule[] schedules) throws Exception {
		// This method declares Exception rather than SQLException, so callers must catch the wider
		// type.
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.saveSchedules(schedules);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the task groups of the name <code>grpName</code>.
	 * 
	 * @return TaskGroup[]
	 */
	public TaskGroup[] getTaskGroups(String grpName) throws SQLException {
		TaskGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getTaskGroups(grpName);
		result = (TaskGroup[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the defaults values of the user.
	 * 
	 * @return String
	 */
	public String getDefaultsValue(String key, String userName) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getDefaultsValue(key, userName);
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Saves schedule-information into the database
	 */
	public boolean storeSchedule(Schedule schedule) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.storeSchedule(schedule);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes a restore task of the name <code>task</code>.
	 * 
	 */
	public boolean deleteRestoreTask(String task) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteRestoreTask(task);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Save restore task information into the database.
	 * 
	 * @param restoreTask
	 *            RestoreTask
	 * @return boolean
	 */
	public boolean storeRestoreTask(RestoreTask restoreTask) throws SQLException {
		boolean result = false;
		DataInfo dataInfo = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		dataInfo = trans.storeRestoreTask(restoreTask);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Update the restore task information.
	 * 
	 * @param restoreTask
	 *            RestoreTask
	 * @return boolean
	 */
	public boolean updateRestoreTask(RestoreTask restoreTask) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.updateRestoreTask(restoreTask);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the value of restore_eol.
	 * 
	 * @return int
	 */
	public int getRestEolFromParamsFix() throws SQLException {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getRestEolFromParamsFix();
		// The restore_eol value is unboxed from the payload. A null throws NullPointerException,
		// so no default is applied here.
		result = (Integer)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the result with saveset <code>saveset</code>.
	 * 
	 * @return Result
	 */
	public Result getResult(String saveset) throws SQLException {
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getResult(saveset);
		result = (Result)dataInfo.getData();
		return result;
	}

	/**
	 * Inserts restore event information into the database.
	 * <p>
	 * Returns true if operation was successful.
	 * 
	 * @return boolean
	 */
	public boolean storeRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.storeRestoreEvent(restoreEvent);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns a RestoreTask object for the task with the name = <code>rTask</code>
	 * 
	 * @param rTask
	 * @return RestoreTask
	 */
	public RestoreTask getRestoreTask(String rTask) throws SQLException {
		RestoreTask result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getRestoreTask(rTask);
		result = (RestoreTask)dataInfo.getData();
		return result;
	}

	/**
	 * Removes a command of the name <code>name</code>
	 */
	public boolean deleteCommandByName(String name) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.deleteCommandByName(name);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all commands
	 * 
	 * @return Command[]
	 */
	public Command[] getCommands() throws SQLException, NullPointerException {
		// NullPointerException is unchecked, so listing it in the throws clause does not force
		// callers to catch it.
		DataInfo dataInfo = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		Command result[] = null;
		dataInfo = trans.getCommands();
		result = (Command[])dataInfo.getData();
		return result;
	}

	/**
	 * Saves command-information into the database
	 */
	public boolean storeCommand(Command command) throws SQLException, NullPointerException {
		// saveCommands takes an array, so the single command is wrapped in a one-element array and
		// the returned flag covers that batch of one. A null command is wrapped too, as an array
		// holding one null.
		Command[] commands = { command };
		boolean success = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.saveCommands(commands);
		success = dataInfo.getFlag();
		
		return success;
	}
	/**
	 * Updates the specified command
	 * 
	 * @return True if the command could be updated, False if not
	 */
	public boolean updateCommand(Command command) throws SQLException {
		boolean success = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateCommand(command);
		success = dataInfo.getFlag();
		return success;
	}
	/**
	 * Returns the drive numbers of the media pool.
	 * 
	 * @param poolName
	 * @return String[]
	 */
	public String[] getDriveNumByMediaPoolName(String poolName)  throws NullPointerException, SQLException{
		// The NullPointerException in the throws clause is unchecked and informational only. The
		// cast requires a String[] payload.
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getDriveNumByMediaPoolName(poolName);
		result = (String[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes a RestoreEvent of the ID <code>id</code>
	 */
	public boolean deleteRestoreEvent(String id) throws NullPointerException, SQLException {
		// The NullPointerException in the throws clause is unchecked, so callers are not obliged
		// to catch it.
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteRestoreEvent(id);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates a Restore Event
	 * 
	 * @return True if the event could be updated, False if not
	 */
	public boolean updateRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		boolean success = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateRestoreEvent(restoreEvent);
		success = dataInfo.getFlag();
		return success;
	}

	/**
	 * Returns all Restore Events
	 * 
	 * @return RestoreEvent[]
	 */
	public RestoreEvent[] getRestoreEvents() throws SQLException {
		RestoreEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getRestoreEvents();
		result = (RestoreEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all migration restore Events
	 * 
	 * @return RestoreEvent[]
	 */
	public RestoreEvent[] getMigrationEvents() throws SQLException {
		RestoreEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// This uses the same service call as getMigrationEventsNew, which casts the payload to
		// MigrationEvent[]. An array cast succeeds only if the array the service built has
		// RestoreEvent, or a subtype of it, as its component type. Otherwise it throws
		// ClassCastException.
		dataInfo = trans.getMigrationEvents();
		result = (RestoreEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes the Term of the ID <code>termId</code>
	 */
	public boolean removeTerm(String termId) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeTerm(termId);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the restore_event with id <code>id</code>
	 * 
	 * @return RestoreEvent
	 */
	public RestoreEvent getRestoreEvent(String id) throws SQLException {
		RestoreEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getRestoreEvent(id);
		result = (RestoreEvent)dataInfo.getData();
		return result;
	}

	/**
	 * Save migration task information into the database.
	 * <br>
	 * Returns true if operation was successful
	 * 
	 * @return boolean
	 */
	public boolean saveMigrationTask(MigrationTask migrationTask) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.saveMigrationTask(migrationTask);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all clients with the given location.
	 * 
	 * @return Client[]
	 */
	public Client[] getClientsByLocation(String location) throws SQLException {
		Client[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getClientsByLocation(location);
		result = (Client[])dataInfo.getData();
		return result;
	}

	/**
	 * Get the result for the given task, count and date.
	 * <p>
	 * @param task
	 *            String
	 * @param cnt
	 *            String
	 * @param date
	 *            String
	 * @return Result
	 */
	public Result getResultViaDatum(String task, String cnt, String date) throws SQLException {
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The service receives task, date, cnt, with date before cnt, which differs from this
		// method's own parameter order (task, cnt, date). Keep the two orders in mind when
		// touching either signature.
		dataInfo = trans.getResultViaDatum(task, date, cnt);
		result = (Result)dataInfo.getData();
		return result;
	}

	/**
	 * Get the result with max(cnt) of a saveset.
	 * <p>
	 * @param task
	 *            String
	 * @param date
	 *            String
	 * @return Result
	 */
	public Result getResultFromMaxCntByTaskAndDate(String task, String date) throws SQLException{
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The arguments go in the same order as this method's parameters, task then date, unlike
		// getResultViaDatum.
		dataInfo = trans.getResultFromMaxCntByTaskAndDate(task, date);
		result = (Result)dataInfo.getData();
		return result;
	}

	/**
	 * Get the result with max(date) of a saveset.
	 * <p>
	 * @param task
	 *            String
	 * @return Result
	 */
	public Result getResultFromMaxDateAndCntByTask(String task) throws SQLException {
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getResultFromMaxDateAndCntByTask(task);
		result = (Result)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all drives for the given client id.
	 * 
	 * @param clientId
	 *            String
	 * @return HwDrive[]
	 */
	public HwDrive[] getHwDrivesByClientId(String clientId) throws SQLException {
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getHwDrivesByClientId(clientId);
		result = (HwDrive[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all loaders for the given client id.
	 * 
	 * @param clientId
	 *            String
	 * @return HwLoader[]
	 */
	public HwLoader[] getHwLoadersByClientId(String clientId) throws SQLException {
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getHwLoadersByClientId(clientId);
		result = (HwLoader[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the interfaces of a client.
	 * <p>
	 * @param clientId
	 *           java.lang.String
	 * @return Interface-Array
	 */
	public Interface[] getInterfaces(String clientId) throws SQLException {
		Interface[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getInterfaces(clientId);
		// This overload filters by client id. The cast needs an Interface[] payload, and null
		// passes through.
		result = (Interface[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the loader with the num loaderNum
	 * 
	 * @return HwLoader
	 */
	public HwLoader getHwLoader(String loaderNum) throws SQLException {
		HwLoader result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getHwLoader(loaderNum);
		result = (HwLoader)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the drive_typ of the table drive_types with drive_typ field is
	 * driveTyp.
	 * 
	 * @param driveTyp
	 *            String
	 * @return String
	 */
	public String getDriveTypeFromDriveTypes(String driveTyp) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getDriveTypeFromDriveTypes(driveTyp);
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the media_typ of the table media_types with media_typ field is
	 * mediaTyp.
	 * 
	 * @param mediaTyp
	 *            String
	 * @return String
	 */
	public String getMediaTypeFromMediaTypes(String mediaTyp) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getMediaTypeFromMediaTypes(mediaTyp);
		result = (String)dataInfo.getData();
		
		return result;
	}

	/**
	 * Returns all drive numbers of a loader with num=loaderNum.
	 * 
	 * @param loaderNum
	 *            String
	 * @return String[]
	 */
	public String[] getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		Vector v = null;
		dataInfo = trans.getDriveNumsFromHwDrivesByLoaderNum(loaderNum);
		// The drive numbers arrive as a raw Vector and are converted below.
		v = (Vector)dataInfo.getData();
		// A null Vector is returned as null rather than as an empty array. For example, no Vector
		// gives null, while an empty Vector gives String[0].
		if (v == null){
			return null;
		}
		// An element that is not a String makes toArray throw ArrayStoreException.
		result = (String[])v.toArray(new String[v.size()]);
		return result;
	}

	/**
	 * Returns the drive with the num driveNum
	 * 
	 * @return HwDrive
	 */
	public HwDrive getHwDrive(String driveNum) throws SQLException {
		HwDrive result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		// This path always asks the service for the non-cyclic variant of the drive lookup.
		boolean cyclicContext = false;
		dataInfo = trans.getHwDrive(driveNum, cyclicContext);
		result = (HwDrive)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the mediapool_location of the given storage-pool.
	 * 
	 * @param storagePool
	 *            String
	 * @return MediapoolLocation
	 */
	public MediapoolLocation getMediaPoolLocationByName(String storagePool) throws SQLException {
		MediapoolLocation result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getMediaPoolLocationByName(storagePool);
		result = (MediapoolLocation)dataInfo.getData();
		return result;
	}

	/**
	 * Returns a driveGroup of the groupId.
	 * <p>
	 * NULL will be return if none exists!
	 * 
	 * @return DriveGroup
	 */
	public DriveGroup getDriveGroupByGrpId(String grpId) throws SQLException {
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getDriveGroupByGrpId(grpId);
		// A null result for an unknown group id depends on the service putting null into the
		// DataInfo. There is no check here.
		result = (DriveGroup)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the driveGroup with the name <code>name</code>.
	 * 
	 * @return DriveGroup
	 */
	public DriveGroup getDriveGroup(String name) throws SQLException {
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getDriveGroup(name);
		result = (DriveGroup)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all tasks events with the given schedule name. 
	 * 
	 * @return TaskEvent[]
	 */
	public TaskEvent[] getTaskEventsByScheduleName(String scheduleName)  throws SQLException{
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getTaskEventsByScheduleName(scheduleName);
		result = (TaskEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all task names related to a group.
	 * 
	 * @return String[]
	 */
	public String[] getTasksFromTaskGroupRelations(String grpName) throws SQLException {
		String[] tasks = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		Vector v = null;
		dataInfo = trans.getTasksFromTaskGroupRelations(grpName);
		// The task names arrive as a raw Vector. Null passes through as null, and an empty Vector
		// gives an empty array.
		v = (Vector)dataInfo.getData();
		if (v == null){
			return null;
		}
		// An element that is not a String makes toArray throw ArrayStoreException.
		tasks = (String[])v.toArray(new String[v.size()]);
		return tasks;
	}

	/**
	 * Returns a TaskEvent object containing the data of the entry with the id =
	 * <code>id</code>
	 * <p>
	 * Returns null, if no entry exists with the given id.
	 * 
	 * @return TaskEvent
	 */
	public TaskEvent getTaskEvent(String id) throws SQLException {
		TaskEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getTaskEvent(id);
		// The "null if no entry exists" contract rests on the service's payload. This method only
		// casts it.
		result = (TaskEvent)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the max client id in db-table clients.
	 * 
	 * @return String
	 */
	public String getMaxClientIdFromClients() throws SQLException {
		String result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxClientIdFromClients();
		// The max client id comes back as a String payload. Its ordering is whatever the service
		// applied.
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Executes the given query and returns a string of the result.
	 * 
	 * @return String
	 */
	public String executeQuery(String query) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The query text is passed on unchanged and the whole result comes back as one String.
		// Callers have to parse any rows out of that text themselves.
		dataInfo = trans.executeQuery(query);
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all restore task names.
	 * 
	 * @return String[]
	 */
	public String[] getRestoreTaskNames() throws SQLException {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getRestoreTaskNames();
		result = (String[])dataInfo.getData();
		return result;
	}

	/**
	 * Save all objects in a transaction.
	 * 
	 */
	public boolean executeTransaction(Vector<Markable> vTransaction) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The whole vector goes to the service in one call, and a single flag reports the outcome.
		// No per-element result comes back here.
		dataInfo = trans.executeTransaction(vTransaction);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes the migration task <code>migrationTask</code>.
	 * 
	 * @param migrationTask
	 *            MigrationTask
	 * @return boolean
	 */
	public boolean removeMigrationTask(MigrationTask migrationTask) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeMigrationTask(migrationTask);
		result = dataInfo.getFlag();
		
		return result;
	}

	/**
	 * Modifies a migration task.
	 * 
	 * @param migrationTask
	 *            MigrationTask
	 * @return boolean
	 */
	public boolean updateMigrationTask(MigrationTask migrationTask) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateMigrationTask(migrationTask);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Inserts a new migration task into the database.
	 * <p>
	 * Returns true if insertion was successful. 
	 * 
	 * @return boolean
	 */
	public boolean insertMigrationTask(MigrationTask migrationTask) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertMigrationTask(migrationTask);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all migration tasks.
	 * 
	 * @return MigrationTask[]
	 */
	public MigrationTask[] getMigrationTasksNew() throws SQLException {
		MigrationTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The service method is getMigrationTasks. The "New" suffix exists only on this side.
		dataInfo = trans.getMigrationTasks();
		result = (MigrationTask[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes a migration-event with the specified id.
	 * 
	 * @param id
	 *            String
	 * @return boolean
	 */
	public boolean removeMigrationEvent(String id) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeMigrationEvent(id);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates the specified migration-event in the database.
	 * <p>
	 * Returns true if update operation was successful. 
	 * 
	 * @param migrationEvent
	 *            MigrationEvent
	 * @return boolean
	 */
	public boolean updateMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateMigrationEvent(migrationEvent);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Inserts the specified migration task event <code>migrationEvent</code>
	 * in the database.
	 * <p>
	 * Returns true if insertion was successful. 
	 * 
	 * @return boolean
	 */
	public boolean insertMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertMigrationEvent(migrationEvent);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all migration events.
	 * 
	 * @return MigrationEvent[]
	 */
	public MigrationEvent[] getMigrationEventsNew() throws SQLException {
		MigrationEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The payload comes from the same service call that getMigrationEvents casts to
		// RestoreEvent[]. The cast here needs an array whose component type is MigrationEvent or a
		// subtype of it.
		dataInfo = trans.getMigrationEvents();
		result = (MigrationEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Get all information about this migration task.
	 * 
	 * @return MigrationTask
	 */
	public MigrationTask getMigrationTask(String migTask) throws SQLException {
		MigrationTask result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMigrationTask(migTask);
		result = (MigrationTask)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the media_type value of the table capacities with drives_typ
	 * value=drivesTyp.
	 * 
	 * @param drivesTyp
	 *            String
	 * @return String
	 */
	public String getMediaTypeFromCapacities(String drivesTyp) throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediaTypeFromCapacities(drivesTyp);
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Removes a task group relation of a task.
	 * 
	 * @return boolean
	 */
	public boolean removeTaskGroupRelationByTask(String task) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// Removes the relation rows of the task in one call. The task's own row is not touched by
		// this method.
		dataInfo = trans.removeTaskGroupRelationByTask(task);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes the task events of the task <code>task</code>.
	 * 
	 * @return boolean
	 */
	public boolean removeTaskEventsByTask(String task) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.removeTaskEventsByTask(task);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Deletes all interfaces on a client from the
	 * database-table "interfaces".
	 * <p>
	 * Returns whether the operation was successful or
	 * not.
	 *
	 *  @return boolean
	 */
	public boolean deleteInterfaces(String clientId) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		// All interfaces of the client are removed in one call, and one flag reports the outcome.
		dataInfo = trans.deleteInterfaces(clientId);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns information about a media identified by its label.
	 * 
	 * @param label
	 *            java.lang.String
	 * @return Media
	 */
	public Media getMedia(String label) throws SQLException {
		Media result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMedia(label);
		result = (Media)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all media of the specified pool.
	 * 
	 * @param pool
	 *            java.lang.String
	 * @return Media[]
	 */
	public Media[] getMediaByPool(String pool) throws SQLException {
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediaByPool(pool);
		result = (Media[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns information about a media type.
	 * 
	 * @param mediaTyp
	 *            java.lang.String
	 * @return MediaType
	 */
	public MediaType getMediaType(String mediaTyp) throws SQLException {
		MediaType result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediaType(mediaTyp);
		result = (MediaType)dataInfo.getData();
		return result;
	}

	/**
	 * Returns a mediaPoolMaxId.
	 * 
	 * @return int
	 */
	public int getMaxPoolIdFromMediaPools() throws SQLException {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxPoolIdFromMediaPools();
		// The payload is unboxed to int. A null throws NullPointerException, and the initial 0 is
		// never returned.
		result = (Integer)dataInfo.getData();
		return result;
	}

	/**
	 * Removes a data-entry in the database.
	 * 
	 * @param name
	 *            java.lang.String: The name of the mediapool
	 * @return boolean
	 */
	public boolean deleteMediaPool(String name) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteMediaPool(name);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Inserts the mediapool information into the database.
	 * <p>
	 * @param mediaPool
	 *            MediaPool
	 * @return boolean
	 */
	public boolean insertMediaPool(MediaPool mediaPool) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertMediaPool(mediaPool);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates the specified mediapool-entry into the database.
	 * <p>
	 * @param mediaPool
	 *            MediaPool
	 * @return boolean
	 */
	public boolean updateMediaPool(MediaPool mediaPool) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateMediaPool(mediaPool);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Return all mediapools from the database.
	 * 
	 * @return MediaPool[]
	 */
	public MediaPool[] retrieveMediaPools() throws SQLException {	
		MediaPool[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.retrieveMediaPools();
		result = (MediaPool[]) dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns the max(id)-value in db-table drive_groups.
	 * 
	 * @return int
	 */
	public int getMaxGrpIdFromDrivesGroups() throws SQLException {
		int result = 0; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxGrpIdFromDrivesGroups();
		// The payload is unboxed to int. A null throws NullPointerException, and the initial 0 is
		// never returned.
		result = (Integer)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all data of the table drive_groups.
	 * 
	 * @return DriveGroup[]
	 */
	public DriveGroup[] getDriveGroups() throws SQLException {
		DriveGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getDriveGroups();
		result = (DriveGroup[])dataInfo.getData();
		return result;
	}

	/**
	 * Inserts a new driveGroup into the database.
	 * <p>
	 * @param driveGroup
	 *           DriveGroup
	 * @return boolean
	 */
	public boolean insertDriveGroup(DriveGroup driveGroup) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertDriveGroup(driveGroup);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates the specified driveGroup in the database.
	 * <p>
	 * @param driveGroup
	 *           DriveGroup
	 * @return boolean
	 */
	public boolean updateDriveGroup(DriveGroup driveGroup) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateDriveGroup(driveGroup);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Deletes all drive groups of the specified group name <code>grpName</code> from the
	 * database-table.
	 * <p>
	 * @param grpName
	 *           java.lang.String
	 * @return boolean
	 */
	public boolean deleteDriveGroupsByGrpName(String grpName) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// Every drive group row with this name goes in one call. The flag does not report how many
		// rows were removed.
		dataInfo = trans.deleteDriveGroupsByGrpName(grpName);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the grp_id of the specified drive group.
	 * <p>
	 * @param grpName
	 *           java.lang.String
	 * @return String
	 */
	public String getGrpIdFromDriveGroups(String grpName) throws SQLException {
		String result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getGrpIdFromDriveGroups(grpName);
		// The grp_id comes back as a String, while the drive group max id in
		// getMaxGrpIdFromDrivesGroups is an int.
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all active drive numbers of the drive group.
	 * <p>
	 * @param grpId
	 *           java.lang.String
	 * @return String[]
	 */
	public String[] getDriveNumsByGrpId(String grpId) throws SQLException {
		String[] result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getDriveNumsByGrpId(grpId);
		// The cast requires a String[] payload. Filtering to active drives is up to the service.
		result = (String[])dataInfo.getData();
		return result;
	}

	/**
	 * Inserts a new hwDrive into the database.
	 * <p>
	 * @param hwDrive
	 *           HwDrive
	 * @return boolean
	 */
	public boolean insertHwDrive(HwDrive hwDrive) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertHwDrive(hwDrive);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Update a hwDrive in the database
	 * <p>
	 * @param hwDrive
	 *           HwDrive hwDrive
	 * @return boolean
	 */
	public boolean updateHwDrive(HwDrive hwDrive) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateHwDrive(hwDrive);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes hwDrive data for the specified driveNum.
	 * <p>
	 * 
	 * @param driveNum
	 *           java.lang.String
	 * @return boolean
	 */
	public boolean deleteHwDrive(String driveNum) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteHwDrive(driveNum);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all active drive-information for all drive-numbers of the
	 * table hw_drives.
	 * 
	 * @return HwDrive[]
	 */
	public HwDrive[] getHwDrives() throws SQLException {
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getHwDrives();
		// The cast requires an HwDrive[] payload. Any filtering to active drives happens in the
		// service, not here.
		result = (HwDrive[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the max driveNum from the database table hw_drives.
	 * 
	 * @return String
	 */
	public String getMaxDriveNumFromHwDrives() throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxDriveNumFromHwDrives();
		// The max drive number is returned as a String, and callers must parse it themselves
		// before doing arithmetic on it.
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the media for the given loader and drive number.
	 * 
	 * @param lader (loader)
	 *           java.lang.String
	 * @param driveNum
	 *           java.lang.String
	 * @return Media[]
	 */
	public Media[] getMediaByDriveNumWithoutLaderNull(String lader, String driveNum) throws SQLException {
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The loader argument is named lader in both this method and the service call, and is
		// passed first, ahead of the drive number.
		dataInfo = trans.getMediaByDriveNumWithoutLaderNull(lader, driveNum);
		result = (Media[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes a hwLoader data for the specified loaderNum.
	 * <p>
	 * @param loaderNum
	 *           java.lang.String
	 * @return boolean
	 */
	public boolean deleteHwLoader(String loaderNum) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteHwLoader(loaderNum);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns a highest LoaderNum from the database table hw_loaders.
	 * <p>
	 * 
	 * @return String
	 */
	public String getMaxLoaderNumFromHwLoaders() throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMaxLoaderNumFromHwLoaders();
		// The highest loader number is a String as well, so numeric ordering is up to the caller.
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	 * Inserts a new hwLoader into the database.
	 * <p>
	 * @param hwLoader
	 *           HwLoader
	 * @return boolean
	 */
	public boolean insertHwLoader(HwLoader hwLoader) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertHwLoader(hwLoader);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Update a hwLoader in the database
	 * <p>
	 * @param hwLoader
	 *           HwLoader
	 * @return boolean
	 */
	public boolean updateHwLoader(HwLoader hwLoader) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateHwLoader(hwLoader);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all active loader-information for all loader-numbers of the
	 * table hw_loaders.
	 * 
	 * @return HwLoader[]
	 */
	public HwLoader[] getHwLoaders() throws SQLException {
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getHwLoaders();
		// The cast requires an HwLoader[] payload. Filtering to active loaders is the service's
		// part.
		result = (HwLoader[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the min(id)-value in db-table locations.
	 * 
	 * @return String
	 */
	public String getMinIdFromLocations() throws SQLException {
		String result = null; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMinIdFromLocations();
		// The min id of locations is a String, the same as getMaxIdFromLocations.
		result = (String)dataInfo.getData();
		return result;
	}
	
	/**
	 *  Inserts a new interface into the database into the table
	 * 	"interfaces".
	 * <p>
	 * Returns whether operation was succesful or not.
	 * 
	 * @return boolean
	 */
	public boolean insertInterface(Interface interFace) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.insertInterface(interFace);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all active interface-information about all interface-names.
	 * <p>
	 * @return Interface[]
	 */
	public Interface[] getInterfaces() throws SQLException {
		Interface[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getInterfaces();
		// This overload without a client id returns the interfaces of all clients. The cast needs
		// an Interface[] payload.
		result = (Interface[])dataInfo.getData();
		return result;
	}

	/**
	 * Updates information about a media.
	 * 
	 * @param media
	 *            Media
	 * @return boolean
	 */
	public boolean updateMedia(Media media) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateMedia(media);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes the interface entries of the name <code>iName</code>.
	 */
	public boolean deleteInterfaceByIName(String iName) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// Every interface entry with this name is removed in one call, with one flag for all of
		// them.
		dataInfo = trans.deleteInterfaceByIName(iName);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates the drive type of the drives of a drive group.
	 * <p>
	 * 
	 * @param dgGrpId
	 *           String: grp_id
	 * @param hwDriveTyp
	 *           String: hw_Drive_typ
	 * @return boolean
	 */
	public boolean updateHwDriveTypByGrpId(String dgGrpId, String hwDriveTyp) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// One call changes the drive type for every drive in the group. Arguments go as group id,
		// then drive type.
		dataInfo = trans.updateHwDriveTypByGrpId(dgGrpId, hwDriveTyp);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns the hwDrives which have the device-name <code>device</code> on the client <code>clientId</code>
	 * 
	 * @param device
	 * @param clientId
	 * @return HwDrive[]
	 */
	public HwDrive[] getHwDriveByDeviceAndClientId(String device, String clientId) throws SQLException {
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getHwDriveByDeviceAndClientId(device, clientId);
		result = (HwDrive[])dataInfo.getData();
		return result;
	}

	/**
	 * Get the last id used in the command-event table.
	 * @return id as String
	 */
	public String getMaxIdFromCommandEvents() throws SQLException {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		// The last command-event id comes back as a String, not as a number. The cast fails for
		// any other type.
		dataInfo = trans.getMaxIdFromCommandEvents();
		result = (String)dataInfo.getData();
		return result;
	}

	/**
	* Saves command-event-information into the database
	* @return Boolean True if save operation was successful
	* @param commandEvent
	*/
	public boolean storeCommandEvent(CommandEvent commandEvent) throws SQLException{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.storeCommandEvent(commandEvent);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Removes a command-event from the table command_events
	 * @param id
	 *            Id of the command-event to remove
	 * @return Boolean True if remove operation was successful
	 */
	public boolean deleteCommandEvent(String id) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.deleteCommandEvent(id);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all command-events
	 * @return CommandEvent[] Array of CommandEvent objects
	 */
	public CommandEvent[] getCommandEvents() throws SQLException {
		CommandEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.getCommandEvents();
		result = (CommandEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all Account data
	 * @return Account[] Array of Account objects
	 */
	public Account[] getAccounts() throws SQLException {
		Account[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAccounts();
		result = (Account[])dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns info data of a command <code>name</code>
	 * @param name
	 *            name of the command to find entry for
	 * @return Command Object containing data for the command
	 */
	public Command getCommand(String name) throws SQLException {
		Command info = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getCommand(name);
		// The cast requires a Command payload. Any other type throws ClassCastException.
		info = (Command)dataInfo.getData();
		return info;
	}

	/**
	 * Stores a new account into the database (accounts) 
	 * 
	 * @param account
	 * @return true, if store operation was successful
	 */
	public boolean insertAccount(Account account) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertAccount(account);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Updates an existing account in the database (accounts)
	 * 
	 * @param account
	 * @return true, if update operation was successful
	 */
	public boolean updateAccount(Account account) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateAccount(account);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Deletes an existing account from the database (accounts)
	 * 
	 * @param accountName
	 * @return true, if delete operation was successful
	 */
	public boolean deleteAccount(String accountName) throws SQLException {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteAccount(accountName);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Retrieve an existing account from the database, specified by the unique
	 * account name
	 * 
	 * @param accountName
	 * @return Account
	 */
	public Account getAccount(String accountName) throws SQLException {
		// The cast requires an Account payload. A null payload is returned as null without a
		// check.
		Account result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAccount(accountName);
		result = (Account)dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns the data about a command-event
	 * @param id
	 *            Id of the command-event
	 * @return CommandEvent CommandEvent Object
	 */
	public CommandEvent getCommandEvent(String id) throws SQLException {
		CommandEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getCommandEvent(id);
		result = (CommandEvent)dataInfo.getData();
		return result;
	}
	
	/**
	 * Returns data of all schedules.
	 * 
	 * @return Schedule[]
	 */
	public Schedule[] getSchedules() throws SQLException {
		Schedule[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getSchedules();
		result = (Schedule[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all restore tasks with all data.
	 * 
	 * @return RestoreTask[]
	 */	
	public RestoreTask[] getAllRestoreTasks() throws SQLException {
		RestoreTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAllRestoreTasks();
		result = (RestoreTask[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all task groups from the database
	 * 
	 * @return TaskGroup[]
	 */
	public TaskGroup[] getTaskGroups() throws SQLException {
		TaskGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getTaskGroups();
		result = (TaskGroup[])dataInfo.getData();
		return result;
	}

	/**	
	 * Returns data about all media in the database.
	 * 
	 * @return Media[]
	 */
	public Media[] getAllMedia() throws SQLException {
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAllMedia();
		result = (Media[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the savesets of the results with the label <code>label</code>.
	 * <p>
	 * @return String[]
	 */
	public String[] getSavesetsFromResultLbls(String label) throws SQLException {
		String result[] = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getSavesetsFromResultLbls(label);
		result = (String[])dataInfo.getData();
		return result;
	}

	/**
	 * Removes a mediapool event of the ID <code>id</code>
	 */
	public boolean removeMediaPoolEvent(String id) throws SQLException {
		boolean result = false; 
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.removeMediaPoolEvent(id);
		result = dataInfo.getFlag();
		return result;
	}

	/**
	 * Returns all mediapool events
	 * 
	 * @return MediapoolsEvent[]
	 */
	public MediapoolsEvent[] getMediaPoolsEvents() throws SQLException {
		MediapoolsEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediaPoolsEvents();
		result = (MediapoolsEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns all loader devices (from the database)
	 */
	public LoaderDevice[] getAllLoaderDevices() throws SQLException {
		LoaderDevice[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getAllLoaderDevices();
		result = (LoaderDevice[])dataInfo.getData();
		return result;
	}

	/**
	 * Deletes a loader device from the database, if it exists
	 * @param loaderDevice
	 * @return true, if the loader device was deleted successfully
	 */
	public boolean deleteLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// This holds a Boolean, and the value is unboxed on return. The initial null is always
		// replaced by the getFlag() value before that.
		Boolean result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.deleteLoaderDevice(loaderDevice);
		result = dataInfo.getFlag();
		return result;
	};

	/**
	 * Inserts a loader device into the database
	 * @param loaderDevice
	 * @return true, if the loader device was inserted successfully
	 */
	public boolean insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// This is the same Boolean holder as in deleteLoaderDevice. It is unboxed on return after
		// getFlag() has replaced the initial null.
		Boolean result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null;
		dataInfo = trans.insertLoaderDevice(loaderDevice);
		result = dataInfo.getFlag();
		return result;
	};

	/**
	 * Updates a loader device in the database
	 * @param loaderDevice
	 * @return true, if the loader device was updated successfully
	 */
	public boolean updateLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// The Boolean is unboxed on return. getFlag() has always replaced the null by then.
		Boolean result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.updateLoaderDevice(loaderDevice);
		result = dataInfo.getFlag();
		return result;
	};

	/** Returns one of the mediapools_events entries from the database
	 * @param id
	 * @return a MediaPoolsEvent
	 */
	public MediapoolsEvent getMediapoolsEvent(String id) throws SQLException {
		MediapoolsEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediapoolsEvent(id);
		result = (MediapoolsEvent)dataInfo.getData();
		return result;
	}

	/**
	 * Returns the migration task event with ID <code>id</code>
	 * <p>
	 * @param id
	 *            migration task event ID 
	 * @return MigrationEvent
	 */
	public MigrationEvent getMigrationEvent(String id) throws SQLException {
		MigrationEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMigrationEvent(id);
		result = (MigrationEvent)dataInfo.getData();
		return result;
	}

	/**
	 * Returns all command events with the given command.
	 * <p>
	 * @param command
	 *            command by which the events were executed
	 * @return CommandEvent[]
	 */
	public CommandEvent[] getCommandEventByCommand(String command) throws SQLException{
		CommandEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getCommandEventByCommand(command);
		result = (CommandEvent[])dataInfo.getData();
		return result;
	}

	/** Returns the mediapools_events entries from the database for the
	 * name <code>name</code> 
	 * @return MediapoolsEvent[]
	 */
	public MediapoolsEvent[] getMediapoolsEventsByName(String name) throws SQLException {
		MediapoolsEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = null; 
		dataInfo = trans.getMediapoolsEventsByName(name);
		result = (MediapoolsEvent[])dataInfo.getData();
		return result;
	}

	/**
	 * Returns the migration events of the migration task <code>migrationName</code> (for the getopt
	 * CLI's CliMigrationTask).
	 */
	public MigrationEvent[] getMigrationEventsByName(String migrationName) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getMigrationEventsByName(migrationName);
		return (MigrationEvent[])dataInfo.getData();
	}

	/**
	 * Returns the columns <code>columns</code> of the table <code>tableName</code>, sorted by
	 * <code>columnOrder</code> when one is given (for the getopt CLI's ListObject).
	 */
	public DynamicRows getColumns(String tableName, String columns, ColumnOrder columnOrder) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getColumns(tableName, columns, columnOrder);
		return (DynamicRows)dataInfo.getData();
	}

	/**
	 * Returns the media pools, without the inactive ones when <code>excludeInactivePools</code> is
	 * set (for the getopt CLI's CliMediaPool).
	 */
	public MediaPool[] retrieveMediaPools(boolean excludeInactivePools) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.retrieveMediaPools(excludeInactivePools);
		return (MediaPool[]) dataInfo.getData();
	}

	/**
	 * Returns the task events that write to the media pool <code>poolName</code> (for the getopt
	 * CLI's CliMediaPool).
	 */
	public TaskEvent[] getTaskEventsByMediaPool(String poolName) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getTaskEventsByMediaPool(poolName);
		return (TaskEvent[]) dataInfo.getData();
	}

	/**
	 * Returns the task events of the task <code>task</code> (for the getopt CLI's CliTask).
	 */
	public TaskEvent[] getTaskEventsWithTask(String task) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getTaskEventsWithTask(task);
		return (TaskEvent[]) dataInfo.getData();
	}

	/**
	 * Removes the terms of the task <code>task</code> (for the getopt CLI's CliTask).
	 */
	public boolean removeTermsByTask(String task) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.removeTermsByTask(task);
		return dataInfo.getFlag();
	}

	/**
	 * Returns the results that can be restarted (for the getopt CLI's CliRestart).
	 */
	public Result[] getRestartableResults(String datum, String client) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getRestartableResults(datum, client);
		return (Result[]) dataInfo.getData();
	}

	/**
	 * Returns all results (for the getopt CLI's CliResults).
	 */
	public Result[] getAllResults() throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getAllResults();
		return (Result[]) dataInfo.getData();
	}

	/**
	 * Returns the task and date of the last backup of each task, as pairs (for the getopt CLI's
	 * CliResults).
	 */
	@SuppressWarnings("unchecked")
	public Vector<String[]> getDateOfLastBackup(String[] fdiTypes, String[] states, String task, String choosenClient) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getDateOfLastBackup(fdiTypes, states, task, choosenClient);
		return (Vector<String[]>) dataInfo.getData();
	}

	/**
	 * Returns the profile names of the node <code>node</code> of the user <code>user</code> (for the
	 * getopt CLI's CliResults); serverLog is false, the default of the server's ProfilesHandler.
	 */
	public String[] getNamesFromProfiles(String node, String user) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getNamesFromProfiles(node, user, false);
		return (String[]) dataInfo.getData();
	}

	/**
	 * Returns the profiles of that name, node and key of the user <code>user</code> (for the getopt
	 * CLI's CliResults).
	 */
	public Profile[] getProfiles(String name, String node, String key, String user) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getProfiles(name, node, key, user, false);
		return (Profile[]) dataInfo.getData();
	}

	/**
	 * Returns the calendar sheets from <code>start</code> on (for the getopt CLI's CliLog).
	 */
	public CalSheet[] getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getCalSheetsByStart(start, cyclicContext);
		return (CalSheet[]) dataInfo.getData();
	}

	/**
	 * Sets the lock mark <code>sperrkz</code> of the media <code>label</code> (for the getopt CLI's
	 * CliDataStore).
	 */
	public boolean updateMedia(String sperrkz, String label) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.updateMedia(sperrkz, label);
		return dataInfo.getFlag();
	}

	/**
	 * Removes the drive group with the id <code>grpId</code> (for the getopt CLI's CliDataStore).
	 */
	public boolean deleteDriveGroup(String grpId) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.deleteDriveGroup(grpId);
		return dataInfo.getFlag();
	}

	/**
	 * Returns the events of the drive <code>driveNum</code>, one row of texts each (for the getopt
	 * CLI's CliDataStore).
	 */
	public String[][] getEvents2DimArrayByDriveNum(String driveNum) throws SQLException {
		DataService trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getEvents2DimArrayByDriveNum(driveNum);
		return (String[][]) dataInfo.getData();
	}

	/*
	 * The data store requests of the getopt CLI's CliDataStore, under the names the older server
	 * item serves (the CajoDataAccess members of the data store screens).
	 */

	public DataStore getDataStore(String name) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getDataStore(name);
		return (DataStore) dataInfo.getData();
	}

	public boolean insertDataStore(DataStore dataStore) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.insertDataStore(dataStore);
		return dataInfo.getFlag();
	}

	public boolean updateDataStore(DataStore dataStore) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.updateDataStore(dataStore);
		return dataInfo.getFlag();
	}

	public boolean deleteDataStore(String name) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.deleteDataStore(name);
		return dataInfo.getFlag();
	}

	public MediaPool[] getMediaPoolsByDataStore(String dataStore) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getMediaPoolsByDataStore(dataStore);
		return (MediaPool[]) dataInfo.getData();
	}

	public HwDrive[] getHwDriveByDataStore(String dataStore) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getHwDriveByDataStore(dataStore);
		return (HwDrive[]) dataInfo.getData();
	}

	public String[] getLabelByDataStore(String dataStore) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getLabelByDataStore(dataStore);
		return (String[]) dataInfo.getData();
	}

	public String getCountMediaPoolByName(String name) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getCountMediaPoolByName(name);
		return (String) dataInfo.getData();
	}

	public HwDrive[] getHwDrivesByGrpId(String grpId) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getHwDrivesByGrpId(grpId);
		return (HwDrive[]) dataInfo.getData();
	}

	public DriveGroup[] getDriveGroupByName(String name) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getDriveGroupByName(name);
		return (DriveGroup[]) dataInfo.getData();
	}

	public String getTypeFromHwDrives(String grpId) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getTypeFromHwDrives(grpId);
		return (String) dataInfo.getData();
	}

	public MigrationTask[] getMigrationTasksByDriveNum(String driveNum) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		DataInfo dataInfo = trans.getMigrationTasksByDriveNum(driveNum);
		return (MigrationTask[]) dataInfo.getData();
	}

	/**
	 * sm_sho in the older form of the getopt dir command (cli.CliBrowser): user and "S" (synchronous)
	 * first; it runs through ExeDataAccess, which takes no user.
	 */
	public ExeInfo executeSMSho(String user, String sync, String p1, String p2, String p3, String p4, String p5) {
		return new ExeDataAccess(getServerConnection()).executeSMSho("S".equals(sync), p1, p2, p3, p4, p5);
	}

	/** Stores a new notification (getopt cli.CliNotification); true when it was stored. */
	public boolean insertNotification(Notification notification) throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		return trans.insertNotification(notification).getFlag();
	}

	/** Sets the notifications whose action is "close" to resolved (getopt cli.CliNotification). */
	public boolean updateNotificationWithActionCloseToResolved() throws SQLException {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		return trans.updateNotificationWithActionCloseToResolved().getFlag();
	}
}
