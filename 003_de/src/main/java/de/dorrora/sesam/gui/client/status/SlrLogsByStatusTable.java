package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.StateCellRenderer;
import de.dorrora.sesam.gui.client.TabTable;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

/** Table to display SLR logs of the selected tab in the context of server,
 *  task type, client and date.
 */
public class SlrLogsByStatusTable	extends TabTable
									implements 	StatusTableInterface {
	private static final long serialVersionUID = -1792585439712469244L;
	/**
	 * Column indices; they must follow the heading order in SlrLogsByStatusColumns, nine columns
	 * from 0 to 8.
	 */
	int serverCol = 0;
    int slrCol    = 1;
    int dbCol     = 2;
    int logCol    = 3;
    int stateCol  = 4;
    int beginCol  = 5;
    int endCol    = 6;
    int dateCol   = 7;
    int msgCol    = 8;

    private static Hashtable useParentHash = new Hashtable(); 
    
    /**
     * Bound as the table data on the first populateTable call. Since fillAllData adds nothing, it
     * stays empty.
     */
    Vector allData = new Vector();
    /**
     * Never set to true in this class, so isFilled always reports false.
     */
    boolean isFilled = false;
    Vector slrLogsByStatusColumns = null;
    boolean firstTime = true;
    
    
	/** Creates a SlrLogsByStatusTable without data.
     * The constructor of the super class TabTable will be called.
     */
    public SlrLogsByStatusTable() {
    }

    /** Creates a SlrLogsByStatusTable with data in a vector of rows and a vector
     *  of column headings.
     * The constructor of the super class TabTable will be called.
     */
    public SlrLogsByStatusTable( Vector data, Vector columnNames ) {
	super( data, columnNames );
    }

    /** Sets the column width in appropriate size.
	 * @param useAllServers whether the server column is shown
     */
    public void setColumnWidths( boolean useAllServers ) {
	if ( useAllServers ) {
	    this.getColumnModel().getColumn(serverCol).setPreferredWidth( 60);
	} else {
	  // Only min and preferred widths are zeroed, so the server column starts collapsed but keeps
	  // its default maximum width and can still be widened by the user.
	  this.getColumnModel().getColumn(serverCol).setMinWidth(0);
	  this.getColumnModel().getColumn(serverCol).setPreferredWidth(0);
	}
	this.getColumnModel().getColumn(slrCol).setPreferredWidth( 32);
	this.getColumnModel().getColumn(dbCol).setPreferredWidth( 32);
	this.getColumnModel().getColumn(logCol).setPreferredWidth( 28);
	this.getColumnModel().getColumn(stateCol).setPreferredWidth( 74);
	this.getColumnModel().getColumn(beginCol).setPreferredWidth( 61);
	this.getColumnModel().getColumn(endCol).setPreferredWidth( 61);
	this.getColumnModel().getColumn(dateCol).setPreferredWidth( 114);
	this.getColumnModel().getColumn(msgCol).setPreferredWidth( 124);
    }

    /** Fills the table with the results of the selected tab
     *  in the context of server, task type and date.
     * @param useAllServers whether the results of all servers are displayed
     * @param from start time
     * @param to end time
     * @param chosenSlrService selected SLR service
     */
    public void populateTable( boolean useAllServers,
			       String from,
			       String to,
			       String chosenSlrService,
			       Vector selectionFilter,
			       String viewTask ) {
		// Cleared first so rows from an earlier call do not remain.
		allData.removeAllElements();
		String serverName;
		LocalDBConns dbConnection;
		if ( useAllServers ) {
		    StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		    int anz = serverNameCBModel.size();
		    for ( int i = 0; i < anz; i++ ) {
				serverName = (String)serverNameCBModel.elementAt( i );
				// The connection is looked up per server and handed to fillAllData, which ignores
				// it. Unlike the restore table, no connection is stored on this table.
				dbConnection = ServerConnectionManager.getConnection( serverName );
				fillAllData( dbConnection, from, to, chosenSlrService, selectionFilter, viewTask );
		    }
		} else {
		    serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		    dbConnection =  ServerConnectionManager.getConnection( serverName );
		    fillAllData( dbConnection, from, to, chosenSlrService, selectionFilter, viewTask );
		}
		// Model, renderers and widths are set once; later calls only clear and refill allData,
		// until setFirstTime(true) is called.
		if ( isFirstTime() ) {
			setDataVector( allData, getSlrLogsByStatusColumns() );
			setRenderers();
			setColumnWidths( useAllServers );
			setFirstTime( false );
		}
    }
	
    /** Adds no data; the SLR log table stays empty.
     * @param dbConnection Connection to the selected server
     * @param from start time
     * @param to end time
     * @param chosenSlrService selected SLR service
     */
    public void fillAllData( LocalDBConns dbConnection,
			    String from,
			    String to,
			    String chosenSlrService,
			    Vector selectionFilter,
			    String viewTask ) {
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
     * The state column uses StateCellRenderer; all others use ObjectCellRenderer.
     */
    public void setRenderers() {
    	this.getColumnModel().getColumn(serverCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(slrCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(dbCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(logCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(stateCol).setCellRenderer( new StateCellRenderer() );
    	this.getColumnModel().getColumn(beginCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(endCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(dateCol).setCellRenderer( new ObjectCellRenderer() );
    	this.getColumnModel().getColumn(msgCol).setCellRenderer( new ObjectCellRenderer() );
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
        // -1 marks a column this table does not have.
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getTaskCol()
     */
    public int getTaskCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getFdiTypCol()
     */
    public int getFdiTypCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getClientCol()
     */
    public int getClientCol() {
        return -1;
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
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getRTaskCol()
     */
    public int getRTaskCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getStartTimCol()
     */
    public int getStartTimCol() {
        return -1;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getSlrCol()
     */
    public int getSlrCol() {
        return slrCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getDbCol()
     */
    public int getDbCol() {
        return dbCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getLogCol()
     */
    public int getLogCol() {
        return logCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getBeginCol()
     */
    public int getBeginCol() {
        return beginCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getEndCol()
     */
    public int getEndCol() {
        return endCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getDateCol()
     */
    public int getDateCol() {
        return dateCol;
    }
    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getMsgCol()
     */
    public int getMsgCol() {
        return msgCol;
    }

    public String getCVSId() {
        return "$Id: SlrLogsByStatusTable.java,v 1.14 2008/11/10 16:35:44 dev Exp $";
    }
    
    /**
     * While true, the next populateTable call rebuilds the model, renderers and column widths.
     */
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
     * Returns the slrLogsByStatusColumns.
     * @return Returns the slrLogsByStatusColumns.
     */
    public Vector getSlrLogsByStatusColumns() {
        // Built on first use. A vector set through setSlrLogsByStatusColumns before the first
        // populateTable call replaces these default headings.
        if ( slrLogsByStatusColumns == null ) {
            slrLogsByStatusColumns = new SlrLogsByStatusColumns();
        }
        return slrLogsByStatusColumns;
    }
    /**
     * Sets the slrLogsByStatusColumns.
     * @param slrLogsByStatusColumns The slrLogsByStatusColumns to set.
     */
    public void setSlrLogsByStatusColumns( Vector slrLogsByStatusColumns ) {
        this.slrLogsByStatusColumns = slrLogsByStatusColumns;
    }
    
}
