/*
 * A non-file farm row whose icon depends on whether the path lies under the farm node, and whose
 * getPath always starts with a slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class SharePointFarmRow  extends ParentRow
{

	public SharePointFarmRow(String name,
			String type,
			String description,
			String path,
			String rmiData)
	{
		super(type,name,rmiData,description);
		_isFile = false;

		if (path.contains("SharePoint Server:/Farm/"))
			_icon = SesamIconsFactory.getImageIcon("/images/folder.gif");
		else
			_icon = SesamIconsFactory.getImageIcon("/images/farm.gif");

		_description = description;
		setPath(path);
		_rmiData = rmiData;


	}

	@Override
	public String getPath()
	{
		String retVal;


		retVal = super.getPath();


		// An empty inherited path makes charAt(0) throw; otherwise a missing slash is added, e.g.
		// "Farm" gives "/Farm".
		if (retVal.charAt(0) == '/')
			return retVal;

		return "/" + retVal;
	}
}
