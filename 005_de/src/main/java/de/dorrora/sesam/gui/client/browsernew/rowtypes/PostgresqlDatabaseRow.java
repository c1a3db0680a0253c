/*
 * A single-selection, non-file database row with a fixed task type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class PostgresqlDatabaseRow  extends ParentRow {

	public PostgresqlDatabaseRow(String name,
			String type,
			String description,
			String addInfo,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBPOSTGRES;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "PostgreSQL";
		setSingleSelection(true);
	}

	@Override
	public String getModPath() {
	
		// Returns "all" whatever the path, skipping ParentRow's prefix rewriting.
		return "all";
	}

}
