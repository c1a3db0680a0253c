package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class provides the database access to the table "servers".
 */
public class ServersHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "servers";

	/**
	 * Escapes single quotes so the value can be embedded in an SQL string
	 * literal.
	 */
	private static String quote(String value) {
		// Doubles each single quote, so "a'b" becomes "a''b". A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Lists all entries of the table "servers". The method does not require
	 * any arguments. Hence it provides all available objects in one time and
	 * should then be used carefully.
	 * 
	 * @return A DataInfo holding an array of {@link Server} objects. If no
	 * data exists, the array is empty.
	 * @throws SQLException
	 */
	private DataInfo retrieveServers() throws SQLException {
		/* compose query */
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(ServersHandler.TABLE_NAME);
		query.append(" ORDER BY name");

		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		
		// The typed array argument makes toArray return a real Server[], which the cast needs.
		Server[] infos = (Server[]) v.toArray(new Server[v.size()]);

		DataInfo dataInfo = new DataInfo();

		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		
		return dataInfo;
	}

	/**
	 * Executes the given query and maps each result row to a Server.
	 * 
	 * @param query
	 * @param traceLevel
	 * @return A Vector of Informations. If no data exists, the Vector object is
	 * empty.
	 * @throws SQLException
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			while (rs.next()) {
				Server info = new Server();
				info.setName(rs.getString("name"));
				info.setOs(rs.getString("os"));
				info.setIpAddress(rs.getString("ip_address"));
				info.setRmiPort(rs.getString("rmi_port"));
				info.setCtrlPort(rs.getString("ctrl_port"));
				info.setDbPort(rs.getString("db_port"));
				info.setDbName(rs.getString("db_name"));
				info.setDbAlias(rs.getString("db_alias"));
				info.setDbType(rs.getString("db_type"));
				info.setConnect(rs.getString("connect"));
				info.setComment(rs.getString("comment"));
				// The original name starts equal to the name as read from the table.
				info.setOriginalName(info.getName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServersHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;
	}

	/**
	 * Process a group of SesamTable objects and checks the internal signals for
	 * delete, update, or insert.
	 * 
	 * @param infos
	 * @return A DataInfo whose flag tells whether all operations succeeded
	 * @throws SQLException
	 */
	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {
		// Every entry must be a Server, or the cast throws ClassCastException. Delete is checked
		// before insert, and insert before update. The combined flag is false if any entry failed,
		// and processing continues after a failure.
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (int i = 0; i < infos.length; i++) {
            Server info = (Server) infos[i];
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
	 * Deletes by name only. The argument must be a Server.
	 */
	public DataInfo doDelete(SesamTable info) throws SQLException {
		ServersRow row = new ServersRow();
		row.addWhereCondition("name", ((Server) info).getName());
		
		DataInfo success = row.deleteRow(null);
		
		return success;
	}

	/**
	 * Inserts only when no server with this name exists yet.
	 */
	public DataInfo doInsert(SesamTable info) throws SQLException {
		ServersRow row = new ServersRow();
		row.setInfo((Server) info);
		
		// Look whether the given Server is already in the DB
		row.addWhereCondition("name", ((Server) info).getName());
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		} else {
			// A duplicate name writes nothing and reports failure with an empty query string.
			return new DataInfo(false, new String());
		}
	}

	public DataInfo doUpdate(SesamTable info) throws SQLException {
		ServersRow row = new ServersRow();
		row.setInfo((Server) info);

		return row.updateInfo();
	}
	
	public DataInfo retrieveCount(String name) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		
		String query = "SELECT count(*) FROM servers" 
						+ " WHERE name ='"
						+ quote(name) + "'";

		ResultSet rs = null;
		int count = 0;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			// count(*) yields one row. If none arrives, count stays 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServersHandler.retrieveCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		
		DataInfo dataInfo = new DataInfo();
		
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		
		return dataInfo;
	}

	public DataInfo insertServer(Server server) throws SQLException
	{
		return doInsert(server);
	}
	
	public DataInfo deleteServer(String name) throws SQLException
	{
		Server info = new Server();
		info.setName(name);
		return doDelete(info);
	}
	
	/**
	 * The data field is the server with this name, or null if there is none.
	 */
	public DataInfo getServer(String name) throws SQLException
	{
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(ServersHandler.TABLE_NAME);
		query.append(" WHERE name=");
		query.append("'");
		query.append(quote(name));
		query.append("'");
		
		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);
		Server info = null;
		if (v != null) {
			try {
				// An empty result makes firstElement throw NoSuchElementException, which is mapped
				// to null.
				info = (Server) v.firstElement();
			} catch (NoSuchElementException e) {
				info = null;
			}
		}

		DataInfo dataInfo = new DataInfo();

		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		
		return dataInfo;
	}
	
	public DataInfo getServers() throws SQLException {
		return retrieveServers();
	}
	
	/**
	 * getOriginalName must not be null. An empty original name is replaced by the current name
	 * before the update.
	 */
	public DataInfo updateServer(Server server) throws SQLException {
		if (server.getOriginalName().equals("")) {
			server.setOriginalName(server.getName());
		}

		return doUpdate(server);
	}
}
