/*
 * Defines a table handler: retrieve rows by query, save a batch of entries by their flags, delete,
 * insert, update and count by name, and get or set the database connection.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;
import java.util.Vector;

public interface SesamTableHandler {

	/**
	 * Interface fields are implicitly public static final constants, not per-instance state.
	 */
	ServersDBConnection dbConnection = null;
	String TABLE_NAME = "";

	Vector retrieve(String query, int traceLevel) throws SQLException;

	Boolean save(SesamTable[] infos) throws SQLException;

	boolean doDelete(SesamTable info) throws SQLException;

	boolean doInsert(SesamTable info) throws SQLException;

	boolean doUpdate(SesamTable info) throws SQLException;

	Integer retrieveCount(String name) throws SQLException;

	/**
	 * @return the dbConnection
	 */
	public abstract ServersDBConnection getDbConnection();

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public abstract void setDbConnection(ServersDBConnection dbConnection);

}
