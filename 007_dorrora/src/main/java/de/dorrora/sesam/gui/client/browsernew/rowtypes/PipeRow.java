/*
 * Row for a pipe entry that sets the file flag on after the parent constructor, whatever the type,
 * and stores description, path and rmiData.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class PipeRow extends ParentRow {

	public PipeRow(String name, String type, String description, String addInfo, String path, String rmiData) {
		super(type, name);
		_isFile = true;
		_icon = CliBroIcons.ICON_PIPE;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
	}

}
