/*
 * Fallback database row whose behaviour depends on markers in its path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class UnknownDatabaseRow extends ParentRow {

	public UnknownDatabaseRow(String name, String type, String description, String addInfo, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DB;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		// Only paths starting with this prefix hide the checkbox, but any path containing
		// "SharePoint Sites:" gets that task type.
		if (path.startsWith("/SharePoint Sites:/http")) {
			setShowCheckBox(false);
		}
		if (path.contains("SharePoint Sites:")) {
			_taskType = "SharePoint Sites";
		}
	}

	@Override
	public String getPath() {
		String path = super.getPath();
		// These checks test the raw _path field, without a leading slash, rather than the value
		// returned by super.
		if (_path.startsWith("SharePoint Sites:")) {
			path = "/" + getPathForCurrentNode(1);
		}
		else if (_path.startsWith("SharePoint Server:")) {
			path = "/" + getPathForCurrentNode(1);
		}

		return path;
	}

	@Override
	public String getModPath() {
		// Drops one leading slash so that the check below sees the bare prefix.
		String path = super.getModPath();
		if (path.charAt(0) == '/') {
			path = path.substring(1);
		}

		if (path.startsWith("SharePoint Server:")) {
			path = path.replaceFirst("SharePoint Server:", "/");
			if (path.startsWith("//SharePoint Sites:")) {
				path = path.replaceFirst("//SharePoint Sites:/", "");
			}
			else {
			    path = path.replaceFirst("//", "/");
			}
			path = path.replaceAll("http:/", "http://");
			path = path.replaceAll("https:/", "https://");
		}
		return path;
	}
}
