/*
 * Reads the task_types table and turns its rows into TaskType objects, into a count, or into a
 * list of backup types. Every query gets its connection from getDbConnection and is logged. It
 * then runs either as it stands or as a prepared statement with one bound string. Afterwards the
 * result set, the statements and the connection are closed. Because of that closing,
 * getDbConnection creates a new ServersDBConnection whenever the stored one is missing or closed.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Handles the task types in the db.
 */
public class TaskTypesHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

 
	/**
	 * Shared by all queries here. It is closed after each one and recreated on demand by
	 * getDbConnection.
	 */
	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "task_types";

	/**
	 *@return a Vector containing TaskType infos. 
	 */
	private Vector retrieve( String query) throws SQLException {
		return retrieve(query, null);
	}

	/**
	 *@param value the value bound to the single '?' of the query, or null if the query has none.
	 *@return a Vector containing TaskType infos. 
	 */
	private Vector retrieve( String query, String value) throws SQLException {
		Vector v = new Vector();

		// With a non-null value the query must contain exactly one '?', which is bound as a
		// string. With null, the query text is run unchanged.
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
				TaskType info = new TaskType();
				info.setBackupType(rs.getString("backup_type"));
				info.setBackupCmd(rs.getString("backup_cmd"));
				info.setBackupOptions(rs.getString("backup_options"));
				info.setPrepost(rs.getString("prepost"));
				info.setPrepostCmd(rs.getString("prepost_cmd"));
				info.setRestoreCmd(rs.getString("restore_cmd"));
				info.setRestoreOptions(rs.getString("restore_options"));
				info.setRPrepost(rs.getString("r_prepost"));
				info.setRPrepostCmd(rs.getString("r_prepost_cmd"));
				info.setSourcePrefix(rs.getString("source_prefix"));
				info.setPlatform(rs.getString("platform"));
				info.setFlags(rs.getString("flags"));
				info.setProtection(rs.getString("protection"));
				info.setKomment(rs.getString("komment"));
				// Stores the loaded backup_type as the original key next to the editable one.
				info.setOriginalBackupType(info.getBackupType());
				v.add(info);
			}
			rs.close();
			if (ps != null) {
				ps.close();
			}
			st.close();
			// Closing the connection here means the next call to getDbConnection creates a new
			// one.
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskTypesHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}
 
	/**
	 * Retrives the number of elements in the TASK_TYPES-table which fullfill the condition  "backup_type='xyz'".
	 * @param backupType the condition-string
	 * @return the requested number. 
	 */
	public Integer retrieveTaskTypesCount( String backupType) throws SQLException {

		String query ="SELECT count(*) FROM " + TABLE_NAME + " WHERE backup_type=?" ;

		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			// A null backupType becomes the text "null" through String.valueOf, so only a row
			// literally named that would be counted. The count stays 0 when rs has no row.
			ps.setString(1, String.valueOf(backupType));
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();

			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskTypesHandler.retrieveTaskTypesCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	/**
	 * Gets a single task-type. 
	 * @param backupType the backup_type of the requested task_type. 
	 * @return a TaskType with the requested task_type, otherwise null. 
	 */
	public TaskType getTaskType( String backupType) throws SQLException {

		String query ="SELECT * FROM " + TABLE_NAME + " WHERE backup_type=?";
		Vector v = retrieve(query, String.valueOf(backupType));
		TaskType info = new TaskType();
		// An empty result makes firstElement throw, and that is returned as null. The TaskType
		// created above is only a placeholder.
		try {
			info = (TaskType)v.firstElement();
			return info;
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	public ServersDBConnection getDbConnection() {
		// Reopens when no connection is held or the last query closed it. A failing constructor is
		// only printed, leaving the old value, which is null the first time.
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

	
	public TaskType [] getTaskTypes() throws SQLException {

		StringBuffer query = new StringBuffer ();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		// Sorting here gives getBackupTypesFromTaskTypes its backup_type order.
		query.append(" ORDER BY backup_type");
		Vector v = retrieve(query.toString());
		TaskType[] infos =  (TaskType[])v.toArray( new TaskType[v.size()]);
		return infos;     
	}
 
	public String [] getBackupTypesFromTaskTypes() throws SQLException  {
		
		Vector v = new Vector();
		// An empty table yields an empty array, and the names come in the order getTaskTypes
		// returns.
		TaskType []taskTypes =  getTaskTypes();
		if (taskTypes != null) {
			for (int i = 0; i< taskTypes.length;i++) {
				TaskType type = taskTypes[i];
				v.add(type.getBackupType()) ;
			}
		}
		String[] infos= (String[]) v.toArray( new String[v.size()]);	
		return infos;
	}
	 
 
	 
}
