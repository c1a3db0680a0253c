/*
 * Builds a non-file, checkbox-less VCB row, picking the icon from the type string.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbVCBDirectoryRow extends ParentRow {

	public DbVCBDirectoryRow(String val, String type, String n5, String path, String rmiData) {
		super(type, val);
		_isFile = false;
		// The type must have at least two characters; 'v' in second place marks a virtual disk
		// image, and anything else gets the VCB icon.
		if (type.charAt(1) == 'v') {
			_icon = CliBroIcons.ICON_VIRTUAL_DISK;
			_taskType = "VCB Image";
		}
		else {
			_icon = CliBroIcons.ICON_DBVCB;
			_taskType = "VCB Proxy";
		}
		_description = n5;
		setPath(path);
		
		_rmiData = rmiData;
		_taskType = "VCB Proxy";
		setShowCheckBox(false);
	}

}
