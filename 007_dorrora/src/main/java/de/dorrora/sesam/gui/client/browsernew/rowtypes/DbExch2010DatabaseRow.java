/*
 * Non-file row that keeps its description, loads its icon from the factory at construction and
 * uses task type DB_EXCH2010. Its module path is always "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class DbExch2010DatabaseRow extends ParentRow {

	public DbExch2010DatabaseRow(String name, String type, String description, String path, String rmiData) {
		super(type, name);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/exchange2010.gif");
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_EXCH2010;
	}

	@Override
	public String getModPath() {
		return "/";
	}
}
