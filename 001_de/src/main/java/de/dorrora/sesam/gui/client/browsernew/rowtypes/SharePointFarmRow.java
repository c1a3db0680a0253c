/*
 * Builds a directory row for SharePoint farm entries, choosing the icon from the path and
 * reporting the path with a leading slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class SharePointFarmRow extends ParentRow {
	public SharePointFarmRow(BrowserMethods browserMethods, String name, String type, String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		// A path containing "SharePoint Server:/Farm/", such as one ending in "/Farm/Site", gets
		// the folder icon; any other path, such as one ending at "/Farm", gets the farm icon.
		if (path.contains("SharePoint Server:/Farm/")) {
			_icon = SesamIconsFactory.getImageIcon("/images/folder.gif");
		} else {
			_icon = SesamIconsFactory.getImageIcon("/images/farm.gif");
		}
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
	
	@Override
	public String getPath() {
		String s = super.getPath();
		if (s.charAt(0) == '/') {
			return s;
		} else {
			return "/" + s;
		}
	}	
}
