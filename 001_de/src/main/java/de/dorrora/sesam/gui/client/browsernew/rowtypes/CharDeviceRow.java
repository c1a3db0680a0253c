/*
 * Row for a character device with its own icon. It is marked as a file, so hasChildren reports
 * false; super takes type before name.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class CharDeviceRow extends ParentRow {

	public CharDeviceRow(BrowserMethods browserMethods, String name, String type,
			String description, String addInfo, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = true;
		_icon = CliBroIcons.ICON_CHARDEV;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}

}
