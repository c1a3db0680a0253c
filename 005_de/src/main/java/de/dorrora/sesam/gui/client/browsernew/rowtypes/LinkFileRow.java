/*
 * A file-link leaf row that forces the file flag to true whatever the type code says, and uses the
 * link icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class LinkFileRow  extends ParentRow {

	public LinkFileRow(String name,
			String type,
			String description,
			String addInfo,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = true;
		_icon = CliBroIcons.ICON_FILELINK;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}
}
