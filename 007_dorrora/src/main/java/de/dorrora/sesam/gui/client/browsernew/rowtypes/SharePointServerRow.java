/*
 * Row with a fixed task type. getPath only delegates to the parent, and getModPath always returns
 * "/" whatever the stored path is.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SharePointServerRow extends ParentRow {

	public SharePointServerRow(String name, String type, String description, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_SHARE_POINT_SERVER;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "SharePoint Server";
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	@Override
	public String getModPath() {
		return "/";
	}
}
