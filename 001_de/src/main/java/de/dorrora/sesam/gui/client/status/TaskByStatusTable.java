/*
 * Builds and refills a Swing table of task results grouped by status, for either the selected
 * server or every connected server. populateTable clears the shared row vector and, for each
 * server, first points the table at that server's connection and then calls fillAllData.
 * fillAllData asks the data-access object for results and turns each one into an eleven-value row,
 * keeping only rows whose state text is in the filter. Rows for backup-type results also get a
 * last-run time from a per-task lookup. On the first call only, the table is bound to the row
 * vector and its renderers and column widths are set.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.StateCellRenderer;
import de.dorrora.sesam.gui.client.TabTable;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.Hashtable;
import java.util.Vector;

public class TaskByStatusTable extends TabTable implements StatusTableInterface {
	private static final long serialVersionUID = 1665337600662889215L;
	// Tabellen-Spalten nummerieren
	int serverCol = 0;
	/**
	 * Each index must equal the position at which fillAllData appends that value to a row vector,
	 * e.g. the state text is element 1 and blocks element 7; setRenderers and setColumnWidths
	 * address columns by these same numbers.
	 */
	int stateCol = 1;
	int taskCol = 2;
	int startTimCol = 3;
	int stopTimCol = 4;
	int fdiTypCol = 5;
	int cntCol = 6;
	int blocksCol = 7;
	int savesetCol = 8;
	int clientCol = 9;
	int lastFullCol = 10;
	
	Vector allData;
	/**
	 * Becomes true the first time any row passes the state filter; neither removeAllElements nor
	 * populateTable sets it back to false.
	 */
	boolean isFilled = false;
	
	/**
	 * TaskByStatusTable constructor.
	 */
	public TaskByStatusTable() {
		super();
	}
	
	/**
	 * TaskByStatusTable constructor.
	 * 
	 * @param rowData
	 *            java.util.Vector
	 * @param columnNames
	 *            java.util.Vector
	 */
	public TaskByStatusTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}
	
	/**
	 * The server column is hidden by forcing its min, preferred and max width to 0 when only one
	 * server is shown. The saveset and client columns are always hidden this way but stay in the
	 * model, so callers can still read them through getCell with getSavesetCol and getClientCol.
	 */
	public void setColumnWidths(boolean forAllServers){
        if(forAllServers){
            getColumnModel().getColumn(serverCol).setPreferredWidth(120);
            getColumnModel().getColumn(serverCol).setMaxWidth(240);
        }else{
            getColumnModel().getColumn(serverCol).setMinWidth(0);
            getColumnModel().getColumn(serverCol).setPreferredWidth(0);
            getColumnModel().getColumn(serverCol).setMaxWidth(0);
        }
		getColumnModel().getColumn(stateCol).setPreferredWidth(90);
		getColumnModel().getColumn(taskCol).setPreferredWidth(120);
		getColumnModel().getColumn(startTimCol).setPreferredWidth(100);
		getColumnModel().getColumn(stopTimCol).setPreferredWidth(100);
		getColumnModel().getColumn(fdiTypCol).setPreferredWidth(40);
		getColumnModel().getColumn(blocksCol).setPreferredWidth(50);
        getColumnModel().getColumn(savesetCol).setMinWidth(0);
		getColumnModel().getColumn(savesetCol).setPreferredWidth(0);
        getColumnModel().getColumn(savesetCol).setMaxWidth(0);
		getColumnModel().getColumn(cntCol).setPreferredWidth(40);
        getColumnModel().getColumn(clientCol).setMinWidth(0);
        getColumnModel().getColumn(clientCol).setPreferredWidth(0);
        getColumnModel().getColumn(clientCol).setMaxWidth(0);
        getColumnModel().getColumn(lastFullCol).setPreferredWidth(100);
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	/**
	 * 
	 *
	 * @param useAllServers 
	 * 		show for all connected servers
	 * @param from 
	 * 		from the date
	 * @param to 
	 * 		to the date
	 * @param chosenClient
	 * 		the client for which the tasks should be shown
	 * @param selectionFilter 
	 * 		the states to include
	 * @param viewTask 
	 */
	public void populateTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter, String viewTask){
		// Rows from every server are appended to the same vector, so it is emptied once here and
		// not inside fillAllData.
		getAllData().removeAllElements();	// Tabellendaten löschen
		if(useAllServers){
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for(int i = 0; i < anz; i++){
				String serverName = (String)serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				// This must come before fillAllData: setting the connection drops the cached data
				// access, so the next getDataAccess call builds one for this server; the
				// dbConnection argument itself only supplies the server-name column.
				setServerConnection(dbConnection);	// global setzen
				fillAllData( dbConnection,  from, to, chosenClient, selectionFilter, viewTask);
			}
		}else{
			String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			fillAllData( dbConnection,  from, to, chosenClient, selectionFilter, viewTask);
		}
		// Only the first call binds the row vector and sets up columns, so the useAllServers value
		// of that first call decides whether the server column stays visible; later calls only
		// refill the vector. Renderers and widths come after setDataVector because getColumn(10)
		// needs all eleven columns to exist.
		if(isFirstTime()){
			setDataVector(getAllData(), getTaskByStatusColumns());
			setRenderers();
			setColumnWidths(useAllServers);
			setFirstTime(false);
		}
		
	}
		
	/**
	 * 
	 *
	 * @param dbConnection 
	 * 		con. to the database
	 * @param from 
	 * 		from the date
	 * @param to 
	 * 		to the date
	 * @param client 
	 * 		the client for which the tasks should be shown
	 * @param selectionFilter 
	 * 		the states to include
	 * @param viewTask 
	 */
	public void fillAllData( LocalDBConns dbConnection, String from, String to, String client, Vector selectionFilter, String viewTask){
		String s = null;
		String stat = null;
		String task = null;
		String currentFdi = "";
		// Lookup of task name to latest stop time, used below for the last-full column.
		Hashtable hash = getLastGoodFullJobs(dbConnection,  client, client, client);
		
        Result[] results = getDataAccess().getResults(from, to, client);
		if (results != null){
			for(int j = 0; j < results.length; j++){
				Result result = results[j];
				Vector data = new Vector();
				data.addElement(dbConnection.getServerName());	// 0
				s =  result.getState();
				// The raw state is turned into display text before it is stored; the filter check
				// further down compares against this text, not the raw state.
				stat = de.dorrora.sesam.gui.client.status.StateString.getStateString(s);
				data.addElement(stat);
				
				task= result.getTask();
				data.addElement(task); // 2
                s =  result.getStartTim();
                // A missing start or stop time stays null in the row instead of being converted.
                java.sql.Timestamp datum;
                if(s == null)
                    datum = null;
                else
                    datum = de.dorrora.sesam.gui.common.TimeUtils.makeTimestamp(s);
                data.addElement(datum); // 3
                
                s =  result.getStopTim();
                if(s == null)
                    datum = null;
                else
                    datum = de.dorrora.sesam.gui.common.TimeUtils.makeTimestamp(s);
                data.addElement(datum); // 4
                
                s =  result.getFdiTyp();
                data.addElement(s); // 5
                currentFdi = s;
                
                s =  result.getCnt();
                Integer byteInt;
                // Null or empty counts become 0; any other text goes straight to new Integer,
                // which throws NumberFormatException for non-numeric text such as "n/a".
                if(s == null || s.equals(""))
                    byteInt = new Integer(0);
                else
                    byteInt = new Integer(s);
                data.addElement(byteInt); 
                
                s =  result.getBlocks();
                Long byteLong;
				if (s == null || s.equals("")){
                    byteLong = new Long(0);
				}else{
					// Any text Long.parseLong rejects yields 0 blocks, so "abc" becomes 0 and
					// "2048" becomes 2048.
					try{
						Long.parseLong(s);
						byteLong = new Long(s);
					}catch(NumberFormatException ex){
						byteLong = new Long(0);
					}
				}
                data.addElement(byteLong);
                
                s =  result.getSaveset();
                data.addElement(s);
				
                s =  result.getClient();
                data.addElement(s);
                
                // The last-full value is set only when the type text contains F, D or I; e.g. type
                // "F" for task "daily" takes the stored stop time for "daily", and a task missing
                // from the lookup, or any other type, gives null.
                s = null;
                if (StringUtils.contains(currentFdi, "F") ||
                		StringUtils.contains(currentFdi, "D") ||
						StringUtils.contains(currentFdi, "I")){
				    s = (String)hash.get(task);
				}
                data.addElement(s);
                // The row is built in full before this check, and rows whose state text is not in
                // selectionFilter are thrown away.
                if(selectionFilter.contains(stat)){
					getAllData().addElement(data); // selectedStatusFilter
					isFilled = true;
                }
			}
		}
		table.invalidate();
		table.repaint();
	}

	/**
	 * Each entry of the returned vector is a two-string array of task name and stop time. If the
	 * same task name appears twice, the later pair replaces the earlier one in the table.
	 */
	private Hashtable getLastGoodFullJobs(LocalDBConns dbConnection, String from, String to, String chosenClient){
  		Hashtable hash = new Hashtable();
  		String task = null;
        String stopTim = null;
	    
	    Vector models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);
	    if(models != null){
	        for(int i = 0; i < models.size(); i++){
                String[] model = (String[])models.elementAt(i);
                task = model[0];
                stopTim = model[1];
                hash.put(task, stopTim);
	        }
	    }
		 return hash;
	}
	
	public boolean isFilled(){
		return isFilled;
	}
	
	/**
	 * Clears only the rows; the isFilled flag and the column setup stay as they are.
	 */
	public void removeAllElements(){
		getAllData().removeAllElements();
	}
	
	public void setRenderers(){
		// Each column gets its own renderer instance, with date-time rendering for start, stop and
		// last-full columns and byte formatting for the blocks column.
		getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(taskCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(startTimCol).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(stopTimCol).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(fdiTypCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(cntCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(blocksCol).setCellRenderer(new ByteStringCellRenderer());
		getColumnModel().getColumn(savesetCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(clientCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(lastFullCol).setCellRenderer(new DateTimeCellRenderer());
		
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
	
	public int getServerCol() {
		return serverCol;
	}
	
	public int getStateCol() {
		return stateCol;
	}
	
	public int getSavesetCol() {
		return savesetCol;
	}
	
	public int getTaskCol() {
		return taskCol;
	}
	
	public int getFdiTypCol() {
		return fdiTypCol;
	}
	
	public int getClientCol() {
		return clientCol;
	}

	public String getCell(int row, int column) {
		return super.getCell(row, column);
	}
	
	public void addPropertyChangeListener(TaskByStatus.SymPropertyChange lSymPropertyChange) {
		super.addPropertyChangeListener(lSymPropertyChange);
	}
	
	public java.awt.Component getComponent() {
		return this;
	}
	/**
	 * Column getters of the shared status-table interface that this table does not provide return
	 * -1.
	 */
	public int getRTaskCol() {
		return -1;
	}
	public int getStartTimCol() {
		return -1;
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
	private String getCVSId() { return "$Id: TaskByStatusTable.java,v 1.31 2008/06/18 09:07:24 jdoe Exp $"; }

	private TreeDataAccess dataAccess = null;
	/**
	 * Built lazily from whatever connection is current; setServerConnection clears it, so after
	 * switching servers the next call builds a new TreeDataAccess for the new connection.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new de.dorrora.sesam.gui.client.access.TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns dbConnection = null;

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
	Vector taskByStatusColumns = null;
	/**
	 * @return the taskByStatusColumns
	 */
	public Vector getTaskByStatusColumns() {
		// Header names are created lazily; a replacement passed to setTaskByStatusColumns only
		// takes effect if it is set before the first populateTable call.
		if (taskByStatusColumns == null)
			taskByStatusColumns = new TaskByStatusColumns();
		return taskByStatusColumns;
	}

	/**
	 * @param taskByStatusColumns the taskByStatusColumns to set
	 */
	public void setTaskByStatusColumns(Vector taskByStatusColumns) {
		this.taskByStatusColumns = taskByStatusColumns;
	}

	boolean firstTime = true;
	/**
	 * @return the firstTime
	 */
	public boolean isFirstTime() {
		return firstTime;
	}

	/**
	 * @param firstTime the firstTime to set
	 */
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * @return the allData
	 */
	private Vector getAllData() {
		// Created on first use so populateTable and removeAllElements can clear it even before any
		// data has been loaded.
		if(allData == null){
			allData = new Vector();
		}
		return allData;
	}

	/**
	 * @param allData the allData to set
	 */
	private void setAllData(Vector allData) {
		this.allData = allData;
	}
}
