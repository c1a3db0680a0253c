/*
 * Builds a browser row for a named pipe, shown with the pipe icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class PipeRow extends ParentRow {
	public PipeRow(BrowserMethods browserMethods, String name, String type, String description, String addInfo, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		// Overrides the file flag the parent derived from type, so a pipe counts as a file even
		// when type starts with neither f nor M.
		_isFile = true;
		_icon = CliBroIcons.ICON_PIPE;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
}
