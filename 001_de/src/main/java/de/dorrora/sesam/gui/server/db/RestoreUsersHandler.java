/*
 * Reads and counts rows of the restore_users table, mapping each row to a RestoreUser and
 * returning results in DataInfo objects that carry the SQL text. Each read opens a ServersDB
 * connection, logs a SQLException and rethrows it as SQLQueryException with the query, and closes
 * the connection in finally. saveSchedules routes each entry by its flags to doDelete, doInsert or
 * doUpdate and merges their results into one flag.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.RestoreUser;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class RestoreUsersHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "restore_users";

	// doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds one RestoreUser per row from name, task, path and comment, and stores name, task and
	 * path as their original values; comment gets no original copy.
	 */
	public Vector retrieve(String query, int traceLevel) throws java.sql.SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				RestoreUser info = new RestoreUser();
				info.setName(rs.getString("name"));
				info.setTask(rs.getString("task"));
				info.setPath(rs.getString("path"));
				info.setComment(rs.getString("comment"));

				info.setOriginalName(info.getName());
				info.setOriginalTask(info.getTask());
				info.setOriginalPath(info.getPath());
				v.add(info);
			}
		} catch (java.sql.SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreUsersHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex,query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Casts each entry to RestoreUser, so any other SesamTable subclass throws ClassCastException,
	 * then dispatches delete, insert or update in that priority. Any entry whose result flag is
	 * false clears the overall flag without stopping the loop.
	 */
	public DataInfo saveSchedules(SesamTable[] infos)
			throws java.sql.SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (int i = 0; i < infos.length; i++) {
			RestoreUser info = (RestoreUser) infos[i];
			DataInfo success = new DataInfo();
			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());

			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());

			}
			if (!success.getFlag())
				allSuccessful = false;
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * None of doDelete, doInsert or doUpdate touches the database; each returns a DataInfo built
	 * with false and an empty string, whatever info holds.
	 */
	public DataInfo doDelete(SesamTable info) throws java.sql.SQLException {
		return new DataInfo(false, new String());
	}

	public DataInfo doInsert(SesamTable info) throws java.sql.SQLException {
		return new DataInfo(false, new String());
	}

	public DataInfo doUpdate(SesamTable info) throws java.sql.SQLException {
		return new DataInfo(false, new String());
	}

	/**
	 * Counts users with the given name and wraps the count with its query; gives 0 when the result
	 * set yields no row.
	 */
	public DataInfo retrieveCount(String name) throws java.sql.SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE name ='" + escapeSql(name) + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (java.sql.SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreUsersHandler.retrieveCount: " + ex.getMessage());
			throw new SQLQueryException(ex,query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}

	/**
	 * Returns the first column of each row as a String, nulls and duplicates included.
	 */
	private Vector getStringValues(String query) throws java.sql.SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
		} catch (java.sql.SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex,query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}

	/**
	 * Lists the name of every user tied to the task, one entry per row.
	 */
	public DataInfo getNamesFromRestoreUsers(String task) throws java.sql.SQLException {
		String query = "SELECT name FROM " + TABLE_NAME 
				+ " WHERE task = '" + escapeSql(task) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}
}
