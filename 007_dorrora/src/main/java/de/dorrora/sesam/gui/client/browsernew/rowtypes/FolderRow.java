/*
 * Builds a row for a file system entry and adapts it to NetWare and Scalix trees. The icon depends
 * on the type: a second character 'l' means a folder link, and otherwise isFile() picks the file
 * or folder icon. getPath and setSelected both rebuild the node path from level 1, so that NetWare
 * entries use their full path, single selection and a path-based task type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class FolderRow extends ParentRow {

	public FolderRow(String val, Double length, String type, Date create, Date modified, String n5,String addInfo, String path, String rmiData, String typePath) 
	{
	
		super(type, val);
		// The type must have at least two characters, or charAt(1) throws.
		if (type.charAt(1) == 'l') 
		{
		      _icon = CliBroIcons.ICON_FOLDERLINK;
		    }
		    else if (isFile())
		    {
		      _icon = CliBroIcons.ICON_FILE;
		    } 
		    else 
		    {
		    	
		    	_icon = CliBroIcons.ICON_FOLDER;
		    }
		    
		    _description = n5;
		    setPath(path);
		    _length = length;
		    _created_date = create;
		    _modified_date = modified;
			_rmiData = rmiData;
			setPath(path);
			// A null typePath falls back to the task type "Path".
			if (typePath == null)
				_taskType = "Path";
			else
				_taskType = typePath;
			
			activateCheckBox(path);			
	}
		
		private void initSingleSelection()
		{
			String path = getPathForCurrentNode(0);
			if (path.startsWith("/"))
			{
			}
		}
	  
		private void activateCheckBox(String path)
		{
			// Rows under "/Scalix" hide their checkbox; other rows keep whatever ParentRow set.
			if (path.startsWith("/Scalix"))
			{
				setShowCheckBox(false);
			}
		}
		
		@Override
		public String getPath()
		{
			// Inside a NetWare tree the path rebuilt from the node chain replaces the stored one,
			// e.g. "/NetWare/SYS/dir"; other rows return the stored path unchanged.
			String fullPath = "/" + getPathForCurrentNode(1);
			String path = super.getPath();
			if (fullPath.contains("NetWare"))
				path = fullPath;
			
			return path;
		}
		
		@Override
		public void setSelected(boolean sel)
		{

			// The NetWare adjustment must happen before super.setSelected, so that selection
			// already runs in single-selection mode with the new task type.
			String path = getPathForCurrentNode(1);
			
				if (path.startsWith("NetWare")){
					setSingleSelection(true);
					setTaskType(path);
				}
			super.setSelected(sel);
		}
}
