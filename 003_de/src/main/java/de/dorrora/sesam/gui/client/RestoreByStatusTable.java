/*
 * Builds a Swing table of restore job results read from the restore_results table of one server or
 * of every connected server. populateTable clears the shared row buffer allData and runs
 * fillAllData once per chosen connection, so rows from all servers pile up in that buffer. It then
 * hands the buffer to setDataVector together with RestoreByStatusColumns. Each row is a
 * twelve-element vector whose positions match the column index fields, and setColumnWidths and
 * setRenderers use those same indices to size, hide and render columns. The getters expose the
 * indices through StatusTableInterface and return -1 for columns this table does not have.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.Trace;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class RestoreByStatusTable extends TabTable implements StatusTableInterface {

	/**
	 * Column indices that fix the order in which fillAllData adds values to each row vector;
	 * changing one without reordering the addElement calls there misaligns widths, renderers and
	 * the values callers look up through the getters.
	 */
	int serverCol = 0;
	int stateCol = 1;
	int taskCol = 2;
	int startTimCol = 3;
	int stopTimCol = 4;
	int cntCol = 5;
	int sizeCol = 6;
	int driveCol = 7;
	int rTaskCol = 8;
	int savesetCol = 9;
	int generationCol = 10;
	int clientCol = 11;
	
	/**
	 * Shared by all instances and keyed by server name; only a value equal to Boolean.TRUE makes
	 * fillAllData add the parent_task filter for that server, while a missing key or any other
	 * value leaves it off.
	 */
	private static Hashtable useParentHash = new Hashtable();
	/**
	 * Row buffer that fillAllData appends to and populateTable passes to setDataVector.
	 */
	Vector allData = new Vector();

	public RestoreByStatusTable() {
		super();
	}
	
	public RestoreByStatusTable(Vector data, Vector columnNames) {
		super(data,columnNames);
	}
 
	/**
	 * A column is hidden by pinning its min, max and preferred width to 0, which leaves it in the
	 * model with its data. The server column gets 60 pixels only when showServerCol is true, and
	 * size, drive and saveset are hidden in every case.
	 */
	public void setColumnWidths(boolean showServerCol) {
		if (showServerCol) {
			getColumnModel().getColumn(serverCol).setPreferredWidth(60);
		}
		else {
			getColumnModel().getColumn(serverCol).setMinWidth(0);
			getColumnModel().getColumn(serverCol).setMaxWidth(0);
			getColumnModel().getColumn(serverCol).setPreferredWidth(0);
		}
		getColumnModel().getColumn(stateCol).setPreferredWidth(66);
		getColumnModel().getColumn(taskCol).setPreferredWidth(110);
		getColumnModel().getColumn(startTimCol).setPreferredWidth(98);
		getColumnModel().getColumn(stopTimCol).setPreferredWidth(98);
		getColumnModel().getColumn(cntCol).setPreferredWidth(24);
		getColumnModel().getColumn(sizeCol).setMinWidth(0);
		getColumnModel().getColumn(sizeCol).setMaxWidth(0);
		getColumnModel().getColumn(sizeCol).setPreferredWidth(0);
		getColumnModel().getColumn(driveCol).setMinWidth(0);
		getColumnModel().getColumn(driveCol).setMaxWidth(0);
		getColumnModel().getColumn(driveCol).setPreferredWidth(0);
		getColumnModel().getColumn(taskCol).setPreferredWidth(98);
		getColumnModel().getColumn(savesetCol).setMinWidth(0);
		getColumnModel().getColumn(savesetCol).setMaxWidth(0);
		getColumnModel().getColumn(savesetCol).setPreferredWidth(0);
		getColumnModel().getColumn(generationCol).setPreferredWidth(40);
		getColumnModel().getColumn(clientCol).setMaxWidth(0);
		getColumnModel().getColumn(clientCol).setPreferredWidth(0);
	}
 
	/*
	 * reset the data of the JTable.
	 */
	public void populateTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter) {
		// Clearing comes first because fillAllData only appends; without it a repeated call would
		// show the old rows again.
		allData.removeAllElements();
		// With useAllServers, each entry of the server combo box model is queried in model order,
		// so rows end up grouped by server; otherwise only the selected server is queried.
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			String serverName = "";
			LocalDBConns dbConnection;
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				serverName = (String) serverNameCBModel.elementAt(i);
				dbConnection = ServerConnectionManager.getConnection(serverName);
				fillAllData(dbConnection, from, to, chosenClient, selectionFilter);
			}
		}
		else {
			String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			fillAllData(dbConnection, from, to, chosenClient, selectionFilter);
		}	
		setDataVector(allData, new RestoreByStatusColumns());
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escapeSql(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}

	/**
	 * fill the table with all data, restricted by from, to date
	 */
	public void fillAllData(LocalDBConns dbConnection, String from, String to, String chosenClient, Vector selectionFilter) {
		Statement st= dbConnection.getDBConnectionStatement();
		// Keeps rows whose start_tim lies between from and to inclusive, compared as SQL text. A
		// chosenClient of "*" adds no client clause, and a client like ab'c becomes client =
		// 'ab''c' after escapeSql.
		String query=" SELECT * FROM restore_results"+ " WHERE start_tim>='"+escapeSql(from)+"' AND start_tim<='"+escapeSql(to)+"'";
		if (!"*".equals(chosenClient)) {
			query += " AND client = '"+escapeSql(chosenClient)+"'";
		}
		// A flag of Boolean.TRUE for this server adds "parent_task is null" to the query.
		Object parentFlag = useParentHash.get(dbConnection.getServerName());
		if ((parentFlag != null) && parentFlag.equals(Boolean.TRUE)) {
			query += " AND parent_task is null";
		}
		// An SQLException is traced and swallowed, so rows appended before the failure stay in
		// allData and populateTable moves on to the next server.
		try {
			if (Trace.actLevel >= 6) MessageView.trace(
				"Executing Query : "+query+"\n");
			ResultSet rs= st.executeQuery(query);
			String value = null;
			String stat = null;
			String date = null;
			while (rs.next()) {
				Vector data = new Vector();
				data.addElement(dbConnection.getServerName());
				value = rs.getString("state");
				if (value == null) stat = LocalStrings.getString("RestoreByStatusTable.Element_Undefined");
				else if (value.equals("q") || value.equals("Q")) stat = LocalStrings.getString("RestoreByStatusTable.Element_In_Queue");
				else if (value.equals("a") || value.equals("A")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Active");
				else if (value.equals("c") || value.equals("C")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Cancelled");
				else if (value.equals("E") || value.equals("X")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Error");
				else if (value.equals("S") || value.equals("0")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Successful");
				else if (value.equals("I") || value.equals("1")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Info");
				else if (value.equals("3")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Cancelled");
				else if (value.equals("t")) stat = LocalStrings.getString("RestoreByStatusTable.Element_Timing");
				else stat = value;
				data.addElement(stat);
				data.addElement(rs.getString("task"));
				value = rs.getString("start_tim");
				data.addElement(value);
				value = rs.getString("stop_tim");
				data.addElement(value);
				// A null cnt becomes 0, while non-numeric text makes the Integer constructor throw
				// NumberFormatException, which this method does not catch.
				value = rs.getString("cnt");
				Integer byteInt;
				if (value == null) byteInt = new Integer(0);
				else byteInt = new Integer(value);
				data.addElement(byteInt);
				data.addElement(rs.getString("size"));
				data.addElement(rs.getString("drive_num"));
				data.addElement(rs.getString("r_task"));
				data.addElement(rs.getString("saveset"));
				// The generation column shows Yes when mode ends with "g", so "rg" gives Yes and
				// "r" gives No.
				value = rs.getString("mode");
				if (value.endsWith("g")) data.addElement(LocalStrings.getString("RestoreByStatusTable._Yes"));
				else data.addElement(LocalStrings.getString("RestoreByStatusTable._No"));
				data.addElement(rs.getString("client"));
				// The filter tests the localized state text, or the raw code for unmapped states,
				// so selectionFilter must hold those same strings. A row is built in full before
				// the test, and rows that fail it are dropped.
				if (selectionFilter.contains(stat)) {
				    allData.addElement(data);
					isFilled = true;
				}
			}
		}
		catch (SQLException ex) {
			MessageView.trace("SQLException: " + ex.getMessage());
		}
	}

	/**
	 * Set to true once any row passes the filter; populateTable and removeAllElements leave it
	 * unchanged.
	 */
	boolean isFilled = false;
	public boolean isFilled() {
		return isFilled;
	}

	/**
	 * Empties only the row buffer and does not call setDataVector.
	 */
	public void removeAllElements() {
		allData.removeAllElements();
	}

    /**
     * The state column gets StateCellRenderer and the start and stop columns get
     * DateTimeCellRenderer. The client column is not assigned a renderer here.
     */
    public void setRenderers() {
		getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(taskCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(startTimCol).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(stopTimCol).setCellRenderer(new DateTimeCellRenderer());
		getColumnModel().getColumn(cntCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(sizeCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(driveCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(rTaskCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(savesetCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(generationCol).setCellRenderer(new ObjectCellRenderer());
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
	/**
	 * Returns -1 because this table has no such column, as do the other -1 getters below.
	 */
	public int getFdiTypCol() {
		return -1;
	}
	public int getClientCol() {
		return clientCol;
	}
	
	public String getCell(int row, int column) {
		return super.getCell(row,column);
	}
	
	public void addPropertyChangeListener(TaskByStatus.SymPropertyChange lSymPropertyChange) {
		super.addPropertyChangeListener(lSymPropertyChange);
	}
	
	/**
	 * Returns the table itself so that code holding only the interface can place it in a
	 * container.
	 */
	public Component getComponent() {
		return this;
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

    public String getCVSId() {
	    return "$Id: RestoreByStatusTable.java,v 1.7 2005/08/18 08:53:00 sesam Exp $";
	}

}
