/*
 * Row with a fixed task type and a getModPath of "/". getPath ignores the stored path and returns
 * getPathForCurrentNode(0) instead.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SharePointSitesRow extends ParentRow {

	public SharePointSitesRow(String name, String type, String description, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_SHARE_POINT_SITES;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "SharePoint Sites";
	}

	@Override
	public String getModPath() {
		return "/";
	}

	@Override
	public String getPath() {
		String path = getPathForCurrentNode(0);
		return path;
	}

}
