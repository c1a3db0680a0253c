/*
 * Builds a non-file, checkbox-less folder row for a NetWare NSS volume with task type "NSS File
 * System", carrying size and dates. getPath rebuilds the path from the node chain.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class NovellNssFolderRow extends ParentRow {


	public NovellNssFolderRow(String val, Double length, String type, Date create, Date modified, String n5,String addInfo, String path, String rmiData) 
	{
	    super(type, val);

	    _isFile = false;
	    
	    _taskType = "NSS File System";
	    _icon = CliBroIcons.ICON_FOLDER;
	    _description = n5;
	    setPath(path);
	    _length = length;
	    _created_date = create;
	    _modified_date = modified;
		_rmiData = rmiData;
		
		_taskType = "NSS File System";
		setShowCheckBox(false);
	}
	  
	private void activateCheckBox(String path)
	{
		if (path.startsWith("/Scalix"))
		{
			setShowCheckBox(false);
		}
	}
	
	@Override
	public String getPath()
	{
		// The level-1 node path always gets a leading slash; the path passed to the constructor
		// does not affect the result.
		String path = "/" + getPathForCurrentNode(1);
		return path;
	}
	
	
		
}
