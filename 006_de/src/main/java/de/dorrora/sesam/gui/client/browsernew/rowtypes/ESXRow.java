/*
 * Row for an ESX server below vSphere: it has a fixed server icon and the vSphere backup type, and
 * it can never be selected.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class ESXRow extends VSphereRow {

	public ESXRow(BrowserMethods browserMethods, String name, String type, String description, String addInfo, String path, String rmiData, BackupType parentType) {
		super(browserMethods, name, type, description, addInfo, path, rmiData, parentType);
		this.setIcon(ImageRegistry.getInstance().getImageIcon("vm_server"));
		this.setPath(path);
		this.setBackupType(BackupType.VM_WARE_VSPHERE);
		this.setSelectable(false);
	}

	@Override
	public String getPath() {
		// Ignores the path given to the constructor and always returns "/" plus the vSphere type
		// name plus ":", so every ESX row reports the same path.
		return "/" + BackupType.VM_WARE_VSPHERE.toString() + ":"; 
	}
}
