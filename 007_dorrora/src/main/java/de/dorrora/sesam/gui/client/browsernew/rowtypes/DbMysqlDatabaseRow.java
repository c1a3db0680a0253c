/*
 * Builds a non-file browser row for a MySQL database node with the MySQL icon, task type "MySQL"
 * and the module path "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbMysqlDatabaseRow extends ParentRow {

	public DbMysqlDatabaseRow(String val, String type, String n5, String path, String rmiData) {
		super(type, val);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBMYSQL;
		
		// description
		_description = n5;
		setPath(path);
		
		_rmiData = rmiData;
		_taskType = "MySQL";
	}

	@Override
	public String getModPath() {
		return "all";
	}
	
}
