/*
 * Reads and writes rows of the restore_tasks table and turns each row into a RestoreTask with one
 * setter per column. Query methods build SQL text, passing every value through escape, and then
 * either hand it to retrieve or run it inline. Each query takes a Statement from getDbConnection
 * and closes the result set, the statement and the connection after reading, so the next call
 * opens a new connection. Writes go through saveRestoreTasks, which picks a delete, insert or
 * update for each task from its flags and leaves the row work to RestoreTasksRow. SQL errors are
 * logged and rethrown, except in the count query.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class RestoreTasksHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Null until first use; getDbConnection replaces it whenever it is closed, which every query
	 * method does after reading.
	 */
	private ServersDBConnection dbConnection = null;

	private static final String TABLE_NAME = "restore_tasks";

	public RestoreTasksHandler() {
		super();
	}

	// Doubles single quotes so a value cannot leave its SQL string literal
	private static String escape(String value) {
		// Example: O'Brien becomes O''Brien. A null value stays null, and string concatenation
		// then writes the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A leading "!" negates the match: "!R1" gives WHERE r_task!='R1' and "R1" gives WHERE
	 * r_task='R1'. Only the first "!" is removed, and a null argument throws at startsWith.
	 */
	public RestoreTask[] retrieveRestoreTasksByRTask(String rTask) throws SQLException {
		String op = "=";
		if (rTask.startsWith("!")) {
			op = "!=";
			rTask = rTask.substring(1);
		}
		String query = "SELECT * FROM " + TABLE_NAME
        				+ " WHERE r_task" + op + "'" + escape(rTask) + "'"
        				+ " ORDER BY r_task";
		Vector<RestoreTask> v = retrieve(query);
		RestoreTask infos[] = v.toArray(new RestoreTask[v.size()]);
		return infos;
	}
	public RestoreTask[] retrieveRestoreTasksByRestTyp(String restTyp) throws SQLException {
		// The operator carries the opening quote, so the query line below adds only the closing
		// one; "!" negates as in retrieveRestoreTasksByRTask.
		String operator = "='";
		if (restTyp.startsWith("!")) { // Solves, if the nots were used, the difficult way
			operator = "!='";
			restTyp = restTyp.substring(1);
		}
		String query = "SELECT * FROM " + TABLE_NAME
		        		+ " WHERE rest_typ" + operator + escape(restTyp) + "'"
		        		+ " ORDER BY r_task";
		Vector<RestoreTask> v = retrieve(query);
		RestoreTask infos[] = v.toArray(new RestoreTask[v.size()]);
		return infos;
	}

	/**
	 * The query must return every restore_tasks column read below, because getString by a missing
	 * column name throws SQLException. Rows keep the order given by the query.
	 */
	private Vector<RestoreTask> retrieve(String query) throws SQLException {
		Vector<RestoreTask> v = new Vector<RestoreTask>();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				RestoreTask info = new RestoreTask();
				info.setRTask(rs.getString("r_task"));
				info.setSaveset(rs.getString("saveset"));
				info.setTask(rs.getString("task"));
				info.setSavesetDate(rs.getString("datum"));
				info.setCnt(rs.getString("cnt"));
				info.setRestoreType(rs.getString("rest_typ"));
				info.setGenmode(rs.getString("genmode"));
				info.setListmode(rs.getString("listmode"));
				info.setTreeType(rs.getString("tree_typ"));
				info.setMode(rs.getString("mode"));
				info.setRecover(rs.getString("recover"));
				info.setOnlinemode(rs.getString("onlinemode"));
				info.setClientId(rs.getString("client_id"));
				info.setClient(rs.getString("client"));
				info.setTarget(rs.getString("target"));
				info.setUserName(rs.getString("user_name"));
				info.setSubtaskFlag(rs.getString("subtask_flag"));
				info.setParentTask(rs.getString("parent_task"));
				info.setLocation(rs.getString("location"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setIName(rs.getString("i_name"));
				info.setFilter(rs.getString("filter"));
				info.setRelocSource(rs.getString("reloc_source"));
				info.setRPrepost(rs.getString("r_prepost"));
				info.setMakeStamp(rs.getString("make_stamp"));
				info.setEol(rs.getString("eol"));
				info.setRestoreCmd(rs.getString("restore_cmd"));
				info.setOptions(rs.getString("options"));
				info.setComment(rs.getString("komment"));
				// Keeps the r_task value as it was read, apart from the RTask field that can be
				// changed later.
				info.setOriginalRTask(info.getRTask());
				v.add(info);
			}
			rs.close();
			st.close();
			// Closing here makes isClosed true, so the next getDbConnection call opens a new
			// ServersDBConnection.
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreTasksHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * Delete takes precedence over insert, and insert over update; a task with none of these flags
	 * counts as a success. A failed task does not stop the loop, and the result is false if any
	 * task failed. An empty array gives true.
	 */
	public Boolean saveRestoreTasks(RestoreTask[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			RestoreTask info = infos[i];
			boolean success = true;
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (success == false) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}

	private boolean doDelete(RestoreTask info) throws SQLException {
		RestoreTasksRow row = new RestoreTasksRow();
		// The row to delete is matched on r_task alone.
		row.addWhereCondition("r_task", info.getRTask());
		boolean success = row.deleteRow(null).getFlag();
		return success;
	}

	/**
	 * Inserts only when no row with the same r_task exists; a duplicate key returns false and
	 * writes nothing.
	 */
	private boolean doInsert(RestoreTask info) throws SQLException {
		RestoreTasksRow row = new RestoreTasksRow();
		row.setInfo(info);
		row.addWhereCondition("r_task", info.getRTask());
		if (row.getRowCount() == 0) {
			return row.insertInfo().getFlag();
		}
		return false;
	}

	private boolean doUpdate(RestoreTask info) throws SQLException {
		RestoreTasksRow row = new RestoreTasksRow();
		row.setInfo(info);
		return row.updateInfo().getFlag();
	}


	/**
	 * SQL errors are logged and not rethrown, so the method returns 0 both when no row matches and
	 * when the query fails.
	 */
	private Integer retrieveRestoreTasksCount(String saveset) {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE saveset='" + escape(saveset) + "'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreTasksHandler.retrieveRestoreTasksCount: " + ex.getMessage());
		}
		return new Integer(count);
	}

	/**
	 * Returns the first row whose r_task matches, or null when the result is empty, which makes
	 * firstElement throw NoSuchElementException.
	 */
	public RestoreTask getRestoreTask(String rTask) throws SQLException {
     String query = "SELECT * FROM " + TABLE_NAME
     		 + " WHERE r_task='" + escape(rTask) + "'" + " ORDER BY r_task";
     Vector<RestoreTask> v = retrieve(query);
     RestoreTask info = new RestoreTask();
     try {
         info = v.firstElement();
         return info; // Will be returned, if no exception was thrown
     } catch (NoSuchElementException e) {
         return null; // No matching restore task
     }
 }

	/**
	 * Collects the r_task keys of the tasks selected by retrieveRestoreTasksByRestTyp, in the same
	 * r_task order and with the same "!" negation.
	 */
	public String[] getRTasksFromRestoreTasksByRestTyp(String restTyp) throws SQLException {
		Vector<String> v = new Vector<String>();
		RestoreTask[] restoreTasks = retrieveRestoreTasksByRestTyp(restTyp);
		for (int i = 0; i < restoreTasks.length; i++) {
			RestoreTask restoreTask = restoreTasks[i];
			v.add(restoreTask.getRTask());
		}
		String infos[] = v.toArray(new String[v.size()]);
		return infos;
	}

	public ServersDBConnection getDbConnection() {
		// A connection is opened when none exists or the last one was closed. If the constructor
		// throws, the stack trace is printed and the old value, null or closed, is returned as it
		// is.
		if (dbConnection == null || dbConnection.isClosed())
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return dbConnection;
	}

	/**
	 * A connection set here is used until a query closes it, and it is then replaced by a new one.
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public RestoreTask[] getRestoreTasksByClientId(String clientId) throws SQLException {
		// Only rows without a subtask_flag are returned, which leaves out subtasks of the client.
		String query =
			"SELECT * FROM " + TABLE_NAME
				+ " WHERE client_id='" + escape(clientId) + "'"
				+ " AND subtask_flag IS null"
				+ " ORDER BY r_task";
		Vector<RestoreTask> v = retrieve(query);
		RestoreTask infos[] = v.toArray(new RestoreTask[v.size()]);
		return infos;
	}
	public Integer getRestoreTasksCount(String saveset) throws SQLException {
		return retrieveRestoreTasksCount(saveset);
	}

	public Boolean storeRestoreTask(RestoreTask restoreTask) throws SQLException{
		// Wraps the task in a one-element array, so its isDelete, isInsert and isUpdate flags
		// decide what is done.
		RestoreTask[] infos = new RestoreTask[] {restoreTask};
		return saveRestoreTasks(infos);
	}

	public String[] getRTasksFromRestoreTasks() throws SQLException {
		 // Returns only top-level keys, those with no parent_task, leaves out the '*' entry, and
		 // sorts in descending order.
		 String query = "SELECT r_task FROM " + TABLE_NAME +
		 				"  WHERE r_task != '*'" +
		 				" AND parent_task is null" + // Retrieve only main r_task
		 				" ORDER BY r_task DESC";
		 Vector<String> v = new Vector<String>();
		 Statement st = getDbConnection().getConnectionStatement();
		 try {
			 sesamLogger.info("DB SQL Executing: '" + query + "'");
			 ResultSet rs = st.executeQuery(query);
			 while (rs.next()) {

				 v.addElement(rs.getString(1));
			 }
			 rs.close();
			 st.close();
			 getDbConnection().close();
		 } catch (SQLException ex) {
			 sesamLogger.warn("DB SQL Exception in RestoreTasksHandler.getRTasksFromRestoreTasks: " + ex.getMessage());
			 throw ex;
		 }
		 String[] infos = v.toArray(new String[v.size()]);
		 return infos;
	}

	public boolean insertRestoreTask(RestoreTask restoreTask) throws SQLException {
		// Inserts without checking the task's flags; it still refuses an r_task that already
		// exists.
		return doInsert(restoreTask);
	}

	public boolean updateRestoreTask(RestoreTask restoreTask) throws SQLException {
		// Updates without checking the task's flags.
		return doUpdate(restoreTask);
	}

	/**
	 * The inner join on client_id lists only clients that have at least one restore task, with one
	 * element per task, sorted by location, client name and r_task.
	 */
	public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location) throws SQLException {
		Vector<ClientRestoreTask> v = new Vector<ClientRestoreTask>();
		String query = "SELECT clients.location AS location, clients.name AS name," +
					   " clients.client_id AS client_id," +
					   " clients.permit AS permit, restore_tasks.r_task AS r_task," +
					   " restore_tasks.mode AS mode, restore_tasks.rest_typ AS rest_typ" +
					   " FROM clients, restore_tasks" +
					   " WHERE clients.client_id=restore_tasks.client_id " +
					   " AND clients.location='" + escape(location) + "'" +
					   " ORDER BY clients.location, clients.name, restore_tasks.r_task";
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				ClientRestoreTask value = new ClientRestoreTask();
				value.setLocation(rs.getString("location"));
				value.setName(rs.getString("name"));
				value.setClientId(rs.getString("client_id"));
				value.setPermit(rs.getString("permit"));
				value.setRTask(rs.getString("r_task"));
				value.setMode(rs.getString("mode"));
				value.setRestTyp(rs.getString("rest_typ"));
				v.add(value);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TasksHandler.getValuesFromClientsAndRestoreTasks: " + ex.getMessage());
			throw ex;
		}
		ClientRestoreTask[] resVals = v.toArray(new ClientRestoreTask[v.size()]);
		return resVals;
	}

	public RestoreTask[] getAllRestoreTasks() throws SQLException {
		// Every column is read by retrieve, so SELECT * is required here.
		Vector<RestoreTask> v = retrieve("SELECT * FROM " + TABLE_NAME + " ORDER BY r_task");
		return v.toArray(new RestoreTask[v.size()]);
	}
}
