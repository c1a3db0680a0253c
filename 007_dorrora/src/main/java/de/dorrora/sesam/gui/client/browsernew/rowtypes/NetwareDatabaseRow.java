package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * NSS database node. It is non-file, and no task type is set here.
 */
public class NetwareDatabaseRow extends ParentRow {

	  public NetwareDatabaseRow(String val, String type, String n5, String path, String rmiData) {
		
	    super(type, val);
	    _isFile = false;
	    _icon = CliBroIcons.ICON_DBNSS;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
	  }

}
