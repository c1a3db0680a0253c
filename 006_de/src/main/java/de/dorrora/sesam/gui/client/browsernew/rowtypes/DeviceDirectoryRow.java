/*
 * Row for a drive or volume: a second type character 'r' gives the CD-ROM icon and anything else
 * the drive icon, and every such row uses the PATH backup type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DeviceDirectoryRow extends ParentRow {

	public DeviceDirectoryRow(BrowserMethods browserMethods, String name, Double length, Double lengthFree, String type, String description, String path,
			String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		
		// type must have at least two characters, or charAt(1) throws.
		if (type.charAt(1) == 'r') {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("cdrom"));
		} else {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("drive"));
		}
		this.setPath(path);
		this.setBackupType(BackupType.PATH);
	}
	
	@Override
	public boolean isParentSelected() {
		// The icons are compared by reference, so this relies on the registry returning the same
		// object for "cdrom"; CD-ROM rows never report their parent as selected.
		if (this.getIcon() == ImageRegistry.getInstance().getImageIcon("cdrom")) {
			return false;
		}

		return super.isParentSelected();
	}

	@Override
	public String getModPath() {
		String path = super.getModPath();
		// "/Volume{abc}" becomes "Volume{abc}"; other paths pass through unchanged.
		if (path.startsWith("/Volume{")) {
			path = path.substring(1);
		}
		
		return path;
	}
}
