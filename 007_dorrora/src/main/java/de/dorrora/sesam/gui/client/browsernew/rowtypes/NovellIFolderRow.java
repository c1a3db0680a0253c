/*
 * Builds a non-file, checkbox-less iFolder row carrying size and dates. getPath rebuilds a
 * slash-prefixed path from the node chain, and getModPath always answers "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class NovellIFolderRow extends ParentRow {


	public NovellIFolderRow(String val, Double length, String type, Date create, Date modified, String n5,String addInfo, String path, String rmiData) 
	{
	    super(type, val);

	    _isFile = false;
	    
	    _taskType = "iFolder";
	    _icon = CliBroIcons.ICON_IFOLDER;
	    _description = n5;
	    setPath(path);
	    _length = length;
	    _created_date = create;
	    _modified_date = modified;
		_rmiData = rmiData;
		_taskType = "Path";
		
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
		// The stored path is not used; the slash is added even if the node path already starts
		// with one.
		String path = "/" + getPathForCurrentNode(1);
		return path;
	}
	
	@Override
	public String getModPath(){
		return "/";  //iFolder have always the same modPath
	}
		
}
