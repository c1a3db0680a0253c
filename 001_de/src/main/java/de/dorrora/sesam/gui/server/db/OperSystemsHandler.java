/*
 * Reads the oper_systems table, alone or joined with clients, and turns the results into
 * OperSystem objects, strings or counts. Every query method takes a Statement from
 * getDbConnection, runs one SQL string built for that call, and then closes the result set, the
 * statement and the shared connection. Because the connection is closed each time, the next call
 * finds it closed and getDbConnection opens a new ServersDBConnection. String arguments pass
 * through escape before they are placed between single quotes. SQL errors are only logged, and the
 * method returns its default value or what it had collected.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServerLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class OperSystemsHandler implements SesamTableHandler {

	/**
	 * Shared by all query methods and replaced lazily by getDbConnection whenever it is null or
	 * closed, which is the state every query leaves it in.
	 */
	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "oper_systems";
	
	// doubles single quotes so a value can be embedded in an SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private OperSystem[] retrieveOperSystems() {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ").append(TABLE_NAME);
		query.append(" ORDER BY platform, os");
		int traceLevel = 2;
		Vector v = this.retrieve(query.toString(), traceLevel);
		OperSystem[] infos = (OperSystem[]) v.toArray(new OperSystem[v.size()]);
		return infos;
	}
	
	/**
	 * Works for any query whose rows contain os and platform columns, and builds one OperSystem
	 * per row in result order. The SQL text is logged only when Trace.actLevel is at least
	 * traceLevel. An SQLException is logged at level 1 or higher, and the Vector then holds only
	 * the rows read before the failure.
	 */
	public Vector retrieve(String query, int traceLevel) {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				OperSystem info = new OperSystem();
				info.setOs(rs.getString("os"));
				info.setPlatform(rs.getString("platform"));
				// Keeps a separate copy of the os value as it was read from the row.
				info.setOriginalOs(info.getOs());
				v.add(info);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.retrieve: " + ex.getMessage());
			}
		}
		return v;
	}

	/**
	 * Each row is handled by the first flag that is set, in the order delete, insert, update, so a
	 * row marked both delete and insert is only deleted. A row with no flag counts as a success.
	 * The result is false if any handler returns false, but later rows are still processed. Every
	 * element must be an OperSystem, or the cast throws ClassCastException.
	 */
	public Boolean save(SesamTable[] infos) {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			OperSystem info = (OperSystem) infos[i];
			boolean success = true;
			if (info.isDelete()) {
				success = this.doDelete(info);
			} else if (info.isInsert()) {
				success = this.doInsert(info);
			} else if(info.isUpdate()) {
				success = this.doUpdate(info);
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}
	
	public boolean doDelete(SesamTable info) {
		return false;
	}

	public boolean doInsert(SesamTable info) {
		return false;
	}

	public boolean doUpdate(SesamTable info) {
		return false;
	}

	/**
	 * Counts the rows whose os equals the argument. It returns 0 both when none match and when the
	 * query fails.
	 */
	public Integer retrieveCount(String os) {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE os ='" + escape(os) + "'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			if (Trace.actLevel >= 2) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.retrieveCount: " + ex.getMessage());
			}
		}
		return new Integer(count);
	}


	/**
	 * @return Returns the dbConnection.
	 */
	public ServersDBConnection getDbConnection() {
		// A new connection is built when none exists or the last query closed it. If construction
		// throws, the stack trace is printed and the old reference is returned, which is null on
		// first use.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}
	/**
	 * @param dbConnection The dbConnection to set.
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		// An injected connection is still replaced by getDbConnection once it reports closed,
		// which happens after the first query.
		this.dbConnection = dbConnection;
	}
	
	/**
	 * Returns only the os column of each row, in platform-then-os order, and duplicates are not
	 * removed. For example, rows (linux, suse) and (aix, aix5) give ["aix5", "suse"].
	 */
	public String[] getOsFromOperSystems() {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ").append(TABLE_NAME);
		query.append(" ORDER BY platform, os");
		int traceLevel = 2;
		Vector v = this.retrieve(query.toString(), traceLevel);
		OperSystem[] operSystems = (OperSystem[]) v.toArray(new OperSystem[v.size()]);
		Vector vv = new Vector();
		for (int i = 0; i < operSystems.length; i++) {
			OperSystem operSystem = operSystems[i];
			vv.add(operSystem.getOs());
		}
		String[] infos = (String[])vv.toArray(new String[vv.size()]);
		return infos;
	}
	
	/**
	 * Joins clients to oper_systems on os and returns the platform of the first matching row. It
	 * returns null when the client name is unknown, when its os has no oper_systems row, or when
	 * the query fails.
	 */
	public String getPlatformByClientName(String name) {
		String query = "SELECT platform FROM oper_systems, clients WHERE " +
		"clients.os=oper_systems.os AND name='" + escape(name) + "'";
		String info = null;
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			if (rs.next()) {
				info = rs.getString(1);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.getPlatformByClientName: " + ex.getMessage());
			}
		}
		return info;
	}
	
	/**
	 * Same lookup as getPlatformByClientName, but keyed on clients.client_id.
	 */
	public String getPlatformByClientId(String clientId) {
		String query = "SELECT platform FROM oper_systems, clients WHERE " +
		"clients.os=oper_systems.os AND client_id='" + escape(clientId) + "'";
		String info = null;
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			if (rs.next()) {
				info = rs.getString(1);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.getPlatformByClientId: " + ex.getMessage());
			}
		}
		return info;
	}
	
	/**
	 * DISTINCT removes repeated os values for the platform. With no ORDER BY, the array order is
	 * whatever the database returns, and an unknown platform gives an empty array.
	 */
	public String[] getOsFromOperSystemsByPlatform(String platform) {
		String query = 
			"SELECT DISTINCT os FROM " + TABLE_NAME + " WHERE platform = '" + escape(platform) +"'";
		Vector v = new Vector();
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.getOsFromOperSystemsByPlatform: " + ex.getMessage());
			}
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}
	
	/**
	 * Returns the platform column, not the os, for the operating system the client uses, found
	 * through a subquery on clients. If no client has this id, the subquery yields NULL, nothing
	 * matches, and the result is null.
	 */
	public String getOperSystemByClientId(String clientId) {
		String query = 
		"SELECT platform FROM oper_systems " +
		"WHERE os=(SELECT os FROM clients WHERE client_id='" + escape(clientId) + "')";
		String result = null;
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			if (rs.next()) {
				result = rs.getString(1);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.getOperSystemByClientId: " + ex.getMessage());
			}
		}
		return result;
	}
	
	public String[] getOperSystemAndSbcVersionByClientId(String clientId) {
		String query = "SELECT platform, sbc_version FROM clients, oper_systems " +
			"WHERE client_id = '" + escape(clientId) + "'" +
			" AND clients.os=oper_systems.os";
		// Both slots start as empty strings, so an unknown client yields {"", ""} rather than
		// null. A matching row overwrites them, and a SQL NULL column then becomes a null element.
		String[] info = new String[2];
		info[0] = "";
		info[1] = "";
		int traceLevel = 2;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			if (rs.next()) {
				String platform = rs.getString(1);
				String sbcVersion = rs.getString(2);
				info[0] = platform;
				info[1] = sbcVersion;
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in OperSystemsHandler.getOperSystemAndSbcVersionByClientId: " + ex.getMessage());
			}
		}
		return info;
	}

	/**
	 * Loads the full oper_systems row for the named client's os through retrieve. firstElement
	 * throws NoSuchElementException on an empty Vector, and that is turned into a null return.
	 */
	public OperSystem getOperSystemByClientName(String clientName) {
		String query = "SELECT * FROM oper_systems WHERE os=(SELECT os FROM clients WHERE name='"+escape(clientName)+"')";
		int traceLevel = 2;
		Vector v = this.retrieve(query.toString(), traceLevel);
		OperSystem[] infos = (OperSystem[]) v.toArray(new OperSystem[v.size()]);
		OperSystem info = new OperSystem();
		try {
			info = (OperSystem) v.firstElement();
		}
		catch (NoSuchElementException e) {
			return null;
		}
		return info;
	}
	
	/**
	 * Returns column 1 of the first row of any query, ignoring further rows. It returns null when
	 * there is no row or the query fails.
	 */
	private String getStringValue(String query) {
		Statement st = getDbConnection().getConnectionStatement();
		String result = null;
		try {
			if (Trace.actLevel >= 2) {
				ServerLogger.println("DB SQL Executing: \'"+query+"\'");
			}
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				result = rs.getString(1);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in ClientsHandler.getStringValue: " + ex.getMessage());
			}
		}
		return result;
	}

	/**
	 * Returns the platform for the given os, or null if the os is not in oper_systems.
	 */
	public String getPlatformFromOperSystems(String os) {
		String query = "SELECT platform FROM oper_systems WHERE os='"+escape(os)+"'";
		return getStringValue(query);
	}
	
}
