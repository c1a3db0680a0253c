/*
 * Builds a directory row for a SharePoint item with the SharePoint icon, reporting its path with a
 * leading slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class SharePointRow extends ParentRow {
	public SharePointRow(BrowserMethods browserMethods, String name, String type, String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_icon = CliBroIcons.ICON_SHARE_POINT;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
	@Override
	public String getPath() {
		String s = super.getPath();
		// Reads the first character, so an empty stored path throws; "Site" becomes "/Site".
		if (s.charAt(0) == '/') {
			return s;
		} else {
			return "/" + s;
		}
	}
}
