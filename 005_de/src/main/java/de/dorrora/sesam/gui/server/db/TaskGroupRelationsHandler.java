/*
 * Reads and writes the task_group_relations table, which links tasks to groups and gives each task
 * an order within its group. Read methods build SQL text with single quotes doubled, run it
 * through ServersDB and always close the result set, statement and connection in a finally block.
 * Any SQLException is logged and rethrown as an SQLQueryException that carries the query. Most
 * results come back in a DataInfo that also records the query. Writes build a
 * TaskGroupRelationsRow for each relation, and the batch save and the single-item public methods
 * share the same private insert, update and delete helpers.
 */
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
 * <p>Title: TaskGroupRelationsHandler </p>
 * <p>Description: Creates interface for selecting task group relations from database </p>
 *
 */
public class TaskGroupRelationsHandler {

	/**
	 * Shared by every method here; each query failure is logged as a warning before the exception
	 * is rethrown.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "task_group_relations";

	public TaskGroupRelationsHandler() {
		super();
	}

	// Doubles single quotes so that the value can be embedded in an SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Maps each result row to a TaskGroupRelation from its grp_name, task and task_order columns.
	 * The connection and statement are opened before the try, so the finally block can close them
	 * even when executeQuery throws and rs is still null.
	 */
	private Vector<TaskGroupRelation> retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector <TaskGroupRelation> v = new Vector<TaskGroupRelation>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				TaskGroupRelation info = new TaskGroupRelation();
				info.setGrpName(rs.getString("grp_name"));
				info.setTask(rs.getString("task"));
				info.setTaskOrder(rs.getString("task_order"));
				// Records the group name as loaded, so a later update of this relation can find
				// its row by the old group name even if grp_name is then changed.
				info.setOriginalGrpName(info.getGrpName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Applies each entry by its flags, checking delete first, then insert, then update; an entry
	 * with none of these flags counts as a success. A failed entry does not stop the loop, but the
	 * result is false if any entry failed. For example, a delete that succeeds, an insert of a
	 * pair that already exists and an update that succeeds give false. An SQLException from a
	 * helper ends the loop, and entries already applied stay applied.
	 */
	public Boolean saveTaskGroupRelations(TaskGroupRelation[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (TaskGroupRelation info : infos) {
			boolean success = true;
			if (info.isDelete()) {
				success = doDelete(info).getFlag();
			} else if (info.isInsert()) {
				success = doInsert(info).getFlag();
			} else if (info.isUpdate()) {
				success = doUpdate(info).getFlag();
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}

	/**
	 * Always limits the delete to the group; the task condition is added only when the task is
	 * non-null, so a relation with a null task deletes every relation in its group.
	 */
	private DataInfo doDelete(TaskGroupRelation info) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.addWhereCondition("grp_name", info.getGrpName());
		if (info.getTask() != null) {
			row.addWhereCondition("task", info.getTask());
		}
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * Returns a DataInfo with flag false and an empty string when the group and task pair already
	 * exists, so a duplicate counts as a failure in saveTaskGroupRelations.
	 */
	private DataInfo doInsert(TaskGroupRelation info) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.setInfo(info);
		// Only insert if a row does not yet exist
		row.addWhereCondition("grp_name", info.getGrpName());
		row.addWhereCondition("task", info.getTask());
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}

	/**
	 * The WHERE clause comes from the relation's original group name and task, as built by
	 * TaskGroupRelationsRow.updateInfo.
	 */
	private DataInfo doUpdate(TaskGroupRelation info) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Returns 0 when the query yields no row.
	 */
	public Integer retrieveTaskGroupRelationsCount() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT count(*) FROM " + TABLE_NAME;
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.retrieveTaskGroupRelationsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return new Integer(count);
	}

	public DataInfo getTasksAndResultStsFromTaskGroupRelations(String grpName) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// The inner join on task name leaves out relations whose task has no row in tasks, and the
		// results are sorted by task name, not by task_order.
		String query = "SELECT " + TABLE_NAME + ".task, tasks.results_sts FROM " + TABLE_NAME + ", tasks " + "WHERE tasks.task = " + TABLE_NAME + ".task AND (" + TABLE_NAME + ".grp_name='" + escape(grpName) + "') " + " ORDER BY " + TABLE_NAME + ".task";
		Vector<String[]> infos = new Vector<String[]>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				String task = rs.getString(1);
				String resultsSts = rs.getString(2);
				// Each element is a pair: index 0 is the task name and index 1 is that task's
				// results_sts.
				String model[] = new String[2];
				model[0] = task;
				model[1] = resultsSts;
				infos.add(model);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getTasksAndResultStsFromTaskGroupRelations: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// Counts the group's relations whose task has a backup type marked online in task_types by
		// the value 'y' or '1'.
		String query = "SELECT count(*) FROM " + TABLE_NAME + ", tasks, task_types " + "WHERE " + TABLE_NAME + ".grp_name='" + escape(grpName) + "' " + "AND " + TABLE_NAME + ".task=tasks.task " + "AND tasks.backup_type = task_types.backup_type " + "AND task_types.backup_online IN ('y','1')";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getSloxInGrpCountFromTaskGroupRelations: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}

	public DataInfo getTasksFromTaskGroupRelations(String grpName) throws SQLException {
		// Sorts by task_order, so the returned task names follow their order in the group.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE grp_name = '" + escape(grpName) + "' ORDER BY task_order";
		Vector<TaskGroupRelation> v = retrieve(query);
		TaskGroupRelation[] infos = v.toArray(new TaskGroupRelation [v.size()]);
		Vector<String> vv = new Vector<String>();
		if (infos != null) {
			for (TaskGroupRelation relation : infos) {
				vv.add(relation.getTask());
			}
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// A group with no tasks yields null data instead of an empty vector, so callers must check
		// for null.
		if (vv.isEmpty()) {
			dataInfo.setData(null);
		} else {
			dataInfo.setData(vv);
		}
		return dataInfo;
	}

	public DataInfo insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		return doInsert(taskGroupRelation);
	}

	/**
	 * Collects only the first column of each row, as strings, in result order.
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

	public DataInfo getGrpNamesFromTaskGroupRelations(String task) throws SQLException {
		String query = "SELECT grp_name FROM " + TABLE_NAME + " WHERE task = '" + escape(task) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Scans every task_order in the group and keeps the largest value read as an int (JDBC's
	 * getInt gives 0 for SQL NULL). A group with no relations gets "0"; otherwise the result is
	 * the maximum plus one, so orders 0, 2 and 5 give "6". The value is returned as a string.
	 */
	public DataInfo getNextTaskOrderFromTaskGroupRelations(String grpName) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String result = "";
        int highest = 0;
        String query = "SELECT task_order FROM " + TABLE_NAME + " WHERE grp_name='" + escape(grpName) + "'";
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
        if (!found) {
            result = String.valueOf(0);
        } else {
            result = String.valueOf(highest+1);
        }
        DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(result);
		return dataInfo;
	}

	public DataInfo updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		// Copies the current task and group into the original fields, so the WHERE clause matches
		// the row that has these same values and this method cannot change a relation's group or
		// task.
		taskGroupRelation.setOriginalTask(taskGroupRelation.getTask());
		taskGroupRelation.setOriginalGrpName(taskGroupRelation.getGrpName());
		return doUpdate(taskGroupRelation);
	}

	/**
	 * Same rules as doDelete: a null task removes every relation in the group.
	 */
	public DataInfo removeTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		return doDelete(taskGroupRelation);
	}

	public DataInfo getAllTaskGroupRelations() throws SQLException {
		// Returns every relation with no ordering, as an array, which may be empty.
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector<TaskGroupRelation> v = retrieve(query);
		TaskGroupRelation[] infos = v.toArray(new TaskGroupRelation[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Deletes every relation of the task across all groups.
	 */
	public DataInfo removeTaskGroupRelationByTask(String task) throws SQLException {
		TaskGroupRelationsRow row = new TaskGroupRelationsRow();
		row.addWhereCondition("task", task);
		DataInfo success = row.deleteRow(null);
		return success;
	}
}
