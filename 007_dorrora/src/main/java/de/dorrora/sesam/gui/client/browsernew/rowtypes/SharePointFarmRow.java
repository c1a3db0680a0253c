/*
 * Row whose icon depends on the path: a folder icon when the path contains "SharePoint
 * Server:/Farm/", otherwise a farm icon. getPath adds a missing leading slash, and the stored path
 * must be non-empty or charAt throws.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class SharePointFarmRow extends ParentRow {

	public SharePointFarmRow(String name, String type, String description, String path, String rmiData) {
		super(type, name);
		_isFile = false;

		if (path.contains("SharePoint Server:/Farm/")) {
			_icon = SesamIconsFactory.getImageIcon("/images/folder.gif");
		}
		else {
			_icon = SesamIconsFactory.getImageIcon("/images/farm.gif");
		}
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}

	@Override
	public String getPath() {
		String path = super.getPath();
		if (path.charAt(0) == '/') {
			return path;
		}

		return "/" + path;
	}
}
