/*
 * Builds a non-file eDirectory row with the Novell directory icon and no checkbox; its path is
 * always derived from the node chain rather than the stored path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class NovellDirectoryRow extends ParentRow {


	  public NovellDirectoryRow(String val, String type, String n5,String path, String rmiData) {
		
	    super(type, val);	
	 
	    // no checkbox for Novell
	    _isFile = false;
		_icon = CliBroIcons.ICON_NOVELL_DIRECTORY;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
		setShowCheckBox(false);
		_taskType = "eDirectory";
	  }
	  
	  
	  @Override
	public String getPath() {
		// The stored path is ignored: the level-1 node path gets a slash in front, e.g.
		// "eDirectory/tree" becomes "/eDirectory/tree".
		String path = "/" + getPathForCurrentNode(1);
		return path;
	}
	  	  
}
