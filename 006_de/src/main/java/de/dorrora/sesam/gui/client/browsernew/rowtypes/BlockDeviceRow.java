/*
 * Tree row for a block device entry: it shows the generic file icon and stores the given path and
 * description on top of what ParentRow keeps.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class BlockDeviceRow extends ParentRow {

	public BlockDeviceRow(BrowserMethods browserMethodsP, String name, String type, String description, String addInfo, String path, String rmiData) {
		super(browserMethodsP, type, name, rmiData, description);
		setIcon(ImageRegistry.getInstance().getImageIcon("file"));
		this.setDescription(description);
		this.setPath(path);
	}

}
