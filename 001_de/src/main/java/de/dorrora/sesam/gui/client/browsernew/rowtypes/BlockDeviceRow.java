/*
 * Row for a block device, shown with the block-device icon. Note that super takes type before
 * name, the reverse of this constructor's own parameter order.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class BlockDeviceRow extends ParentRow {

	public BlockDeviceRow(BrowserMethods browserMethods, String name, String type,
			String description, String addInfo, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		_icon = CliBroIcons.ICON_BLOCKDEV;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}

}
