/*
 * Represents an executable file in the browser as a file row with the exec icon. It stores the
 * size, dates and description from the listing, and its task type is "Path".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.util.Date;

/**
 * ExecRow.
 */
public class ExecRow extends ParentRow {

	public ExecRow(BrowserMethods browserMethods, String name, String type, Double length,
			Date create, Date modified, String description, String addInfo, String path,
			String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = true;
		_icon = CliBroIcons.ICON_EXEC;
		_description = description;
		setPath(path);
		_created_date = create;
		_modified_date = modified;
		_length = length;
		_rmiData = rmiData;
		_taskType = "Path";
	}

	/**
	 * Both accessors read and write the _accessDenied field directly.
	 */
	@Override
	public boolean isAccessDenied() {
		return _accessDenied;
	}

	@Override
	public void setAccessDenied(boolean accessDenied) {
		_accessDenied = accessDenied;
	}

}
