/*
 * Tree row for a character device entry, shown with the generic file icon; beyond the ParentRow
 * state it stores only its path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class CharDeviceRow extends ParentRow {

	public CharDeviceRow(BrowserMethods browserMethodsP, String name, String type, String description, String addInfo, String path, String rmiData) {
		super(browserMethodsP, type, name, rmiData, description);
		this.setIcon(ImageRegistry.getInstance().getImageIcon("file"));
		this.setPath(path);
	}

}
