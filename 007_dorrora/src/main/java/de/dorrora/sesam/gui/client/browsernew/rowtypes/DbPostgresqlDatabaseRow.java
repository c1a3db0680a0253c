/*
 * Builds a browser row for a PostgreSQL database node, flagged as a file, with task type
 * "PostgreSQL" and the module path "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbPostgresqlDatabaseRow extends ParentRow {

	public DbPostgresqlDatabaseRow(String val, String type, String n5, String path, String rmiData) {
		super(type, val);
		_isFile = true;
		_icon = CliBroIcons.ICON_DBPOSTGRES;
		
		// description
		_description = n5;
		// root Path
		setPath(path);

		_rmiData = rmiData;
		_taskType = "PostgreSQL";
	}

	@Override
	public String getModPath() {
		return "all";
	}
}
