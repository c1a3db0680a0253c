/*
 * Builds a device directory row with task type "Path". It shows a CD-ROM icon when the type's
 * second character is 'r', and a disk icon otherwise.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DeviceDirectoryRow extends ParentRow {

	  public DeviceDirectoryRow(String val, Double length, String type, String n5, String path, String rmiData) {
		
	    super(type, val);
	    setPath(path);
	    _description = n5;
	    if (type.charAt(1) == 'r')
	   	  _icon = CliBroIcons.ICON_CDROM;
	    else
	      _icon = CliBroIcons.ICON_DISK;
	    _length = length;
		_rmiData = rmiData;
		_taskType = "Path";
	  }
}
