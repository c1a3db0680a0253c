/*
 * Declares a handler contract: access to a ServersDB connection, plus delete, insert and update of
 * one SesamTable record, each returning a DataInfo. Interface fields are implicitly static final
 * constants.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.SQLException;

public interface SesamTableHandler
{
	/*
	 * Database and table names
	 */
	ServersDB dbConnection = null;
	String TABLE_NAME = "";
	
	void setDbConnection(ServersDB dbConnection);
	ServersDB getServersDB();
	
	/*
	 * Standard database methods
	 */
	DataInfo doDelete(SesamTable info) throws SQLException;
	DataInfo doInsert(SesamTable info) throws SQLException;
	DataInfo doUpdate(SesamTable info) throws SQLException;
}
