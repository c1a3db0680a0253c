package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.util.Vector;

/**
 * Common contract for status tables, so they can be filled, laid out and read alike. A column
 * getter returns -1 when the table has no such column.
 */
public interface StatusTableInterface
{
  /**
	 * Boolean value sets the visiblity of the server related
	 * columns of the table.
	 * Implemntations of this method should adjust the colun
	 * widths of the table.
	 * 
	 * 
	 */
  void setColumnWidths(boolean showServerCol);
  
  /**
	 * Boolean value indicates if all Servers should be included in the query
	 * or only the selected server.
	 * String from is the value of the startDate JTextField
	 * String to is the vale of the endDate JTextField

	 */
  void populateTable(boolean useAllServers, String from, String to, String chosenSlrService, Vector selectionFilter);
  
  /**
	 * Fills the table with actual data from the backend.
	 * 
	 * @param dbConnection - The connection of the database the we want to query
	 * String from is the value of the startDate JTextField
	 * String to is the vale of the endDate JTextField
	 * 
	 */
  void fillAllData(LocalDBConns dbConnection, String from, String to, String chosenSlrService, Vector selectionFilter);
  
  /**
	 * @return true if the table has already been filled
	 * with data.
	 * 
	 */
  boolean isFilled();

  /**
	 * Removes the contents of the table from memory.
	 * 
	 */
  void removeAllElements();
  
  
  /****************************************************************
   * Renderers to get color coded columns in the table
   * 
   * 
	 */
  void setRenderers();
  
  
  /**
	 * @return the name of the table.
	 * 
	 */
  String getName();
  
  /**
	 * Sets the name of the table.
	 * 
	 */
  void setName(String value);
  
  /**
	 * @return the index of the selected row
	 * from this tables visualisation.
	 * 
	 */
  int getSelectedRow();
  
  /**
	 * @return the index of the column that
	 * holds the information about the server.
	 * 
	 */
  int getServerCol();
  
  /**
	 * @return the index of the column that
	 * holds the state of the tasks.
	 * 
	 */
  
  int getStateCol();

  /**
	 * @return the index of the column that
	 * holds the Saveset Data.
	 * 
	 */
  
  int getSavesetCol();
  /**
	 * @return the index of the column that
	 * holds the Task Data.
	 * 
	 */
  
  int getTaskCol();
  /**
	 * @return the index of the column that
	 * holds the FDI-type Data.
	 * 
	 */
  
  int getFdiTypCol();
  /**
	 * @return the index of the column that
	 * holds the client Data.
	 * 
	 */
  
  int getClientCol();
  
  /**
	 * @return The Value  that
	 * is hold in a cell that is adressed by
	 * the coordinates indicated by 
	 * int row and int col.
	 * 
	 */
  
  String getCell(int row, int col);
	
	
  /**
	 * @return the <code>Component</code> object
	 * that makes up tis table.
	 * Neeeded in order to get this class
	 * to behave similar to an enherited class.*
	 */
  Component getComponent();
  /**
	 * The table may observe for property changes of
	 * the GUI and fire changes for the table, too.
	 * 
	 * @param lSymPropertyChange
	 */
  void addPropertyChangeListener(TaskByStatus.SymPropertyChange lSymPropertyChange);

  /**
	 * @return the index of the column that
	 * informs about the task set of a resource task.
	 * 
	 */
  int getRTaskCol();
  /**
	 * @return the index of the column that
	 * informs about the start time of an event.
	 * 
	 */
  int getStartTimCol();

  /**
   * Indexes of the SLR log columns within each row vector. Each must match the position at which
   * fillAllData adds that value.
   */
  int getSlrCol();
  
  int getDbCol();
    
  int getLogCol();
  
  int getBeginCol();
  
  int getEndCol();
  
  int getDateCol();
  
  int getMsgCol();

	/**
	 * Returns the automatic SCM tag.
	 */
	String getCVSId();
}
