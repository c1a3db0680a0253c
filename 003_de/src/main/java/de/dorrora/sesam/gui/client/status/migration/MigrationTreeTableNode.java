/*
 * Adapts a MigrationDataObject to the SwingX tree-table node API. The node's user object is that
 * data object, and getValueAt maps a column index to one of its getters. The column count comes
 * from a lazily built list of localized headers.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

public class MigrationTreeTableNode extends AbstractMutableTreeTableNode {

    	
    	private Vector<String> columnNames = null;
    	/**
    	 * Field initializers run in declaration order, so columnNames is already null when
    	 * getColumnNames runs here; it builds the list, and cName and columnNames then refer to
    	 * the same vector.
    	 */
    	private Vector<String> cName = getColumnNames();
	    
	   public MigrationTreeTableNode(MigrationDataObject obj) {
	       super(obj);
	   }
	   
	   public Vector<String> getColumnNames(){
		   if(columnNames == null){
			   columnNames = new Vector<String>();
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server")); 
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time")); 
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Source_pool")); 
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Target_pool")); 
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Msg"));
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Parent_task")); 
			   columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id")); 
		   }
		   return columnNames;
	   }
	   
	   
	   @Override
   	   public int getColumnCount() {
		   return cName.size()+1;
	   }
	   
	   /**
	    * Assumes the user object is a MigrationDataObject and casts without checking.
	    */
	   public Object getValueAt(int column) {
		   MigrationDataObject obj = (MigrationDataObject)getUserObject();
		   // Indices 0 and 1 pass through unchanged and every higher index is shifted up by one,
		   // so case 2 is never reached. For example, column 2 becomes case 3 (state), and column
		   // 10 becomes case 11 (migration id). Column 11 or above becomes 12 or more, matches no
		   // case and returns null.
		   switch(column > 1 ? column + 1 : column){
		      case 0:
		    	  return obj.getKey();
		      case 1: 
		    	  return obj.getServerName();
		      case 3:
		    	  return obj.getState();
		      case 4:
		    	  return obj.getSesamDate();
		      case 5:
		    	  return obj.getStartTim();
		      case 6:
		    	  return obj.getStopTim();
		      case 7:
		    	  return obj.getSourcePool();
		      case 8:
		    	  return obj.getTargetPool();
		      case 9:
		    	  return obj.getMsg();
		      case 10:
		    	  return obj.getParent();
		      case 11:
		    	  return obj.getMigrationId();
		   }
		   return null;
	   }
}
