/*
 * Reads and writes rows of the task_groups table, turning each row into a TaskGroup and back.
 * Reads go through retrieve or getStringValues. These log the SQL and run it either as it stands
 * or as a prepared statement with one bound value. They then copy the results and close the result
 * set, the statements and the shared connection. Because each read closes the connection,
 * getDbConnection opens a new ServersDBConnection on the next call. Writes are handed to a
 * TaskGroupsRow built on that connection, and saveTaskGroups picks delete, insert or update for
 * each element from its flags.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class TaskGroupsHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Shared by every query here. It is closed at the end of each read and replaced lazily by
	 * getDbConnection, or set from outside through setDbConnection.
	 */
	private ServersDBConnection dbConnection;
 

	private static final String TABLE_NAME = "task_groups";

	public TaskGroupsHandler() {
		
	}

	/**
	 *@param grpName the name of the requested group, or null for all groups.
	 *@return an array containing the TaskGroup infos. 
	 */
	public TaskGroup[] getTaskGroups(String grpName ) throws SQLException {

		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		// With a name, one '?' is added and retrieve binds it, so only rows with exactly that
		// grp_name come back. With null, no WHERE is added, retrieve runs the plain statement, and
		// every group is returned sorted by name.
		if (grpName != null) {
			query.append(" WHERE grp_name=?");
		}
		query.append(" ORDER BY grp_name");
		Vector v = retrieve(query.toString(), grpName);
		TaskGroup[] infos = (TaskGroup[]) v.toArray( new TaskGroup[v.size()]);
		return infos;
	}
	/**
	 * 		 @return  an array containing all TaskGroup infos, ordered by name. 
	 */
	public TaskGroup[] getTaskGroups() throws SQLException {

		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY grp_name");
 		Vector v = retrieve (query.toString());
		TaskGroup[] infos = (TaskGroup[]) v.toArray( new TaskGroup[v.size()]);
		return infos;
	}
	
	private Vector retrieve(String query) throws SQLException {
		// A null value makes retrieve run the query on the plain Statement instead of preparing
		// it.
		return retrieve(query, null);
	}

	/**
	 * @param value the value bound to the single '?' of the query, or null if the query has none.
	 */
	private Vector retrieve(String query, String value) throws SQLException {
		Vector v = new Vector();


		// With a bound value, the prepared statement is built on this statement's underlying JDBC
		// connection, so both belong to the same shared connection.
		Statement st = getDbConnection().getConnectionStatement();
		
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs;
			PreparedStatement ps = null;
			if (value == null) {
				rs = st.executeQuery(query);
			} else {
				ps = st.getConnection().prepareStatement(query);
				ps.setString(1, value);
				rs = ps.executeQuery();
			}

			while (rs.next()) {
				TaskGroup info = new TaskGroup();
				info.setGrpName(rs.getString("grp_name"));
				info.setText(rs.getString("text"));
				info.setResultsSts(rs.getString("results_sts"));
				info.setPrepost(rs.getString("prepost"));
				info.setPrepostSwitch(rs.getString("prepost_switch"));
				// Keeps the loaded name, because TaskGroupsRow.updateInfo finds the row by the
				// original name even if grp_name is changed afterwards.
				info.setOriginalGrpName(info.getGrpName());
				v.add(info);
			}
			rs.close();
			if (ps != null) {
				ps.close();
			}
			st.close();
			// Closing the shared connection after each read is why getDbConnection must reopen it
			// before the next query.
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}

		return v;
	}
	
	/**
	 * Flags are checked in the order delete, insert, update, so an element flagged for both delete
	 * and insert is only deleted. An element with none of the flags counts as successful. A
	 * failure does not stop the loop; it only makes the result false. For example, if the insert
	 * in a batch of three finds its name taken, the result is false, but the delete and the update
	 * still ran.
	 */
	public Boolean saveTaskGroups(TaskGroup [] infos) throws SQLException {
		boolean allSuccessful = true;

		for (int i = 0; i < infos.length; i++) {
			TaskGroup info = (TaskGroup)infos[i];
			boolean success = true;
			if (info.isDelete()) {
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

		return new Boolean (allSuccessful);	
	}
	
	private boolean doDelete(TaskGroup info) throws SQLException {
		TaskGroupsRow row = new TaskGroupsRow (getDbConnection()); 
		// Rows are matched on grp_name alone, and the result is what TaskGroupsRow.deleteRow
		// reports.
		row.addWhereCondition ("grp_name", info.getGrpName());
		boolean success= row.deleteRow(); 
		return success;
	}

	/**
	 * remove a TaskGroup identified by its name.
	 * @param name the name of the object.
	 * @return true on success, otherwise false.
	 */
	public boolean removeTaskGroupByName(String name) throws SQLException {
		TaskGroup taskGroup = new TaskGroup();
		// Only the name is set, because doDelete reads nothing else from the TaskGroup.
		taskGroup.setGrpName(name);
		return doDelete(taskGroup);
	}
	
	private boolean doInsert(TaskGroup info) throws SQLException {
 
		TaskGroupsRow row = new TaskGroupsRow (getDbConnection());
		row.setInfo (info);
		//			 check that the group does not exist
		 
		row.addWhereCondition ("grp_name", info.getGrpName());
		// The name is both the value to insert and the WHERE condition, so getRowCount tells
		// whether the group already exists. An existing name gives false and nothing is inserted.
		if (row.getRowCount() == 0) {
    		return row.insertInfo();
    	} else {
    		return false;
    	}
		
	}
	
	private boolean doUpdate(TaskGroup info) throws SQLException {
		
		// updateInfo matches the row by getOriginalGrpName, so the TaskGroup must carry the name
		// the row has in the database.
		TaskGroupsRow row = new TaskGroupsRow (getDbConnection());
		row.setInfo(info);
		return  row.updateInfo();
	}

	public int getTaskGroupsCount(String grpName) throws SQLException {

		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE grp_name=?";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			// String.valueOf turns a null name into the text "null", so rows literally named that
			// are counted, not all rows. The result is 0 when nothing matches.
			ps.setString(1, String.valueOf(grpName));
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.retrieveTaskGroupsCount: " + ex.getMessage());
			throw ex;
		}
		return count;
	}
	
	public TaskGroup getTaskGroup(String grpName) throws SQLException {

		String query = "SELECT * FROM " + TABLE_NAME + " WHERE grp_name = ?";
		Vector v = retrieve(query, String.valueOf(grpName));
		TaskGroup info = new TaskGroup();

		// firstElement throws on an empty result, and that is turned into null. The TaskGroup
		// created above is only replaced when a row exists.
		try {
			info = (TaskGroup ) v.firstElement();
			return info;
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	
	public String [] getGrpNamesFromTaskGroups() throws SQLException   {

		Vector v = new Vector();
		// getTaskGroups sorts by grp_name, so the names keep that order, and an empty table gives
		// an empty array.
		TaskGroup []taskGroups =  getTaskGroups();
		for (int i = 0; i< taskGroups.length;i++) {
			TaskGroup taskGroup = taskGroups[i];
			v.add(taskGroup.getGrpName()) ;
		}
		String[] infos= (String[]) v.toArray( new String[v.size()]);	
		return infos;
	}

	public ServersDBConnection getDbConnection() {
		// A new connection is made when none exists yet or a previous read closed it. If the
		// constructor throws, the exception is only printed and the old field value is returned,
		// which is null on the first call.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}
	/**
	 * @param dbConnection
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	
	
	public String [] getTaskGroupNamesFromTaskGroups() throws SQLException   {

		Vector v = new Vector();
		TaskGroup []groups =  getTaskGroups();
		for (int i = 0; i< groups.length;i++) {
			TaskGroup group = groups[i];
			v.add(group.getGrpName()) ;
		}
		String[] infos= (String[]) v.toArray( new String[v.size()]);	
		return infos;
	}
		
	private String [] getStringValues(String query) throws SQLException {
		return getStringValues(query, null);
	}

	/**
	 * @param value the value bound to the single '?' of the query, or null if the query has none.
	 */
	private String [] getStringValues(String query, String value) throws SQLException {

		// Works like retrieve, but keeps only the first column of each row as a string, in result
		// order.
		Statement st = getDbConnection().getConnectionStatement();
		Vector v	 = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs;
			PreparedStatement ps = null;
			if (value == null) {
				rs = st.executeQuery(query);
			} else {
				ps = st.getConnection().prepareStatement(query);
				ps.setString(1, value);
				rs = ps.executeQuery();
			}
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			
			rs.close();	
			if (ps != null) {
				ps.close();
			}
			st.close();
			getDbConnection().close();		
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupsHandler.getStringValues: " + ex.getMessage());
			throw ex;
		}
		
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}
	
	public String [] getTasksFromTasksGroups(String grpName)  throws SQLException {
		
		// The join with tasks leaves out relations whose task has no row in tasks, and task_order
		// sets the order of the returned names.
		String query = "SELECT task_group_relations.task FROM task_group_relations, task_groups, tasks WHERE tasks.task = task_group_relations.task AND task_group_relations.grp_name = task_groups.grp_name AND task_groups.grp_name= ? "
		+ " ORDER BY task_group_relations.task_order" ;
	
		return  getStringValues(query, String.valueOf(grpName));
		
	}
	
	public boolean insertTaskGroup(TaskGroup taskGroup) throws SQLException {
	 
		return doInsert(taskGroup);
	}
	
	public boolean updateTaskGroup(TaskGroup taskGroup) throws SQLException {
	 
		// Setting the original name to the current one makes updateInfo match the row by that same
		// name. The group is therefore updated in place, and this method cannot rename it.
		taskGroup.setOriginalGrpName(taskGroup.getGrpName());
		return doUpdate(taskGroup);		
	}
	
	
	public TaskGroup [] getAllTaskGroups( )  throws SQLException {
		// There is no ORDER BY, unlike getTaskGroups, so rows come in whatever order the database
		// returns them.
		String query = "SELECT * FROM " + TABLE_NAME ;
		Vector v = retrieve (query);
		TaskGroup[] infos = (TaskGroup[]) v.toArray(new TaskGroup[v.size()]);
		return infos;
	}
}
