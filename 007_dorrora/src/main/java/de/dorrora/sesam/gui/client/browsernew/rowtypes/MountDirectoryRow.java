/*
 * Builds a non-file mount-point row through the setters, keeping the raw data; the description
 * argument is not stored.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class MountDirectoryRow extends ParentRow {

	public MountDirectoryRow(String val, String type, String n5, String path, String rmiData) {
		super(type, val);
		setFile(false);
		setIcon(CliBroIcons.ICON_MOUNT);
		setPath(path);
		setRawData(rmiData);
	}

}
