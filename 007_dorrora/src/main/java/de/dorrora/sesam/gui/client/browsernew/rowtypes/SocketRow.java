/*
 * Row for a socket entry that always sets the file flag after the parent constructor and stores
 * description, path and rmiData.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SocketRow extends ParentRow {

	public SocketRow(String name, String type, String description, String addInfo, String path, String rmiData) {
		super(type, name);
		_isFile = true;
		_icon = CliBroIcons.ICON_SOCKET;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}

}
