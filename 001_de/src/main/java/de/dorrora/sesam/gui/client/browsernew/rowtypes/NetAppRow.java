/*
 * Represents a storage-appliance entry as a row with exclude mode, single selection and a visible
 * checkbox. It removes the NET_APP prefix from its name, path and mod path. getModPath also adds
 * ":/" when the restore wizard is the caller and saveset data is not in use.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.util.Date;

/**
 * NetAppRow.
 */
public class NetAppRow extends ParentRow {

	public NetAppRow(BrowserMethods browserMethods, String name, Double length, String type,
			Date create, Date modified, String description, String addInfo, String path,
			String rmiData, String parentType) {
		super(browserMethods, type, name, rmiData, description);
		_icon = SesamIconsFactory.getImageIcon("/images/net_app.gif");
		// replaceAll removes every occurrence of NET_APP. Example: the prefix followed by "vol0"
		// leaves "vol0".
		setName(name.replaceAll(CliBroStrings.NET_APP, ""));
		_description = description;
		setPath(path);
		_length = length;
		_created_date = create;
		_modified_date = modified;
		_rmiData = rmiData;
		setExcludeMode(true);

		setPath(path);

		_taskType = "NetApp";
		setSingleSelection(true);

		setShowCheckBox(true);

	}

	@Override
	public String getPath() {
		String path = super.getPath();
		if (path.startsWith(CliBroStrings.NET_APP))
			path = path.replaceAll(CliBroStrings.NET_APP, "");
		return path;
	}

	@Override
	public String getModPath() {
		String retVal = super.getModPath();

		// The prefix is removed again here because this value comes from super.getModPath, not
		// from the overridden getPath.
		retVal = retVal.replaceAll(CliBroStrings.NET_APP, "");

		if (browserMethods.isCallerIsRestoreWizard() && !browserMethods.isUseSavesetData()) {
			// Example: "vol0" becomes "vol0:/" in this case only.
			retVal += ":/";

		}
		return retVal;
	}

}
