/*
 * A server row treated as a file and shown with the mount icon, whose path loses its leading
 * slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class NetWareServerRow  extends ParentRow {

	public NetWareServerRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = true;
		_icon = CliBroIcons.ICON_MOUNT;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		
	}

	@Override
	public String getPath() {
		 // Strips one leading slash, e.g. "/srv" becomes "srv"; a path without one is returned as
		 // is.
		 String path = super.getPath();
		 return path.startsWith("/") ? path.substring(1) : path;
	}
}
