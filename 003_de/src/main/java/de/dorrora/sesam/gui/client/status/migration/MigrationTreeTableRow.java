/*
 * A JIDE expandable row that wraps one MigrationDataObject and exposes its fields by column index
 * for the migration grid. The data object can be swapped through setObj, and each later getValueAt
 * and toString read the current one.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

public class MigrationTreeTableRow extends DefaultExpandableRow {
	  private transient Icon _icon;
	  private MigrationDataObject dataObject = null;

	  public MigrationTreeTableRow(MigrationDataObject dataObject) {
	       this.dataObject = dataObject;
	  }

	  /**
	   * Indices 0 to 11 map straight onto the getters with no shifting; both 2 and 3 return the
	   * state text. Any other index gives null, and a null data object makes every listed index
	   * throw.
	   */
	  public Object getValueAt(int columnIndex) {
	      switch (columnIndex) {
	          case 0:
	        	  return dataObject.getKey();
	          case 1:
	        	  return dataObject.getServerName();
	          case 2:
	        	  return dataObject.getState();
	         case 3:
	        	  return dataObject.getState();
	          case 4:
	        	  return dataObject.getSesamDate();
	          case 5: 
	        	  return dataObject.getStartTim();
	          case 6:
	        	  return dataObject.getStopTim();
	          case 7: 
	        	  return dataObject.getSourcePool();
	          case 8:
	        	  return dataObject.getTargetPool();
	          case 9:
	        	  return dataObject.getMsg();
	          case 10:
	        	  return dataObject.getParentTask();
	          case 11:
	        	  return dataObject.getMigrationId();
	      }
	      return null;
	  }

	  public Icon getIcon() {
	      return _icon;
	  }
	  
	  public MigrationDataObject getObj(){
		  return dataObject;
	  }
	  
	  public void setObj(MigrationDataObject obj){
		  this.dataObject = obj;
	  }
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("MigrationTreeTableRow [");
		sb.append("DataObject=");sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

	public static Object getName() {
		return "test_name";
	}

	public Object getFile() {
		return "test_file";
	}
}
