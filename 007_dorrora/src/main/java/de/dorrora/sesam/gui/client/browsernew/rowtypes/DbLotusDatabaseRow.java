/*
 * Builds a browser row for a Lotus Notes database node: a non-file entry with the Lotus icon,
 * whose getModPath always answers "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbLotusDatabaseRow extends ParentRow {

	public DbLotusDatabaseRow(String val, String type, String cre_date, String addInfo, String path, String rmiData) {
		super(type, val);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBLOTUS;
		
		_description = cre_date;
		_taskType = "Lotus Notes";
		setPath(path);
		
		_rmiData = rmiData;
	}

	@Override
	public String getModPath() {
		return "all";
	}
	
}
