package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

/**
 * represents a nodes in the first column - the base of the row
 *
 */

public class PathRow extends ParentRow {

	/**
	 * Skips the typed ParentRow constructor, so no type or label is set and the file flag is
	 * assigned here.
	 */
	public PathRow(String name)
	{
		this.setPath("/");
		this.setName(name);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/drive.gif");
		_description = "path";
		setShowCheckBox(true);
		_rmiData = "/";
		_taskType = "Path";

	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	public void setModPath(String modpath) {
		_modPath = modpath;
	}
}
