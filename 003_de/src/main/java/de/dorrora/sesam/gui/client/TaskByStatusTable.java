/*
 * Fills a Swing table with task results read from each server's results database, one row per
 * task, and sizes and renders its ten columns. populateTable clears the shared allData vector,
 * runs fillAllData for every server in the combo model or only for the selected one, and then
 * passes the vector to setDataVector with TaskByStatusColumns. fillAllData turns each result row
 * into a ten-element vector led by the server name and translates the state code into localized
 * text. It keeps the row only if that text is in the caller's filter. The column index fields tie
 * the query order, the row layout, the widths and the renderers together.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.table.TableColumn;

public class TaskByStatusTable extends TabTable implements StatusTableInterface {
	/**
	 * These indexes address the row vectors in allData and, from 1 on, the matching columns of the
	 * SELECT in fillAllData, because the server name fills slot 0.
	 */
	int serverCol   = 0;	//Aufteilung der allData-Tabellenspalten:
	int stateCol    = 1;	//0 -> Server-Name; 1 -> State; 2 -> Task-Name; 3 -> StartTime
	int taskCol     = 2;    //4 -> StopTime;    5 -> Fdi-Type; 6 -> Save-Count; 7 -> Save-Size
	int startTimCol = 3;    //8 -> Saveset-Name; 9 -> ClientName
	int stopTimCol  = 4;
	int fdiTypCol   = 5;
	int cntCol      = 6;
	int blocksCol   = 7;
	int savesetCol  = 8;
	int clientCol   = 9;

	/**
	 * Rows collected across calls to fillAllData, each a Vector of ten cells.
	 */
	Vector allData = new Vector();
	/**
	 * Becomes true once any row passes the filter; removeAllElements does not reset it.
	 */
	boolean isFilled = false;

	public TaskByStatusTable() {
		super();
	}
	public TaskByStatusTable(Vector data, Vector columnNames) {
		super(data, columnNames);
	}

//ColumnWidth-Auswahl
public void setColumnWidths(boolean showServerCol){
	int w;
	TableColumn column = null;

	// One width unit is a hundredth of the width minus 20, so 1020 px gives w = 10; below 120 px
	// integer division yields 0 and every width collapses to zero.
	w = (this.getSize().width -20)/100; // adjust with and insets accordingly
	// Assumes the column model holds at least ten columns.
	for (int i=0; i<10; i++ ) {   //->TaskByStatusColumns.colCount
		column = this.getColumnModel().getColumn(i);
		column.setMinWidth(0 *w);
		column.setMaxWidth(50*w);
		// With the server column shown, the preferred widths add up to 100 units
		// (10+15+21+20+14+4+10+6), and saveset and client get a maximum width of 0 so they stay
		// hidden.
		if (showServerCol) {
			if (i == serverCol) {
				column.setPreferredWidth(10*w);
			} else if (i == stateCol)   {
				column.setPreferredWidth(15*w);
			} else if (i == taskCol)    {
				column.setPreferredWidth(21*w);
			} else if (i == startTimCol){
				column.setPreferredWidth(20*w);
			} else if (i == stopTimCol) {
				column.setPreferredWidth(14*w);
			} else if (i == fdiTypCol)  {
				column.setPreferredWidth(4*w);
			} else if (i == blocksCol)  {
				column.setPreferredWidth(10*w);
			} else if (i == savesetCol) {
				column.setMaxWidth(0*w); column.setPreferredWidth(0);
			} else if (i == cntCol)     {
				column.setPreferredWidth(6*w);
			} else if (i == clientCol)  {
				column.setMaxWidth(0*w); column.setPreferredWidth(0);
			}
		} else {
			// Here the server column is hidden instead and its units go to state, stop time, type
			// and count, again adding up to 100 (18+21+20+18+6+10+7).
			if (i == serverCol) {
				column.setMaxWidth(0*w); column.setPreferredWidth(0);
			} else if (i == stateCol)   {
				column.setPreferredWidth(18*w);
			} else if (i == taskCol)    {
				column.setPreferredWidth(21*w);
			} else if (i == startTimCol){
				column.setPreferredWidth(20*w);
			} else if (i == stopTimCol) {
				column.setPreferredWidth(18*w);
			} else if (i == fdiTypCol)  {
				column.setPreferredWidth(6*w);
			} else if (i == blocksCol)  {
				column.setPreferredWidth(10*w);
			} else if (i == savesetCol) {
				column.setMaxWidth(0*w); column.setPreferredWidth(0);
			} else if (i == cntCol)     {
				column.setPreferredWidth(7*w);
			} else if (i == clientCol)  {
				column.setMaxWidth(0*w); column.setPreferredWidth(0);
			}
		}
	}
	column.setResizable(true); // make sure resizable is true
}

//Populat aktuelle Task-Liste
public void populateTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter) {
	LocalDBConns dbConnection;

	// fillAllData only appends, so without this clear the rows of earlier queries would pile up.
	allData.removeAllElements();
	if (useAllServers) {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		String serverName;
		int anz = serverNameCBModel.size();
		// Each server appends to the same vector, so the rows appear grouped by server in combo
		// box order.
		for (int i=0; i<anz; i++) {
			serverName = (String) serverNameCBModel.elementAt(i);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			fillAllData(dbConnection, from, to, chosenClient, selectionFilter);
		}
	} else {
		String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(serverName);
		fillAllData(dbConnection, from, to, chosenClient, selectionFilter);
	}

	this.setDataVector(allData, new TaskByStatusColumns());
}

// doubles single quotes so the value stays inside its SQL string literal
private static String escapeSql(String value) {
	// A null value becomes the text null through String.valueOf.
	return String.valueOf(value).replace("'", "''");
}

public void fillAllData(LocalDBConns dbConnection, String from, String to, String chosenClient, Vector selectionFilter) {
	// Both date bounds are inclusive, and the SELECT order fixes result columns 1 to 9 as read in
	// the loop below.
	String query = new StringBuffer(" SELECT state, task, start_tim, stop_tim,  fdi_typ, cnt, blocks, saveset, client ")
						.append("FROM results WHERE datum>='").append(escapeSql(from)).append("' AND datum<='").append(escapeSql(to)).append("'").toString();

	// The value "*" selects every client, so no client condition is added.
	if (!"*".equals(chosenClient))
		query = new StringBuffer(query).append(" AND client = '").append(escapeSql(chosenClient)).append("'")
											.toString();
	try {
		Statement st = dbConnection.getDBConnectionStatement();
		if (Trace.actLevel >= 6) MessageView.trace(new StringBuffer("Executing Query : '").append(query).append("'").toString());
		ResultSet rs = st.executeQuery(query);
		String s = null;
		String stat = null;
		Timestamp datum = null;
		while (rs.next()){      //jetzt jedes Element des Results ein-/aufarbeiten
			// Slot 0 holds the server name, so result column i lands at row index i.
			Vector data = new Vector();
			data.addElement(dbConnection.getServerName());
			for (int i=1; i<10; i++) {
				// Lower and upper case are both accepted for q, a and c, a null code gives
				// Undefined, and any unlisted code is shown as returned.
				if (i == stateCol) {
					s = rs.getString(i);
					if (s == null)          {stat = LocalStrings.getString("TaskByStatusTable._Undefined");}
					else if (s.equals("q") || s.equals("Q"))     {stat = LocalStrings.getString("TaskByStatusTable._In_queue");}
					else if (s.equals("a") || s.equals("A"))     {stat = LocalStrings.getString("TaskByStatusTable._Active");}
					else if (s.equals("c") || s.equals("C"))     {stat = LocalStrings.getString("TaskByStatusTable._Cancelled");}
					else if (s.equals("E") || s.equals("X"))     {stat = LocalStrings.getString("TaskByStatusTable._Error");}
					else if (s.equals("S") || s.equals("0"))     {stat = LocalStrings.getString("TaskByStatusTable._Successful");}
					else if (s.equals("I") || s.equals("1"))     {stat = LocalStrings.getString("TaskByStatusTable._Info");}
					else if (s.equals("L") || s.equals("2"))     {stat = LocalStrings.getString("TaskByStatusTable._Error");}
					else if (s.equals("3"))                      {stat = LocalStrings.getString("TaskByStatusTable._Cancelled");}
					else if (s.equals("-") || s.equals("+"))     {stat = LocalStrings.getString("TaskByStatusTable._Initialization");}
					else                                    {stat = s;}
					data.addElement(stat);
				} else if (i == startTimCol || i == stopTimCol) {
	 				s = rs.getString(i);
					// A missing time stays null instead of being parsed.
					if (s == null) datum = null;
					else {datum = TimeUtils.makeTimestamp(s);}
					data.addElement(datum);
				} else if (i == blocksCol || i == cntCol) {
					Integer byteInt;
					s = rs.getString(i);
					// Null or empty counts become 0, so these columns always hold an Integer.
					if (s != null && !s.equals("")) {
						byteInt = new Integer(s);
					} else byteInt = new Integer(0);
					data.addElement(byteInt);
				} else {
					data.addElement(rs.getString(i));
				}
			}
			// stat holds this row's label from the state branch, so the filter compares localized
			// text; a raw unlisted code passes only if the filter contains it verbatim.
			if (selectionFilter.contains(stat)) {
				allData.addElement(data);
				isFilled = true;
			}
		}
	} catch (SQLException ex) {
			// On a failed query the error is only traced, and rows appended before the failure
			// stay in allData.
			MessageView.trace("SQLException: " + ex.getMessage());
	}
}

public boolean isFilled() {
	return isFilled;
}

public void removeAllElements() {
	allData.removeAllElements();
}

//1. Step:
public void setRenderers() {
	// Columns are looked up through the same index fields, so the column model must already hold
	// all ten columns.
	this.getColumnModel().getColumn(this.serverCol).setCellRenderer(new ObjectCellRenderer());
	this.getColumnModel().getColumn(this.stateCol ).setCellRenderer(new StateCellRenderer());
	this.getColumnModel().getColumn(this.taskCol    ).setCellRenderer(new ObjectCellRenderer());
	this.getColumnModel().getColumn(this.startTimCol).setCellRenderer(new DateTimeCellRenderer());
	this.getColumnModel().getColumn(this.stopTimCol ).setCellRenderer(new DateTimeCellRenderer());
	this.getColumnModel().getColumn(this.fdiTypCol  ).setCellRenderer(new ObjectCellRenderer());
	this.getColumnModel().getColumn(this.cntCol     ).setCellRenderer(new ObjectCellRenderer());
	this.getColumnModel().getColumn(this.blocksCol  ).setCellRenderer(new ByteStringCellRenderer());
	this.getColumnModel().getColumn(this.savesetCol ).setCellRenderer(new ObjectCellRenderer());
	this.getColumnModel().getColumn(this.clientCol  ).setCellRenderer(new ObjectCellRenderer());
}

/**
 * These overrides forward straight to the inherited behaviour.
 */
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

/**
 * Returns the table itself, so callers holding only the interface can place it in a container.
 */
public Component getComponent() {
	return this;
}

/**
 * These column getters return the constant -1 regardless of the index fields.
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
/**
 * Returns a constant identifier string.
 */
public String getCVSId() {
	return "$Id: TaskByStatusTable.java,v 1.11 2005/03/29 15:21:05 sesam Exp $";
}
}
