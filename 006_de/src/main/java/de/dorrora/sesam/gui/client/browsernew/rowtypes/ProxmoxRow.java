/*
 * Builds a non-file Proxmox row from listing data: the icon and backup type are fixed, while the
 * description, creation and modification dates and path come from the constructor arguments.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class ProxmoxRow extends ParentRow{

	public ProxmoxRow(BrowserMethods browserMethods, final String label,
			final String type, final String desc, final Date creDate,
			final Date modDate, String addInfo, final String modPath,
			final String helper, final BackupType parentType, final Double size) {
		// Passes helper in the third superclass slot, where the sibling rows pass indexRand.
		super(browserMethods, type, label, helper, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("Proxmox_X"));
		setDescription(desc);
		setCreationDate(creDate);
		setModificationDate(modDate);
		setPath(modPath);
		setBackupType(BackupType.PROXMOX);
	}

}
