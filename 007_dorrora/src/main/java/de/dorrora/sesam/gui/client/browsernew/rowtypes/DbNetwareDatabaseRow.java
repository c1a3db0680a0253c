/*
 * Builds a single-selection, non-file NetWare database row whose getPath always returns a path
 * that starts with a slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbNetwareDatabaseRow extends ParentRow {
	
	public DbNetwareDatabaseRow(String val, String type, String n5,String n6, String path, String rmiData) {
		super(type, val);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBNSS;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "NetWare";
		setSingleSelection(true);
	}
	
	@Override
	public String getPath() {
		String path = super.getPath();
		// Adds a missing leading slash, so "NetWare/vol" becomes "/NetWare/vol"; the stored path
		// must not be empty, because its first character is read.
		if (path.charAt(0) != '/'){
			return "/" + path;
		}
		return path;
	}
}
