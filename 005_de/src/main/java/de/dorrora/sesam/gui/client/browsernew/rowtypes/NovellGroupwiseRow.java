/*
 * A non-file row with a fixed task type and no check box, whose getPath follows the same rule as
 * FolderRow.getPath.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class NovellGroupwiseRow  extends ParentRow {

	public NovellGroupwiseRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/groupwise.gif");
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = "GroupWise";
		setShowCheckBox(false);
	}

	@Override
	public String getPath() {

		// When the tree path from depth 1 contains the server-branch name, that slash-prefixed
		// tree path replaces the stored path.
		String path = "/" + this.getPathForCurrentNode(1);
		String retVal = super.getPath();

		if (path.contains("NetWare"))
			retVal = path;

		return retVal;
	}

}
