/*
 * Builds a non-selectable directory row that stands for either an ESX host or a datacenter, chosen
 * by its path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class VSphereDataCenterRow extends ParentRow {
	/**
	 * Static, so it is shared across instances: it keeps the name of the last non-host row
	 * constructed, and stays null before any.
	 */
	private static String _dataCenter = null;
	
	public VSphereDataCenterRow(BrowserMethods browserMethods, String name, String type, String description, String addInfo, String path, String rmiData, String parentType) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_description = description;
		_rmiData = rmiData;
		// Host paths leave _dataCenter untouched.
		if (path.contains("/ESX_HOST:")) {
			_icon = SesamIconsFactory.getImageIcon("/images/esx_server.gif");	
		} else {
			_icon = SesamIconsFactory.getImageIcon("/images/vsphere_datastore.gif");
			_dataCenter = name;
		}
		setPath(path);
		setShowCheckBox(false);
	}

	@Override 
	public String getPath() {
		return super.getPath();
	}
}
