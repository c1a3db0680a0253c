/*
 * Builds a row for an executable file, carrying size, dates and task type "Path". The
 * access-denied flag is read and written straight through the _accessDenied field.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class ExecRow extends ParentRow {

	public ExecRow(String val, String type, Double length, Date create, Date modified, String n5,String addInfo, String path, String rmiData) {
	    super(type, val);
	    _isFile = true;
	    _icon = CliBroIcons.ICON_EXEC;
	    _description = n5;
	    setPath(path);
	    _created_date = create;
	    _modified_date = modified;
	    _length = length;
	    _rmiData = rmiData;
	    _taskType = "Path";
	}

	  @Override
	    public boolean isAccessDenied() {
		  return _accessDenied;
	  }
	
	  @Override
	    public void setAccessDenied(boolean access) {
		   _accessDenied = access;
	  }
}
