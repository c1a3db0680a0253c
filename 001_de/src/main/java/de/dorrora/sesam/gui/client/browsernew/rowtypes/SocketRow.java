/*
 * Builds a browser row for a socket, shown with the socket icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class SocketRow extends ParentRow {
	public SocketRow(BrowserMethods browserMethods, String name, String type, String description, String addInfo, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		// Forces file status regardless of the type's first character.
		_isFile = true;
		_icon = CliBroIcons.ICON_SOCKET;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
}
