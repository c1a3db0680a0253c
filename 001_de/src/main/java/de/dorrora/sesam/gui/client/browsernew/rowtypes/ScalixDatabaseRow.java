/*
 * Builds a non-selectable directory row for a Scalix database with a fixed task type, and reports
 * its path with a leading slash as the module path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class ScalixDatabaseRow extends ParentRow {
	
	public ScalixDatabaseRow(BrowserMethods browserMethods, String name, String type, String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBSCALIX;
		_description = description;
		setPath(path);
		setShowCheckBox(false);
		_rmiData = rmiData;
		_taskType = "Scalix";
	}
	
	@Override 
	public String getPath() {
		// Ensure the path starts with a slash
		if (super.getPath().startsWith("/")) {
			return super.getPath();
		} else {
			return "/" + super.getPath();
		}
	}
	
	/**
	 * Skips ParentRow's prefix-stripping rules entirely; for example, a stored path "db" yields
	 * "/db" here.
	 */
	@Override
	public String getModPath() {
		return getPath();
	}
}
