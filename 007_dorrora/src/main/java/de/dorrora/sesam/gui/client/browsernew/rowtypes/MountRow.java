/*
 * Builds a mount-point row whose path is always rebuilt from the node chain. Selection under
 * "/NetWare/" bypasses the normal ParentRow logic.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class MountRow extends ParentRow {

	
	public MountRow(String val, String type, String n5, Date cre_date, Date mod_date, String detail, String path, String rmiData, String typePath) 
	{
		super(type, val);
		_isFile = false;
		_icon = CliBroIcons.ICON_MOUNT;
		_description = n5;
		_rmiData = rmiData;
		_created_date = cre_date;
		_modified_date = mod_date; 
		setPath(path);
		_taskType = typePath;
		// Only the entry named "NetWare server" under an "NSS File System" task counts as a file;
		// the exact-match check throws if typePath is null.
		if (val.equals("NetWare server") && typePath.equals("NSS File System"))
			_isFile = true;
	}
	
	@Override
	public String getPath() {
		
		String path = super.getPath();
		// The stored path is replaced by the level-1 node path, and a leading slash is added when
		// it is missing.
		path = getPathForCurrentNode(1);
		if (path.charAt(0) != '/'){
			return  "/" + path;
		}
		return path;
	}
	
	@Override
	public void setSelected(boolean sel) {
		String path = getPath();
					
		// NetWare rows set the flag directly. Rows at levels 2 and 1 with a compatible task type
		// are enabled or disabled only when subSelectOfParents returns true.
		if(path.startsWith("/NetWare/")){
				_selected= sel;
			 if(subSelectOfParents(sel)){
					setEnableOfCompatibleTaskTypeRows(sel, 2);
					setEnableOfCompatibleTaskTypeRows(sel, 1);
				}
			
		} else {
			super.setSelected(sel);
		}
	}
	
}
