/*
 * Builds a NetWare server row with the computer icon and task type "NetWare", flagged as a file.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class NetWareServerRow extends ParentRow {
	
	public NetWareServerRow(String val,String type, String n5,String path, String rmiData) {
		
		super(type, val);
		_isFile = true;
		_icon = CliBroIcons.ICON_COMPUTER;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "NetWare";
	}

}
