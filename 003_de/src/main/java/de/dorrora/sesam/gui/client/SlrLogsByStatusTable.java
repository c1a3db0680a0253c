/*
 * Shows log records from one or all connected servers in a Swing table that implements the
 * status-table interface. A caller sets the column layout and renderers, then calls populateTable,
 * which clears the shared row buffer. populateTable then calls fillAllData once per chosen server
 * connection, and each call appends one nine-cell row per matching database record. The filled
 * buffer becomes the table's data vector. The column getters report fixed indices, or -1 for
 * columns this table lacks.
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

public class SlrLogsByStatusTable extends TabTable implements StatusTableInterface
{
  
  /**
	 * Provides a visualization component for {@link TaskByStatus}
	 * concerning the {@link SlrLog}s.
	 */
  int                   serverCol = 0;
  /**
   * The fixed column indices run from serverCol 0 to msgCol 8. fillAllData adds cells in exactly
   * this order, so changing an index means reordering its addElement calls too.
   */
  int                   slrCol = 1;
  int                   dbCol = 2;
  int                   logCol = 3;
  int                   stateCol = 4;
  int                   beginCol = 5;
  int                   endCol = 6;
  int                   dateCol = 7;
  int                   msgCol = 8;
  private static Hashtable useParentHash =  new Hashtable();
 
  /**
   * Holds rows from all servers queried in one populateTable pass. It is cleared only by
   * populateTable and removeAllElements.
   */
  Vector allData = new Vector();

  /**
   * Set to true once any query returns a row. The shown code never sets it back to false, not even
   * in removeAllElements.
   */
  boolean               isFilled = false;
  
  public SlrLogsByStatusTable()
  {
   
  }

  public SlrLogsByStatusTable(Vector data, Vector columnNames)
  {
  
    super (data, columnNames);
  }

  /**
       * Setzt die Spaltenbreite di Tabelle
       */

  
  public void setColumnWidths(boolean showServerCol)
  {
    if (showServerCol==true)getColumnModel().getColumn(serverCol).setPreferredWidth(60);
    else
    {
      // The minimum goes to 0 before the maximum because Swing raises a new maximum to at least
      // the current minimum. Doing it the other way round would leave the hidden column visible.
      getColumnModel().getColumn(serverCol).setMinWidth(0);
      getColumnModel().getColumn(serverCol).setMaxWidth(0);
      getColumnModel().getColumn(serverCol).setPreferredWidth(0);
    }
    getColumnModel().getColumn(slrCol).setPreferredWidth(32);
    getColumnModel().getColumn(dbCol).setPreferredWidth(32);
    getColumnModel().getColumn(logCol).setPreferredWidth(28);
    getColumnModel().getColumn(stateCol).setPreferredWidth(74);
    getColumnModel().getColumn(beginCol).setPreferredWidth(61);
    getColumnModel().getColumn(endCol).setPreferredWidth(61);
    getColumnModel().getColumn(dateCol).setPreferredWidth(114);
    getColumnModel().getColumn(msgCol).setPreferredWidth(124);
  }

  /**
       * Holt die Datenbasis
       */

  
  public void populateTable(boolean useAllServers, String from, String to, String chosenSlrService, Vector selectionFilter)
  {
    // Clears earlier results first, because fillAllData only appends and repeated calls would
    // otherwise stack old rows.
    allData.removeAllElements();
    if (useAllServers==true)
	{
	  StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
	  int anz = serverNameCBModel.size();
	  for (int i=0;i<anz;i++)
	  {
	    String serverName = (String)serverNameCBModel.elementAt(i);
	    LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
	    fillAllData(dbConnection, from, to, chosenSlrService, selectionFilter);
	  }
	}
	else
	{
	  // Only the server selected in the shared combo-box model is queried.
	  String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
	  LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
      fillAllData(dbConnection, from, to, chosenSlrService, selectionFilter);
	}
	// Rows are installed only after every server has been read.
	this.setDataVector(allData, new SlrLogsByStatusColumns());
  }

  /**
       * Verdoppelt einfache Anführungszeichen für SQL-Stringliterale
       */
  private static String quoteSql(String value)
  {
    // Doubles each single quote so the value stays inside its quoted literal, so it's becomes
    // it''s. A null input returns null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
       * Holt die Datenbasis aus der Datenbank
       */
  
  public void fillAllData(LocalDBConns dbConnection, String from, String to, String chosenSlrService, Vector selectionFilter)
  {
    // Both date bounds are inclusive and compared against log_date as quoted strings.
    Statement st = dbConnection.getDBConnectionStatement();
    String query = new StringBuffer().append("SELECT slr_services.name, slr_dbs.db_name, log_number, begin_page, end_page, ")
											 .append("log_date, state, msg FROM slr_services, slr_dbs, slr_logs ")
											 .append("WHERE slr_services.slr_id=slr_logs.slr_id AND ")
											 .append("slr_dbs.db_id=slr_logs.db_id AND ")
                                             .append("log_date>='")
                                             .append(quoteSql(from))
                                             .append("' AND log_date<='")
                                             .append(quoteSql(to)).append("'").toString();
    // The value "*" means all services, so the name filter is added only for other values.
    if (!"*".equals(chosenSlrService))
    {
	  query = new StringBuffer().append(query).append(" AND slr_services.name = '")
						  		.append(quoteSql(chosenSlrService)).append("'").toString();
    }
	
    
    try
    {
        //	Send query to database and store results

      if (Trace.actLevel >= 6)
        MessageView.trace(new StringBuffer().append("Executing Query : ").append(query).append("\n").toString());
      // The select list is ordered differently from the table, so each cell below is read by
      // column name.
      ResultSet rs = st.executeQuery(query);

        //	Display and access the results from the ResultSet

      String s = null;
      String stat = null;
      String date = null;
      while (rs.next())
      {
        Vector data = new Vector();
        // Each row starts with the server name so rows from several servers can be told apart. The
        // state cell goes at index 4, ahead of the page numbers.
        data.addElement(dbConnection.getServerName());
        data.addElement(rs.getString("name"));
        data.addElement(rs.getString("db_name"));
        data.addElement(rs.getString("log_number"));
        data.addElement(rs.getString("state"));
        data.addElement(rs.getString("begin_page"));
        data.addElement(rs.getString("end_page")); 
        data.addElement(rs.getString("log_date")); 
        data.addElement(rs.getString("msg")); 
        allData.addElement(data);
        isFilled = true;
      }
    } catch (SQLException ex)
        {
          // The error is only logged, and rows read before it stay in allData.
          MessageView.trace(new StringBuffer().append("SQLException: ").append(ex.getMessage()).toString());
        }
   
    
    
  }
  
  public boolean isFilled()
  {
      return isFilled;
  }
  
  public void removeAllElements()
  {
      allData.removeAllElements();
  }
  
    
  public void setRenderers()
  {
    getColumnModel().getColumn(serverCol).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(slrCol).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(dbCol).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(logCol).setCellRenderer(new ObjectCellRenderer());
    // Only the state column gets the state renderer, and every other column uses the plain object
    // renderer.
    getColumnModel().getColumn(stateCol).setCellRenderer(new StateCellRenderer());
    getColumnModel().getColumn(beginCol).setCellRenderer(new ObjectCellRenderer());
	getColumnModel().getColumn(endCol).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(dateCol).setCellRenderer(new ObjectCellRenderer());
    getColumnModel().getColumn(msgCol).setCellRenderer(new ObjectCellRenderer());
    
  }
  
  public void setName(String name)
  {
    super.setName(name);
  }
  
  public String getName()
  {
    return super.getName();
  }
  
  public int getSelectedRow()
  {
    return super.getSelectedRow();  
  }
  
  public int getServerCol()
  {
    return serverCol;
  }
  
  public int getStateCol()
  {
      return stateCol;
  }
	
	/**
	 * Returns -1 because none of the nine columns holds this kind of data. The other -1 getters
	 * below follow the same rule.
	 */
	public int getSavesetCol()
  	{
    	return -1;
  	}
  
  	public int getTaskCol()
  	{
    	return -1;
  	}
  	public int getFdiTypCol()
  	{
    	return -1;
  	}
  
  	public int getClientCol()
  	{
      return -1;
  	}
  
  	public String getCell(int row, int column)
	{
	  return super.getCell(row,column);
	}
	
	public void addPropertyChangeListener(TaskByStatus.SymPropertyChange lSymPropertyChange)
	{
		super.addPropertyChangeListener(lSymPropertyChange);
	}
	
	/**
	 * Returns the table itself so interface users can add it to a container.
	 */
	public Component getComponent()
	{
		return (this);
	}

	public int getRTaskCol()
	{
		return -1;
	}

	public int getStartTimCol()
	{
		return -1;
	}

  public int getSlrCol()
  {
    return slrCol;
  }
  
  public int getDbCol()
  {
    return dbCol;
  }
    
  public int getLogCol()
  {
    return logCol;
  }
  
  public int getBeginCol()
  {
    return beginCol;
  }
  
  public int getEndCol()
  {
    return endCol;
  }  
  public int getDateCol()
  {
    return dateCol;
  }  
  
  public int getMsgCol()
  {
    return msgCol;
  } 
  /**
   * Returns a fixed revision-control identifier string.
   */
  public String getCVSId()
  {
	  return "$Id: SlrLogsByStatusTable.java,v 1.1 2005/03/29 07:57:40 sesam Exp $";
  }

};
