package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads the task_types table into TaskType objects and switches CBT for the 'VMware vSphere' row;
 * each query returns its SQL in DataInfo alongside the data.
 */
public class TaskTypesHandler {

	private SesamLogger	sesamLogger	= SesamLogger.getInstance();

	private final static String TABLE_NAME = "task_types"; //$NON-NLS-1$


	/**
	 * Private Method in order to fetch the TaskTypes from DB
	 * @param query
	 * @return Vector<TaskType>
	 * @throws SQLException
	 */
	private Vector<TaskType> retrieve (String query) throws SQLException {
		Connection conn;

		conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			while (rs.next()) {
				TaskType info = new TaskType();
				info.setBackupType(rs.getString("backup_type")); //$NON-NLS-1$
				info.setBackupCmd(rs.getString("backup_cmd")); //$NON-NLS-1$
				info.setBackupOptions(rs.getString("backup_options")); //$NON-NLS-1$
				info.setPrepost(rs.getString("prepost")); //$NON-NLS-1$
				info.setPrepostCmd(rs.getString("prepost_cmd")); //$NON-NLS-1$
				info.setRestoreCmd(rs.getString("restore_cmd")); //$NON-NLS-1$
				info.setRestoreOptions(rs.getString("restore_options")); //$NON-NLS-1$
				info.setRPrepost(rs.getString("r_prepost")); //$NON-NLS-1$
				info.setRPrepostCmd(rs.getString("r_prepost_cmd")); //$NON-NLS-1$
				info.setSourcePrefix(rs.getString("source_prefix")); //$NON-NLS-1$
				info.setPlatform(rs.getString("platform")); //$NON-NLS-1$
				info.setProxy(rs.getString("proxy"));				//$NON-NLS-1$
				info.setLoginFlag(rs.getString("login_flag"));		//$NON-NLS-1$
				info.setFlags(rs.getString("flags"));				//$NON-NLS-1$
				info.setProtection(rs.getString("protection"));		//$NON-NLS-1$
				info.setComment(rs.getString("comment"));			//$NON-NLS-1$
				info.setInterpreter(rs.getString("interpreter"));	//$NON-NLS-1$
				info.setMultiSource(rs.getString("multi_source"));	//$NON-NLS-1$
				info.setRestoreExtern(rs.getString("restore_extern")); //$NON-NLS-1$
				info.setExternalTool(rs.getString("external_tool")); //$NON-NLS-1$
				info.setRestoreAsPath(rs.getString("restore_as_path")); //$NON-NLS-1$
				info.setRestoreSelective(rs.getString("restore_selective")); //$NON-NLS-1$
				info.setRestorePlain(rs.getString("restore_plain")); //$NON-NLS-1$
				info.setRestoreReloc(rs.getString("restore_reloc")); //$NON-NLS-1$
				info.setRestoreRecover(rs.getString("restore_recover")); //$NON-NLS-1$
				info.setRestoreOnline(rs.getString("restore_online")); //$NON-NLS-1$
				info.setRestoreStart(rs.getString("restore_start")); //$NON-NLS-1$
				info.setBackupOnline(rs.getString("backup_online")); //$NON-NLS-1$
				info.setMissingCfdi(rs.getString("missing_cfdi")); //$NON-NLS-1$

				// Keeps a copy of the backup type exactly as read from the row, taken before any
				// caller can change the backup type.
				info.setOriginalBackupType(info.getBackupType());
				v.add(info);
			}

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskTypesHandler.retrieve: " //$NON-NLS-1$
					+ ex.getMessage());
			// The failing SQL travels with the exception, so callers can report which query broke.
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on success and on failure, so result set, statement and connection are released
			// even when the query throws.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;

	}

	/**
	 * Counts the task types with the given backup type.
	 * @param backupType
	 * @return Integer
	 * @throws SQLException
	 */
	public Integer retrieveTaskTypesCount(String backupType) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);

		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// single quotes are doubled so the value cannot leave the SQL literal
		String query = "SELECT count(*) FROM "+TABLE_NAME+" WHERE backup_type='" + String.valueOf(backupType).replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// count(*) yields one row; the guard only leaves count at 0 if none comes back.
			if (rs.next()) {
				count = rs.getInt(1);
			}

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskTypesHandler.retrieveTaskTypesCount: " //$NON-NLS-1$
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return new Integer(count);
	}

	/**
	 * Fetches the task type with the given backup type, or null data if none exists.
	 * @param backupType
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getTaskType(String backupType) throws SQLException {
		// single quotes are doubled so the value cannot leave the SQL literal
		String query = "SELECT * FROM "+TABLE_NAME+" WHERE backup_type='" + String.valueOf(backupType).replace("'", "''") + "'";  //$NON-NLS-1$ //$NON-NLS-2$
		Vector v = retrieve(query);
		TaskType info = new TaskType();

		try {
			// An empty result becomes null data rather than an exception, so callers must check
			// for null.
			info = (TaskType) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Fetches all task types ordered by backup type.
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getTaskTypes() throws SQLException {
		String query = "SELECT * FROM "+TABLE_NAME+" ORDER BY backup_type"; //$NON-NLS-1$ //$NON-NLS-2$
		Vector v = retrieve(query);

		// An empty table gives a zero-length array, never null.
		TaskType[] infos = (TaskType[]) v.toArray(new TaskType[v
		                                                       .size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Collects the backup types of all task types.
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getBackupTypesFromTaskTypes() throws SQLException {

		String[] infos = null;
		Vector<String> v = new Vector<String>();

		DataInfo dataInfo = getTaskTypes();
		// Reuses the DataInfo from getTaskTypes, so the recorded query stays and only the data is
		// swapped.
		TaskType[] taskTypes = (TaskType[]) dataInfo.getData();

		if (taskTypes != null) {
			for (TaskType type : taskTypes) {
				v.add(type.getBackupType());
			}
		}

		// Names keep the ORDER BY backup_type order of getTaskTypes.
		infos = (String[]) v.toArray(new String[v.size()]);

		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * 	Enables or disables CBT
	 * @param isCbtActive
	 * @return DataInfo contains a Flag indicating a successful database operation
	 * @throws SQLException
	 */
	public DataInfo updateCbtUsage(boolean isCbtActive) throws SQLException{	

		String sql;
		DataInfo info=new DataInfo();
		boolean success=true;

		if (isCbtActive) {
			// An empty missing_cfdi means CBT is on; isCbtActive treats anything but 'fdi' as
			// active.
			sql = "UPDATE task_types SET missing_cfdi='' WHERE backup_type='VMware vSphere'";
		} else {
			// 'fdi' must match the literal checked in isCbtActive, or disabling will not be
			// detected.
			sql = "UPDATE task_types SET missing_cfdi='fdi' WHERE backup_type='VMware vSphere'";
		}
		ServerSideRow serverSideRow=new ServerSideRow();

		info.addQuery(sql);
		success = serverSideRow.doExecute(sql,"","");
		info.setFlag(success);

		return info;
	}

	/**
	 *  	 
	 * @return DataInfo Flag which indicating whether or not CBT is enabled
	 * @throws SQLException
	 */
	public DataInfo isCbtActive() throws SQLException {

		// Starts true, so a missing 'VMware vSphere' row reports CBT as active with null data.
		boolean flag = true;
		String query = "SELECT * FROM task_types WHERE backup_type='VMware vSphere'";
		Vector<TaskType> v = retrieve(query);
		TaskType info = new TaskType();

		try {
			info = v.firstElement();
			String fdi = info.getMissingCfdi();
			// Only an exact 'fdi' turns CBT off; null, empty or any other value leaves the flag
			// true.
			if ("fdi".equals(fdi)) {
				flag = false;
			}

		} catch (NoSuchElementException e) {
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		dataInfo.setFlag(flag);
		return dataInfo;

	}

}
