package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * LinkFileRow.
 */
public class LinkFileRow extends ParentRow {

	/**
	 * Leaf row for a file link. addInfo is not stored.
	 */
	public LinkFileRow(BrowserMethods browserMethods, String name, String type,
			String description, String addInfo, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = true;
		_icon = CliBroIcons.ICON_FILELINK;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
}
