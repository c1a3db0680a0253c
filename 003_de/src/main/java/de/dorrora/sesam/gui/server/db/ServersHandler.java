/*
 * Reads, counts and writes rows of the servers table for Server info objects. Reads build their
 * SQL here and map each result row into a Server through retrieve. Writes create a fresh
 * ServersRow per call, which builds the INSERT, UPDATE or DELETE text. save dispatches a batch of
 * entries by their delete, insert or update flag. The connection is closed after each read and
 * reopened lazily by getDbConnection on the next call.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ServersHandler implements SesamTableHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Hat k&uuml;mmert sich um die Verbindung zur Datenbank
	 */
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "servers";
	

	/**
	 * Returns every server ordered by name; an empty table gives an empty array.
	 */
	private Server[] retrieveServers() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY name");

		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		Server[] infos = (Server[]) v.toArray(new Server[v.size()]);
		return infos;
	}

	public Vector retrieve(String query, int traceLevel) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" +  query + "'");
			ResultSet rs = st.executeQuery(query.toString());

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
				info.setKomment(rs.getString("komment"));
				// Remembers the name as read, so a later updateInfo can still find the row by this
				// value after the name field is edited.
				info.setOriginalName(info.getName());
				v.add(info);
			}
			rs.close();
			st.close();
			getDbConnection().close();
			return v;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServersHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
	}

	public Boolean save(SesamTable[] infos) throws SQLException {
		boolean allSuccessful = true;
		boolean success;
		for (int i = 0; i < infos.length; i++) {
			Server info = (Server) infos[i];
			success = true;
			
			// Flags are checked in the order delete, insert, update, so an entry flagged for both
			// delete and insert is only deleted, and an entry with no flag counts as success. An
			// SQLException ends the loop, and entries handled before it stay written.
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			
			if (!success)
				allSuccessful = false;
		}

		return new Boolean(allSuccessful);
	}

	public boolean doDelete(SesamTable info) throws SQLException {
		ServersRow row = new ServersRow(getDbConnection());
		// A null or empty name leaves the WHERE clause empty, and deleteRow then returns false
		// without running SQL; deleting zero rows also returns false.
		row.addWhereCondition("name", ((Server)info).getName());
		boolean success = row.deleteRow();
		return success;
	}

	public boolean doInsert(SesamTable info) throws SQLException {
		ServersRow row = new ServersRow(getDbConnection());
		row.setInfo((Server)info);
		//TODO auch andere Kriterien noetig?
		row.addWhereCondition("name", ((Server)info).getName());
		// Inserts only when no row with this name exists; for an existing name the method returns
		// false and the table stays unchanged.
		if (row.getRowCount() == 0) {// und nur dann einfuegen, wenn Eintrag noch nicht existiert
			return row.insertInfo();
		} else {
			return false;
		}
	}

	public boolean doUpdate(SesamTable info) throws SQLException {
		ServersRow row = new ServersRow(getDbConnection());
		row.setInfo((Server)info);
		return row.updateInfo();
	}

	public Integer retrieveCount(String name) throws SQLException {
		// Quotes in the name are doubled, so a'b becomes 'a''b' inside the literal.
		String query =  "SELECT count(*) FROM " + TABLE_NAME + " WHERE name ='" + ServerSideRow.escapeSql(name) + "'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" +  query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()){
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServersHandler.retrieveCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	/**
	 * @return the dbConnection
	 */
	public ServersDBConnection getDbConnection() {
		// Opens a new connection when none exists or the last one was closed; if opening fails,
		// the stack trace is printed and the previous value, possibly null, is returned.
		if (dbConnection == null || dbConnection.isClosed()){
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public boolean insertServer(Server server) throws SQLException {
		return doInsert(server);
	}

	public boolean deleteServer(String name) throws SQLException {
		Server info = new Server();
		info.setName(name);
		return doDelete(info);
	}
	
	public Server getServer(String name) throws SQLException {		
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE name='");
		query.append(ServerSideRow.escapeSql(name));
		query.append("'");

		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		Server info = null;
		// firstElement throws on an empty vector, so a name with no match yields null; with
		// several matches the first row is returned.
		if (v != null) {
			try{
				info = (Server) v.firstElement();
			} catch(NoSuchElementException e)
			{
				return null;
			}
		}
		return info;
	}

	public Server[] getServers() throws SQLException {
		return retrieveServers();
	}

	public boolean updateServer(Server server) throws SQLException {
		// An empty original name is replaced by the current name, so the WHERE clause of the
		// UPDATE targets the row under its present name.
		if (server.getOriginalName().equals("")) {
			server.setOriginalName(server.getName());
		}
		return doUpdate(server);
	}
}
