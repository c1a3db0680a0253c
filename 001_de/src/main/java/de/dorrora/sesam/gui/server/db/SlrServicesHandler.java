/*
 * Reads slr_services rows into SlrService objects, either all services of one client or every
 * service name in name order. Both public methods run SELECT * through retrieve, which maps each
 * row and then closes the connection. getDbConnection opens a new connection on the next call.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.server.ServerLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SlrServicesHandler {

	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "slr_services";
	
	// doubles single quotes so a value can be embedded in an SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Maps each named column into an SlrService, so the query must return all of them. slr_id is
	 * also copied into the original id field. An SQLException is logged at trace level 1 or
	 * higher, and the rows read before it are returned.
	 */
	private Vector retrieve(String query, int traceLevel) {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				SlrService info = new SlrService();
				info.setSlrId(rs.getString("slr_id"));
				info.setName(rs.getString("name"));
				info.setClientId(rs.getString("client_id"));
				info.setPipeDir(rs.getString("pipe_dir"));
				info.setPipeName(rs.getString("pipe_name"));
				info.setCopyDbCmd(rs.getString("copy_db_cmd"));
				info.setCopyLogCmd(rs.getString("copy_log_cmd"));
				info.setCopyOfflineLogCmd(rs.getString("copy_offline_log_cmd"));
				info.setCopyOnlineLogCmd(rs.getString("copy_online_log_cmd"));
				info.setLogFile(rs.getString("log_file"));
				info.setState(rs.getString("state"));
				info.setMsg(rs.getString("msg"));
				info.setOriginalSlrId(info.getSlrId());
				v.add(info);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in SlrServicesHandler.retrieve: " + ex.getMessage());
			}
		}
		return v;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public ServersDBConnection getDbConnection() {
		// Replaces a missing or closed connection. A failed construction is printed, and the
		// previous reference is returned, which is null on first use.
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
		this.dbConnection = dbConnection;
	}
	
	/**
	 * An unknown client_id gives an empty array.
	 */
	public SlrService[] getSlrServices(String clientId) {
		String query = "SELECT * FROM slr_services WHERE client_id='"+escape(clientId)+"'";
		int traceLevel = 2;
		Vector v = this.retrieve(query, traceLevel);
		SlrService[] infos = (SlrService[]) v.toArray(new SlrService[v.size()]);
		return infos;
	}
	
	/**
	 * Loads whole rows and keeps only the names, in the order ORDER BY name produced. Duplicate
	 * names stay in the result.
	 */
	public String[] getNamesFromSlrServices() {
		String query = "SELECT * FROM slr_services ORDER BY name";
		int traceLevel = 2;
		Vector v = this.retrieve(query, traceLevel);
		SlrService[] services = (SlrService[]) v.toArray(new SlrService[v.size()]);
		Vector vv = new Vector();
		for (int i = 0; i < services.length; i++) {
			SlrService service = services[i];
			vv.add(service.getName());
		}
		String[] infos = (String[])vv.toArray(new String[vv.size()]);
		return infos;
	}
}
