/*
 * A non-file mount row that sets icon, path and _rmiData but does not set a description or a task
 * type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class MountDirectoryRow  extends ParentRow {

	public MountDirectoryRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = false;
		_icon = CliBroIcons.ICON_MOUNT;
		setPath(path);
		_rmiData = rmiData;
	}
}
