/*
 * A mount-point row that takes the parent's type as its task type. The constructor turns it into a
 * file for two name and task combinations. getPath returns either the stored path or a path
 * rebuilt from the tree, depending on that task type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class MountRow  extends ParentRow {

	public MountRow(String name,
			String type,
			String description,
			Date creDate,
			Date modDate,
			String addInfo,
			String path,
			String rmiData,
			String parentType,
			Double length) {
		
		super(type,name,rmiData,description);
		_isFile = false;
		_length = length;
		_icon = CliBroIcons.ICON_MOUNT;
		_description = description;
		_rmiData = rmiData;
		_created_date = creDate;
		_modified_date = modDate;
		setPath(path);
		_taskType = parentType;

		/*
		 * a NetWare server in an NSS file system task is treated as a file
		 */
		if (name.equals("NetWare server") && parentType.equals("NSS File System"))
			_isFile = true;
		
		/*
		 * the GroupWise mail server is treated as a file
		 */
		
		if (_taskType.equals("GroupWise") && name.equals("GroupWise Mail Server")) 
			setAsFile();
	}

	@Override
	public String getPath() {
		
		// For the plain path task type the stored path comes back unchanged; otherwise the tree
		// path from depth 1 is used, with a leading slash added when missing.
		if (_taskType.equals("Path"))
			return _path;
		
		String path;
		
		@SuppressWarnings("unused")
		String retVal = super.getPath();
		
		path = this.getPathForCurrentNode(1);
			
		if (path.charAt(0) != '/')
			path = "/" + path;

		return path;
	}
	
	public void setFile(boolean isfile) {
		_isFile = isfile;
	}

}
