/*
 * Declares a row type that gets and sets a SesamTable value and can insert or update it, reporting
 * a boolean.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.SesamTable;

import java.sql.SQLException;

public interface SesamTableRow
{
	String TABLE_NAME = "";

	boolean insertInfo() throws SQLException;

	String getUpdateString();

	boolean updateInfo() throws SQLException;

	SesamTable getInfo();

	void setInfo(SesamTable info);

	String toString();

}
