package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.StateCellRenderer;
import de.dorrora.sesam.gui.client.TabTable;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.util.Vector;

/** Table to display information of the selected tab in the context of server,
 *  task type, client and date.
 */

public class RestoreByStatusTable extends TabTable
	implements StatusTableInterface {
	private static final long serialVersionUID = -5332438321211441414L;
	/**
	 * Column indices. fillAllData appends each row's values in exactly this order, and the header
	 * vector must list its headings in the same order, so moving one index means changing all
	 * three places.
	 */
	int serverCol   = 0;
    int stateCol    = 1;
    int taskCol     = 2;
    int startTimCol = 3;
    int stopTimCol  = 4;
    int cntCol      = 5;
    int sizeCol     = 6;
    int driveCol    = 7;
    int rTaskCol    = 8;
    int savesetCol  = 9;
    int generationCol = 10;
    int clientCol     = 11;

    /**
     * Rows of every server queried in one populateTable call. It is bound as the data vector on
     * the first call and cleared and refilled on later calls.
     */
    Vector allData = new Vector();
    /**
     * Set to true when any row passes the filter; nothing in this class sets it back to false, not
     * even removeAllElements.
     */
    boolean isFilled = false;
    private TreeDataAccess dataAccess = null;
    private LocalDBConns dbConnection = null;
    Vector restoreByStatusColumns = null;
    boolean firstTime = true;
    
    
	/** Creates a RestoreByStatusTable without data.
     * The constructor of the super class TabTable will be called.
     */
    public RestoreByStatusTable() {
    }
    /** Creates a RestoreByStatusTable with data in a vector of rows and a vector
     *  of column headings.
     * The constructor of the super class TabTable will be called.
     */
    public RestoreByStatusTable( Vector data, Vector columnNames ) {
	super( data, columnNames );
    }

    /** Sets the column width in appropriate size.
	 * @param showServerCol whether the server column is shown
     */
    public void setColumnWidths( boolean showServerCol ) {
		if ( showServerCol ) {
			this.getColumnModel().getColumn(serverCol).setPreferredWidth(200);
		} else {
	  		// Min, preferred and max are all zeroed so the hidden server column cannot be dragged
	  		// open again.
	  		this.getColumnModel().getColumn( serverCol ).setMinWidth(  0 );
	  		this.getColumnModel().getColumn( serverCol ).setPreferredWidth(  0 );
	  		this.getColumnModel().getColumn( serverCol ).setMaxWidth(  0 );
		}
		this.getColumnModel().getColumn(stateCol).setPreferredWidth(90);
		this.getColumnModel().getColumn(taskCol).setPreferredWidth(240);
		this.getColumnModel().getColumn(startTimCol).setPreferredWidth(100);
		this.getColumnModel().getColumn(stopTimCol).setPreferredWidth(100);
		this.getColumnModel().getColumn(cntCol).setPreferredWidth(40);
		this.getColumnModel().getColumn(sizeCol).setPreferredWidth(40);
		this.getColumnModel().getColumn(driveCol).setPreferredWidth(40);
		this.getColumnModel().getColumn(rTaskCol).setPreferredWidth(100);
		this.getColumnModel().getColumn(savesetCol).setPreferredWidth(140);
		this.getColumnModel().getColumn(generationCol).setPreferredWidth(80);
		this.getColumnModel().getColumn(clientCol).setPreferredWidth(100);
    }

    /** Fills the table with the results of the selected tab
     *  in the context of server, task type and date.
     * @param useAllServers whether the results of all servers are displayed
	 * @param from start time
	 * @param to end time
     * @param chosenClient selected client
     * @param selectionFilter Vector of the state strings to display
     */
    public void populateTable( boolean useAllServers,
			       String from,
			       String to,
			       String chosenClient,
			       Vector selectionFilter,
			       String viewTask ) {
		// Cleared first so rows from a previous query are not kept alongside the new ones.
		allData.removeAllElements();
		String serverName;
		if ( useAllServers ) {
	    	StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
	    	int anz = serverNameCBModel.size();
	    	for ( int i = 0; i < anz; i++ ) {
				serverName = (String)serverNameCBModel.elementAt( i );
				// Switching the connection drops the cached data access, so fillAllData queries
				// this server. After the loop the table stays bound to the last server in the
				// list.
				setServerConnection( ServerConnectionManager.getConnection( serverName ) );
				fillAllData( getServerConnection(), from, to, chosenClient, selectionFilter, viewTask );
	    	}
		} else {
		    serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		    setServerConnection(  ServerConnectionManager.getConnection( serverName ) );
		    fillAllData( getServerConnection(), from, to, chosenClient, selectionFilter, viewTask );
	    }
		// Model, renderers and widths are set up once; later calls only refill allData. The server
		// column's width therefore follows the useAllServers value of the first call until
		// setFirstTime(true) is called.
		if ( isFirstTime() ) {
			setDataVector( allData, getRestoreByStatusColumns() );
			setRenderers();
			setColumnWidths( useAllServers );
			setFirstTime( false );
		}
    }
	
    /** Fills the table with the results on the selected
     *  server in the context of task type, client and date.
     * @param dbConnection Connection to the selected server
     * @param from start time
     * @param to end time
     * @param chosenClient selected client
     * @param selectionFilter Vector of the state strings to display
     */
    public void fillAllData( LocalDBConns dbConnection,
			     String from,
			     String to,
			     String chosenClient,
			     Vector selectionFilter,
			     String viewTask ) {

	String s    = null;
	String stat = null;

	// The query runs through the table's current server connection; the dbConnection argument only
	// supplies the server name for the first column. Callers must set the matching connection
	// first, as populateTable does.
	RestoreResult[] restoreResults = this.getDataAccess().getRestoreResults( from, to, chosenClient, viewTask );
	    
	if ( restoreResults != null ) {
	    for ( int j = 0; j < restoreResults.length; j++ ) {
			RestoreResult restoreResult = restoreResults[ j ];
			Vector data = new Vector();
			data.addElement( dbConnection.getServerName() );
			s = restoreResult.getState();
			stat = StateString.getStateString( s );
			data.addElement( stat );
			data.addElement( restoreResult.getTask() );
			s = restoreResult.getStartTime();
			data.addElement( s );
			s = restoreResult.getStopTime();
			data.addElement( s );
			// A null count is shown as 0; any other value must be a decimal integer string.
			s = restoreResult.getCnt();
			Integer byteInt;
			if ( s == null ) {
	            byteInt = new Integer( 0 );
	        } else {
	            byteInt = new Integer( s );
			}
			data.addElement( byteInt );
			data.addElement( restoreResult.getSize() );
			data.addElement( restoreResult.getDriveNum() );
			data.addElement( restoreResult.getRTask() );
			data.addElement( restoreResult.getSaveset() );
			// A mode ending in "g" is shown as Yes in the generation column, anything else as No;
			// the mode must not be null.
			s = restoreResult.getMode();
			if ( s.endsWith( "g" ) ) {
				data.addElement( LocalStrings.getString( "RestoreByStatusTable._Yes" ) );
			} else {
				data.addElement( LocalStrings.getString( "RestoreByStatusTable._No" ) );
			}
			data.addElement( restoreResult.getClient() );
	
			// The filter is matched against the localized state text, so selectionFilter must hold
			// strings as produced by StateString, not raw state codes.
			if ( selectionFilter.contains( stat ) ) {
			    allData.addElement( data );
			    isFilled = true;
			}
	    }
	} 
	table.invalidate();
	table.repaint();
    }

    /** Checks if the table has been filled.
     * @return boolean  true if the table has been filled, else false
     */
    public boolean isFilled() {
		return isFilled;
    }

    /** Removes all data.
     */
    public void removeAllElements() {
    	allData.removeAllElements();
    }
    
    /**
     * The client column gets no renderer here and keeps the column's default.
     */
    public void setRenderers() {
    	this.getColumnModel().getColumn(serverCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(stateCol).setCellRenderer( new StateCellRenderer() );
    	this.getColumnModel().getColumn(taskCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(startTimCol).setCellRenderer( new DateTimeCellRenderer() );
    	this.getColumnModel().getColumn(stopTimCol).setCellRenderer( new DateTimeCellRenderer() );
    	this.getColumnModel().getColumn(cntCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(sizeCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(driveCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(rTaskCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(savesetCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(generationCol).setCellRenderer( new ObjectCellRenderer());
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

     
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getServerCol()
     */
    public int getServerCol() {
        return serverCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getStateCol()
     */
    public int getStateCol() {
        return stateCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getSavesetCol()
     */
    public int getSavesetCol() {
        return savesetCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getTaskCol()
     */
    public int getTaskCol() {
        return taskCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getFdiTypCol()
     */
    public int getFdiTypCol() {
        // -1 marks a column this table does not have.
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getClientCol()
     */
    public int getClientCol() {
        return clientCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getCell(int, int)
     */
    public String getCell( int row, int column ) {
        return super.getCell( row, column );
    }
    
    public void addPropertyChangeListener( TaskByStatus.SymPropertyChange lSymPropertyChange ) {
        super.addPropertyChangeListener( lSymPropertyChange );
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getComponent()
     */
    public Component getComponent() {
        
        return this;
    }

    public String getCVSId() {
        return "$Id: RestoreByStatusTable.java,v 1.24 2008/05/08 07:34:04 dev Exp $";
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getRTaskCol()
     */
    public int getRTaskCol() {
        return rTaskCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getStartTimCol()
     */
    public int getStartTimCol() {
        return startTimCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getSlrCol()
     */
    public int getSlrCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getDbCol()
     */
    public int getDbCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getLogCol()
     */
    public int getLogCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getBeginCol()
     */
    public int getBeginCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getEndCol()
     */
    public int getEndCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getDateCol()
     */
    public int getDateCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getMsgCol()
     */
    public int getMsgCol() {
        return -1;
    }

    /**
     * Created lazily for the current connection; setServerConnection clears it so the next call
     * binds to the new server.
     */
    public TreeDataAccess getDataAccess() {
        if ( dataAccess == null )
            dataAccess = new TreeDataAccess( getServerConnection() );
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /** Sets the server connection and resets the data access bound to it. */
    public void setServerConnection( LocalDBConns dbConnection ) {
        this.dbConnection = dbConnection;
        setDataAccess( null );
    }

    public void setDataAccess( TreeDataAccess dataAccess ) {
        this.dataAccess = dataAccess;
    }

    public boolean isFirstTime() {
        return firstTime;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#setFirstTime(boolean)
     */
    public void setFirstTime( boolean firstTime ) {
        this.firstTime = firstTime;
    }
    /**
     * Returns the restoreByStatusColumns.
     * @return Returns the restoreByStatusColumns.
     */
    public Vector getRestoreByStatusColumns() {
        // Built on first use; its headings must follow the order of the column indices above.
        if ( restoreByStatusColumns == null ) {
            restoreByStatusColumns = new RestoreByStatusColumns();
        }
        return restoreByStatusColumns;
    }
    /**
     * Sets the restoreByStatusColumns.
     * @param restoreByStatusColumns The restoreByStatusColumns to set.
     */
    public void setRestoreByStatusColumns( Vector restoreByStatusColumns ) {
        this.restoreByStatusColumns = restoreByStatusColumns;
    }
}
