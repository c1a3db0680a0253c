/*
 * Row that keeps the parent's getModPath. Its getPath adds a leading slash when one is missing, so
 * the stored path must be non-empty.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SharePointRow extends ParentRow {

	public SharePointRow(String name, String type, String description, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_SHARE_POINT;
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
