/*
 * Database row with a fixed task type. getModPath always returns "all", which skips the parent's
 * prefix rewriting.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class PostgresqlDatabaseRow extends ParentRow {

	public PostgresqlDatabaseRow(String name, String type, String description, String addInfo, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBPOSTGRES;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "PostgreSQL";
	}

	@Override
	public String getModPath() {
		return "all";
	}
}
