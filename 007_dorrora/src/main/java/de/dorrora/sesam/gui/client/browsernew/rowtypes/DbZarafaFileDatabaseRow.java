/*
 * Builds a single-selection Zarafa row, flagged as a file, whose module path is the tree path
 * minus its Zarafa root.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class DbZarafaFileDatabaseRow extends ParentRow {

	public DbZarafaFileDatabaseRow (String val, String type, String n5, String path, String rmiData)
	{
		super(type,val);
		_isFile=true;
		_icon = CliBroIcons.ICON_USER;
		_taskType = "Zarafa";
		
		setSingleSelection(true);
		setPath(path);
		_rmiData = rmiData;
	}
	
	@Override
	public String getPath() {
		return super.getPath();
	}
	
	@Override
	public String getModPath()
	{		
		String path = getPath();
		
		// Removes the first "/Zarafa/", so "/Zarafa/user1" becomes "user1"; a path without that
		// segment comes back unchanged.
		path = path.replaceFirst("/Zarafa/", "");
		BrowserMethods.getInstance().createGeneratedTaskName("Zarafa", path);
		
		String type = "Zarafa";
		return path;
	}
}
