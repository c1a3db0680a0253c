/*
 * Represents a server entry as a file row with the mount icon, and reports its path without a
 * leading slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * NetWareServerRow.
 */
public class NetWareServerRow extends ParentRow {

	public NetWareServerRow(BrowserMethods browserMethods, String name, String type,
			String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = true;
		_icon = CliBroIcons.ICON_MOUNT;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
	
	@Override
	public String getPath() {
		String path = super.getPath();
		// Example: "/srv1" becomes "srv1". Only one leading slash is removed, so "//srv1" gives
		// "/srv1".
		return path.startsWith("/") ? path.substring(1) : path;
	}
}
