/*
 * Top row of the tree. Its name goes through the no-argument parent constructor without
 * re-decoding, path and rmiData are "/", the checkbox is shown, and getModPath always returns
 * "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class RootRow extends ParentRow {

	public RootRow(String name) {
		super();
		setPath("/");
		setName(name);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/client.gif");
		_description = "root";

		setShowCheckBox(true);
		_rmiData = "/";
		_taskType = "Path";
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	@Override
	public String getModPath() {
		return "all";
	}
}
