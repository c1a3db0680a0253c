/*
 * Works on task, restore and migration events together. One method clears the interface name on
 * every event row whose interface belongs to a given client, running three UPDATEs in one
 * transaction. The others ask the three per-type handlers for events by client or drive number,
 * record each query those handlers ran in DataInfo, and merge the three event arrays into one
 * five-column string table in task, restore, migration order.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class EventsHandler extends ServerSideRow {

	/**
	 * Connection for the transaction; reopened by getDbConnection when null or closed.
	 */
	private ServersDBConnection dbConnection;

	public EventsHandler() {
	}

	public DataInfo updateAllEventsSetINameToNullByClientId(String clientId)
			throws SQLException {
		boolean allSuccessful = true;
		ServersDBConnection transaction = getDbConnection();
		boolean wasAutoCommit = transaction.isAutoCommit();
		DataInfo dataInfo = new DataInfo();
		// Autocommit is switched off so the three updates commit or roll back together; the
		// earlier setting is saved to restore it after commit.
		transaction.setAutoCommit(false);

		boolean isA = transaction.isAutoCommit();

		// Quotes are doubled before the id is placed in the literal, so a'b becomes a''b.
		String clientIdLiteral = escapeLiteral(clientId);
		String query1 = "UPDATE task_events SET i_name = null WHERE i_name IN "
				+ "(SELECT i_name from interfaces where client_id='" + clientIdLiteral
				+ "')";
		String query2 = "UPDATE restore_events SET i_name = null WHERE i_name IN "
				+ "(SELECT i_name from interfaces where client_id='"
				+ clientIdLiteral + "')";
		String query3 = "UPDATE migration_events SET i_name = null WHERE i_name IN "
				+ "(SELECT i_name from interfaces where client_id='"
				+ clientIdLiteral + "')";
		try {
			allSuccessful = doExecute(query1, "", "", transaction);

			allSuccessful = doExecute(query2, "", "", transaction);

			allSuccessful = doExecute(query3, "", "", transaction);

			transaction.commit();
			transaction.setAutoCommit(wasAutoCommit);
			transaction.close();
		} catch (SQLException e) {
			try {
				transaction.rollback();
			} catch (SQLException e2) {
				throw new SQLException(e2.getMessage() + " - Rollback failed");
			}
			throw e;
		}

		dataInfo.setFlag(allSuccessful);
		dataInfo.addQuery(query1);
		dataInfo.addQuery(query2);
		dataInfo.addQuery(query3);
		return dataInfo;
	}

	public DataInfo getEvents2DimArrayByClientId(String clientId)
			throws SQLException {
		DataInfo result = new DataInfo();

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();

		DataInfo taskEventsInfo, restoreEventsInfo, migrationEventsInfo;

		// Queries are recorded in the fixed order task, restore, migration, matching the row order
		// of the merged table.
		taskEventsInfo = taskEventsHandler
				.getTaskEventsByClientId(clientId);
		result.addQuery(taskEventsInfo.getQuery());

		restoreEventsInfo = restoreEventsHandler
				.getRestoreEventsByClientId(clientId);
		result.addQuery(restoreEventsInfo.getQuery());

		migrationEventsInfo = migrationEventsHandler
				.getMigrationEventsByClientId(clientId);
		result.addQuery(migrationEventsInfo.getQuery());

		TaskEvent[] taskEvents = (TaskEvent[]) taskEventsInfo.getData();
		RestoreEvent[] restoreEvents = (RestoreEvent[]) restoreEventsInfo
				.getData();
		MigrationEvent[] migrationEvents = (MigrationEvent[]) migrationEventsInfo
				.getData();
		String[][] data = createTableDataFromEvents(taskEvents, restoreEvents,
				migrationEvents);

		// data is null when none of the three handlers returned any event.
		result.setData(data);
		return result;
	}

	public DataInfo getEvents2DimArrayByDriveNum(String driveNum)
			throws SQLException {
		DataInfo result = new DataInfo();

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();

		DataInfo taskEventsInfo, restoreEventsInfo, migrationEventsInfo;

		// First round: the direct lookups by drive number.
		taskEventsInfo = taskEventsHandler.getTaskEventByDriveNum(driveNum);
		result.addQuery(taskEventsInfo.getQuery());

		restoreEventsInfo = restoreEventsHandler.getRestoreEventsByDriveNum(driveNum);
		result.addQuery(restoreEventsInfo.getQuery());

		migrationEventsInfo = migrationEventsHandler
				.getMigrationEventsByDriveNum(driveNum);
		result.addQuery(migrationEventsInfo.getQuery());

		TaskEvent[] taskEvents = (TaskEvent[]) taskEventsInfo.getData();
		RestoreEvent[] restoreEvents = (RestoreEvent[]) restoreEventsInfo
				.getData();
		MigrationEvent[] migrationEvents = (MigrationEvent[]) migrationEventsInfo
				.getData();
		String[][] data1 = createTableDataFromEvents(taskEvents, restoreEvents,
				migrationEvents);

		// Second round: the OverMediaPool lookups; their three queries are recorded even when
		// their rows end up unused.
		taskEventsInfo = taskEventsHandler
				.getTaskEventOverMediaPoolByDriveNum(driveNum);
		result.addQuery(taskEventsInfo.getQuery());

		restoreEventsInfo = restoreEventsHandler
				.getRestoreEventOverMediaPoolByDriveNum(driveNum);
		result.addQuery(restoreEventsInfo.getQuery());

		migrationEventsInfo = migrationEventsHandler
				.getMigrationEventOverMediaPoolByDriveNum(driveNum);
		result.addQuery(migrationEventsInfo.getQuery());

		taskEvents = (TaskEvent[]) taskEventsInfo.getData();
		restoreEvents = (RestoreEvent[]) restoreEventsInfo.getData();
		migrationEvents = (MigrationEvent[]) migrationEventsInfo.getData();
		String[][] data2 = createTableDataFromEvents(taskEvents, restoreEvents,
				migrationEvents);

		String[][] data;
		// The second round's rows are used only when the direct lookups found nothing: with 0
		// direct events and 2 via media pool, data holds those 2 rows; with any direct event,
		// data2 is discarded.
		if (data1 == null) {
			data = data2;
		} else {
			data = data1;
		}

		result.setData(data);

		return result;
	}

	/**
	 * Doubles single quotes; null stays null, which concatenation then writes as the text null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	public ServersDBConnection getDbConnection() {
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
	 * Merges the three arrays into rows of five cells: label with id, object, interface name,
	 * drive (target drive for migrations) and schedule. Returns null when all three are null or
	 * empty.
	 */
	private String[][] createTableDataFromEvents(TaskEvent[] taskEvents,
			RestoreEvent[] restoreEvents, MigrationEvent[] migrationEvents) {

		int entries = 0;
		if (taskEvents != null) {
			entries = entries + taskEvents.length;
		}
		if (restoreEvents != null) {
			entries = entries + restoreEvents.length;
		}
		if (migrationEvents != null) {
			entries = entries + migrationEvents.length;
		}
		if (entries == 0) {
			return null;
		}

		final int COLOMNCOUNT = 5;
		String[][] data = new String[entries][COLOMNCOUNT];
		int taskCount = taskEvents != null ? taskEvents.length : 0;
		int restoreCount = restoreEvents != null ? restoreEvents.length : 0;

		// Every row passes through all three blocks; each block indexes its own array with an
		// offset, and an index outside that array, negative or too large, throws
		// ArrayIndexOutOfBoundsException, which is swallowed so the cell keeps what an earlier
		// block wrote. With 2 task, 1 restore and 1 migration event: row 2 gets blank task cells,
		// then restore index 0 fills it; row 3 gets migration index 3-2-1=0.
		for (int i = 0; i < entries; i++) {
			int anz = i;
			if (taskEvents != null) {
				for (int j = 0; j < COLOMNCOUNT; j++) {
					try {
						switch (j) {
						case 0:
							data[i][j] = "taskEvent '" + taskEvents[anz].getId()
									+ "'";
							break;
						case 1:
							data[i][j] = taskEvents[anz].getObject();
							break;
						case 2:
							data[i][j] = taskEvents[anz].getIName();
							break;
						case 3:
							data[i][j] = taskEvents[anz].getDriveNum();
							break;
						case 4:
							data[i][j] = taskEvents[anz].getSchedule();
							break;
						default:
							break;
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
					// Task cells outside the task array, and null getter values, become empty
					// strings here.
					if (data[i][j] == null) {
						data[i][j] = "";
					}
				}
			}

			anz = i - taskCount;
			if (restoreEvents != null) {
				for (int j = 0; j < COLOMNCOUNT; j++) {
					try {
						switch (j) {
						case 0:
							data[i][j] = "restoreEvent '"
									+ restoreEvents[anz].getId() + "'";
							break;
						case 1:
							data[i][j] = restoreEvents[anz].getObject();
							break;
						case 2:
							data[i][j] = restoreEvents[anz].getIName();
							break;
						case 3:
							data[i][j] = restoreEvents[anz].getDriveNum();
							break;
						case 4:
							data[i][j] = restoreEvents[anz].getSchedule();
							break;
						default:
							break;
						}
						if (data[i][j] == null) {
							data[i][j] = "";
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}

			// The migration offset skips both the task rows and the restore rows.
			anz = i - taskCount - restoreCount;
			if (migrationEvents != null) {
				for (int j = 0; j < COLOMNCOUNT; j++) {
					try {
						switch (j) {
						case 0:
							data[i][j] = "migrationEvent "
									+ migrationEvents[anz].getId() + "'";
							break;
						case 1:
							data[i][j] = migrationEvents[anz].getObject();
							break;
						case 2:
							data[i][j] = migrationEvents[anz].getIName();
							break;
						case 3:
							data[i][j] = migrationEvents[anz].getTargetDrive();
							break;
						case 4:
							data[i][j] = migrationEvents[anz].getSchedule();
							break;
						default:
							break;
						}
						if (data[i][j] == null) {
							data[i][j] = "";
						}
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		}
		return data;
	}
}
