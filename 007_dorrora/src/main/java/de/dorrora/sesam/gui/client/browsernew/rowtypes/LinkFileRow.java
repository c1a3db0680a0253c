/*
 * Builds a browser row for a symbolic link to a file, flagged as a file, with the link icon, its
 * description, its path and its raw data.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class LinkFileRow extends ParentRow {
  public LinkFileRow(String val, String type, String n5,String addInfo, String path, String rmiData) {
    super(type, val);
    _isFile = true;
    _icon = CliBroIcons.ICON_FILELINK;
	_description = n5;
	setPath(path);
	
	_rmiData = rmiData;

  }
}
