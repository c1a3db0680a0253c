/*
 * Reads and writes the tasks table for the server, turning each result row into a Task and
 * returning arrays, name lists or single tasks. All access goes through one cached
 * ServersDBConnection: getDbConnection creates it when it is null or closed, and each read method
 * closes it after a successful query, so the next call opens a new one. Writes go through TasksRow
 * objects built on that connection, and saveTasks picks delete, insert or update per task from its
 * flags. updateTaskTransaction puts a task update and the matching renames in two related tables
 * under one commit or rollback.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class TasksHandler {

	private SesamLogger	sesamLogger					= SesamLogger.getInstance();

	/**
	 * Cached connection, null until the first getDbConnection call and replaced there whenever it
	 * is found closed.
	 */
	private ServersDBConnection	dbConnection;

	/**
	 * Name der Tabelle
	 */
	private static final String TABLE_NAME = "tasks";

	/**
	 * Verdoppelt einfache Anführungszeichen, damit der Wert sicher in einem SQL-Literal steht.
	 * @param value
	 * @return String
	 */
	private static String escapeSql(String value) {
		// Turns each single quote into two, so a value like it's becomes it''s inside the quoted
		// SQL literal; null comes back as null.
		return value == null ? null : value.replace("'", "''");
	}

	private Task[] retrieveTasks() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		// Drops the row whose task column is exactly an asterisk, so it never appears in the
		// results of this query.
		query.append(" WHERE (task<>'*')");
		query.append(" ORDER BY task");

		Vector v = retrieve(query.toString());

		Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

		return infos;
	}

	/**
	 * @param query
	 * @return Vector
	 * @throws SQLException
	 */
	private Vector retrieve(String query) throws SQLException {
		Vector v = new Vector();
		// The statement comes from the cached connection, which is opened here if needed and
		// closed below after reading.
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());

			while(rs.next()){
				Task info = new Task();

				info.setTask(rs.getString("task"));
				info.setBackupType(rs.getString("backup_type"));
				info.setClientId(rs.getString("client_id"));
				info.setSource(rs.getString("source"));
				info.setExclude(rs.getString("exclude"));
				info.setKomment(rs.getString("komment"));
				info.setResultsSts(rs.getString("results_sts"));
				info.setBackupCmd(rs.getString("backup_cmd"));
				info.setBackupOptions(rs.getString("backup_options"));
				info.setRestoreOptions(rs.getString("restore_options"));
				info.setPrepost(rs.getString("prepost"));
				info.setRPrepost(rs.getString("r_prepost"));
				info.setNfsMount(rs.getString("nfs_mount"));
				info.setFilesystem(rs.getString("filesystem"));
				info.setBsrFlag(rs.getString("bsr_flag"));
				info.setCompressFlag(rs.getString("compress_flag"));
				info.setCryptFlag(rs.getString("crypt_flag"));
				info.setCryptKey(rs.getString("crypt_key"));

				// Keeps the name as it was loaded, so updateTaskTransaction can later compare it
				// with a changed name and rename the related rows.
				info.setOriginalTask(info.getTask());

				v.add(info);
			}

			rs.close();
			st.close();
			// Closing the connection after every read means the next getDbConnection call builds a
			// fresh one.
			getDbConnection().close();

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TasksHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * @param infos
	 * @return Boolean
	 * @throws SQLException
	 */
	public Boolean saveTasks(Task[] infos) throws SQLException {

			// Each task takes at most one branch, checked in the order delete, insert, update; a
			// task with none of these flags is skipped and counts as a success. A failure does not
			// stop the loop: if the second of three inserts fails because its name exists, the
			// first and third are still written and the result is false. Each step runs on its
			// own, not in a transaction.
			boolean allSuccessful = true;
			for(int i = 0; i < infos.length; i++) {
				Task info = infos[i];
				boolean success = true;

			    if(info.isDelete()) {
			    	success = doDelete(info);

			    } else if (info.isInsert()) {
			    	success = doInsert(info);

				} else if (info.isUpdate()) {
					success = doUpdate(info);
				}

			    if (!success) {
			    	allSuccessful = false;
			    }
			}

			return new Boolean(allSuccessful);
		}

	/**
	 * @param info
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean doDelete(Task info) throws SQLException {
			TasksRow row = new TasksRow(this.getDbConnection());
			// The delete is limited to rows whose task column equals this name.
			row.addWhereCondition("task", info.getTask());

			boolean success = row.deleteRow();

			return success;
		}

	/**
	 * @param taskName
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean removeTaskByName(String taskName) throws SQLException {

			// doDelete reads only the name, so a Task carrying just that is enough.
			Task task = new Task();
			task.setTask(taskName);

			return doDelete(task);

	}

	/**
	 * @param info
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean doInsert(Task info) throws SQLException {
			TasksRow row = new TasksRow(this.getDbConnection());
			row.setInfo(info);
			row.addWhereCondition("task", info.getTask());

			// A name that already exists is not inserted again: the method returns false without
			// writing and without an exception.
			if(row.getRowCount() == 0) {
				return row.insertInfo();
			} else {
				return false;
			}
	}

	/**
	 * @param info
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean doUpdate(Task info) throws SQLException {
			TasksRow row = new TasksRow(this.getDbConnection());
			// No where condition is added here; TasksRow works out from the info itself which row
			// to change.
			row.setInfo(info);

			return row.updateInfo();
	}

	/**
	 * @param info
	 * @param transaction
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean doUpdate(Task info, ServersDBConnection transaction) throws SQLException {
		// Both the row and its updateInfo call get the transaction connection, so the change stays
		// uncommitted until updateTaskTransaction decides.
		TasksRow row = new TasksRow(transaction);
		row.setInfo(info);

		return row.updateInfo(transaction);
	}

	/**
	 * @param object
	 * @return Integer
	 * @throws SQLException
	 */
	public Integer retrieveTasksCount(String object) throws SQLException {
			// Counts rows whose object column equals the given value; if the query returns no row
			// the count stays 0.
			String query = "SELECT count(*) FROM tasks WHERE object='" + escapeSql(object) + "'";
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
				sesamLogger.warn("DB SQL Exception in TasksHandler.retrieveTasksCount: " + ex.getMessage());
				throw ex;
			}

			return new Integer(count);
		}

	/**
	 * @param task
	 * @return Task[]
	 * @throws SQLException
	 */
	private Task[] retrieveTask(String task) throws SQLException {
			StringBuffer query = new StringBuffer();

			query.append("SELECT * FROM ");
			query.append(TABLE_NAME);

			// With a null name no where clause is added, so every task is returned in name order,
			// including the asterisk row that retrieveTasks leaves out.
			if(task != null) {
				query.append(" WHERE task='");
				query.append(escapeSql(task));
				query.append("'");
			}

			query.append(" ORDER BY task");

			Vector v = retrieve(query.toString());

			Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

			return infos;
		}

	/**Liefert den Task mit dem gewünschten Namen, null wenn keine vorhanden
	 * @param task
	 * @return Task
	 * @throws SQLException 
	 */
	public Task getTask(String task) throws SQLException {
			StringBuffer query = new StringBuffer();

			query.append("SELECT * FROM ");
			query.append(TABLE_NAME);

			if(task != null) {
				query.append(" WHERE task='");
				query.append(escapeSql(task));
				query.append("'");
			}

			query.append(" ORDER BY task");

			Vector v = retrieve(query.toString());

			Task info = new Task();

			try {
				// firstElement throws on an empty vector, which is mapped to null; if several rows
				// match, the first in name order wins.
				info = (Task)v.firstElement();
			}catch(NoSuchElementException e) {
				return null;
			}

			return info;
		}

	/** Liefert alle Tasks mit einem BackupType der angegebenen Art
	 * @param isExtern
	 * @return String[]
	 * @throws SQLException 
	 */
	public String[] getExternTasksFromTask(Boolean isExtern) throws SQLException {
			Vector v = new Vector();

			// Starts from every task name; names are removed below only when their protection
			// value says they are of the other kind.
			Task[] tasks = retrieveTask(null);

			for(int i = 0; i < tasks.length; i++) {
				Task task = tasks[i];

				v.addElement(task.getTask());
			}

			ResultValues[] resVals = getResultValues();

			ProtectionFlags protFlags = new ProtectionFlags();

			for(int i = 0; i < resVals.length; i++) {
				int intProt = resVals[i].getIntProtection();

				// Only protection values 1 to 15 are checked. A value of 0 (also the result of an
				// unparsable entry) or 16 and above, and any task missing from getResultValues,
				// stays in the list. For example, with isExtern true a task whose flags report not
				// extern is removed.
				if(intProt > 0 && intProt < 16) {
					protFlags.setProtectionFlags(intProt);

					if(protFlags.isExternFlag() != isExtern.booleanValue()) {
						v.removeElement(resVals[i].getTask());
					}
				}
			}

			String[] infos = (String[]) v.toArray(new String[v.size()]);

			return infos;
		}

	/**Liefert alle ResultValues
	 * @return ResultValues[]
	 * @throws SQLException 
	 */
	public ResultValues[] getResultValues() throws SQLException {
			Vector v = new Vector();

			// Inner join: a task whose backup_type has no row in task_types yields no result here.
			String query = "SELECT tasks.task, tasks.backup_type, task_types.protection "
			+ " FROM tasks, task_types "
			+ "WHERE (tasks.backup_type=task_types.backup_type) "
			+ "ORDER BY tasks.task";

			// Declared outside the loop but set on every row by one of the two branches below.
			int intProtection = 0;

			Statement st = getDbConnection().getConnectionStatement();

			try {
				sesamLogger.info("DB SQL Executing: '" + query + "'");
				ResultSet rs = st.executeQuery(query);

				while(rs.next()) {
					ResultValues result = new ResultValues();

					result.setTask(rs.getString("task"));
					result.setBackupType(rs.getString("backup_type"));

					String protection = rs.getString("protection");

					 try {
						// The protection text is read as hexadecimal, so A gives 10 and 10 gives
						// 16; null or non-hex text throws NumberFormatException and becomes 0.
						intProtection = Integer.parseInt(protection, 16);
					 }catch(NumberFormatException e) {
							intProtection = 0;
						}

					 result.setIntProtection(intProtection);

					v.add(result);
				}

				rs.close();
				st.close();
				getDbConnection().close();

			} catch (SQLException ex) {
				sesamLogger.warn("DB SQL Exception in TasksHandler.getResultValues: " + ex.getMessage());
				throw ex;
			}catch(NullPointerException npe){
				sesamLogger.warn("NullPointerException in TasksHandler.getResultValues: " + npe.getMessage());
			}

			ResultValues[] resVals = (ResultValues[]) v.toArray(new ResultValues[v.size()]);

			return resVals;
		}

	/**
	 * @return ServersDBConnection
	 */
	public ServersDBConnection getDbConnection() {
			// If the constructor throws, the trace is printed and the field keeps its previous
			// value, null or the closed connection, which is then returned.
			if(dbConnection == null || dbConnection.isClosed())
				{
					try {
						dbConnection = new ServersDBConnection();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			return dbConnection;
		}

	/**
	 * @param dbConnection
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
			// A connection set here is still replaced by getDbConnection once it is closed.
			this.dbConnection = dbConnection;
		}

	/** Liefert alle Tasks vom selben Client
	 * @param clientId
	 * @return String[]
	 * @throws SQLException 
	 */
	public String[] getTasksFromTask(String clientId) throws SQLException {

			// Returns just the names, and an empty array when the client has no tasks, unlike
			// getTasksByClientId.
			String query = "SELECT * FROM tasks " +
			"WHERE client_id = '" + escapeSql(clientId) + "'" +
			" ORDER BY task";

			Vector v = retrieve(query);

			Task[] tasks = (Task[]) v.toArray(new Task[v.size()]);

			Vector vv = new Vector();

			for(int i = 0; i < tasks.length; i++) {
				Task task = tasks[i];

				vv.add(task.getTask());
			}

			String[] infos = (String[]) vv.toArray(new String[vv.size()]);

			return infos;
	}

	/** Liefert alle Tasks
	 * @return String[]
	 * @throws SQLException 
	 */
	public String[] getTasksFromTasks() throws SQLException {

			Vector v = new Vector();

			// Goes through retrieveTasks, so the asterisk task is not among the names.
			Task[] tasks = retrieveTasks();

			for(int i = 0; i < tasks.length; i++) {
				Task task = tasks[i];

				v.add(task.getTask());
			}

			String[] infos = (String[]) v.toArray(new String[v.size()]);

			return infos;

	}

	/**Liefert Tasks von der gewünschten Clien ID
	 * @param clientId
	 * @return Task[]
	 * @throws SQLException 
	 */
	public Task[] getTasksByClientId(String clientId) throws SQLException {

			String query = "SELECT * FROM tasks WHERE client_id='" + escapeSql(clientId) + "' ORDER BY task";

			Vector v = retrieve(query);

			// An empty result gives null rather than an empty array, so callers must test for
			// null; retrieve itself always returns a vector.
			if(v == null | v.size() == 0)
				return null;

			Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

			return infos;

	}

	/** Liefert die Restore Optionen von dem gewünschten Task
	 * @param task
	 * @return String
	 * @throws SQLException 
	 */
	public String getRestoreOptionsFromTasks(String task) throws SQLException {
		// Null both when no task has this name and when its restore options are null.
		Task info = getTask(task);

		if(info != null) {
			return info.getRestoreOptions();
		} else {
			return null;
		}
	}

	/**InsertTask hängt den Task an in die Tabelle
	 * @param task
	 * @return boolean
	 * @throws SQLException 
	 */
	public boolean insertTask(Task task) throws SQLException {
		return doInsert(task);
	}

	/**
	 * @param table
	 * @param rowName
	 * @param oldValue
	 * @param newValue
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean updateRow(String table, String rowName, String oldValue, String newValue) throws SQLException {
			// Renames a value in one column across all rows of a table, for example table
			// task_events, column object, old a and new b gives UPDATE task_events SET object='b'
			// WHERE object='a'. Only the two values pass through escapeSql.
			String sql = "UPDATE " + table + " SET " + rowName + "='" + escapeSql(newValue) + "' WHERE " + rowName + "='" + escapeSql(oldValue) + "'";

			TasksRow row = new TasksRow(this.getDbConnection());

			return row.doExecute(sql);
	}

	/**
	 * @param table
	 * @param rowName
	 * @param oldValue
	 * @param newValue
	 * @param transaction
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean updateRow(String table, String rowName, String oldValue, String newValue, ServersDBConnection transaction) throws SQLException {
		String sql = "UPDATE " + table + " SET " + rowName + "='" + escapeSql(newValue) + "' WHERE " + rowName + "='" + escapeSql(oldValue) + "'";

		// Runs on the transaction connection so the rename joins the uncommitted work.
		ServerSideRow row = new ServerSideRow(transaction);

		boolean result = row.doExecute(sql, transaction);

		return result;
	}


	/**
	 * @param task
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateTaskTransaction(Task task) throws SQLException {
		boolean allSuccessful = true;

		// The cached connection itself becomes the transaction; the second getDbConnection call
		// returns the same object while it is open.
		ServersDBConnection transaction = this.getDbConnection();
		boolean wasAutoCommit = this.getDbConnection().isAutoCommit();
		sesamLogger.debug("TasksHandler.updateTaskTransaction.wasAutoCommit= '" + wasAutoCommit + "'");
		try {
		transaction.setAutoCommit(false);
		// Auto-commit is switched off so the task update and both renames below are committed
		// together; the previous mode is restored after the commit or rollback, and the connection is always closed.
		boolean changedAutoCommit = transaction.isAutoCommit();
		sesamLogger.debug("TasksHandler.updateTaskTransaction.changedAutoCommit= '" + changedAutoCommit + "'");

//		Update the joined Task in table task here with transaction
		boolean success = doUpdate(task, transaction);
		sesamLogger.info("TasksHandler.updateTaskTransaction: success of update task is '" + success + "'");
		allSuccessful = allSuccessful && success;

		// A rename runs only if the step before succeeded and the name has changed; with original
		// daily and new nightly, rows holding daily are set to nightly.
		if (success) {
			String table = "task_group_relations";
			String rowName = "task";
			// The original name must not be null here; tasks loaded through retrieve have it set.
			String oldValue = task.getOriginalTask();
			String  newValue = task.getTask();
			if (oldValue.compareTo(newValue) != 0) {
				success = updateRow(table, rowName, oldValue, newValue, transaction);
				sesamLogger.debug("TasksHandler.updateTaskTransaction: success of update task_group_relations is '" + success + "'");
				allSuccessful = allSuccessful && success;
			}
		}

		if (success) {
			String table = "task_events";
			String rowName = "object";
			String oldValue = task.getOriginalTask();
			String  newValue = task.getTask();
			if (oldValue.compareTo(newValue) != 0) {
				success = updateRow(table, rowName, oldValue, newValue, transaction);
				sesamLogger.debug("TasksHandler.updateTaskTransaction: success of update task_events is '" + success + "'");
				allSuccessful = allSuccessful && success;
			}
		}

		// The steps are committed together only if all succeeded; otherwise, or when a step
		// throws, they are rolled back together.
		if (allSuccessful) {
			transaction.commit();
			sesamLogger.info("TasksHandler.updateTaskTransaction.commit() done.");
		} else {
			transaction.rollback();
		}
		transaction.setAutoCommit(wasAutoCommit) ;
		return allSuccessful;
		} catch (SQLException ex) {
			// Rolls back and rethrows; finally then closes the connection, so the next call opens
			// a new one.
			transaction.rollback();
			throw ex;
		} finally {
			transaction.close();
		}
	}

	/**
	 * Joins clients with their tasks for one location, giving one ClientTask per client and task
	 * pair in location, client name and task order; clients without tasks do not appear.
	 */
	public ClientTask[] getValuesFromClientsAndTasks(String location) throws SQLException {
		Vector v = new Vector();

		String query = "SELECT clients.location as location, clients.name as name, clients.client_id as client_id, clients.permit as permit, tasks.task as task, tasks.results_sts as results_sts " +
				" FROM clients, tasks " +
				"WHERE clients.client_id=tasks.client_id " +
				"AND clients.location='" + escapeSql(location) + "'" +
				" ORDER BY clients.location, clients.name, tasks.task";

		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);

			while(rs.next()) {
				ClientTask value = new ClientTask();

				value.setLocation(rs.getString("location"));
				value.setName(rs.getString("name"));
				value.setClientId(rs.getString("client_id"));
				value.setPermit(rs.getString("permit"));
				value.setTask(rs.getString("task"));
				value.setResultsSts(rs.getString("results_sts"));

				v.add(value);
			}

			rs.close();
			st.close();
			getDbConnection().close();

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TasksHandler.getValuesFromClientsAndTasks: " + ex.getMessage());
			throw ex;
		}

		ClientTask[] resVals = (ClientTask[]) v.toArray(new ClientTask[v.size()]);

		return resVals;
	}

	/**Aktualisiert den Task in der Tabelle
	 * @param task
	 * @return boolean
	 * @throws SQLException 
	 */
	public boolean updateTask(Task task) throws SQLException {
		//TODO: Sobald Original-Task bekannt ist, dieses verwenden
		task.setOriginalTask(task.getTask());
		// With the original set to the current name, the stored name and the new name are the
		// same, so this update does no rename.
		return doUpdate(task);
	}

	/**
	 * Return all the tasks in DB
	 * @return Task[]
	 * @throws SQLException
	 */
	public Task[] getAllTasks() throws SQLException {
		// No filter and no ORDER BY, so the asterisk task is included and the row order is
		// whatever the database returns.
		String query = "SELECT * FROM tasks";
		Vector v = retrieve(query);

		Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

		return infos;
	}

}
