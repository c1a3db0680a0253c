/*
 * Declares what a row type offers: inserting and updating its info, building an update string, and
 * getting or setting the wrapped SesamTable.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.SesamTable;

public interface SesamTableRow {

	public static final String TABLE_NAME = "";
	
	public void insertInfo();
	
	public String getUpdateString();
	
	public void updateInfo();
	
	public SesamTable getInfo();
	
	public void setInfo(SesamTable info);
	
	public String toString();
}
