package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * DAO class associated with the DB table 'task_groups'.
 *
 */
public class TaskGroupsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "task_groups";

	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 * 
	 * @param value value to escape, may be null
	 * @return escaped value, or null for null
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public DataInfo getTaskGroups(String grpName) throws SQLException {

		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		// A null grpName drops the WHERE clause, so every group is returned.
		if (grpName != null) {
			query.append(" WHERE ");
			query.append("grp_name");
			query.append("='");
			query.append(escapeSql(grpName));
			query.append("'");
		}
		query.append(" ORDER BY ");
		query.append("grp_name");
		// Retrieve the db-access-information
		Vector v = retrieve(query.toString());
		TaskGroup[] infos;
		// When there are no matching rows, the data is null, unlike getTaskGroups(), which always
		// returns an array.
		if (v.isEmpty() || v == null)
			infos = null;
		else
			infos = (TaskGroup[]) v.toArray(new TaskGroup[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getTaskGroups() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY ");
		query.append("grp_name");
		Vector v = retrieve(query.toString());
		TaskGroup[] infos = (TaskGroup[]) v.toArray(new TaskGroup[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Executes the given query on the table task_groups and maps the result
	 * rows to info objects
	 * 
	 * @param query
	 * @return Vector of info objects
	 * @throws SQLException
	 */
	private Vector retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				TaskGroup info = new TaskGroup();
				info.setGrpName(rs.getString("grp_name"));
				info.setText(rs.getString("text"));
				info.setResultsSts(rs.getString("results_sts"));
				info.setPrepost(rs.getString("prepost"));
				info.setPrepostSwitch(rs.getString("prepost_switch"));

				// Records the name as loaded, separate from grpName, which the caller may change
				// later.
				info.setOriginalGrpName(info.getGrpName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// rs is still null here if executeQuery threw. The connection is closed on success and
			// on failure.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	public Boolean saveTaskGroups(TaskGroup[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			boolean success = true;
			// Select the desired operation, done on datasource level...
			TaskGroup info = infos[i];
			// Delete takes precedence over insert, and insert over update. An entry with none of
			// these flags counts as successful. A failure does not stop the loop, but an
			// SQLException does.
			if (info.isDelete()) {
				success = doDelete(info).getFlag();
			} else if (info.isInsert()) {
				success = doInsert(info).getFlag();
			} else if (info.isUpdate()) {
				success = doUpdate(info).getFlag();
			}
			if (!success)
				allSuccessful = false;
		}
		return new Boolean(allSuccessful);
	}

	/**
	 * SQL statement generation: "DELETE * FROM task_groups WHERE xx=yy,..."
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doDelete(TaskGroup info) throws SQLException {
		TaskGroupsRow row = new TaskGroupsRow();
		row.addWhereCondition("grp_name", info.getGrpName());
		DataInfo success = row.deleteRow(null);

		return success;
	}

	/**
	 * Removes a TaskGroup from database by its TaskGroup name.
	 * 
	 * @param name name of the TaskGroup
	 * @return data info whose flag indicates if operation was
	 *         successful
	 * @throws SQLException
	 */
	public DataInfo removeTaskGroupByName(String name) throws SQLException {
		// doDelete reads only grp_name, so a TaskGroup carrying just the name is enough.
		TaskGroup taskGroup = new TaskGroup();
		taskGroup.setGrpName(name);
		return doDelete(taskGroup);
	}

	/**
	 * SQL statement generation: "INSERT INTO task_groups(xx,...) VALUES
	 * (yy,...)"
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doInsert(TaskGroup info) throws SQLException {
		TaskGroupsRow row = new TaskGroupsRow();
		row.setInfo(info);
		row.addWhereCondition("grp_name", info.getGrpName());
		// A group name that already exists is not inserted. The caller gets flag false with an
		// empty message.
		if (row.getRowCount() == 0)
			return row.insertInfo();
		else
			return new DataInfo(false, new String());
	}

	/**
	 * SQL statement generation: "UPDATE task_groups SET xx=yy,.... WHERE NAME =
	 * originalName"
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doUpdate(TaskGroup info) throws SQLException {
		TaskGroupsRow row = new TaskGroupsRow();
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * Retrieves the count of the DB table task_groups using given grpName as
	 * condition
	 * 
	 * @param grpName
	 * @return the row count
	 * @throws SQLException
	 */
	public int getTaskGroupsCount(String grpName) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE grp_name='"
				+ escapeSql(grpName) + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// count stays 0 if the query returns no row.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.retrieveTaskGroupsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}

	public DataInfo getTaskGroup(String grpName) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE grp_name = " + "'" + escapeSql(grpName)
				+ "'";
		Vector v = retrieve(query);
		// This instance is always replaced, either by the first row or by null.
		TaskGroup info = new TaskGroup();
		try {
			// When several rows match, only the first is used. When none match, the data is null.
			info = (TaskGroup) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Collects all TaskGroup names from the TaskGroups table. The names are
	 * returned by the infos
	 * 
	 * @return Array of group names
	 * @throws SQLException
	 */
	public DataInfo getGrpNamesFromTaskGroups() throws SQLException {
		Vector v = new Vector();
		DataInfo dataInfo = getTaskGroups();
		TaskGroup[] taskGroups = (TaskGroup[]) dataInfo.getData();
		// Relies on getTaskGroups() always setting an array, possibly empty, never null.
		for (int i = 0; i < taskGroups.length; i++) {
			TaskGroup taskGroup = taskGroups[i];
			v.add(taskGroup.getGrpName());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		// Reuses the DataInfo from getTaskGroups(), so the recorded query is the SELECT * query,
		// not one on grp_name alone.
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Method extracts all task group names from group objects. The objects
	 * themself are to be derived from the table task_groups
	 * 
	 * @return dataInfo
	 * @throws SQLException                 
	 */
	public DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException {
		// Get the task group objects
		Vector v = new Vector();
		DataInfo dataInfo = getTaskGroups();
		TaskGroup[] groups = (TaskGroup[]) dataInfo.getData();
		// Extract the names and put them into the infos field
		for (int i = 0; i < groups.length; i++) {
			TaskGroup group = groups[i];
			v.add(group.getGrpName());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Helper method used by the getTasksFromTasksGroups method for collecting
	 * database table field values
	 * 
	 * @param query
	 *            column selection query
	 * @return query result as a field-array
	 * @throws SQLException
	 */
	private String[] getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		// An empty result gives an empty array, never null.
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	public DataInfo getTasksFromTasksGroups(String grpName) throws SQLException {
		// Joins relations with task_groups and tasks. Relations whose group or task has no row in
		// those tables are left out. Task names are returned in task_order order.
		String query = "SELECT task_group_relations.task FROM task_group_relations"
				+ ", " + TABLE_NAME + ", tasks WHERE tasks.task = task_group_relations.task"
				+ " AND task_group_relations.grp_name = " + TABLE_NAME + ".grp_name AND " + TABLE_NAME + ".grp_name"
				+ "= " + "'" + escapeSql(grpName) + "' " + " ORDER BY task_group_relations.task_order";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Inserts a specified task group object into the table task_groups
	 * 
	 * @param taskGroup
	 *            task group object
	 * @return data info. The flag indicates the success of the operation
	 * @throws SQLException
	 */
	public DataInfo insertTaskGroup(TaskGroup taskGroup) throws SQLException {
		return doInsert(taskGroup);
	}

	/**
	 * Updates a task group object in the database DB table: task_groups
	 * 
	 * @param taskGroup
	 *            TaskGroup object
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo updateTaskGroup(TaskGroup taskGroup) throws SQLException {
		// Uses the current name as the original group name only when the caller set none.
		if (taskGroup.getOriginalGrpName() == null || taskGroup.getOriginalGrpName().isEmpty())
			taskGroup.setOriginalGrpName(taskGroup.getGrpName());
		return doUpdate(taskGroup);
	}

	/**
	 * Retrieves all task group data from the DB table task_groups
	 * 
	 * @return dataInfo
	 * @throws SQLException
	 */
	public DataInfo getAllTaskGroups() throws SQLException {
		// No ORDER BY, so the row order is whatever the database returns. getTaskGroups() sorts by
		// grp_name.
		String query = "SELECT * FROM task_groups";
		Vector v = retrieve(query);
		TaskGroup[] infos = (TaskGroup[]) v.toArray(new TaskGroup[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Collects all TaskGroup names from the TaskGroups table. The names are
	 * returned by the infos
	 *
	 * @return Array of group names
	 * @throws SQLException                 
	 */
	public DataInfo getTaskGroupNames() throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT grp_name FROM " + TABLE_NAME + " ORDER BY "
				+ "grp_name";
		Vector<String> v = new Vector<String>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				String info = rs.getString(1);
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.getTaskGroupNames: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		// Gives the same names as getGrpNamesFromTaskGroups, but reads only the grp_name column.
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

}
