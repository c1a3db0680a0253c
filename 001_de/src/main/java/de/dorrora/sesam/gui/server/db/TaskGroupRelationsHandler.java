package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * DAO class associated with the DB table 'task_group_relations'.
 *
 */
public class TaskGroupRelationsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "task_group_relations";

	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 * 
	 * @param value value to escape, may be null
	 * @return escaped value, or null for null
	 */
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b. A null value stays null, and string concatenation then puts
		// the text null into the literal, so the query compares against 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Executes the given query on the table task_group_relations and maps the
	 * result rows to info objects
	 * 
	 * @param query
	 * @return Vector of info objects
	 * @throws SQLException
	 */
	private Vector<TaskGroupRelation> retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<TaskGroupRelation> v = new Vector<TaskGroupRelation>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				TaskGroupRelation info = new TaskGroupRelation();
				info.setGrpName(rs.getString("grp_name"));
				info.setTask(rs.getString("task"));
				// task_order is read as a string. The ORDER BY in the callers' queries sorts by
				// the column's database type.
				info.setTaskOrder(rs.getString("task_order"));
				// Records the group name as loaded, separate from grpName, which the caller may
				// change later.
				info.setOriginalGrpName(info.getGrpName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// rs is still null here if executeQuery threw, and it is passed on as is. The
			// connection is closed on success and on failure.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Saves each relation according to its delete, insert or update flag. infos must not be null.
	 * Returns true only if every processed entry reported success.
	 */
	public Boolean saveTaskGroupRelations(TaskGroupRelation[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (TaskGroupRelation info : infos) {
			boolean success = true;
			// Select the desired operation, done on datasource level...
			if (info.isDelete()) {
				success = doDelete(info).getFlag();
			} else if (info.isInsert()) {
				success = doInsert(info).getFlag();
			} else if (info.isUpdate()) {
				success = doUpdate(info).getFlag();
			}
			// A failed entry does not stop the loop, so later entries are still saved. An
			// SQLException ends the loop and leaves the remaining entries unprocessed.
			if (!success)
				allSuccessful = false;
		}
		return new Boolean(allSuccessful);
	}

	/**
	 * SQL statement generation: "DELETE * FROM task_group_relations WHERE
	 * xx=yy,..."
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doDelete(TaskGroupRelation info) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.addWhereCondition("grp_name", info.getGrpName());
		// Without a task, the condition is on grp_name alone, so every relation of that group is
		// deleted.
		if (info.getTask() != null)
			row.addWhereCondition("task", info.getTask());
		DataInfo success = row.deleteRow(null);

		return success;
	}

	/**
	 * SQL statement generation: "INSERT INTO task_group_relations(xx,...)
	 * VALUES (yy,...)"
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doInsert(TaskGroupRelation info) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.setInfo(info);
		row.addWhereCondition("grp_name", info.getGrpName());
		row.addWhereCondition("task", info.getTask());
		
		// A (grp_name, task) pair that already exists is not written again. The caller gets flag
		// false with an empty message.
		if (row.getRowCount() == 0)
			return row.insertInfo(null);
		else
			return new DataInfo(false, new String());
	}

	/**
	 * SQL statement generation: "UPDATE task_group_relations SET xx=yy,....
	 * WHERE NAME = originalName"
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doUpdate(TaskGroupRelation info) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Retrieves the count of the DB table task_group_relations
	 * 
	 * @return table row count
	 * @throws SQLException
	 */
	public Integer retrieveTaskGroupRelationsCount() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT count(*) FROM " + TABLE_NAME;
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// count stays 0 if the query returns no row.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.retrieveTaskGroupRelationsCount: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return new Integer(count);
	}

    /**
     * Retrieves the tasks of the specified group together with their results_sts
     * value from task_group_relations, tasks
     *
     * @param grpName group name for retrieving
     * @return list of task name / results_sts pairs
     * @throws SQLException
     */
    public DataInfo getTasksAndResultStsFromTaskGroupRelations(String grpName) throws SQLException {  
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);        
        // This is an inner join, so relations whose task has no row in tasks are left out. Rows
        // are ordered by task name, not by task_order. Each element is a two-entry array {task,
        // results_sts}.
        String query = "SELECT task_group_relations.task, tasks.results_sts"
            + " FROM task_group_relations, tasks"
            + " WHERE tasks.task = task_group_relations.task AND (" 
            + "task_group_relations.grp_name='" + escapeSql(grpName) + "') "                             
            + " ORDER BY task_group_relations.task";        
        Vector<String[]> infos = new Vector<String[]>();        
        ResultSet rs = null;
        try {            
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                String task = rs.getString(1);
                String resultsSts = rs.getString(2);
                String[] model = new String[2];
                model[0] = task;
                model[1] = resultsSts;
                infos.add(model);               
            }            
        } 
        catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getTasksAndResultStsFromTaskGroupRelations: "
                + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } 
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }  
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
   }    
	
    /**
     * Retrieves the number of tasks in the group whose backup type is an online
     * (sloxin) type, from task_group_relations, tasks, task_types
     *
     * @param grpName group name for retrieving the number of sloxin included objects
     * @return number of sloxin included objects which belong to this group
     * @throws SQLException
     */
    public DataInfo getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException {  
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);        
        // Only tasks whose backup type has backup_online 'y' or '1' are counted. Tasks without a
        // matching tasks or task_types row are not counted.
        String query = "SELECT count(*) FROM task_group_relations, tasks, task_types"
            + " WHERE task_group_relations.grp_name='" + escapeSql(grpName) + "'"            
            + " AND task_group_relations.task=tasks.task"            
            + " AND tasks.backup_type = task_types.backup_type"
            + " AND task_types.backup_online IN ('y','1')";
        int count = 0;
        ResultSet rs = null;
        try {            
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            if (rs.next()) {
                count = rs.getInt(1);
            }            
        } 
        catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getSloxInGrpCountFromTaskGroupRelations: "
                + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } 
        finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        } 
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(new Integer(count));
        return dataInfo;
    }

	/**
	 * Retrieves the tasks of the specified task group via the table task_group_relations 
	 * 
	 * @param grpName group name
	 * @return group tasks, or null if there are none
	 * @throws SQLException
	 */
	public DataInfo getTasksFromTaskGroupRelations(String grpName) throws SQLException {
		// SELECT * FROM task_group_relations WHERE grp_name = '<grpName>' ORDER BY task_order
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE grp_name = '"
				+ escapeSql(grpName) + "'" + " ORDER BY task_order";				
		Vector<TaskGroupRelation> v = retrieve(query);
		TaskGroupRelation infos[] = v.toArray(new TaskGroupRelation[v.size()]);
        // find the task info objects and extract the task names
        Vector<String> vv = new Vector<String>();
        if (infos != null) {
            for (TaskGroupRelation taskGroupRelation : infos) {
                vv.add(taskGroupRelation.getTask());
            }            
        }		
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// An empty result is reported as null data, not as an empty vector. Callers must check for
		// null.
		if (vv.isEmpty())
		    dataInfo.setData(null);
		else
		    dataInfo.setData(vv);
		return dataInfo;
	}

	/**
	 * Inserts a specified task-group relation object into the table task_group_relations 
	 * 
	 * @param taskGroupRelation task-group relation object
	 * @return data info. The flag indicates the success of the operation
	 * @throws SQLException
	 */
	public DataInfo insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		return doInsert(taskGroupRelation);
	}

	/**
	 * Helper method used by the getGrpNamesFromTaskGroupRelations method for
	 * collecting database table field values
	 * 
	 * @param query column selection query
	 * @return query result as a field-vector
	 * @throws SQLException
	 */
	private Vector<String> getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<String> infos = new Vector<String>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}		
		return infos;
	}

	/**
	 * Retrieves the group names, to which the task with the specified task name belongs from
	 * the table task_group_relations 
	 * 
	 * @param task task name
	 * @return group names
	 * @throws SQLException
	 */
	public DataInfo getGrpNamesFromTaskGroupRelations(String task) throws SQLException {				
		// SELECT grp_name FROM task_group_relations WHERE task = '<task>'
		String query = "SELECT grp_name FROM " + TABLE_NAME + " WHERE "
				+ "task = " + "'" + escapeSql(task) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// The vector is empty, not null, when the task belongs to no group.
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Computes the next task order number of the specified group via the table
	 * task_group_relations
	 * 
	 * @param grpName group name
	 * @return highest task order plus one, or 0 if the group has no entries
	 * @throws SQLException
	 */
	public DataInfo getNextTaskOrderFromTaskGroupRelations(String grpName) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String result = "";
		int highest = 0;
		String query = "SELECT task_order FROM " + TABLE_NAME + " WHERE "
				+ "grp_name='" + escapeSql(grpName) + "'";		
		ResultSet rs = null;
		boolean found = false;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				highest = Math.max(highest, rs.getInt(1));
				found = true;
			} 
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getNextTaskOrderFromTaskGroupRelations: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		// Ends with "0" when the group has no rows and with highest + 1 otherwise. For example,
		// task_order values 1, 3 and 7 give "8", a single row with 0 gives "1", and no rows give
		// "0". The found flag keeps the last two cases apart. Because highest starts at 0, a group
		// with only negative orders also gets "1". A SQL NULL order is read by getInt as 0.
		if (!found)
			result = String.valueOf(0);
		else    		    
			result = String.valueOf(highest + 1);		
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(result);
		return dataInfo;
	}

	/**
	 * Updates a task-group relation object in the database 
	 * DB table: task_group_relations
	 * 
	 * @param taskGroupRelation task-group relation object
	 * @return dataInfo
	 * @throws SQLException
	 */
	public DataInfo updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		// Overwrites any original task and group name the caller set with the current values
		// before updating.
		taskGroupRelation.setOriginalTask(taskGroupRelation.getTask());
		taskGroupRelation.setOriginalGrpName(taskGroupRelation.getGrpName());
		return doUpdate(taskGroupRelation);
	}

	/**
	 * Removes the specified task-group relation object from the database 
	 * DB table: task_group_relations
	 * 
	 * @param taskGroupRelation
	 * @return dataInfo
	 * @throws SQLException
	 */
	public DataInfo removeTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		return doDelete(taskGroupRelation);
	}
	
	/**
	 * Retrieves all task-group relations from DB table: task_group_relations
	 * 
	 * @return dataInfo
	 * @throws SQLException
	 */
	public DataInfo getAllTaskGroupRelations() throws SQLException {
	    String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY grp_name, task_order"; 
	    Vector<TaskGroupRelation> v = retrieve(query);
	    TaskGroupRelation infos[] = v.toArray(new TaskGroupRelation[v.size()]);
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    // The result is an array, empty when the table has no rows. The rows are sorted by group
	    // and then by task order within each group.
	    dataInfo.setData(infos);
	    return dataInfo;
	}

	/**
	 * Remove all TaskGroupRelations by one provided task
	 * 
	 * @param task the task name
	 * @return data info. The Flag indicates the success of removement
	 * @throws SQLException
	 */
	public DataInfo removeTaskGroupRelationByTask(String task) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		// Matches on task only, so the task's relations in every group are removed.
		row.addWhereCondition("task", task);
		DataInfo success = row.deleteRow(null);
		return success;
	}

}
