/*
 * Builds a non-file, non-selectable VM data center row from listing data, and carries an extra VM
 * type string that callers can set and read.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row that represents a VM data center
 * 
 * 
 */
public class VMDataRow extends ParentRow {
	/**
	 * Not set by the constructor, so it stays null until setVmType is called.
	 */
	private String _vmType;

	public VMDataRow(BrowserMethods browserMethods, final String label,
			final String type, final String desc, String createdDate,
			final String modPath, final String indexRand,
			final String parentType) {
		super(browserMethods, type, label, indexRand, desc);
		setFile(false);
		setDescription(desc);
		setIcon(ImageRegistry.getInstance().getImageIcon("vm_datacenter"));
		setPath(modPath);
		setSelectable(false);
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	public String getVmType() {
		return _vmType;
	}

	public void setVmType(String vmType) {
		_vmType = vmType;
	}
}
