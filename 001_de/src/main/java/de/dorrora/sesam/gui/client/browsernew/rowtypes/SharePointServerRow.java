/*
 * Builds a selectable directory row for a SharePoint server with a fixed task type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class SharePointServerRow extends ParentRow {

	public SharePointServerRow(BrowserMethods browserMethods, String name, String type, String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_icon = CliBroIcons.ICON_SHARE_POINT_SERVER;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "SharePoint Server";
		// The checkbox is shown here, unlike the Scalix and VM rows.
		setShowCheckBox(true);
	}
	
	@Override 
	public String getPath() {
			return super.getPath();
	}

	/**
	 * Always returns "all", so ParentRow's SharePoint prefix rewriting never applies to this row.
	 */
	@Override
	public String getModPath() {
		return "all";
	}
}
