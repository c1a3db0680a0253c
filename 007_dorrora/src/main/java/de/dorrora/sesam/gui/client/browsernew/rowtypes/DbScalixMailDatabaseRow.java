/*
 * Builds a single-selection Scalix mailbox row with the database icon; the module path comes from
 * the info argument, not from the tree path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbScalixMailDatabaseRow extends ParentRow {

	public DbScalixMailDatabaseRow(String val, String type, String n5, String info, String path, String rmiData) {
		super(type, val);
		_isFile = true;
		_icon = CliBroIcons.ICON_DB;
		_description = n5;
		
		setPath(path);
		_rmiData = rmiData;
		
		_modPath = info;
		
		setSingleSelection(true);
		_taskType = "Scalix";
		
	}

	@Override
	public String getModPath() {		
		// Drops the first character of info, so "/user1" gives "user1"; an empty info string would
		// make substring(1) throw.
		return _modPath.substring(1);
	}
	
}
