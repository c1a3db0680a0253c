/*
 * Row that takes its task type from the parentType argument and always uses the same icon. The
 * path is set last.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class VSphereRow extends ParentRow {

	public VSphereRow(String name, String type, String description, String addInfo, String path, String rmiData, String parentType) {
		super(type, name);
		_isFile = false;
		_description = description;
		_rmiData = rmiData;
		_taskType = parentType;

		_icon = SesamIconsFactory.getImageIcon("/images/vmware.gif");
		setPath(path);
	}
}
