package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Handler class for migration events.
 * 
 */
public class MigrationEventsHandler {

	/**
	 * SesamLogger instance
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Connection to the database.
	 */
	private ServersDBConnection dbConnection;

	/** The name of the table in the database. */
	private final String TABLE_NAME = "migration_events";

	private DataInfo doDelete(MigrationEvent info) throws SQLException {
		MigrationEventsRow row = new MigrationEventsRow();
		// Only the id is used to find the row, so the other fields of info may be unset.
		row.addWhereCondition("id", info.getId());

		DataInfo success = row.deleteRow(null);
		return success;
	}

	private DataInfo doInsert(MigrationEvent info) throws SQLException {

		MigrationEventsRow row = new MigrationEventsRow();
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());

		// Inserts only when no row with this id exists. A duplicate id writes nothing and returns
		// a false flag with an empty message.
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		}

		return new DataInfo(false, new String());
	}

	private DataInfo doUpdate(MigrationEvent info) throws SQLException {
		MigrationEventsRow row = new MigrationEventsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	private Vector<MigrationEvent> retrieve(String query) throws SQLException {
		Vector<MigrationEvent> events = new Vector<MigrationEvent>();
		// The statement is taken before the try, so the finally block receives it together with
		// the result set, which is still null if the select failed.
		Statement statement = getDbConnection().getConnectionStatement();
		ResultSet resultSet = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			resultSet = serverSideRow.doSelectExecute(query.toString());

			while (resultSet.next()) {
				MigrationEvent info = new MigrationEvent();
				info.setId(resultSet.getString("id"));
				info.setObject(resultSet.getString("object"));
				info.setSchedule(resultSet.getString("schedule"));
				info.setPriority(resultSet.getString("priority"));
				info.setSuppress(resultSet.getString("suppress"));
				info.setOwner(resultSet.getString("owner"));
				info.setSaveset(resultSet.getString("saveset"));
				info.setGrpflag(resultSet.getString("grpflag"));
				info.setTask(resultSet.getString("task"));
				info.setTaskGroup(resultSet.getString("task_group"));
				info.setSavesetCnt(resultSet.getString("saveset_cnt"));
				info.setTargetDrive(resultSet.getString("target_drive"));
				info.setTargetPool(resultSet.getString("target_pool"));
				info.setIName(resultSet.getString("i_name"));
				info.setAbsoluteFlag(resultSet.getString("absolute_flag"));
				info.setDateStart(resultSet.getString("date_start"));
				info.setDateEnd(resultSet.getString("date_end"));
				info.setCfdiType(resultSet.getString("cfdi_type"));
				info.setState(resultSet.getString("state"));
				info.setLabel(resultSet.getString("label"));
				info.setListmode(resultSet.getString("listmode"));
				info.setVisible(resultSet.getString("visible"));
				info.setDataMover(resultSet.getString("data_mover"));
				info.setMigrationCmd(resultSet.getString("listmode"));
				info.setUserComment(resultSet.getString("user_comment"));
				// Rows read from the database start with the original id equal to the id.
				info.setOriginalId(info.getId());
				events.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreTasksHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on success and on failure, so a select never leaves the result set or statement
			// open.
			DBHandler.closeConnection(resultSet, statement, dbConnection, query);
		}
		return events;
	}

	/**
	 * @param migrationEvent
	 *            the MigrationEvent object to insert
	 *
	 * @return DataInfo flag indicates eventually success
	 *
	 * @throws SQLException
	 *             thrown if there is an error in SQL statement or this
	 *             connection is closed
	 * 
	 */
	public DataInfo insertMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		return doInsert(migrationEvent);
	}

	/**
	 * @param migrationEvent
	 *            the MigrationEvent object to be updated
	 *
	 * @return DataInfo the result of the update
	 * 
	 * @throws SQLException
	 *             thrown if there is an error in SQL statement or this
	 *             connection is closed
	 */
	public DataInfo updateMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		// Overwrites any original id the caller set with the current id before the row is written.
		migrationEvent.setOriginalId(migrationEvent.getId());
		return doUpdate(migrationEvent);
	}

	/**
	 * @param id
	 *            the id of the MigrationEvent object to be removed
	 *
	 * @return DataInfo flag indicates eventually success
	 *
	 * @throws SQLException
	 *             thrown if there is an error in SQL statement or this
	 *             connection is closed
	 * 
	 */
	public DataInfo removeMigrationEvent(String id) throws SQLException {
		// The event carries just the id, which is all the delete needs.
		MigrationEvent migrationEvent = new MigrationEvent();
		migrationEvent.setId(id);
		return doDelete(migrationEvent);
	}

	/**
	 * @return DataInfo with data Array of MigrationEvents from the database.
	 * The data is null if there are none
	 * @throws SQLException
	 *             thrown if there is an error in SQL statement
	 */
	public DataInfo getMigrationEvents() throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME;
		Vector events = retrieve(query);

		MigrationEvent[] info;
		// No events gives null data rather than an empty array, and callers must test for null.
		if (events.isEmpty()) {
			info = null;
		} else {
			info = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Gets the database connection. If the connection was closed, a
	 * new one is created.
	 * 
	 * @return the database connection
	 */
	public ServersDBConnection getDbConnection() {
		// If no connection exists yet or the last one is closed, a new one is opened, so the
		// handler can be reused across calls. If opening fails, the stack trace is printed and the
		// old value (null or the closed connection) is returned, and the caller then fails on its
		// first use.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * Retrieves the first column of values of a SQL result set. Mainly
	 * used for result sets with exactly one column.
	 * 
	 * @param query
	 *            the SQL query of the result set
	 * 
	 * @return a vector of column values of the result set
	 * @throws SQLException
	 */
	private Vector getStringValues(String query) throws SQLException {
		// Returns each value of column 1 as a string, in result order, and ignores any further
		// columns. An empty result gives an empty vector, not null.
		Statement statement = getDbConnection().getConnectionStatement();
		Vector infos = new Vector();
		ResultSet resultSet = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			resultSet = serverSideRow.doSelectExecute(query.toString());
			while (resultSet.next()) {
				infos.add(resultSet.getString(1));
			}

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MigrationEventsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(resultSet, statement, dbConnection, query);
		}
		return infos;

	}

	/**
	 * Escapes single quotes of a value used inside a quoted SQL literal.
	 * 
	 * @param value
	 *            the value to escape, may be null
	 * @return the escaped value or null
	 */
	private static String escape(String value) {
		// Doubles every single quote so the value stays inside its quoted literal, e.g. it's
		// becomes it''s. A null argument stays null and is concatenated as the text null, so the
		// query then matches the literal string 'null', not SQL NULL.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Retrieves all schedule names from migration events of a specific
	 * object.
	 * 
	 * @param object
	 *            the object, for which the schedule names are
	 *            retrieved
	 * 
	 * @return the schedule names from migration events of a specific
	 *         object
	 * @throws SQLException
	 *             thrown if there is an error in SQL statement or this
	 *             connection is closed
	 */
	public DataInfo getSchedulesFromMigrationEvents(String object) throws SQLException {
		// Every row is returned, so a schedule used by several events appears once per event.
		final String query = "SELECT schedule FROM " + "migration_events WHERE object = '" + escape(object) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));

		return dataInfo;
	}

	/**
	 * Retrieves a schedule from a migration event.
	 * 
	 * @param id
	 *            the MigrationEvent ID, for which the schedule is
	 *            retrieved
	 * 
	 * @return the schedule
	 * @throws SQLException
	 */
	public DataInfo getScheduleFromMigrationEvents(String id) throws SQLException {
		final String query = "SELECT schedule FROM " + "migration_events WHERE id = '" + escape(id) + "'";
		Vector events = getStringValues(query);
		String info;
		try {
			// firstElement throws on an empty vector, so a missing id yields null data. If several
			// rows match, only the first schedule is returned.
			info = (String) events.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Retrieves a specific MigrationEvent.
	 * 
	 * @param id
	 *            the MigrationEvent ID, for which the MigrationEvent is
	 *            retrieved
	 * 
	 * @return the MigrationEvent
	 * @throws SQLException
	 */
	public DataInfo getMigrationEvent(String id) throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + escape(id) + "'";
		Vector<MigrationEvent> events = retrieve(query);
		MigrationEvent info;
		try {
			// Only the first matching event is returned, and an unknown id gives null data.
			info = events.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Retrieves all objects names from migration events of a specific
	 * schedule.
	 * 
	 * @param schedule
	 *            the schedule, for which the object names are retrieved
	 * 
	 * @return the object names from migration events of a specific
	 *         schedule
	 * @throws SQLException
	 */
	public DataInfo getObjectsFromMigrationEvents(String schedule) throws SQLException {
		// Every row is returned, so an object used by several events appears once per event.
		final String query = "SELECT object FROM " + "migration_events WHERE schedule = '" + escape(schedule) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));

		return dataInfo;
	}

	/**
	 * Get the max ID from migration_events
	 * 
	 * @throws SQLException
	 */
	public DataInfo getMaxIdFromMigrationEvents() throws SQLException {
		final String sql = "SELECT max(id) FROM " + TABLE_NAME;
		Statement statement = getDbConnection().getConnectionStatement();
		// Stays 0 when no row comes back. max(id) over an empty table yields SQL NULL, which
		// getInt also reads as 0, so an empty table reports 0.
		int result = 0;
		ResultSet resultSet = null;

		try {
			sesamLogger.info("DB SQL Executing: '" + sql + "'");
			// Runs the statement directly, not through ServerSideRow, after logging the SQL.
			resultSet = statement.executeQuery(sql);
			if (resultSet.next()) {
				result = resultSet.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MigrationEventsHandler.getMaxIdFromMigrationEvents: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, sql);
		} finally {
			DBHandler.closeConnection(resultSet, statement, dbConnection, sql);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		dataInfo.setData(new Integer(result));

		return dataInfo;
	}

	/**
	 * Get migration events whose media pool belongs to the drive group of
	 * the given drive
	 * 
	 * @param driveNum
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getMigrationINameScheduleOfTaskEventByDriveNum(String driveNum) throws SQLException {
		// The scalar subquery makes the database raise an error if driveNum matches more than one
		// drive, and an unknown drive yields no events.
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE media_pool IN" + " (SELECT name FROM "
				+ "media_pools WHERE drive_grp = (SELECT grp_id FROM " + "hw_drives WHERE drive_num = '" + escape(driveNum)
				+ "'));";
		Vector events = retrieve(query);
		MigrationEvent[] info = null;
		if (!events.isEmpty()) {
			info = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * set all iname of migration event for given drivenum to null
	 * 
	 * @param driveNum
	 * @throws SQLException
	 */
	public DataInfo updateMigrationEventSetDriveNumToNull(String driveNum) throws SQLException {
		final String query = "UPDATE " + TABLE_NAME + " SET i_name = NULL" + " WHERE i_name IS NOT NULL AND drive_num = '" + escape(driveNum)
				+ "';";
		MigrationEventsRow row = new MigrationEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public Integer retrieveCount(String query) throws SQLException {
		Statement statement = getDbConnection().getConnectionStatement();
		int count = 0;
		ResultSet resultSet = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			resultSet = serverSideRow.doSelectExecute(query.toString());

			// Expects the count in the first column of the first row and reports 0 if the query
			// returns no row.
			if (resultSet.next()) {
				count = resultSet.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.error("DB SQL Exception in AccountsHandler.retrieveAccountsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(resultSet, statement, dbConnection, query);
		}
		return new Integer(count);
	}

	/**
	 * get migration events which contain given drive as target drive
	 * 
	 * @param driveNum
	 * @throws SQLException
	 */
	protected DataInfo getMigrationEventsByDriveNum(String driveNum) throws SQLException {

		// Matches only by target drive; an event's pool is not considered here.
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE target_drive = '" + escape(driveNum) + "'";
		Vector events = retrieve(query);
		MigrationEvent[] info = null;
		if (!events.isEmpty()) {
			info = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * set all iname of migration event for given drivenum to null
	 * 
	 * @param driveNum
	 * @throws SQLException
	 */
	public DataInfo updateMigrationEventSetINameToNull(String driveNum) throws SQLException {
		final String query = "UPDATE " + TABLE_NAME + " SET i_name = NULL" + " WHERE i_name IS NOT NULL AND drive_num = '" + escape(driveNum)
				+ "';";
		MigrationEventsRow row = new MigrationEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Get migration events over pool
	 * 
	 * @param driveNum
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getMigrationEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		// Selects events whose target pool belongs to the drive group of driveNum and whose
		// interface belongs to no client owning another drive of that group. Rows with a NULL
		// i_name never match NOT IN, and neither does any row if the subquery yields a NULL. The
		// scalar subquery on hw_drives makes the database raise an error if driveNum matches more
		// than one drive.
		final String query = new StringBuilder().append("SELECT * FROM ").append(TABLE_NAME).append(" WHERE target_pool IN ")
				.append("(SELECT name FROM media_pools WHERE drive_grp = (SELECT grp_id FROM hw_drives WHERE drive_num = '").append(escape(driveNum))
				.append("'))").append("AND i_name NOT IN ").append("(SELECT i_name FROM interfaces WHERE client_id IN ")
				.append("(SELECT client_id FROM hw_drives WHERE grp_id = ").append("(SELECT grp_id FROM hw_drives WHERE drive_num='")
				.append(escape(driveNum)).append("') AND ").append("drive_num <>'").append(escape(driveNum)).append("')) ").toString();
		Vector events = retrieve(query);
		MigrationEvent[] info = null;
		if (!events.isEmpty()) {
			info = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * set i_name to null in migration events over pool which are not avaliable
	 * over iname, because they are on the same pool as given drivenum
	 * 
	 * @param driveNum
	 * @return
	 * @throws SQLException
	 */
	public DataInfo updateMigrationEventOverInterface(String driveNum) throws SQLException {
		// Clears i_name for events on pools of the drive's group whose interface belongs to no
		// client with any drive in that group, the given drive included. Events whose i_name is
		// already NULL are not touched, because NOT IN never matches NULL.
		final String query = new StringBuilder().append("UPDATE ").append(TABLE_NAME)
				.append(" SET i_name = NULL WHERE media_pool IN (SELECT name FROM media_pools WHERE drive_grp = (SELECT grp_id FROM hw_drives WHERE drive_num = '").append(escape(driveNum))
				.append("')) ").append("AND i_name NOT IN (SELECT i_name FROM interfaces WHERE client_id IN ")
				.append("(SELECT client_id FROM hw_drives WHERE grp_id = ").append("(SELECT grp_id FROM hw_drives WHERE drive_num='").append(escape(driveNum))
				.append("')));").toString();
		MigrationEventsRow row = new MigrationEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}
	
	/**
	 * Gets the migration events by client id
	 * 
	 * @param clientId
	 *            the client's id
	 * @return the migration events list
	 * @throws SQLException
	 */
	public DataInfo getMigrationEventsByClientId(String clientId) throws SQLException {
		// Inner join on i_name, so events without an interface, or whose interface is not in the
		// interfaces table, are never returned.
		final String query = "Select migration_events.* from migration_events, interfaces WHERE migration_events.i_name = interfaces.i_name AND interfaces.client_id = '" + escape(clientId) + "'";
		Vector events = retrieve(query);
		MigrationEvent[] info = null;
		if (!events.isEmpty()) {
			info = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * @param clientId
	 *            the client's id
	 * @return the result of the operation
	 * @throws SQLException
	 */
	public DataInfo updateMigrationEventSetINameToNullByClientId(String clientId) throws SQLException {
		// Detaches every event from all interfaces of the client. Events already at NULL are
		// unaffected because NULL IN never matches.
		final String query = "UPDATE migration_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id = '" + escape(clientId) + "')";
		MigrationEventsRow row = new MigrationEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Get all migration events by object name
	 * 
	 * @param migrationName
	 *            the migration event name
	 * @return the events list
	 * @throws SQLException
	 */
	public DataInfo getMigrationEventsByName(String migrationName) throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE object = '" + escape(migrationName) + "'";
		Vector events = retrieve(query);
		MigrationEvent[] info = null;
		if (!events.isEmpty()) {
			info = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * @param driveNum
	 * @return always null
	 */
	public DataInfo getMigrationEventByDriveNum(String driveNum) {
		return null;
	}

	/**
	 * get migration event by schedule name
	 * 
	 * @param scheduleName
	 * @return
	 */
	public DataInfo getMigrationEventsByScheduleName(String scheduleName) throws SQLException {

		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE schedule='" + escape(scheduleName) + "'";
		Vector events = retrieve(query);		
		// Unlike the other list getters, this one returns an empty array rather than null when no
		// event has the schedule.
		MigrationEvent[] infos = (MigrationEvent[]) events.toArray(new MigrationEvent[events.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
}
