/*
 * Builds the non-selectable vSphere root row, with the vSphere backup type and icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class VSphereRow extends ParentRow {

	public VSphereRow(final BrowserMethods browserMethods,
		final String name,
		final String type,
		final String description,
		final String addInfo,
		final String path,
		final String rmiData,
		final BackupType parentType) {
		super(browserMethods, type, name, rmiData, description);
		setIcon(ImageRegistry.getInstance().getImageIcon("vmware"));
		setPath(path);
		setBackupType(BackupType.VM_WARE_VSPHERE);
		setSelectable(false);
	}

	/**
	 * Ignores the stored path and returns "/" plus the vSphere type name and a colon. This is the
	 * same prefix that VirtualMachineRow.removePrefix strips.
	 */
	@Override
	public String getPath() {
		return "/" + BackupType.VM_WARE_VSPHERE.toString() + ":";
	}

}
