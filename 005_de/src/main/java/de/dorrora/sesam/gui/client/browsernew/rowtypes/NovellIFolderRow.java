/*
 * A non-file row with a fixed task type, size and dates, shown without a check box, whose path is
 * taken from its tree position.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class NovellIFolderRow  extends ParentRow {
	
public NovellIFolderRow(	String name,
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
			_taskType = "iFolder";
			_icon = CliBroIcons.ICON_IFOLDER;
			_description = description;
			setPath(path);
			_length = length;
			_created_date = create;
			_modified_date = modified;
			_rmiData = rmiData;
			setShowCheckBox(false);
	}

	@Override
	public String getPath() {

		// Ignores the path passed to the constructor and builds the path from the tree from depth
		// 1, e.g. tree path "a/b" gives "/a/b".
		String path = "/" + this.getPathForCurrentNode(1);
		return path;
	}

	@Override
	public String getModPath() {
	
		return super.getModPath();
	}

}
