package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * Ein DB Handler welcher nicht &uuml;ber feste Datensaetze verfuegt, sondern ein Handler, der wiederum andere Handler benutzt.<br>
 * In dieser Version wird er benutzt um alle Migrations, Restore, Task-Events anzuspr&uuml;fen und diese zu bearbeiten.
 */
public class EventsHandler extends ServerSideRow {

    private ServersDBConnection dbConnection;
    
	/**
	 * No connection is opened here. getDbConnection opens one on first use.
	 */
	public EventsHandler(){
        super();
	}
	
	public DataInfo updateAllEventsSetINameToNullByClientId(String clientId) throws SQLException{
		//taskEvents, migrationEvents, restoreEvents
        
        
        boolean allSuccessful = true;
        // The subqueries find i_name through interfaces, so the client's interfaces must still
        // exist when this runs.
        ServersDBConnection transaction = this.getDbConnection();
        boolean wasAutoCommit = transaction.isAutoCommit();
        
        DataInfo dataInfo = new DataInfo();
        // The three updates share one transaction, so either all three event tables lose the
        // interface names or none does.
        transaction.setAutoCommit(false);
        transaction.isAutoCommit();

        // A null clientId becomes the text null inside the literal and is compared as 'null'.
        String clientIdLiteral = clientId == null ? null : clientId.replace("'", "''");
        String query1 = "UPDATE task_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id = '"+clientIdLiteral+"')";
        String query2 = "UPDATE restore_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id = '"+clientIdLiteral+"')";
        String query3 = "UPDATE migration_events SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id = '"+clientIdLiteral+"')";     
		
		try{
		    allSuccessful = doExecute(query1,transaction);
		    allSuccessful = doExecute(query2,transaction);
		    allSuccessful = doExecute(query3,transaction);
		    // Auto-commit is restored and the connection closed only on this path. On failure the
		    // connection is rolled back and the original exception is rethrown.
		    transaction.commit();
		    transaction.setAutoCommit(wasAutoCommit);
                    
		    transaction.close();   
		}
		catch (SQLException e) {
		    try {
		        transaction.rollback();
		    }
            catch (SQLException e2){
                // If rollback fails, this exception replaces the original one, and only its
                // message is kept.
                throw new SQLException(e2.getMessage()+" - Rollback failed");
            }
            throw e;
		}
		
        dataInfo.setFlag(allSuccessful);
        dataInfo.addQuery(query1);
        dataInfo.addQuery(query2);
        dataInfo.addQuery(query3);
		return dataInfo;
	}

	/**
     * Liefert die Daten f&uuml;r die Event Tabelle eines ausgew&auml;hlten Clients.<br>
     * 
     * Erzeugte Daten [x][y] bei
     *   x Anzahl Eintr&auml;ge 
     *   y Typ, Objekt, Interface, Drive, Schedule
     * 
     * @param clientId
     * @return DataInfo mit den Daten als String[][]
     * @throws SQLException
     */
	public DataInfo getEvents2DimArrayByClientId(String clientId) throws SQLException {
		
		DataInfo result = new DataInfo();
		
		// Objekte der anderen Table-Handler um deren Daten abzufragen
        TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
        RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
        MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();
		
		// Abfragen an die Table-Handler
		DataInfo taskEventsInfo = taskEventsHandler.getTaskEventsByClientId(clientId);
		result.addQuery(taskEventsInfo.getQuery());
		DataInfo restoreEventsInfo = restoreEventsHandler.getRestoreEventsByClientId(clientId);
        result.addQuery(restoreEventsInfo.getQuery());
		DataInfo migrationEventsInfo = migrationEventsHandler.getMigrationEventsByClientId(clientId);
        result.addQuery(migrationEventsInfo.getQuery());
        
		// Daten aus den Objekten rausschnibbeln
		TaskEvent taskEvents[] = (TaskEvent[])taskEventsInfo.getData();
		RestoreEvent restoreEvents[] = (RestoreEvent[])restoreEventsInfo.getData();
		MigrationEvent migrationEvents[] = (MigrationEvent[])migrationEventsInfo.getData();
		
		// String Word-Array befüllen
		String data[][] = createTableDataFromEvents(taskEvents,restoreEvents,migrationEvents);

		// Daten zurückgeben
		result.setData(data);
		return result;
	}

	/**
     * Liefert die Daten f&uuml;r die Event Tabelle eines ausgew&auml;hlten Drive.<br>
     * 
     * Erzeugte Daten [x][y] bei
     *   x Anzahl Eintr&auml;ge 
     *   y Typ, Objekt, Interface, Drive, Schedule
     * 
     * @param driveNum
     * @return DataInfo mit den Daten als String[][]
     * @throws SQLException
     */
	public DataInfo getEvents2DimArrayByDriveNum(String driveNum) throws SQLException {
		
		DataInfo result = new DataInfo();
		
		// Objekte der anderen Table-Handler um deren Daten abzufragen
        TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
        RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
        MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();
		
		// Abfragen an die Table-Handler
		DataInfo taskEventsInfo = taskEventsHandler.getTaskEventByDriveNum(driveNum);
		result.addQuery(taskEventsInfo.getQuery());
		DataInfo restoreEventsInfo = restoreEventsHandler.getRestoreEventsByDriveNum(driveNum);
        result.addQuery(restoreEventsInfo.getQuery());
		DataInfo migrationEventsInfo = migrationEventsHandler.getMigrationEventsByDriveNum(driveNum);
        result.addQuery(migrationEventsInfo.getQuery());
        
		// Daten aus den Objekten rausschnibbeln
		TaskEvent taskEvents[] = (TaskEvent[])taskEventsInfo.getData();
		RestoreEvent restoreEvents[] = (RestoreEvent[])restoreEventsInfo.getData();
		MigrationEvent migrationEvents[] = (MigrationEvent[])migrationEventsInfo.getData();
		
		// String Word-Array befüllen
		String data1[][] = createTableDataFromEvents(taskEvents,restoreEvents,migrationEvents);

		// Abfragen an die Table-Handler ueber den Medienpool des Drives
		String data[][];
		taskEventsInfo = taskEventsHandler.getTaskEventOverMediaPoolByDriveNum(driveNum);
		result.addQuery(taskEventsInfo.getQuery());
		restoreEventsInfo = restoreEventsHandler.getRestoreEventOverMediaPoolByDriveNum(driveNum);
        result.addQuery(restoreEventsInfo.getQuery());
		migrationEventsInfo = migrationEventsHandler.getMigrationEventOverMediaPoolByDriveNum(driveNum);
        result.addQuery(migrationEventsInfo.getQuery());

		// Daten aus den Objekten rausschnibbeln
        taskEvents = (TaskEvent[])taskEventsInfo.getData();
		restoreEvents = (RestoreEvent[])restoreEventsInfo.getData();
		migrationEvents = (MigrationEvent[])migrationEventsInfo.getData();

		String data2[][] = createTableDataFromEvents(taskEvents,restoreEvents,migrationEvents);
		
		// direkte Treffer haben Vorrang vor denen ueber den Medienpool
		data = (data1 == null) ? data2 : data1;
		
		// Daten zurückgeben
		result.setData(data);
		return result;
	}

	/** 
	 * Liefert die Datenbankverbindung und erzeugt eine neue, falls keine offen ist.
	 */
	@Override
	public ServersDBConnection getDbConnection() {
		if ((this.dbConnection == null) || dbConnection.isClosed()) {
			try {
				this.dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}	
		return dbConnection;	
	}
	/**
	 * Rows hold task events first, then restore events, then migration events. Example: 2 task, 1
	 * restore and 3 migration events give 6 rows, and row 3 holds migrationEvents[0]. Returns null
	 * when all arrays are null or empty.
	 */
	private String[][] createTableDataFromEvents(TaskEvent taskEvents[],RestoreEvent restoreEvents[],MigrationEvent migrationEvents[]){
		int entries = 0;
		if (taskEvents != null)     entries += taskEvents.length;
		if (restoreEvents != null)  entries += restoreEvents.length;
		if (migrationEvents != null)   entries += migrationEvents.length;

		if (entries == 0) return null; // Keine Eintraege gefunden
		
		final int COLOMNCOUNT = 5; // bezogen auf Max Anzahl, also gilt für alle.. Objekt, Zeit usw. is alles ein String
		
		String data[][] = new String[entries][COLOMNCOUNT];
		
		// die Zeilen enthalten nacheinander Task, Restore und Migration Events
		int taskCount = (taskEvents != null) ? taskEvents.length : 0;
		int restoreCount = (restoreEvents != null) ? restoreEvents.length : 0;
		
		for (int i=0; i<entries; i++){
			// anz restarts at 0 for every row, so the type column always reads as kind plus " 0".
			int anz =0;
			// Task Events anfuegen
			if (taskEvents != null && i < taskCount){
				for (int j=0; j < COLOMNCOUNT; j++){
					switch (j) // Spalten: 0 = Typ, 1 = Objekt, 2 = Interface, 3 = Drive, 4 = Schedule
					{
						case 0: data[i][j] = "taskEvent "+anz++; break;
						case 1: data[i][j] = taskEvents[i].getObject(); break;
						case 2: data[i][j] = taskEvents[i].getIName(); break;
						case 3: data[i][j] = taskEvents[i].getDriveNum(); break;
						case 4: data[i][j] = taskEvents[i].getSchedule();break;
					}
					// Null cells become "" so the table never receives null.
					if (data[i][j] == null) data[i][j] = ""; // Null Zeiger abfangen
				}
			}
			anz =0;

			// restoreEvents anfuegen
			int restoreIndex = i - taskCount;
			if (restoreEvents != null && restoreIndex >= 0 && restoreIndex < restoreCount) {
				for (int j=0; j < COLOMNCOUNT; j++){
					switch (j) // Spalten: 0 = Typ, 1 = Objekt, 2 = Interface, 3 = Drive, 4 = Schedule
									{
						case 0: data[i][j] = "restoreEvent "+ anz++; break;
						case 1: data[i][j] = restoreEvents[restoreIndex].getObject(); break;
						case 2: data[i][j] = restoreEvents[restoreIndex].getIName(); break;
						case 3: data[i][j] = restoreEvents[restoreIndex].getDriveNum(); break;
						case 4: data[i][j] = restoreEvents[restoreIndex].getSchedule();break;
												}
					if (data[i][j] == null) data[i][j] = ""; // Null Zeiger abfangen
				}
			}
			anz =0;
			// migrationEvents anfuegen
			int migrationIndex = i - taskCount - restoreCount;
			// migrationIndex cannot exceed the last migration event, because entries ends there.
			if (migrationEvents != null && migrationIndex >= 0) {
				for (int j=0; j < COLOMNCOUNT; j++){
					switch (j) // Spalten: 0 = Typ, 1 = Objekt, 2 = Interface, 3 = Ziel-Drive, 4 = Schedule
												{
						case 0: data[i][j] = "migrationEvent "+ anz++; break;
						case 1: data[i][j] = (migrationEvents[migrationIndex]).getObject(); break;
						case 2: data[i][j] = migrationEvents[migrationIndex].getIName(); break;
						// For migrations, column 3 holds the target drive, not the drive number.
						case 3: data[i][j] = migrationEvents[migrationIndex].getTargetDrive(); break;
						case 4: data[i][j] = migrationEvents[migrationIndex].getSchedule();break;
											}
					if (data[i][j] == null) data[i][j] = ""; // Null Zeiger abfangen
				}
			}
		}
		return data;
	}	
}
