package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientMigrationTask;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <b>Manages the <i>migration_tasks</i> table.</b>
 */
public class MigrationTasksHandler {

	private SesamLogger sesamLogger;
	private ServersDBConnection dbConnection;
	private final String TABLE_NAME = "migration_tasks";

	public MigrationTasksHandler() {
		sesamLogger = SesamLogger.getInstance();
	}

	/** Deletes row from <i>migration_tasks</i> table.
	 * 
	 * @param info
	 *            MigrationTask info with where-condition built
	 * @return success/failure message
	 * @throws SQLException
	 */
	private DataInfo doDelete(MigrationTask info) throws SQLException {
		MigrationTasksRow row = new MigrationTasksRow();
		row.addWhereCondition("name", info.getName());
		// No transaction is passed here, unlike deleteMigTaskTransaction, and migration_events
		// rows are left in place.
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * Insert row into <i>migration_tasks</i> table.
	 * 
	 * @param info
	 *            MigrationTask info with where-condition built
	 * @return success/failure message
	 * @throws SQLException
	 */
	private DataInfo doInsert(MigrationTask info) throws SQLException {
		MigrationTasksRow row = new MigrationTasksRow();
		row.setInfo(info);
		row.addWhereCondition("name", info.getName());
		// Inserts only when no row with this name exists. A duplicate name gives a failure
		// DataInfo and nothing is written.
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		} else {
			return new DataInfo(false, new String());
		}
	}

	/** Updates row from <i>migration_tasks</i> table.
	 * 
	 * @param info
	 *            MigrationTask info with where-condition built
	 * @return success/failure message
	 * @throws SQLException
	 */
	private DataInfo doUpdate(MigrationTask info) throws SQLException {
		MigrationTasksRow row = new MigrationTasksRow();
		row.setInfo(info);
		// Runs without the shared transaction and does not touch migration_events, even if the
		// name changed.
		return row.updateInfo();
	}

	/** Retrieve more than one row from <i>migration_tasks</i> table using query.
	 * 
	 * @param query
	 * @return Vector of infos
	 * @throws SQLException
	 */
	private Vector<MigrationTask> retrieve(String query) throws SQLException {
		Vector<MigrationTask> v = new Vector<MigrationTask>();
		// The statement is only handed to closeConnection. The select itself runs through
		// ServerSideRow.
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				MigrationTask info = new MigrationTask();
				info.setName(rs.getString("name"));
				info.setSourcePool(rs.getString("source_pool"));
				info.setTargetPool(rs.getString("target_pool"));
				info.setSourceDrive(rs.getString("source_drive"));
				info.setTargetDrive(rs.getString("target_drive"));
				info.setSesamDate(rs.getString("sesam_date"));
				info.setSavesetCnt(rs.getString("saveset_cnt"));
				info.setDateStart(rs.getString("date_start"));
				info.setDateEnd(rs.getString("date_end"));
				info.setAbsoluteFlag(rs.getString("absolute_flag"));
				info.setSaveset(rs.getString("saveset"));
				info.setGrpflag(rs.getString("grpflag"));
				info.setTask(rs.getString("task"));
				info.setTaskGroup(rs.getString("task_group"));
				info.setBackupState(rs.getString("backup_state"));
				info.setCfdiType(rs.getString("cfdi_type"));
				info.setLabel(rs.getString("label"));
				info.setGenmode(rs.getString("genmode"));
				info.setOriginal(rs.getString("original"));
				info.setClient(rs.getString("client"));
				info.setIName(rs.getString("i_name"));
				info.setFilter(rs.getString("filter"));
				info.setMakeStamp(rs.getString("make_stamp"));
				info.setEol(rs.getString("eol"));
				info.setMigrationCmd(rs.getString("migration_cmd"));
				info.setOptions(rs.getString("options"));
				info.setUserComment(rs.getString("user_comment"));
				// Remembering the loaded name lets updateMigTaskTransaction tell a rename from a
				// plain update.
				info.setOriginalName(info.getName());

				v.add(info);
			}
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in RestoreTasksHandler.retrieve: " + ex.getMessage());
			// The SQL error is wrapped together with the failing query text.
			throw new SQLQueryException(ex, query);
		} finally {
			// Result set, statement and shared connection are released on success and on failure
			// alike.
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return v;
	}

	/** Inserts new <i>migration_tasks</i> entry into DB.
	 * 
	 * @param migrationTask
	 *            MigrationTask info
	 * @return success/failure message
	 * @throws SQLException
	 */
	public DataInfo insertMigrationTask(MigrationTask migrationTask) throws SQLException {
		return doInsert(migrationTask);
	}

	/** Updates existing <i>migration_tasks</i> entry in DB.
	 * 
	 * @param migrationTask
	 *            MigrationTask info
	 * @return success/failure message
	 * @throws SQLException
	 */
	public DataInfo updateMigrationTask(MigrationTask migrationTask) throws SQLException {
		return updateMigTaskTransaction(migrationTask);
	}

	/** Starts update transaction. First updates row in <i>migration_tasks</i> table,
	 * then replaces any references in table <i>migration_events</i>
	 * to the updated migation task with the new name.
	 * 
	 * @param migrationTask MigrationTask info
	 * @return success/failure message
	 * @throws SQLException
	 */
	private DataInfo updateMigTaskTransaction(MigrationTask migrationTask) throws SQLException {
		boolean allSuccessful = true;

		// The shared connection is passed to both doUpdate and updateRow, so the task row and the
		// migration_events references are changed inside one transaction.
		ServersDBConnection transaction = getDbConnection();
		boolean wasAutoCommit = transaction.isAutoCommit();
		this.sesamLogger.info("MigrationTasksHandler.updateMigTaskTransaction.wasAutoCommit= '" + wasAutoCommit
				+ "'");
		transaction.setAutoCommit(false);
		// This value is only logged.
		boolean changedAutoCommit = transaction.isAutoCommit();
		this.sesamLogger.info("MigrationTasksHandler.updateMigTaskTransaction.changedAutoCommit= '"
				+ changedAutoCommit + "'");

		DataInfo successInfo;
		try {
			successInfo = doUpdate(migrationTask, transaction);
			allSuccessful = allSuccessful && successInfo.getFlag();
			this.sesamLogger.info("MigrationTasksHandler.updateMigTaskTransaction: success of update migration task is '"
					+ successInfo.getFlag() + "'");

			if (successInfo.getFlag()) {
				// check, if name has changed --> all references in migration events table must be replaced
				// with the new name
				String table = "migration_events";
				String rowName = "object";
				String oldValue = migrationTask.getOriginalName();
				String newValue = migrationTask.getName();
				// Renames cascade only when the name really changed. The comparison is case sensitive,
				// so "Task" to "task" counts as a rename. originalName is filled with the loaded name
				// in retrieve, so a task read through this handler and then renamed keeps its old name
				// here.
				if (oldValue.compareTo(newValue) != 0) {
					DataInfo info = updateRow(table, rowName, oldValue, newValue, migrationTask.getCaller(),
							migrationTask.getUser(), transaction);
					// The events update statement is appended, so the caller sees both statements in
					// one DataInfo.
					successInfo.addQuery(info.getQuery());
					allSuccessful = allSuccessful && info.getFlag();
				}
				this.sesamLogger
						.info("MigrationTasksHandler.updateMigTaskTransactionn: success of update migration_events is '"
								+ successInfo.getFlag() + "'");
			}
			// Commit runs whether or not the steps succeeded. Callers must check the returned flag
			// rather than rely on a rollback.
			transaction.commit();
			this.sesamLogger.info("MigrationTasksHandler.updateMigTaskTransaction.commit() done.");
		} catch (SQLException ex) {
			transaction.getConnection().rollback();
			throw ex;
		} finally {
			// The previous auto-commit mode is restored after the commit, before the connection is
			// closed.
			transaction.setAutoCommit(wasAutoCommit);
			transaction.close();
		}
		// successInfo's own flag only reflects the task row update. It is overwritten here with
		// the combined result of both statements.
		successInfo.setFlag(allSuccessful);
		return successInfo;
	}

	/** Updates data in <i>DbColumn</i>, replacing <i>oldValue</i> with <i>newValue</i>
	 * in table <i>DbTable</i>.
	 * 
	 * @param table source table
	 * @param rowName target column
	 * @param oldValue value to be replaced
	 * @param newValue replacement for oldValue
	 * @param caller
	 * @param user
	 * @param transaction
	 * @return success/failure message
	 * @throws SQLException
	 */
	private DataInfo updateRow(String table, String rowName, String oldValue, String newValue,
			String caller, String user, ServersDBConnection transaction) throws SQLException {
		// Only the two values are escaped. The table and column names go into the statement as
		// given, so callers must pass fixed identifiers.
		String sql = "UPDATE " + table + " SET " + rowName + "='" + escapeSql(newValue) + "' WHERE " + rowName
				+ "='" + escapeSql(oldValue) + "'";

		ServerSideRow row = new ServerSideRow();
		DataInfo dataInfo = new DataInfo();
		boolean result = row.doExecute(sql, caller, user, transaction.getConnection());
		dataInfo.setFlag(result);
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}

	/** Escapes single quotes so the value can be embedded in a quoted SQL string literal.
	 * 
	 * @param value raw value, may be <i>null</i>
	 * @return escaped value or <i>null</i>
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote, e.g. it's becomes it''s, so the value stays inside one SQL
		// string literal. A null passes through and, once concatenated, becomes the text null.
		return value == null ? null : value.replace("'", "''");
	}


	/** Updates row from <i>migration_tasks</i> table using transaction.
	 * 
	 * @param info
	 *            MigrationTask info with where-condition built
	 * @param transaction
	 * @return success/failure message
	 * @throws SQLException
	 */
	private DataInfo doUpdate(MigrationTask info, ServersDBConnection transaction) throws SQLException {
		MigrationTasksRow row = new MigrationTasksRow();
		row.setInfo(info);
		return row.updateInfo(transaction.getConnection());
	}

	/** Removes <i>migration_tasks</i> entry from DB.
	 * 
	 * @param migrationTask
	 *            MigrationTask info
	 * @return success/failure message
	 * @throws SQLException
	 */
	public DataInfo removeMigrationTask(MigrationTask migrationTask) throws SQLException {
		return deleteMigTaskTransaction(migrationTask);
	}

	/** Starts delete transaction. First removes row from <i>migration_task</i> table,
	 * then removes all references from <i>migration_events</i>. Commits the transaction
	 * unless a step throws, which rolls it back; the returned flag tells whether both steps succeeded.
	 * 
	 * @param migrationTask
	 *            MigrationTask info
	 * @return success/failure message
	 * @throws SQLException
	 */
	@SuppressWarnings("unused")
	private DataInfo deleteMigTaskTransaction(MigrationTask migrationTask) throws SQLException {
		boolean allSuccessful = true;

		ServersDBConnection transaction = getDbConnection();
		boolean wasAutoCommit = transaction.isAutoCommit();
		this.sesamLogger.info("MigrationTasksHandler.deleteMigTaskTransaction.wasAutoCommit= '" + wasAutoCommit
				+ "'");
		transaction.setAutoCommit(false);
		boolean changedAutoCommit = transaction.isAutoCommit();
		this.sesamLogger.info("MigrationTasksHandler.deleteMigTaskTransaction.changedAutoCommit= '"
				+ changedAutoCommit + "'");

		MigrationTasksRow row = new MigrationTasksRow();
		row.addWhereCondition("name", migrationTask.getName());
		DataInfo successInfo;
		try {
			successInfo = row.deleteRow(transaction.getConnection());
			allSuccessful = allSuccessful && successInfo.getFlag();
			this.sesamLogger.info("MigrationTasksHandler.deleteMigTaskTransaction: success of delete migration task is '"
					+ successInfo.getFlag() + "'");

			// Events are deleted only when the task row deletion reported success. A failed task
			// delete leaves migration_events untouched.
			if (successInfo.getFlag()) {
				MigrationEventsRow eventsRow = new MigrationEventsRow();
				// Events reference the task through their object column, which holds the task name.
				eventsRow.addWhereCondition("object", migrationTask.getName());
				DataInfo eventsInfo = eventsRow.deleteRow(transaction.getConnection());
				successInfo.addQuery(eventsInfo.getQuery());
				allSuccessful = allSuccessful && eventsInfo.getFlag();
				this.sesamLogger
						.info("MigrationTasksHandler.deleteMigTaskTransaction: success of delete all referenced migration_events is '"
								+ successInfo.getFlag() + "'");
			}
			transaction.commit();
			this.sesamLogger.info("MigrationTasksHandler.deleteMigTaskTransactionn.commit() done.");
		} catch (SQLException ex) {
			transaction.getConnection().rollback();
			throw ex;
		} finally {
			transaction.setAutoCommit(wasAutoCommit);
			transaction.close();
		}
		successInfo.setFlag(allSuccessful);
		return successInfo;
	}

	/** Gets all <i>migration_tasks</i> entries in alphabetical order from DB.
	 * 
	 * @return DataInfo containing array of infos
	 * @throws SQLException
	 */
	public DataInfo getMigrationTasks() throws SQLException {
		String query = "SELECT * FROM migration_tasks ORDER BY name";
		Vector<MigrationTask> v = retrieve(query);
		MigrationTask[] info;
		// An empty table gives null data, not an empty array. getMigrationTaskNames and
		// getValuesFromClientsAndMigrationTasks return empty arrays instead.
		if (v.isEmpty()) {
			info = null;
		} else {
			info = v.toArray(new MigrationTask[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/** Gets single <i>migration_tasks</i> entry from DB with name==name.
	 * 
	 * @param name
	 * @return DataInfo containing the info or <i>null</i> if none
	 * @throws SQLException
	 */
	public DataInfo getMigrationTask(String name) throws SQLException {
		String query = "SELECT * FROM migration_tasks WHERE name = '" + escapeSql(name) + "'";
		Vector<MigrationTask> v = retrieve(query);
		MigrationTask info;
		// Names are compared exactly, so at most the first matching row is returned.
		if (v.isEmpty()) {
			info = null;
		} else {
			info = v.firstElement();
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/** Gets DB connection. Establishes new connection and saves it before returning.
	 * 
	 * @return connection
	 */
	public ServersDBConnection getDbConnection() {
		// A new connection is opened whenever the field is missing or closed. This is what allows
		// each query to close the shared connection in its finally block.
		if (this.dbConnection == null || this.dbConnection.isClosed()) {
			try {
				this.dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return this.dbConnection;
	}

	/** Gets all <i>migration_tasks</i> entries of the client with the given id, ordered by name.
	 * 
	 * @param clientId id of the client
	 * @return DataInfo containing array of infos or <i>null</i> if none
	 * @throws SQLException
	 */
	public DataInfo getMigrationTasksByClientId(String clientId) throws SQLException {
	    // Joins on clients.name = migration_tasks.client. Tasks whose client name matches no
	    // clients row are never returned.
	    StringBuilder sb = new StringBuilder()
	        .append("SELECT ")
	        .append("migration_tasks").append(".*")
	        .append(" FROM ")
	        .append("migration_tasks").append(", ")
	        .append("clients")
	        .append(" WHERE ")
	        .append("(").append("migration_tasks").append(".").append("client").append(" = ")
	        .append("clients").append(".").append("name").append(") AND ")
	        .append("(").append("clients").append(".").append("client_id").append("=").append("'").append(escapeSql(clientId)).append("'").append(")")
	        .append(" ORDER BY ")
	        .append("name");
	    final String query = sb.toString();
	    final Vector<MigrationTask> v = retrieve(query);
	    // An empty result gives null data.
	    final MigrationTask[] infos = v.isEmpty() ? null : v.toArray(new MigrationTask[v.size()]);
	    final DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(infos);
	    return dataInfo;
	}
	
	/** Returns array of all clients at the given location that have a migration task.
	 * Includes data from clients and migration_tasks tables (location, name, client_id, permit, migration task name).
	 * 
	 * @param location Name of the clients location i.e. "main server", "server 1"
	 * @return array of all matching records, ordered by 'location', 'clients.name', 'migration_tasks.name'
	 * @throws SQLException
	 */

	public DataInfo getValuesFromClientsAndMigrationTasks(String location) throws SQLException {

		Vector<ClientMigrationTask> v = new Vector<ClientMigrationTask>();
		// The inner join on client name keeps only clients that have at least one migration task.
		// A client with several tasks appears once per task.
		String query = "SELECT " + "clients.location AS location, " + "clients.name AS name, "
				+ "clients.client_id AS client_id, " + "clients.permit AS permit, "
				+ "migration_tasks.name AS m_task" + " FROM " + "clients, migration_tasks"
				+ " WHERE " + "clients.name = migration_tasks.client" + " AND "
				+ "clients.location = '" + escapeSql(location) + "'"
				+ " ORDER BY " + "clients.location, " + "clients.name, " + "migration_tasks.name";
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				ClientMigrationTask value = new ClientMigrationTask();
				value.setLocation(rs.getString("location"));
				value.setName(rs.getString("name"));
				value.setClientId(rs.getString("client_id"));
				value.setPermit(rs.getString("permit"));
				value.setMTask(rs.getString("m_task"));

				v.add(value);
			}
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in MigrationTasksHandler.getValuesFromClientsAndMigrationTasks: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		// Always an array, empty when nothing matches.
		ClientMigrationTask[] resVals = v.toArray(new ClientMigrationTask[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(resVals);
		return dataInfo;
	}

	/** Returns array of all migration task names in alphabetical order.
	 * 
	 * @return DataInfo containing String[] of names (empty if none)
	 * @throws SQLException
	 */
	public DataInfo getMigrationTaskNames() throws SQLException {
		Vector<String> v = new Vector<String>();
		String query = "SELECT name FROM migration_tasks ORDER BY name";
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				v.add(rs.getString("name"));
			}
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in MigrationTasksHandler.getMigrationTaskNames: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		// Always an array, empty when the table has no rows.
		String[] resVals = v.toArray(new String[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(resVals);
		return dataInfo;
	}

	
	/** Gets all <i>migration_tasks</i> entries using the given drive as source or target drive.
	 * 
	 * @param driveNum drive number
	 * @return DataInfo containing array of infos or <i>null</i> if none
	 * @throws SQLException
	 */
	public DataInfo getMigrationTasksByDriveNum(String driveNum) throws SQLException {
	    // Matches tasks where the drive is either source or target. A task using it as both is
	    // returned once.
	    String query = "Select * from migration_tasks " +
		                "WHERE source_drive = '" + escapeSql(driveNum) +
		                "' or target_drive = '" + escapeSql(driveNum) +
		                "';";
							
		Vector<MigrationTask> v = retrieve(query);
		MigrationTask[] infos;
		
		// No match gives null data rather than an empty array.
		if (v.isEmpty()) {
			infos = null;
		} else {
			infos = v.toArray(new MigrationTask[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
}
