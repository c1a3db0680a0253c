/*
 * Builds a directory-service row with no checkbox, unless the name ends with the second directory
 * label; that case also switches the icon. The path is rebuilt from the tree position and always
 * has a leading slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * NovellDirectoryRow.
 */
public class NovellDirectoryRow extends ParentRow {

	public NovellDirectoryRow(BrowserMethods browserMethods, String name, String type,
			String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_icon = CliBroIcons.ICON_NOVELL_DIRECTORY;
		setShowCheckBox(false);
		// The check runs after the defaults are set, so it overrides both the icon and the
		// checkbox.
		if(name.endsWith("NetIQ Directory")){
			_icon = CliBroIcons.ICON_NETIQ_DIRECTORY;
			setShowCheckBox(true);
		}

		_description = description;
		setPath(path);
		_rmiData = rmiData;

		_taskType = "eDirectory";
	}

	@Override
	public String getPath() {
		String path = "/" + getPathForCurrentNode(1);
		return path;
	}
}
