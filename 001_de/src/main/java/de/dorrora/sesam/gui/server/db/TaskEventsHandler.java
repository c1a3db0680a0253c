/*
 * Reads and changes rows of the task_events table, returning TaskEvent objects, id lists, counts
 * or success flags wrapped in a DataInfo that also records the executed SQL. Read queries go
 * through retrieve, which maps every column into a TaskEvent, or through getStringValues, which
 * keeps only the first column; both take a connection from the shared ServersDB instance and close
 * it in finally. Writes either go row by row through TaskEventsRow, chosen in storeTaskEvents by
 * the delete, insert or update flag of each TaskEvent, or pass a built UPDATE or DELETE string to
 * TaskEventsRow.doExecute. Caller values are quote-escaped with escapeSql before they are placed
 * in the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class performs queries to the table "task_events".
 */
public class TaskEventsHandler {

    /**
     * Shared logger, used by the catch blocks to report a failed query before the exception is
     * rethrown.
     */
    private SesamLogger sesamLogger;

    private static final String TABLE_NAME = "task_events";
    
	/**
	 * Constructor
	 */
	public TaskEventsHandler() {
		sesamLogger = SesamLogger.getInstance();
	}

	/**
	 * Doubles single quotes so the value can be used inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Each single quote is doubled, so an id like a'b becomes a''b inside the literal; null
		// stays null and becomes the text null after concatenation.
		return value == null ? null : value.replace("'", "''");
	}
	
	public DataInfo retrieveTaskEvents(String id) throws SQLException {
		// Returns every row with this id as an array, which is empty when no row matches.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + escapeSql(id) + "' ORDER BY id";
		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Rertrieves info objects from database
	 */
	private Vector retrieve(String query) throws SQLException {
		// The connection and statement are obtained before the try, so closeConnection in finally
		// is only reached once both exist.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector<TaskEvent>();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				TaskEvent info = new TaskEvent();

				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setGrpFlag(rs.getString("grp_flag"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setFdiType(rs.getString("fdi_type"));
				info.setMediaPool(rs.getString("media_pool"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setIName(rs.getString("i_name"));
				info.setDataMover(rs.getString("data_mover"));
				info.setLabel(rs.getString("label"));
				info.setReferenceType(rs.getString("reference_type"));
				info.setReferenceSSId(rs.getString("reference_ssid"));
				info.setMaxSinceFull(rs.getString("max_since_full"));
				info.setFollowUp(rs.getString("follow_up"));

				// Keeps the loaded id as the original id, so the object still carries the stored
				// key after its id field is edited.
				info.setOriginalId(info.getId());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskEventsHandler.retrieve: "
					+ ex.getMessage());
			// The SQLException is wrapped together with the query text, and finally then releases
			// the result set, statement and connection in every case.
			throw new SQLQueryException(ex, query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Stores the array of info objects into database
	 * 
	 * @param infos
	 *            objects to store
	 * @return dataInfo
	 */
	public DataInfo storeTaskEvents(TaskEvent[] infos) throws SQLException {
		// Each TaskEvent gets the first matching action in the order delete, insert, update, so an
		// object marked both delete and insert is only deleted, and each executed query is
		// appended to the result. The overall flag turns false once any step reports failure and
		// stays false; for example, three events where only the second fails give false although
		// the others were written. An event with none of the flags runs no query, and its flag
		// comes from a freshly constructed DataInfo.
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (TaskEvent info : infos) {
			DataInfo success = new DataInfo();
			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * To perform the delete operation
	 * 
	 * @param info
	 *            object to delete
	 * @return success
	 */
	private DataInfo doDelete(TaskEvent info) throws SQLException {
		TaskEventsRow row = new TaskEventsRow();
		// The id alone identifies the row to delete, so no other field of info is passed on.
		row.addWhereCondition("id", info.getId());

		return row.deleteRow(null);
	}

	/**
	 * To perform the insert operation
	 * 
	 * @param info
	 *            object to store
	 * @return success
	 */
	private DataInfo doInsert(TaskEvent info) throws SQLException {
		TaskEventsRow row = new TaskEventsRow();
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());

		return row.insertInfo(null);
	}

	/**
	 * To perform the update operation
	 * 
	 * @param info
	 *            object to store
	 * @return success
	 */
	private DataInfo doUpdate(TaskEvent info) throws SQLException {
		TaskEventsRow row = new TaskEventsRow();
		// No where condition is added here, unlike delete and insert; the row is built from info
		// alone.
		row.setInfo(info);

		return row.updateInfo(null);
	}

	/**
	 * Retrieves info object from database
	 * 
	 * @param id
	 *            task event id
	 * @return data info
	 */
	public DataInfo getTaskEvent(String id) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + escapeSql(id)
				+ "'";

		Vector v = this.retrieve(query);
		TaskEvent info = new TaskEvent();

		try {
			// firstElement throws NoSuchElementException on an empty vector, which is turned into
			// null, so callers get null data when no row has this id; if several rows share the
			// id, only the first is returned.
			info = (TaskEvent) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Stores the info object into database
	 * 
	 * @param taskEvent
	 *            object to store
	 * @return data info
	 */
	public DataInfo storeTaskEvent(TaskEvent taskEvent) throws SQLException {
		// Wraps the event in a one-element array so it follows the same flag-driven path and
		// overall result flag as storeTaskEvents.
		TaskEvent[] infos = new TaskEvent[1];
		infos[0] = taskEvent;
		DataInfo retVal = storeTaskEvents(infos);
		return retVal;
	}

	/**
	 * Retrives infos objects of task from database
	 * 
	 * @param object
	 *            task name
	 * @return data info
	 */
	public DataInfo getTaskEventsWithTask(String object) throws SQLException {
		// The join with tasks keeps only events whose object names an existing task; retrieve
		// reads the rows back by column name, sorted by priority, then schedule.
		String query = "SELECT * FROM task_events, tasks"
				+ " WHERE tasks.task = task_events.object "
				+ " AND (task_events.object='" + escapeSql(object) + "')"
				+ " ORDER BY task_events.priority, task_events.schedule";
		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrives infos objects of task group from database
	 * 
	 * @param object
	 *            task group name
	 * @return data info
	 */
	public DataInfo getTaskEventsWithTaskGroup(String object)
			throws SQLException {
		// Works like the task variant, but the join requires a matching group name in task_groups.
		String query = "SELECT * FROM task_events, task_groups"
				+ " WHERE task_groups.grp_name = task_events.object "
				+ " AND (task_events.object='" + escapeSql(object) + "')"
				+ " ORDER BY task_events.priority, task_events.schedule";
		Vector v = this.retrieve(query);

		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the max priority as Integer from database
	 * 
	 * @return dataInfo object for max priority
	 */
	public DataInfo getMaxPrioFromTaskEvents() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		// On an empty table MAX yields SQL NULL, and JDBC getInt returns 0 for NULL, so the result
		// is 0, the same as for a table whose highest priority is 0.
		String query = "SELECT MAX(priority) FROM " + TABLE_NAME;
		int max = 0;

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			if (rs.next()) {
				max = rs.getInt(1);
			}

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskEventsHandler.getMaxPrioFromTaskEvents: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(max));
		return dataInfo;
	}

	/**
	 * Retrieves the schedules for an task event
	 * 
	 * @return dataInfo object for schedules
	 */
	public DataInfo getSchedulesFromTaskEvents(String object) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE object = '" + escapeSql(object) + "'";
		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v
				.toArray(new TaskEvent[v.size()]);
		
		// Collects only the schedule of each matching event, in row order; duplicates are kept, so
		// two events on schedule X give [X, X].
		Vector vv = new Vector();
		if(infos != null) {
			for(TaskEvent event : infos) {
				vv.add(event.getSchedule());
			}
		}
		
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(vv);
		return dataInfo;
	}

    /**
     * Returns the first column of each row as a string; it serves the id lists and, through
     * getIntValue, the counts.
     */
    private Vector<String> getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskEventsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}

	public DataInfo getObjectsFromTaskEvents(String schedule) throws SQLException {
		// Returns the object names of all events on this schedule as a Vector of strings.
		String query = "SELECT object FROM " + TABLE_NAME + " WHERE schedule = '" + escapeSql(schedule) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}
	
	/**
	 * Retrieves task events for a object defined by parameter object.
	 * 
	 * @return data info
	 */
	public DataInfo getTaskEventsByObject(String object) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE object='"
				+ escapeSql(object) + "'";

		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves task events for a media pool.
	 * 
	 * @return data info
	 */
	public DataInfo getTaskEventsByMediaPool(String mediaPool)
			throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE media_pool='" + escapeSql(mediaPool) + "'";
		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Inserts a task event in the database
	 * 
	 * @return data info result of the operation
	 */
	public DataInfo insertTaskEvent(TaskEvent taskEvent) throws SQLException {
		// Public entry to the same insert path that storeTaskEvents uses, but without checking the
		// insert flag.
		return doInsert(taskEvent);
	}

	/**
	 * Retrieves task events filtered by scheduleName condition.
	 * 
	 * @param scheduleName
	 *            scheduleName condition
	 * @return data info result of the operation
	 */
	public DataInfo getTaskEventsByScheduleName(String scheduleName)
			throws SQLException {
		String query = "SELECT * FROM "+TABLE_NAME+" WHERE schedule='" + escapeSql(scheduleName) + "'";
		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Remove TaskEvent for with given Id from database.
	 * 
	 * @param taskEventId
	 *            the taskEvent Id to remove.
	 */
	public DataInfo removeTaskEvent(String taskEventId) throws SQLException {
		// Builds a TaskEvent that carries only the id, since doDelete reads nothing else from it.
		TaskEvent result = new TaskEvent();
		result.setId(taskEventId);
		result.setDelete(true);
		return doDelete(result);
	}

	/**
	 * Update TaskEvent in the database with the informations of the instance.
	 * 
	 * @param taskEvent the updated task event information
	 * @return whether the query was successfull
	 */
	public DataInfo updateTaskEvent(TaskEvent taskEvent) throws SQLException {
		// Sets originalId to the current id and marks the object for update before delegating to
		// doUpdate, so an object not loaded through retrieve still carries an original id equal to
		// its id.
		taskEvent.setOriginalId(taskEvent.getId());
		taskEvent.setUpdate(true);
		return this.doUpdate(taskEvent);
	}

	/**
	 * With null every row is returned; true restricts the rows to grp_flag '1' and false to
	 * grp_flag '0', the same group and task split used by the id and count queries below.
	 */
	public DataInfo getAllTaskEvents(Boolean groupEvents) throws SQLException {
		String query = "SELECT * FROM "+TABLE_NAME;
		if (groupEvents != null) {
			query += " WHERE grp_flag = ";
			if (groupEvents) {
				query += "'1'" ;
			} else {
				query += "'0'";
			}
		}
		Vector v = this.retrieve(query);
		TaskEvent[] infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;	
	}
	
	public DataInfo removeTaskEventsByTask(String task) throws SQLException {
		// Deletes only the events with grp_flag '0' for this object, so group events with the same
		// object name stay; the success flag comes from doExecute.
		String query = "DELETE FROM "+TABLE_NAME+" WHERE object = '"+escapeSql(task)+"' AND grp_flag = '0'";
		// Use doExecute from TaskEventsRow
		TaskEventsRow row = new TaskEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}
	
	public DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE drive_num = '" + escapeSql(driveNum) + "'";
		Vector v = this.retrieve(query);
		TaskEvent[] info = null;
		// Unlike most reads here, no matching row gives null data instead of an empty array.
		if (!v.isEmpty()) {
			info = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}
	
	public DataInfo updateTaskEventSetINameToNull(String driveNum) throws SQLException {
		// Clears the interface name of every event on this drive number; rows whose i_name is
		// already null are left out by the condition.
		String query = "UPDATE " + TABLE_NAME + " SET i_name = NULL" + " WHERE i_name IS NOT NULL" + " AND drive_num = '" + escapeSql(driveNum) + "';";
		// Use doExecute from TaskEventsRow
		TaskEventsRow row = new TaskEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		// Selects events whose media pool uses the drive group of the given drive and whose
		// interface name is not among the interfaces of clients that own the other drives of that
		// group. Under SQL rules, a row with a null i_name fails NOT IN whenever that interface
		// list is non-empty, so such rows are then not returned.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE media_pool IN " + "(SELECT name FROM media_pools "
				+ "WHERE drive_grp = (SELECT grp_id FROM hw_drives WHERE drive_num = '" + escapeSql(driveNum) + "'))"
				+ "AND i_name NOT IN " + "(SELECT i_name FROM interfaces WHERE client_id IN "
				+ "(SELECT client_id FROM hw_drives WHERE grp_id = " + "(SELECT grp_id FROM hw_drives WHERE drive_num='"
				+ escapeSql(driveNum) + "') AND " + "drive_num <>'" + escapeSql(driveNum) + "')) ";
		Vector v = this.retrieve(query);
		TaskEvent[] info = null;
		if (!v.isEmpty()) {
			info = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo updateTaskEventOverInterface(String driveNum) throws SQLException {
		// Uses the same condition as getTaskEventOverMediaPoolByDriveNum and clears i_name on
		// every matching row, so calling that select first shows which rows this changes.
		String query = "UPDATE " + TABLE_NAME + " SET i_name = NULL WHERE media_pool IN "
				+ "(SELECT name FROM media_pools WHERE drive_grp = (SELECT grp_id FROM hw_drives WHERE drive_num = '"
				+ escapeSql(driveNum) + "')) " + "AND i_name NOT IN (SELECT i_name FROM interfaces WHERE client_id IN "
				+ "(SELECT client_id FROM hw_drives WHERE grp_id = (SELECT grp_id FROM hw_drives "
				+ "WHERE drive_num='" + escapeSql(driveNum) + "') AND drive_num <>'" + escapeSql(driveNum) + "'));";
		// Use doExecute from TaskEventsRow
		TaskEventsRow row = new TaskEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}
	
	public DataInfo getTaskEventsByClientId(String clientId) throws SQLException {
		// Joins on i_name, so only events with an interface belonging to this client are returned,
		// with null data when there are none.
		String query = "Select "+TABLE_NAME+".* from "+TABLE_NAME+", interfaces "
				+ "WHERE "+TABLE_NAME+".i_name = interfaces.i_name "
				+ "AND interfaces.client_id = '"+escapeSql(clientId)+"'";
		Vector v = this.retrieve(query);
		TaskEvent[] info = null;
		if (!v.isEmpty()) {
			info = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo updateTaskEventSetINameToNullByClientId(String clientId) throws SQLException {
		// Clears i_name on every event bound to any interface of this client, the same set that
		// getTaskEventsByClientId reads.
		String query = "UPDATE "+TABLE_NAME+" SET i_name = null "
				+ "WHERE i_name IN (SELECT i_name from interfaces where client_id = '"+escapeSql(clientId)+"')";
		// Use doExecute from TaskEventsRow
		TaskEventsRow row = new TaskEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo getTaskEventIdsByTask(String task) throws SQLException {
		// grp_flag '0' limits the ids to events of a task and leaves out group events with the
		// same object name.
		String query = "SELECT id FROM "+TABLE_NAME+" WHERE object ='"+escapeSql(task)+"' AND grp_flag = '0'";
		Vector v = this.getStringValues(query);
		DataInfo info = new DataInfo();
		info.addQuery(query);
		info.setData(v);
		return info;
	}

	public DataInfo getTaskEventIdsByTaskGroup(String task) throws SQLException {
		// grp_flag '1' limits the ids to task group events.
		String query = "SELECT id FROM "+TABLE_NAME+" WHERE object ='"+escapeSql(task)+"' AND grp_flag = '1'";
		Vector v = this.getStringValues(query);
		DataInfo info = new DataInfo();
		info.addQuery(query);
		info.setData(v);
		return info;
	}
	
	/**
	 * Parses the first value of a single-column result; count(*) read as a string gives, for
	 * example, "3", which is stored as 3.
	 */
	private DataInfo getIntValue(String query) throws SQLException {
		Vector<String> v = this.getStringValues(query);
		DataInfo info = new DataInfo();
		info.addQuery(query);
		// -1 marks either no row or a value that is not an integer, which keeps it apart from a
		// real count of 0.
		int count = -1;
		if (!v.isEmpty()) {
			try {
				count = Integer.parseInt(v.elementAt(0));
			} catch (NumberFormatException e) {
				// do nothing.
			}
		}
		info.setData(count);
		return info;
	}

	public DataInfo getTaskEventsCount(String object) throws SQLException {
		// Counts task events (grp_flag '0') for the object; the data is the count, or -1 as set by
		// getIntValue.
		String query = "SELECT count(*) FROM "+TABLE_NAME+" WHERE object='"+escapeSql(object)+"' AND grp_flag = '0'";
		return getIntValue(query);
	}

	public DataInfo getTaskGroupEventsCount(String object) throws SQLException {
		// Gives the same count for task group events (grp_flag '1').
		String query = "SELECT count(*) FROM "+TABLE_NAME+" WHERE object='"+escapeSql(object)+"' AND grp_flag = '1'";
		return getIntValue(query);
	}

}
