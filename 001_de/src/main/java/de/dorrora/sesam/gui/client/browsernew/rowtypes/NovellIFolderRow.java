/*
 * Describes a non-file folder row of a sync-folder task, with size, dates and no checkbox. Its
 * path is rebuilt from the tree with a leading slash, and getModPath returns the parent's value as
 * it is.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.util.Date;

/**
 * NovellIFolderRow.
 */
public class NovellIFolderRow extends ParentRow {

	public NovellIFolderRow(BrowserMethods browserMethods, String name, Double length, String type,
			Date create, Date modified, String description, String addInfo, String path,
			String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_taskType = "iFolder";
		_icon = CliBroIcons.ICON_IFOLDER;
		_description = description;
		setPath(path);
		_length = length;
		_created_date = create;
		_modified_date = modified;
		_rmiData = rmiData;
		setShowCheckBox(false);
	}

	@Override
	public String getPath() {
		// Reports the tree position, not the path given to the constructor, so callers see the
		// node's place under the first level.
		String path = "/" + getPathForCurrentNode(1);
		return path;

	}

	@Override
	public String getModPath() {
		// Returns the parent's result unchanged, so overriding getPath has no effect here unless
		// super.getModPath calls it.
		String modPath = super.getModPath();

		return modPath;
	}

}
