/*
 * A mount row that allows its children to be multi-selected and takes the parent's type as task
 * type. getPath comes from the tree, while the module path is the raw constructor path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class NovellNssMountRow  extends ParentRow {

	public NovellNssMountRow(String name,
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
		// Assigned directly rather than through setPath, and getModPath returns it as is,
		// bypassing ParentRow's prefix rewriting.
		_path = path;
		_taskType = parentType;
		setAllowMutliSelectionForChildRows(true);

		
	}

	@Override
	public String getPath() {
	
		String path = "/" + this.getPathForCurrentNode(1);
		return path;
	}

	@Override
	public String getModPath() {
		
		return _path;
	}

	public void setFile(boolean isfile) {
		_isFile = isfile;
	}
}
