/*
 * A non-file database row without a check box, whose module path is its path with a guaranteed
 * leading slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class ScalixDatabaseRow  extends ParentRow {

	public ScalixDatabaseRow(String name,
			String type,
			String description,
			String path,
			String rmiData) {
		
		super(type,name,rmiData,description);
		_isFile = false;		
		_icon = CliBroIcons.ICON_DBSCALIX;
		_description = description;
		setPath(path);
		this.setShowCheckBox(false);
		_rmiData = rmiData;
		
		_taskType = "Scalix";
		
	}
	
	@Override
	public String getPath() {
	
		// Adds a slash only when missing, e.g. "db" gives "/db"; an empty inherited path gives
		// "/".
		if(super.getPath().startsWith("/")) {
			
			return super.getPath();
		}
		return "/"+super.getPath();
	}
	
	@Override
	public String getModPath() {
	
		return this.getPath();
	}
	
}
