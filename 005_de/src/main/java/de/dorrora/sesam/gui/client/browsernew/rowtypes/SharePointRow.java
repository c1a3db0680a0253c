/*
 * A non-file row with its own icon, whose getPath adds a leading slash when missing.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class SharePointRow  extends ParentRow
{

	public SharePointRow(String name,
			String type,
			String description,
			String path,
			String rmiData)
	{
		super(type,name,rmiData,description);
		_isFile = false;
		_icon = CliBroIcons.ICON_SHARE_POINT;
		_description = description;
		setPath(path);
		_rmiData = rmiData;


	}

	@Override
	public String getPath()
	{
		String retVal;


		retVal = super.getPath();


		// An empty inherited path throws here; "site" gives "/site".
		if (retVal.charAt(0) == '/')
			return retVal;

		return "/" + retVal;
	}
}
