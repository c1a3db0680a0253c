/*
 * Reads and writes rows of the tasks table and returns each result in a DataInfo that holds both
 * the data and the SQL text that produced it. The query methods get a connection and statement
 * from the ServersDB singleton, map each row to a Task or a small value object, and release the
 * result set, statement and connection in a finally block through closeConnection. SQL errors are
 * logged and rethrown as SQLQueryException with the query attached. Single-row writes go through
 * TasksRow, and updateTaskTransaction hands a task, its group relation and its event to
 * TransactionHandler as one transaction. String arguments are placed inside quoted SQL literals
 * after quote doubles their single quotes.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.ResultValues;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class TasksHandler {
	/**
	 * Shared logger; every catch block writes the failing method name and the driver message here
	 * before rethrowing.
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Table used by the single-table queries; getResultValues, getValuesFromClientsAndTasks and
	 * getUnstartedTasks name their tables directly.
	 */
	private static final String TABLE_NAME = "tasks";

	/**
	 * Escapes single quotes so the value can be embedded in a quoted SQL literal.
	 */
	private static String quote(String value) {
		// For example, O'Neil becomes O''Neil. A null argument stays null, and string
		// concatenation then inserts the text null into the literal, so a null client id searches
		// for client_id='null'.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads every task sorted by name, with the same result as getAllTasks; used by
	 * getTasksFromTasks.
	 */
	private DataInfo retrieveTasks() throws java.sql.SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY task");
		Vector v = retrieve(query.toString());
		// The typed array argument lets the raw Vector produce a Task[] that the cast accepts.
		Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Runs any SELECT that returns full tasks rows and maps each row to a Task, in result order;
	 * an empty result gives an empty Vector, not null.
	 */
	private Vector retrieve(String query) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				Task info = new Task();
				info.setTask(rs.getString("task"));
				info.setBackupType(rs.getString("backup_type"));
				info.setClientId(rs.getString("client_id"));
				info.setSource(rs.getString("source"));
				info.setExclude(rs.getString("exclude"));
				info.setExcludeType(rs.getString("exclude_type"));
				info.setComment(rs.getString("comment"));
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
				info.setUserName(rs.getString("user_name"));
				info.setPassword(rs.getString("password"));
				info.setCryptSavekeyFlag(rs.getString("crypt_savekey_flag"));
				info.setSnapshotFlags(rs.getString("snapshot_flags"));
				info.setSubtype(rs.getString("sub_type"));
				info.setDataMover(rs.getString("data_mover"));
				info.setTaskSts(rs.getString("task_sts"));
				// Records the name as loaded, so a later update can still find the stored row
				// after the caller changes the task name.
				info.setOriginalTask(info.getTask());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TasksHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on success and on failure, so the connection is released before the
			// SQLQueryException reaches the caller.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;

	}

    /**
     * Processes every task, even after one fails, and returns false if any delete, insert or
     * update reports a false flag.
     */
    public Boolean saveTasks(Task[] infos) throws java.sql.SQLException {

        DataInfo success;
        boolean allSuccessful = true;

        for (Task info : infos) {
        	boolean successful = true;
            // Delete takes precedence over insert, and insert over update. A task with none of the
            // three marks is skipped and counts as successful.
            if (info.isDelete()) {
                success = doDelete(info);
                successful = success.getFlag();
            } else {
                if (info.isInsert()) {
                    success = doInsert(info);
                    successful = success.getFlag();
                } else {
                    if (info.isUpdate()) {
                        success = doUpdate(info);
                        successful = success.getFlag();
                    }
                }
            }
            if (!successful)
            	allSuccessful = false;
        }

        return new Boolean(allSuccessful);
    }

    /**
     * Deletes by task name only. Every other field of the Task is ignored.
     */
    private DataInfo doDelete(Task info) throws java.sql.SQLException {
    	TasksRow row = new TasksRow();
    	row.addWhereCondition("task", info.getTask());

    	DataInfo success = row.deleteRow(null);
    	return success;
    }

    /**
     * Wraps the name in an otherwise empty Task so that the same delete path is used.
     */
    public DataInfo removeTaskByName(String taskName) throws java.sql.SQLException {
    	Task task = new Task();
    	task.setTask(taskName);
    	return doDelete(task);
    }

    /**
     * The row gets both the full task values and a condition on the task name before insertInfo
     * runs.
     */
    private DataInfo doInsert(Task info) throws java.sql.SQLException {
        TasksRow row = new TasksRow();
        row.setInfo(info);
        row.addWhereCondition("task", info.getTask());
        return row.insertInfo();
    }

    /**
     * Unlike doInsert, no condition is added here; the row is built only from the Task values,
     * including its original name.
     */
    private DataInfo doUpdate(Task info) throws java.sql.SQLException {
        TasksRow row = new TasksRow();
        row.setInfo(info);
        return row.updateInfo();
    }

    /**
     * Counts rows whose object column equals the argument; if the query returns no row, the count
     * stays 0.
     */
    public Integer retrieveTasksCount(String object) throws java.sql.SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);

        String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE object='" + quote(object) + "'";
        int count = 0;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            if (rs.next()) {
                count = rs.getInt(1);
            }
        }
        catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TasksHandler.retrieveTasksCount: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        }
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        return new Integer(count);
    }

    /**
     * @param task optional
     */
    private DataInfo retrieveTask(String task) throws java.sql.SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        if (task != null) {
            query.append(" WHERE task='");
            query.append(quote(task));
            query.append("'");
        }
        query.append(" ORDER BY task");
        Vector v = retrieve(query.toString());
        Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * @param task optional
     */
    public DataInfo getTask(String task) throws java.sql.SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        if (task != null) {
            query.append(" WHERE task='");
            query.append(quote(task));
            query.append("'");
        }
        query.append(" ORDER BY task");
        Vector v = retrieve(query.toString());
        Task info = new Task();
        try {
            // firstElement throws NoSuchElementException on an empty Vector, which is turned into
            // null data below.
            info = (Task) v.firstElement();
        } catch (NoSuchElementException e) {
            info = null;
        }

        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(info);
        return dataInfo;
    }

    /**
     * Returns the names of all tasks whose protection flags have the requested extern setting.
     * Tasks with no protection value in the range 1 to 15 are kept whatever isExtern is.
     */
    public DataInfo getExternTasksFromTask(Boolean isExtern) throws java.sql.SQLException {
        Vector v = new Vector();
        DataInfo dataInfo = retrieveTask(null);
        // Reuses the DataInfo from retrieveTask so that its query is kept; its data is replaced
        // with the name array at the end.
        Task[] tasks = (Task[]) dataInfo.getData();
        for (Task task : tasks) {
            v.addElement(task.getTask());
        }
        ResultValues[] resVals = (ResultValues[]) getResultValues().getData();
        ProtectionFlags protFlags = new ProtectionFlags();
        for (ResultValues resVal : resVals) {
            int intProt = resVal.getIntProtection();
            // Only values from 1 to 15 are tested. For example, protection 9 is tested, while 0,
            // or a hexadecimal 10 that parses to 16, leaves the task in the list.
            if((intProt > 0) && (intProt < 16)){
                protFlags.setProtectionFlags(intProt);
                // The same ProtectionFlags object is reused for each row, so the flags from the
                // previous row are overwritten before each test.
                if(protFlags.isExternFlag() != isExtern.booleanValue()){
                    // removeElement drops only the first matching name, and does nothing if the
                    // name is not in the list.
                    v.removeElement(resVal.getTask());
                }
            }
        }

        String[] infos = (String[]) v.toArray(new String[v.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Joins each task with its task type and turns the type's protection value into an int. Tasks
     * whose backup type has no task_types row are left out by the join.
     */
    public DataInfo getResultValues() throws java.sql.SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector v = new Vector();

        String query = "SELECT tasks.task, tasks.backup_type, task_types.protection " +
                " FROM tasks, task_types" +
                " WHERE (tasks.backup_type=task_types.backup_type)" +
                " ORDER BY tasks.task";
        int intProtection = 0;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                ResultValues result = new ResultValues();
                result.setTask(rs.getString("task"));
                result.setBackupType(rs.getString("backup_type"));

                // protection is stored as a hexadecimal string
                String protection = rs.getString("protection");
                try {
                    // Base 16, so 0f gives 15 and 1f gives 31. A null or non-hexadecimal value
                    // throws NumberFormatException and is stored as 0.
                    intProtection = Integer.parseInt(protection, 16);
                }
                catch (NumberFormatException e) {
                    intProtection = 0;
                }
                result.setIntProtection(intProtection);
                v.add(result);
            }
        }
        catch (SQLException ex) {
        	sesamLogger.warn("DB SQL Exception in TasksHandler.getResultValues: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        catch (NullPointerException npe) {
            // A NullPointerException is logged and not rethrown, so the caller gets the rows
            // collected before it happened.
            sesamLogger.warn("NullPointerException in TasksHandler.getResultValues: " + npe.getMessage());
        }
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        ResultValues[] resVals = (ResultValues[]) v.toArray(new ResultValues[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(resVals);
        return dataInfo;
    }

    /**
     * Returns only the names, as a String array sorted by name, of the tasks belonging to one
     * client; getTasksByClientId returns the full Task objects.
     */
    public DataInfo getTasksFromTask(String clientId) throws java.sql.SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE client_id = '" + quote(clientId) + "'" + " ORDER BY task";
        Vector v = retrieve(query.toString());
        Task[] tasks = (Task[]) v.toArray(new Task[v.size()]);
        Vector vv = new Vector();
        for (Task task : tasks) {
            vv.add(task.getTask());
        }
        String[] infos = (String[]) vv.toArray(new String[vv.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

	/**
     * Fetches all tasks from the tasks table and returns an array
     * of Strings
     *
     * @return DataInfo containing an array of String Tasks
     * @throws java.sql.SQLException
     */
    @Deprecated
	public DataInfo getTasksFromTasks() throws  java.sql.SQLException{
        Vector v = new Vector();
        DataInfo dataInfo  = retrieveTasks();
        Task[] tasks = (Task[])dataInfo.getData();
        for (Task task : tasks) {
            v.add(task.getTask());
        }

        String[] infos = (String[]) v.toArray(new String[v.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

    public DataInfo getTasksByClientId(String clientId) throws java.sql.SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE client_id='" + quote(clientId) + "' ORDER BY task";
        Vector v = retrieve(query.toString());
        Task[] infos = (Task[]) v.toArray(new Task[v.size()]);

        DataInfo dataInfo = new DataInfo();
        // When no task matches, the data is null rather than an empty array, so callers must check
        // for null. This differs from the other list methods.
        if (v == null | v.size() == 0) {
            dataInfo.setData(null);
        } else {
            dataInfo.setData(infos);
        }
        dataInfo.addQuery(query);
        return dataInfo;
    }

    /**
     * Reuses the DataInfo and query from getTask and replaces the Task with its restore options
     * string, or with null when no task is found.
     */
    public DataInfo getRestoreOptionsFromTasks(String task) throws java.sql.SQLException {
        DataInfo dataInfo = getTask(task);
        Task info = (Task) dataInfo.getData();
        if (info != null) {
            dataInfo.setData(info.getRestoreOptions());
        } else {
            dataInfo.setData(null);
        }
        return dataInfo;
    }

    /**
     * Same path as an insert made through saveTasks, but without checking the task's insert mark.
     */
    public DataInfo insertTask(Task task) throws java.sql.SQLException {
        return doInsert(task);
    }

    /**
     * Sends the task, its group relation and its event to TransactionHandler in this order. Each
     * one carries the current and original task name plus the caller and user from the task.
     */
    public DataInfo updateTaskTransaction(Task task) throws java.sql.SQLException {
    	Vector<Markable> vTransaction = new Vector<Markable>();

        task.setUpdate(true);
        // Without an original name, the current name is used, so the update is keyed on the name
        // the task has now.
        if (task.getOriginalTask() == null || task.getOriginalTask().isEmpty())
        	task.setOriginalTask(task.getTask());
        vTransaction.add(task);

        TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
        taskGroupRelation.setTask(task.getTask());
        taskGroupRelation.setOriginalTask(task.getOriginalTask());
        taskGroupRelation.setUpdate(true);
        taskGroupRelation.setCaller(task.getCaller());
        taskGroupRelation.setUser(task.getUser());
        vTransaction.add(taskGroupRelation);

        TaskEvent taskEvent = new TaskEvent();
        taskEvent.setObject(task.getTask());
        taskEvent.setOriginalObject(task.getOriginalTask());
        taskEvent.setUpdate(true);
        taskEvent.setCaller(task.getCaller());
        taskEvent.setUser(task.getUser());
        vTransaction.add(taskEvent);

        TransactionHandler transactionHandler = new TransactionHandler();
        DataInfo info = transactionHandler.executeTransaction(vTransaction);

        return info;
    }

    /**
     * Lists client and task pairs for one location, sorted by location, client name and task.
     * Clients without tasks do not appear, because the join needs a matching client_id.
     */
    public DataInfo getValuesFromClientsAndTasks(String location) throws java.sql.SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector v = new Vector();

        String query = "SELECT clients.location as location, clients.name as name, clients.client_id as client_id, clients.permit as permit, "
                        + "tasks.task as task, tasks.results_sts as results_sts "
                        + " FROM clients, tasks"
                        + " WHERE clients.client_id=tasks.client_id AND clients.location='" + quote(location) +"'"
                        + " ORDER BY clients.location, clients.name, tasks.task";
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                ClientTask value = new ClientTask();
                value.setLocation(rs.getString("location"));
                value.setName(rs.getString("name"));
                value.setClientId(rs.getString("client_id"));
                value.setPermit(rs.getString("permit"));
                value.setTask(rs.getString("task"));
                value.setResultsSts(rs.getString("results_sts"));
                v.add(value);
            }
        }
        catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TasksHandler.getValuesFromClientsAndTasks: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        }
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }

        ClientTask[] resVals = (ClientTask[]) v.toArray(new ClientTask[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(resVals);
        return dataInfo;
    }

    /**
     * Sets the original name to the current one before updating, so this path always treats the
     * name as unchanged.
     */
    public DataInfo updateTask(Task task) throws java.sql.SQLException {
    	task.setOriginalTask(task.getTask());
		return doUpdate(task);
	}

	public DataInfo getAllTasks() throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY task";
		Vector v = retrieve(query.toString());
		Task[] infos = (Task[]) v.toArray(new Task[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

    /**
     * Reads only the name column, so no Task objects are built; the result is a sorted String
     * array, empty when the table is empty.
     */
    public DataInfo getTaskNames() throws java.sql.SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);

        String query = "SELECT task FROM " + TABLE_NAME + " ORDER BY task";
        Vector<String> v = new Vector<String>();
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                String info = rs.getString(1);
                v.add(info);
            }
        }
        catch (SQLException ex) {
        	sesamLogger.warn("DB SQL Exception in TasksHandler.getTaskNames: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    public DataInfo getUnstartedTasks() throws java.sql.SQLException {
        // Selects tasks that have no row in results. There is no ORDER BY, so the order is
        // whatever the database returns.
        String query = "SELECT * from tasks WHERE task NOT IN (SELECT DISTINCT task FROM results)";

        Vector v = retrieve(query);
        Task[] infos = (Task[]) v.toArray(new Task[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

	/**
	 * Finds, by exact match on data_mover, the names of the tasks that use the given client as
	 * data mover; removeDataMoverInTasks clears those same references.
	 */
	public DataInfo getTasksWithClientAsDataMover(String clientName) throws java.sql.SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);

        String query = "SELECT task FROM " + TABLE_NAME + " WHERE data_mover ='" + quote(clientName) + "' ORDER BY task";
        Vector<String> v = new Vector<String>();
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                String info = rs.getString(1);
                v.add(info);
            }
        }
        catch (SQLException ex) {
        	sesamLogger.warn("DB SQL Exception in TasksHandler.getTasksWithClientAsDataMover: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
	}

	public DataInfo removeDataMoverInTasks(String clientName) throws java.sql.SQLException {
        // Sets data_mover to SQL NULL on every task that names this client; tasks that use other
        // data movers are not changed.
        String sql = "UPDATE " + TABLE_NAME + " SET data_mover = null WHERE data_mover='" + quote(clientName) + "'";
        return doUpdate(sql);
	}

	/**
	 * Runs a raw SQL update on its own connection. It overloads the Task-based doUpdate, which
	 * goes through TasksRow.
	 */
	private DataInfo doUpdate(String query) throws java.sql.SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);

        int result = -1;
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            result = st.executeUpdate(query);
        }
        catch (SQLException ex) {
        	sesamLogger.warn("DB SQL Exception in TasksHandler.getTasksWithClientAsDataMover.doUpdate: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        finally {
            // No result set exists for an update, so null is passed for it.
            ServersDB.getInstance().closeConnection(null, st, conn, query, false);
        }
        
        // The flag is true for any update count of zero or more, so an update that matches no rows
        // still reports success.
        return new DataInfo(result>=0, query);
	}
}
