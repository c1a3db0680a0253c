/*
 * Builds a non-file row for a groupware task with its own icon and no checkbox, and chooses
 * between two path sources when the path is read.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * NovellGroupwiseRow.
 */
public class NovellGroupwiseRow extends ParentRow {

	public NovellGroupwiseRow(BrowserMethods browserMethods, String name, String type,
			String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/groupwise.gif");

		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "GroupWise";
		setShowCheckBox(false);
	}

	@Override
	public String getPath() {
		// The tree-built path is used only when it contains the literal text checked below;
		// otherwise the stored path from super is returned. Both paths are computed on every call.
		String fullPath = "/" + getPathForCurrentNode(1);
		
		String path = super.getPath();
		if(fullPath.contains("NetWare")){
			path = fullPath;
		}
		return path;

	}
}
