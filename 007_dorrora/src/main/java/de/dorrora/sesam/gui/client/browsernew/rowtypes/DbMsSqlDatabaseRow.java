/*
 * Builds a browser row for an MS SQL Server node and turns its tree path into the module path a
 * backup task uses. The row allows single selection only. The final icon follows the type: "db"
 * gets the server icon, and any other type gets a database icon, grayed when addInfo contains
 * "not_saveable".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbMsSqlDatabaseRow extends ParentRow {

	public DbMsSqlDatabaseRow(String val, String type, String cre_date, String addInfo, String path, String rmiData) {
		super(type, val);
		if (!isFile()) {
			_icon = CliBroIcons.ICON_DBMSSQL;
		} else {
			if (addInfo.contains("not_saveable")) {
				_icon = CliBroIcons.ICON_SQLSERVERDB_GRAY;
			} else {
				_icon = CliBroIcons.ICON_SQLSERVERDB;
			}
		}
		_description = cre_date;
		setPath(path);
		_rmiData = rmiData;
		setSingleSelection(true);

		_taskType = "MS SQL Server";

			// set icons for db entry selection
			if (type.equals("db")) {
				_icon = CliBroIcons.ICON_DBMSSQL;
			} else {
				if (addInfo.contains("not_saveable")) {
					_icon = CliBroIcons.ICON_SQLSERVERDB_GRAY;
				} else {
					_icon = CliBroIcons.ICON_SQLSERVERDB;
				}
			}
	}

	@Override
	public String getModPath() {
		String path = getPath();
		// File rows and rows deeper than level 1 lose the first "/MS SQL Server:/" prefix, so "/MS
		// SQL Server:/INST/sales" yields "INST/sales"; shallower non-file rows select "all".
		if (isFile()) {
			path = path.replaceFirst("/MS SQL Server:/", "");
			return path;
		} else if (getLevel() > 1) {
			path = path.replaceFirst("/MS SQL Server:/", "");
			return path;
		}

		return "all";
	}

}
