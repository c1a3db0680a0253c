/*
 * A non-file folder row with a fixed task type, the plain folder icon, size and dates. It never
 * shows a check box, and its path comes from its position in the tree rather than from the
 * constructor argument.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class NovellNssFolderRow  extends ParentRow {
		
	public NovellNssFolderRow(String name,
			Double length,
			String type,
			Date create,
			Date modified,
			String description,
			String addInfo,
			String path,
			String rmiData
			) {
		
				super(type,name,rmiData,description);
				_isFile = false;
				_taskType = "NSS File System";
				_icon = CliBroIcons.ICON_FOLDER;
				_description = description;
				setPath(path);
				_length = length;
				_created_date = create;
				_modified_date = modified;
				_rmiData = rmiData;
				_taskType = "NSS File System";
				setShowCheckBox(false);
		}
	
	private void activateCheckBox(String path) {
		
		if (path.startsWith("/Scalix"))
			setShowCheckBox(false);
		
	}
	
	@Override
	public String getPath() {

		// Builds the path from the tree from depth 1 with a leading slash, e.g. "vol/dir" gives
		// "/vol/dir".
		String path = "/" + this.getPathForCurrentNode(1);
		return path;
	}

}
