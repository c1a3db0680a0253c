/*
 * Builds a generic database row, flagged as a file, whose task type and module path follow markers
 * in its tree path. getModPath picks System Recovery first and then strips the PostgreSQL, MS SQL
 * or MySQL root prefix.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DefaultDatabaseRow extends ParentRow {


	  public DefaultDatabaseRow(String val, String type, String n5, String path, String rmiData) {
		
	    super(type, val);
	    _isFile = true;
	    _icon = CliBroIcons.ICON_DB;
		_description = n5;
		setPath(path);
		_rmiData = rmiData;
		// The checks run in order, so a path that matches both markers ends with "MS SQL Server".
		if (path.contains("PostgreSQL")){
			_taskType = "PostgreSQL";
		}
		// This checks for the lowercase form "ms sql server", so a path holding only the
		// mixed-case name leaves the task type unset.
		if (path.contains("MS SQL Server".toLowerCase())){
			_taskType = "MS SQL Server";
		}
	  }

	@Override
	public String getModPath() {
		String path = getPath();
		// Any System Recovery path switches the task type as a side effect and selects everything.
		if(path.contains("System Recovery") ){ //for backing up SR
			_taskType="System Recovery";
			return "all";
		} 
		// Only one prefix is stripped: "/PostgreSQL/main/db1" gives "main/db1", and "/ms sql
		// server:/inst/db" gives "inst/db".
		if(path.startsWith("/PostgreSQL/")){
			path = path.replaceFirst("/PostgreSQL/", "");
		} else if(path.startsWith("/" + "MS SQL Server".toLowerCase())){
			path = path.replaceFirst("/ms sql server:/", "");
		}
		else if(path.startsWith("/MySQL/")){//für MySQL DB's
			path = path.replaceFirst("/MySQL/", "");
		}
		return path;
	}
}
