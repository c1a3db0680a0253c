/*
 * A non-file database row that sets only icon, description, path and _rmiData, and inherits all
 * path logic unchanged.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class NetwareDatabaseRow  extends ParentRow {

	public NetwareDatabaseRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBNSS;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		
	}
}
