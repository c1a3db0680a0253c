/*
 * Builds event data for a client or a drive across the task, restore and migration event tables,
 * and clears interface names from those tables. The read methods ask the three per-type handlers
 * for typed arrays and collect each handler's query text into one DataInfo. They then flatten the
 * arrays through createTableDataFromEvents into five-column string rows. The update method runs
 * three UPDATEs on one non-auto-commit connection, so they commit or roll back together.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class EventsHandler extends ServerSideRow {

     /**
      * Nulls i_name in all three event tables for every interface name the client owns, in one
      * transaction. It must run while the client's rows in interfaces still exist, because each
      * subquery finds the names through them. The flag comes from the last executeForClientId
      * call, which either returns true or throws. So a returned DataInfo always carries true,
      * along with the three query texts.
      */
     public DataInfo updateAllEventsSetINameToNullByClientId(String clientId) throws SQLException {
    	 boolean allSuccessful = true;
         Connection transaction = ServersDB.getInstance().getConnection(false);
         DataInfo dataInfo = new DataInfo();
         transaction.setAutoCommit(false);
         String query1 = "UPDATE task_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id=?)";
         String query2 = "UPDATE restore_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id=?)";
         String query3 = "UPDATE migration_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id=?)";
         try {
             allSuccessful = executeForClientId(query1, clientId, transaction);
             allSuccessful = executeForClientId(query2, clientId, transaction);
             allSuccessful = executeForClientId(query3, clientId, transaction);
             transaction.commit();
             transaction.close();
         } catch (SQLException ex) {
             try {
                 transaction.rollback();
             } catch (SQLException trexc) {
                 throw new SQLException(trexc.getMessage() + " - Rollback failed");
             }
             throw ex;
         }
         DataInfo retInfo = new DataInfo();
         retInfo.setFlag(allSuccessful);
         retInfo.addQuery(query1);
         retInfo.addQuery(query2);
         retInfo.addQuery(query3);
         return retInfo;
     }
     
     /**
      * Returns five-column rows for the client's events in task, restore, migration order, with
      * the three queries recorded in call order. The data is null when no handler returned any
      * event.
      */
     public DataInfo getEvents2DimArrayByClientId(String clientId) throws SQLException {
    	DataInfo result = new DataInfo();
    	TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
    	RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
    	MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();

    	DataInfo taskEventsInfo = taskEventsHandler.getTaskEventsByClientId(clientId);
    	result.addQuery(taskEventsInfo.getQuery());
    	DataInfo restoreEventsInfo = restoreEventsHandler.getRestoreEventsByClientId(clientId);
    	result.addQuery(restoreEventsInfo.getQuery());
    	DataInfo migrationEventsInfo = migrationEventsHandler.getMigrationEventsByClientId(clientId);
    	result.addQuery(migrationEventsInfo.getQuery());
    	// Each handler's data is cast to its typed array; a null array is accepted and counts as
    	// zero events.
    	TaskEvent[] taskEvents = (TaskEvent[]) taskEventsInfo.getData();
    	RestoreEvent[] restoreEvents = (RestoreEvent[]) restoreEventsInfo.getData();
    	MigrationEvent[] migrationEvents = (MigrationEvent[]) migrationEventsInfo.getData();
    	String[][] data = createTableDataFromEvents(taskEvents, restoreEvents, migrationEvents);
    	result.setData(data);
		return result;
    }

    /**
     * Runs two rounds of lookups for the drive: first events addressed to the drive directly, then
     * events that reach it through a media pool. All six queries are recorded, but only one
     * round's rows are returned.
     */
    public DataInfo getEvents2DimArrayByDriveNum(String driveNum) throws SQLException {
    	DataInfo result = new DataInfo();
    	TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
    	RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
    	MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();

    	DataInfo taskEventsInfo = taskEventsHandler.getTaskEventByDriveNum(driveNum);
    	result.addQuery(taskEventsInfo.getQuery());
    	DataInfo restoreEventsInfo = restoreEventsHandler.getRestoreEventsByDriveNum(driveNum);
    	result.addQuery(restoreEventsInfo.getQuery());
    	DataInfo migrationEventsInfo = migrationEventsHandler.getMigrationEventsByDriveNum(driveNum);
    	result.addQuery(migrationEventsInfo.getQuery());
    	TaskEvent[] taskEvents = (TaskEvent[]) taskEventsInfo.getData();
    	RestoreEvent[] restoreEvents = (RestoreEvent[]) restoreEventsInfo.getData();
    	MigrationEvent[] migrationEvents = (MigrationEvent[]) migrationEventsInfo.getData();
    	String[][] data1 = createTableDataFromEvents(taskEvents, restoreEvents, migrationEvents);

    	taskEventsInfo = taskEventsHandler.getTaskEventOverMediaPoolByDriveNum(driveNum);
    	result.addQuery(taskEventsInfo.getQuery());
    	restoreEventsInfo = restoreEventsHandler.getRestoreEventOverMediaPoolByDriveNum(driveNum);
    	result.addQuery(restoreEventsInfo.getQuery());
    	migrationEventsInfo = migrationEventsHandler.getMigrationEventOverMediaPoolByDriveNum(driveNum);
    	result.addQuery(migrationEventsInfo.getQuery());
    	taskEvents = (TaskEvent[]) taskEventsInfo.getData();
    	restoreEvents = (RestoreEvent[]) restoreEventsInfo.getData();
    	migrationEvents = (MigrationEvent[]) migrationEventsInfo.getData();
    	String[][] data2 = createTableDataFromEvents(taskEvents, restoreEvents, migrationEvents);

    	// The media-pool rows are used only when the direct lookup produced no rows at all,
    	// meaning data1 is null. Otherwise the direct rows are returned and data2 is dropped. If
    	// both rounds are empty, data stays null.
    	String[][] data = null;
		if (data1 == null)
			data = data2;
    	else data = data1;
    	result.setData(data);
		return result;
	}

    ////////
    // PRIVATE
    ////////

    private boolean executeForClientId(String query, String clientId, Connection transaction) throws SQLException {
        // Binds the client id to the single placeholder and runs the statement on the caller's
        // connection, closing only the statement; commit and close stay with the caller. Returns
        // true or throws.
        PreparedStatement ps = transaction.prepareStatement(query);
        try {
            ps.setString(1, clientId);
            ps.execute();
            return true;
        } finally {
            ps.close();
        }
    }

    /**
     * Flattens the three arrays into a table of entries rows by five columns: label with id,
     * object, interface name, drive, schedule. Rows follow the order task, restore, migration.
     * Null or empty arrays add no rows, and if all three are empty the result is null.
     */
    private String[][] createTableDataFromEvents(TaskEvent[] taskEvents, RestoreEvent[] restoreEvents, MigrationEvent[] migrationEvents) {
    	int entries = 0;
    	if (taskEvents != null)
    		entries += taskEvents.length;
    	if (restoreEvents != null)
    		entries += restoreEvents.length;
    	if (migrationEvents != null)
    		entries += migrationEvents.length;
    	if (entries == 0) return null;
    	final int COLOMNCOUNT = 5;

    	String[][] data = new String[entries][COLOMNCOUNT];
    	// Each row passes through all three blocks in turn, and each block indexes its array with
    	// i minus the lengths of the arrays before it. An out-of-range index throws
    	// ArrayIndexOutOfBoundsException, which is caught, so only the block whose range contains
    	// i writes real values. Example with 2 task, 1 restore and 2 migration events: row 2 fails
    	// at taskEvents[2], reads restoreEvents[0], then fails at migrationEvents[-1] and keeps
    	// the restore values; row 3 reads migrationEvents[0].
    	for (int i=0; i<entries; i++) {
    		int anz = 0;
    		if (taskEvents != null) {
    			for (int j=0; j<COLOMNCOUNT; j++) {
    				try {
		    			switch (j) {
		    			case 0 :
		    					data[i][j] = "Taskevent '" + taskEvents[i].getId() + "'";
		    				break;
		    			case 1 :
		    					data[i][j] = taskEvents[i].getObject();
		    				break;
		    			case 2 :
		    					data[i][j] = taskEvents[i].getIName();
		    				break;
		    			case 3 :
		    					data[i][j] = taskEvents[i].getDriveNum();
		    				break;
		    			case 4 :
		    					data[i][j] = taskEvents[i].getSchedule();
		    				break;
		    			}
    				} catch (ArrayIndexOutOfBoundsException e) {
    				}
	    			// This check sits outside the try, so when taskEvents is non-null every cell
	    			// holds a task value or an empty string before the later blocks run.
	    			if (data[i][j] == null) {
	    				data[i][j] = "";
	    			}
    			}
    		}
    		// anz is the offset where restore rows begin; it is recomputed for every row from the
    		// array lengths.
    		anz = (taskEvents != null) ? taskEvents.length : 0;
    		if (restoreEvents != null) {
    			for (int j=0; j<COLOMNCOUNT; j++) {
    				try {
		    			switch (j) {
		    			case 0 :
		    					data[i][j] = "restoreEvent '" + restoreEvents[i - anz].getId() + "'";
		    				break;
		    			case 1 :
		    					data[i][j] = restoreEvents[i - anz].getObject();
		    				break;
		    			case 2 :
		    					data[i][j] = restoreEvents[i - anz].getIName();
		    				break;
		    			case 3 :
		    					data[i][j] = restoreEvents[i - anz].getDriveNum();
		    				break;
		    			case 4 :
		    					data[i][j] = restoreEvents[i - anz].getSchedule();
		    				break;
		    			}
		    			// This check is inside the try, so a cell is blanked only when the lookup
		    			// succeeded and returned null. Rows outside this block's range throw first
		    			// and keep what earlier blocks wrote.
		    			if (data[i][j] == null) {
		    				data[i][j] = "";
		    			}
    				} catch (ArrayIndexOutOfBoundsException e) {
    				}
    			}
    		}
    		// Adding the restore count moves the offset to where migration rows begin.
    		anz += (restoreEvents != null) ? restoreEvents.length : 0;
    		if (migrationEvents != null) {
    			for (int j=0; j<COLOMNCOUNT; j++) {
    				try {
		    			switch (j) {
		    			case 0 :
		    					data[i][j] = "migrationEvent " + migrationEvents[i - anz].getId() + "'";
		    				break;
		    			case 1 :
		    					data[i][j] = migrationEvents[i - anz].getObject();
		    				break;
		    			case 2 :
		    					data[i][j] = migrationEvents[i - anz].getIName();
		    				break;
		    			case 3 :
		    					// Migration rows put the target drive in the drive column.
		    					data[i][j] = migrationEvents[i - anz].getTargetDrive();
		    				break;
		    			case 4 :
		    					data[i][j] = migrationEvents[i - anz].getSchedule();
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
