/*
 * Builds a non-file browser row for a Citrix XenServer node with the Xen icon and the module path
 * "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbXenDatabaseRow extends ParentRow {

	public DbXenDatabaseRow(String val, String type, String n5, String path, String rmiData) {
		super(type, val);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBXEN;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "Citrix XenServer";
		
	}
	
	@Override
	public String getModPath() {
		return "all";
	}
}
