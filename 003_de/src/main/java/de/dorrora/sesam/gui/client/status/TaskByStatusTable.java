/*
 * Fills a table with one row per task result from one server or from every configured server,
 * keeping only rows whose state label is selected. populateTable clears the row vector, then for
 * each server sets the connection (dropping the cached TreeDataAccess) and calls fillAllData.
 * fillAllData reads each task's latest stop time, turns each result into an 11-value row and keeps
 * rows whose state label is in the filter. Only the first populateTable call binds rows and
 * headers to the table and sets renderers and widths; later calls only refill the vector. The
 * remaining methods expose column indices through StatusTableInterface, returning -1 for columns
 * this table lacks.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.StateCellRenderer;
import de.dorrora.sesam.gui.client.TabTable;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

public class TaskByStatusTable extends TabTable implements StatusTableInterface {
	private static final long serialVersionUID = 1665337600662889215L;
	/**
	 * Column indices; each must match the position at which fillAllData appends that value to a
	 * row.
	 */
	int serverCol = 0;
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
	 * Set once any row passes the filter; nothing here resets it.
	 */
	boolean isFilled = false;
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	Vector taskByStatusColumns = null;
	/**
	 * True until populateTable has bound the data, renderers and widths once.
	 */
	boolean firstTime = true;

	public TaskByStatusTable() {
		super();
	}

	public TaskByStatusTable(Vector data, Vector columnNames) {
		super(data, columnNames);
	}
	
	/**
	 * Setting minimum, preferred and maximum width to 0 hides a column while its values stay in
	 * the rows. Saveset and client are always hidden this way; the server column is hidden unless
	 * several servers are shown.
	 */
	public void setColumnWidths(boolean showServerCol) {
		if (showServerCol) {
			getColumnModel().getColumn(serverCol).setPreferredWidth(120);
			getColumnModel().getColumn(serverCol).setMaxWidth(240);
			
		} else {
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
		setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	/**
	 * selectionFilter must hold state labels in the form StateString.getStateString returns them.
	 */
	public void populateTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter, String viewTask) {
		getAllData().removeAllElements();
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i=0; i<anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				// Must precede fillAllData, because fillAllData queries through getDataAccess,
				// which this call resets to the new server.
				setServerConnection(dbConnection);
				fillAllData(dbConnection, from, to, chosenClient, selectionFilter, viewTask);
			}
		} else {
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			fillAllData(dbConnection, from, to, chosenClient, selectionFilter, viewTask);
		}
		// Setup runs once, so the server column's visibility is fixed by the useAllServers value
		// of the first call.
		if (isFirstTime()) {
			setDataVector(getAllData(), getTaskByStatusColumns());
			setRenderers();
			setColumnWidths(useAllServers);
			setFirstTime(false);
		}
		
	}

	/**
	 * Builds the rows for one server and appends the matching ones to allData, which populateTable
	 * has already cleared. With several servers, rows accumulate in server order.
	 */
	public void fillAllData(LocalDBConns dbConnection, String from, String to, String chosenClient, Vector selectionFilter, String viewTask) {
		String currentFdi;
		// Map from task name to that task's latest stop time, used below for the last-full column.
		Hashtable hash = getLastGoodFullJobs(dbConnection, chosenClient, chosenClient, chosenClient);
		Vector data;
		// Read one row
		String s = null;
		String stat = null;
		String task = null;
		currentFdi = "";
		Result[] results = getDataAccess().getResults(from, to, chosenClient);
		if (results != null) {
			for (int j = 0; j < results.length; j++) {
				Result result = results[j];
				data = new Vector();
				data.addElement(dbConnection.getServerName());
				s = result.getState();
				// The translated label fills the state column and is also the value tested against
				// selectionFilter.
				stat = StateString.getStateString(s);
				data.addElement(stat); // state
				task = result.getTask();
				data.addElement(task);// Task
				s = result.getStartTime();
				Timestamp datum = null;
				// A missing time stays null instead of being parsed.
				if (s == null) {
					datum = null;
				} else {
					datum = TimeUtils.makeTimestamp(s);
				}
				data.addElement(datum); // startTim
				s = result.getStopTime();
				if (s == null) {
					datum = null;
				} else {
					datum = TimeUtils.makeTimestamp(s);
				}
				data.addElement(datum); // stopTim
				s = result.getFdiType();
				data.addElement(s); // FDITYP
				currentFdi = s;
				s = result.getCnt();
				Integer byteInt;
				// A null or empty count becomes 0.
				if (s == null || s.equals("")) {
					byteInt = new Integer(0);
				} else {
					byteInt = new Integer(s);
				}
				data.addElement(byteInt);// CNT
				s = result.getBlocks();
				Long byteLong;
				// A null, empty or unparsable block count becomes 0, so "12x" gives 0L.
				if (s == null || s.equals("")) {
					byteLong = new Long(0);
				} else {
					try {
						byteLong = new Long(s);
					} catch (NumberFormatException exc) {
						byteLong = new Long(0);
					}
				}
				data.addElement(byteLong);// BLOCKS
				s = result.getSaveset();
				data.addElement(s); // SAVESET
				s = result.getClient();
				data.addElement(s); // CLIENT
				s = null;
				if (StringUtils.contains(currentFdi, "F") || //$NON-NLS-1$
					StringUtils.contains(currentFdi, "D") || //$NON-NLS-1$
					StringUtils.contains(currentFdi, "I") //$NON-NLS-1$
				) {
					s = (String) hash.get(task);
				}
				data.addElement(s); // last good full

				// Every row is built, but only rows whose state label is selected are kept.
				if (selectionFilter.contains(stat)) {
					getAllData().addElement(data);
					isFilled = true;
				}
			}
		}
		table.invalidate();
		table.repaint();
	}

	/**
	 * Returns an empty map when the query yields null, so every lookup then gives null. Each
	 * element is a task/stop-time String pair; a task that repeats keeps its last entry.
	 */
	private Hashtable getLastGoodFullJobs(LocalDBConns dbConnection, String from, String to, String chosenClient) {
		Hashtable hash = new Hashtable();
		String task = null;
		String stopTim = null;
		Vector models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);
		if (models != null) {
			for (int i = 0; i < models.size(); i++) {
				String[] model = (String[]) models.elementAt(i);
				task = model[0];
				stopTim = model[1];
				hash.put(task, stopTim);
			}
			return hash;
		} else {
			return hash;
		}
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#isFilled()
	 */
	public boolean isFilled() {
		return isFilled;
	}

	/**
	 * Clears the rows but leaves isFilled unchanged.
	 */
	public void removeAllElements() {
		getAllData().removeAllElements();
	}

	/**
	 * Render some columns adequate.
	 * 
	 *
	 */
	public void setRenderers() {
		// Blocks use ByteStringCellRenderer, the start, stop and last-full columns use
		// DateTimeCellRenderer, the state column uses StateCellRenderer and the rest use
		// ObjectCellRenderer.
		getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
		// Render state
		getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
		getColumnModel().getColumn(taskCol).setCellRenderer(new ObjectCellRenderer());
		// Render startTim
		getColumnModel().getColumn(startTimCol).setCellRenderer(new DateTimeCellRenderer());
		// Render stopTim
		getColumnModel().getColumn(stopTimCol).setCellRenderer(new DateTimeCellRenderer());
		// Render fdiTyp
		getColumnModel().getColumn(fdiTypCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(cntCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(blocksCol).setCellRenderer(new ByteStringCellRenderer());
		getColumnModel().getColumn(savesetCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(clientCol).setCellRenderer(new ObjectCellRenderer());
		getColumnModel().getColumn(lastFullCol).setCellRenderer(new DateTimeCellRenderer());
	}
	
	public void setName(String str) {
		super.setName(str);
	}
	
	public String getName() {
		return super.getName();
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getSelectedRow()
	 */
	public int getSelectedRow() {
		return super.getSelectedRow();
	}
	
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getServerCol()
	 */
	public int getServerCol() {
	    return serverCol;
	}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getStateCol()
	 */
	public int getStateCol() {
	    return stateCol;
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getSavesetCol()
	 */
	public int getSavesetCol() {
	    return savesetCol;
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getTaskCol()
	 */
	public int getTaskCol() {
	    return taskCol;
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getFdiTypCol()
	 */
	public int getFdiTypCol() {
	    return fdiTypCol;
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getClientCol()
	 */
	public int getClientCol() {
	    return clientCol;
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getCell(int, int)
	 */
	public String getCell(int row, int column) {
		return super.getCell(row, column);
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#addPropertyChangeListener(de.dorrora.sesam.gui.client.status.TaskByStatus.SymPropertyChange)
	 */
	public void addPropertyChangeListener(TaskByStatus.SymPropertyChange lSymPropertyChange) {
		super.addPropertyChangeListener(lSymPropertyChange);
	}

	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getComponent()
	 */
	public Component getComponent() {
		// The table itself is the component a view places.
		return this;
	}

	// Not used Columns:
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getRTaskCol()
	 */
	public int getRTaskCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getStartTimCol()
	 */
	public int getStartTimCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getSlrCol()
	 */
	public int getSlrCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getDbCol()
	 */
	public int getDbCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getLogCol()
	 */
	public int getLogCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getBeginCol()
	 */
	public int getBeginCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getEndCol()
	 */
	public int getEndCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getDateCol()
	 */
	public int getDateCol() {return -1;}
	/**
	 * @see de.dorrora.sesam.gui.client.status.StatusTableInterface#getMsgCol()
	 */
	public int getMsgCol() {return -1;}

	private String getCVSId() {
		String cvsid = "$Id: TaskByStatusTable.java,v 1.33 2008/11/21 12:56:33 devtwo Exp $"; //$NON-NLS-1$
		return cvsid;
	}

	/**
	 * @see TaskByStatusPie#getDataAccess()
	 */
	public TreeDataAccess getDataAccess(){
		// Built lazily from the current connection and rebuilt after each setServerConnection.
		if (dataAccess==null){
			dataAccess = new TreeDataAccess(getServerConnection());

		}
		return dataAccess;
	}
	/**
	 * @see TaskByStatusPie#getServerConnection()
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		/* whenever we change the server connection, we have to reset the
		 * data access to a newly constructed object which has access to
		 * the current server connection settings.
		 */
		setDataAccess(null);
	}
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	public Vector getTaskByStatusColumns() {
		if (taskByStatusColumns==null){
			// Created lazily on first request.
			taskByStatusColumns = new TaskByStatusColumns();
		}
		return taskByStatusColumns;
	}
	public void setTaskByStatusColumns(Vector taskByStatusColumns) {
		this.taskByStatusColumns = taskByStatusColumns;
	}
	public boolean isFirstTime() {
		return firstTime;
	}
	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}
	private Vector getAllData() {
		// Created lazily so callers never get null, even before any populateTable call.
		if (allData == null) {
			allData = new Vector();
		}
		return allData;
	}
	private void setAllData(Vector allData) {
		this.allData = allData;
	}
}
