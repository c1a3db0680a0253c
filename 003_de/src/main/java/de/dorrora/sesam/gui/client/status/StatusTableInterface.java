/*
 * Defines the calls the status tab makes on any of its tables. Both tables shown follow the same
 * flow: populateTable clears the rows, then calls fillAllData for one server or for every server.
 * On the first call only, it installs the data vector, renderers and column widths. The column
 * getters let callers find cells by meaning rather than by fixed index.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalDBConns;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;

/**
 * <code>StatusTableInterface</code> defines an interface for tables
 * displayed in the status tab of the sesam client.
 * 
 */
public interface StatusTableInterface {
	
	public void setColumnWidths(boolean showServerCol);
	/**
	 * When useAllServers is true, every server in the combo model is queried. Otherwise only the
	 * selected server is queried.
	 */
	public void populateTable(boolean useAllServers, String from, String to, String chosenClient,
			Vector selectionFilter, String viewTask);
	public void fillAllData( LocalDBConns dbConnection,
			String from,
			String to,
			String chosenClient,
			Vector selectionFilter,
			String viewTask );
	public boolean isFilled();
	public void removeAllElements();
	public void setRenderers();
	public void setName(String name);
	public String getName();
	public int getSelectedRow();
	/**
	 * In the shown implementations, a column getter returns -1 when that table has no such column.
	 */
	public int getServerCol();
	public String getCell( int row, int column );
	public int getStateCol();
	public int getSavesetCol();
	public int getTaskCol();
	public int getFdiTypCol();
	public int getClientCol();
	public Component getComponent();
	public void addPropertyChangeListener( TaskByStatus.SymPropertyChange lSymPropertyChange );
	public int getRTaskCol();
	public int getStartTimCol();
	public int getSlrCol();
	public int getDbCol();
	public int getLogCol();
	public int getBeginCol();
	public int getEndCol();
	public int getDateCol();
	public int getMsgCol();
	public JTable getTable();
	/**
	 * Setting this back to true makes the next populateTable reinstall the data vector, renderers
	 * and column widths.
	 */
	public void setFirstTime(boolean firstTime);
}
