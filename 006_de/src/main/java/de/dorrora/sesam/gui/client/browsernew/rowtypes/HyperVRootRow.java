/*
 * Row for the Hyper-V root or a VM directly below it, always with the HYPERV backup type. Only a
 * path that is exactly "Hyper-V", with an optional leading slash and trailing colon, gets the host
 * icon, which is greyed out when addInfo reports "State:Off". Every other path gets the VM icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class HyperVRootRow extends ParentRow {

	public HyperVRootRow(BrowserMethods browserMethods, String name, Double length, String type, String description, String addInfo, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);

		this.setPath(path);
		this.setDescription(description);

		this.setBackupType(BackupType.HYPERV);

		if (StringUtils.isNotBlank(path) && path.matches("/{0,1}Hyper-V:{0,1}")) {

			// Objekt checken und icon einsetzen
			if (Strings.CS.contains(addInfo, "State:Off")) {
				this.setIcon(ImageRegistry.getInstance().getDisabledImageIcon("vm_server"));
			} else {
				this.setIcon(ImageRegistry.getInstance().getImageIcon("vm_server"));
			}
		} else {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("virtual_machine"));
		}
	}

	@Override
	public String getModPath() {
		String retVal = super.getModPath();
		// Keeps only the last segment: "/Hyper-V:/vm1" gives "vm1". A path without "/" is returned
		// whole, since lastIndexOf gives -1 and the index becomes 0.
		int index = retVal.lastIndexOf("/") + 1;
		retVal = retVal.substring(index);
		return retVal;
	}

}
