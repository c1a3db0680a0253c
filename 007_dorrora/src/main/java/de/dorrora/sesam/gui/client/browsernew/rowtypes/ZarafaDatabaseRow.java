/*
 * Single-selection database row with a fixed task type. getPath adds a missing leading slash, and
 * getModPath always returns "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class ZarafaDatabaseRow extends ParentRow {

	public ZarafaDatabaseRow(String name, String type, String description, String addInfo, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBZARAFA;
		_taskType = "Zarafa";
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		setSingleSelection(true);
	}

	@Override
	public String getPath() {
		String path = super.getPath();
		if (!path.startsWith("/")) {
			return "/" + super.getPath();
		}

		return path;
	}

	@Override
	public String getModPath() {
		return "all";
	}
}
