/*
 * Builds a non-selectable directory row for VM data with the vSphere datastore icon, plus a VM
 * type held for callers.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class VMDataRow extends ParentRow {
	private String _vmType;

	public VMDataRow(BrowserMethods browserMethods, String name, String type, String description, String addInfo, String path, String rmiData, String parentType) {
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_description = description;
		_rmiData = rmiData;
		_icon = SesamIconsFactory.getImageIcon("/images/vsphere_datastore.gif");
		setPath(path);
		setShowCheckBox(false);
	}
	
	@Override 
	public String getPath() {
		return super.getPath();
	}
	
	public String getVmType() {
		return _vmType;
	}
	
	/**
	 * Nothing in the constructor sets this field, so getVmType returns null until this setter is
	 * called.
	 */
	public void setVmType(String value) {
		_vmType = value;
	}

}
