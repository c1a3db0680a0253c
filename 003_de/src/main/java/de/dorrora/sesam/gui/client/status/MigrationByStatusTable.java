/*
 * Shows restore results as the migration status table, gathered from the selected server or
 * optionally from every known server. populateTable clears the shared row vector allData, points
 * the table at each server connection in turn and calls fillAllData. fillAllData fetches results
 * through a TreeDataAccess bound to that connection and keeps rows whose mapped state passes the
 * filter. The model, renderers and column widths are set up only on the first populate call, which
 * firstTime guards. Interface getters report -1 for columns this table does not have.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.StateCellRenderer;
import de.dorrora.sesam.gui.client.TabTable;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Vector;

public class MigrationByStatusTable extends TabTable implements StatusTableInterface {
	/**
	 * serial id
	 */
	private static final long serialVersionUID = -5332438321211441414L;
	/**
	 * Column indices follow the header order in MigrationByStatusColumns. Column 5 carries the
	 * source-pool header and is filled from the saveset value.
	 */
	int serverCol = 0;
	int stateCol = 1;
	int rTaskCol = 2;
	int startTimCol = 3;
	int stopTimCol = 4;
	int savesetCol = 5;
	int targetPoolCol = 6;
	/**
	 * Each populate empties and refills this same Vector rather than replacing it.
	 */
	Vector allData = new Vector();
	/**
	 * Becomes true once any row passes the filter. Neither populateTable nor removeAllElements
	 * resets it.
	 */
	boolean isFilled = false;
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	Vector migrationByStatusColumns = null;
	boolean firstTime = true;

	public MigrationByStatusTable() { }

	public MigrationByStatusTable(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

	/**
	 * sets the width of the columns in the table
	 * 
	 */
	public void setColumnWidths(boolean showServerCol) {
		// A hidden server column is held at zero width by setting its minimum, preferred and
		// maximum widths to 0, so it cannot be dragged open.
		if (showServerCol)
		  getColumnModel().getColumn(serverCol).setPreferredWidth(200);
		else {
			getColumnModel().getColumn(serverCol).setMinWidth(0);
			getColumnModel().getColumn(serverCol).setPreferredWidth(0);
			getColumnModel().getColumn(serverCol).setMaxWidth(0);
		}

		getColumnModel().getColumn(stateCol).setPreferredWidth(90);
		getColumnModel().getColumn(rTaskCol).setPreferredWidth(240);
		getColumnModel().getColumn(startTimCol).setPreferredWidth(100);
		getColumnModel().getColumn(stopTimCol).setPreferredWidth(100);
		getColumnModel().getColumn(savesetCol).setPreferredWidth(140);
		getColumnModel().getColumn(targetPoolCol).setPreferredWidth(140);
		setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS );
	
	}
	
	
	/**
	* populates the MigrationByStatusTable
	*/
	public void populateTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter, String viewTask) {
		// Rows from every server are appended to one list, so with useAllServers the table mixes
		// servers and relies on the server column to tell them apart.
		allData.removeAllElements();
		String serverName = null;
		/**
		 * if useAllServers is true all Servers will be used to populate the table 
		 */
		
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				serverName = (String)serverNameCBModel.elementAt(i);
				// Setting the connection clears dataAccess, so the following fillAllData builds a
				// TreeDataAccess for this server instead of reusing the previous one.
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				setServerConnection(getServerConnection());
				fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter, viewTask);
			}
		}
		else {
			/**
			 * otherwise only the selected server will be used
			 */
			serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			setServerConnection(getServerConnection());
			fillAllData(getServerConnection(), from, to, chosenClient, selectionFilter, viewTask);
		}

		// Only the first call installs allData, the headers, the renderers and the widths. Later
		// calls just refill allData, so the server-column visibility chosen on the first call
		// stays even if useAllServers changes.
		if (isFirstTime()) {
			setDataVector(allData, getMigrationByStatusColumns());
			setRenderers();
			setColumnWidths(useAllServers);
			setFirstTime(false);
		}
	}

	public void fillAllData(LocalDBConns dbConnection, String from, String to, String chosenClient, Vector selectionFilter, String viewTask) {
		// Results come from the connection stored in the table, while each row's server name comes
		// from the dbConnection parameter, so callers must first store that same connection. from,
		// to, chosenClient and viewTask pass straight to getRestoreResults.
		RestoreResult[] restoreResults = getDataAccess().getRestoreResults(from, to, chosenClient, viewTask);
	    String s = null;
	    String stat=null;
	    
		// A null result array adds no rows but still triggers the repaint below.
		if (restoreResults != null)
	    {
			for (int j=0; j < restoreResults.length ; j++) {
		         RestoreResult restoreResult = restoreResults[j] ;
			        Vector data = new Vector();
			        
			        data.addElement(dbConnection.getServerName());
			        
			        s = restoreResult.getState();
			        // The raw state is mapped to display text once, and that text both fills the
			        // state column and is tested against the filter.
			        stat = StateString.getStateString(s );
			        data.addElement(stat);
			        
			        s = restoreResult.getRTask();
			        data.addElement(s);

			        s = restoreResult.getStartTime();
			        data.addElement(s);
			        
			        s = restoreResult.getStopTime();
			        data.addElement(s);
			        
			        s = restoreResult.getSaveset();
			        data.addElement(s);
			        
			        s = restoreResult.getTarget();
			        data.addElement(s);
			        
					// The filter compares whole strings, so selectionFilter entries must equal the
					// text StateString returns or the row is dropped.
					if (selectionFilter.contains(stat)) {
						allData.addElement(data);
						isFilled = true;
					}
			}		
	    }
		table.invalidate();
		table.repaint();
}

	/**
	 * Returns the isFilled.
	 * @return boolean
	 */
	public boolean isFilled() {
		return isFilled;
	}


	/**
	* removes all data from table
	*/
	public void removeAllElements() {
			allData.removeAllElements();
	}


	/**
	 * sets ObjectCellRenderer for the text columns, StateCellRenderer for the
	 * state and DateTimeCellRenderer for the start and stop times
	 */
	public void setRenderers(){
			getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
			getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
			getColumnModel().getColumn(rTaskCol).setCellRenderer(new ObjectCellRenderer());
			getColumnModel().getColumn(startTimCol).setCellRenderer(new DateTimeCellRenderer());
			getColumnModel().getColumn(stopTimCol).setCellRenderer(new DateTimeCellRenderer());
			getColumnModel().getColumn(savesetCol).setCellRenderer(new ObjectCellRenderer());
			getColumnModel().getColumn(targetPoolCol).setCellRenderer(new ObjectCellRenderer());
	}
	public void setName(String name) {
		super.setName(name);
	}
	public String getName() {
		return super.getName();
	}
	public int getSelectedRow() {
		return super.getSelectedRow();
	}
	public int getServerCol(){ return serverCol; } ;
	public int getStateCol(){ return stateCol; } ;
	public int getSavesetCol(){ return savesetCol; } ;
	/**
	 * A table without such a column reports -1, and each getter below that returns -1 means the
	 * same.
	 */
	public int getTaskCol(){ return -1; } ;
	public int getFdiTypCol(){ return -1; } ;
	public int getClientCol(){ return -1; } ; 
	public int getTargetPoolCol(){ return targetPoolCol; } ;
	public String getCell(int row, int column) {
		return super.getCell(row, column);
	}
	/**
	 * Allow the setting of a propertychangelistener
	 * @param lSymPropertyChange
	 */
	public void addPropertyChangeListener(TaskByStatus.SymPropertyChange lSymPropertyChange) {
		super.addPropertyChangeListener(lSymPropertyChange);
	}
	
	public java.awt.Component getComponent() {
		return this ;
	}
	
    public String getCVSId()
    {
        return ("$Id: MigrationByStatusTable.java,v 1.18 2008/05/08 07:34:04 dev2 Exp $");
    }

	public int getRTaskCol() {
		return rTaskCol;
	}

	public int getStartTimCol() {
		return startTimCol;
	}

	public int getSlrCol() {
		return -1;
	}

	public int getDbCol() {
		return -1;
	}

	public int getLogCol() {
		return -1;
	}

	public int getBeginCol() {
		return -1;
	}

	public int getEndCol() {
		return -1;
	}

	public int getDateCol() {
		return -1;
	}

    public int getMsgCol() {
		return -1;
	}

	public TreeDataAccess getDataAccess() {
		// Builds the data access lazily, using whatever connection is stored at that moment.
		// setServerConnection clears it, so the next call builds a new one for the new connection.
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());
			return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}


	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public boolean isFirstTime() {
		return firstTime;
	}


	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}


	public Vector getMigrationByStatusColumns() {
		// Created on first use and then cached. A Vector given to setMigrationByStatusColumns
		// replaces it, but only takes effect on the headers if set before the first populateTable.
		if (migrationByStatusColumns == null)
			migrationByStatusColumns = new MigrationByStatusColumns();
		return migrationByStatusColumns;
	}


	public void setMigrationByStatusColumns(Vector migrationByStatusColumns) {
		this.migrationByStatusColumns = migrationByStatusColumns;
	}

}
