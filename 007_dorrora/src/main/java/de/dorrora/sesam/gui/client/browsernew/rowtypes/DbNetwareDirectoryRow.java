/*
 * Builds a non-file NetWare directory row with the NSS icon, single selection, task type "NetWare"
 * and no checkbox, so the user cannot tick it directly.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbNetwareDirectoryRow extends ParentRow {
	
	  public DbNetwareDirectoryRow(String val, String type, String n5,String n6, String path, String rmiData) {
		
	    super(type, val);
	    _isFile = false;
	    _icon = CliBroIcons.ICON_DBNSS;
		_description = n5;
		_rmiData = rmiData;
		setPath(path);
		_taskType = "NetWare";
		setShowCheckBox(false);
		setSingleSelection(true);
	  }
	  
}
