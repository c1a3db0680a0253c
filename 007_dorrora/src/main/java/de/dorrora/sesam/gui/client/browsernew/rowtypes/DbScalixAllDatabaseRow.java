/*
 * Builds a single-selection Scalix row with the mail-folder icon, whose module path comes from the
 * info argument instead of the tree path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbScalixAllDatabaseRow extends ParentRow {

	public DbScalixAllDatabaseRow(String val, String type, String n5, String info, String path, String rmiData) {
		super(type, val);
		_isFile = true;
		_icon = CliBroIcons.ICON_DBMAILFOLDER;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
		_modPath = info;
		_taskType = "Scalix";
		setSingleSelection(true);
	}

	@Override
	public String getModPath() {
		// Drops the first character of info, e.g. "/INBOX" gives "INBOX"; info must hold at least
		// one character.
		return _modPath.substring(1);
	}

	
}
