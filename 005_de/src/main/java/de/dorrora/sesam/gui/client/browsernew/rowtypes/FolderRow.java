/*
 * A browser tree row for a folder, file or folder link. The constructor picks the icon from the
 * type code, the parent type and the name, then stores size, dates, path and task type. getPath
 * and setSelected read the tree path from depth 1. getModPath post-processes ParentRow's rewritten
 * module path using the task type fixed in the constructor.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.Date;

public class FolderRow  extends ParentRow {

	public FolderRow(
			String name,
			Double length,
			String type,
			Date create,
			Date modified,
			String description,
			String addInfo,
			String path,
			String rmiData,
			String parentType) {

		super(type,name,rmiData,description);

		// The link test on the second type character comes first, so a link always gets the link
		// icon; a type shorter than two characters throws.
		if (type.charAt(1) == 'l') { // folder element is link
			_icon = CliBroIcons.ICON_FOLDERLINK;
		} else if ("VMware vSphere".equals(parentType) && name.endsWith(".vmdk")) {
			_icon = SesamIconsFactory.getImageIcon("/images/vmdk.gif");
		} else {
			if (this.isFile()) {
				_icon = CliBroIcons.ICON_FILE;
			} else if ("SharePoint Sites".equals(parentType)) {
				_icon = CliBroIcons.ICON_SHARE_POINT_SITES;
			} else {
				_icon = CliBroIcons.ICON_FOLDER;
			}
		}
		_description = description;
		setPath(path);
		_length = length;
		_created_date = create;
		_modified_date = modified;
		_rmiData = rmiData;
		setPath(path);

		// A null parent type falls back to the plain path task type, which keeps the equals calls
		// in getModPath from throwing.
		if (parentType == null)
			_taskType = "Path";
		else
			_taskType = parentType;

		activateCheckBox(path);

	}

	@SuppressWarnings("unused")
	private void initSingleSelection() {

		String path = this.getPathForCurrentNode(0);
		if (path.startsWith("/"))
		{
		}
	}

	private void activateCheckBox(String path) {

		if (path.startsWith("/Scalix"))
			setShowCheckBox(false);
	}

	@Override
	public String getPath() {

		String path = "/" + getPathForCurrentNode(1);
		String retVal = super.getPath();

		if (path.contains("NetWare"))
			retVal = path;

		return retVal;
	}

	@Override
	public boolean setSelected(boolean selected) {

		String path = getPathForCurrentNode(1);
		// Under this branch the row switches to single selection and re-derives its task type from
		// the tree path before the base selection is applied.
		if (path.startsWith("NetWare")) {
			setSingleSelection(true);
			setTaskType(path);
		}
		return super.setSelected(selected);
	}

	@Override
	public String getModPath() {

		String retVal = super.getModPath();

		if (_taskType.equals("Hyper-V")) {
			// replaceAll removes every occurrence of the prefix, not just the first; the other
			// branch drops the module path and uses the tree path from depth 3.
			retVal = retVal.replaceAll("/Hyper-V:/", "");
		} else if (_taskType.equals("iFolder")) {
			retVal = this.getPathForCurrentNode(3);
		}

		return retVal;
	}
}
