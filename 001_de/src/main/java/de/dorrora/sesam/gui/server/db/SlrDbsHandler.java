/*
 * Loads rows of slr_dbs as SlrDb objects, filtered either by client_id or by the name of an
 * slr_services row. Both public lookups build a SELECT * query, pass it to retrieve, and convert
 * the resulting Vector to an array. Each query closes the connection afterwards, and
 * getDbConnection opens a new one on the next call.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.server.ServerLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SlrDbsHandler {

	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "slr_dbs";
	
	// doubles single quotes so a value can be embedded in an SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Reads every listed column by name, so the query must select all of them, as SELECT * on
	 * slr_dbs does. db_id is also copied into the original id field. On SQLException, the rows
	 * read so far are returned.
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
				SlrDb info = new SlrDb();
				info.setDbId(rs.getString("db_id"));
				info.setDbName(rs.getString("db_name"));
				info.setClientId(rs.getString("client_id"));
				info.setSlrId(rs.getString("slr_id"));
				info.setSecondaryFlg(rs.getString("secondary_flg"));
				info.setShadowOf(rs.getString("shadow_of"));
				info.setDbUser(rs.getString("db_user"));
				info.setDbPass(rs.getString("db_pass"));
				info.setLogDir(rs.getString("log_dir"));
				info.setLogSpace(rs.getString("log_space"));
				info.setLogMedium(rs.getString("log_medium"));
				info.setLogDelay(rs.getString("log_delay"));
				info.setCopyMedium(rs.getString("copy_medium"));
				info.setRecoveredLog(rs.getString("recovered_log"));
				info.setRecoveredTime(rs.getString("recovered_time"));
				info.setDbState(rs.getString("db_state"));
				info.setLrState(rs.getString("lr_state"));
				info.setMsg(rs.getString("msg"));
				info.setOriginalDbId(info.getDbId());
				v.add(info);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in SlrDbsHandler.retrieve: " + ex.getMessage());
			}
		}
		return v;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public ServersDBConnection getDbConnection() {
		// Recreates the connection after a query has closed it. A failed construction is only
		// printed, and the previous reference is returned, which is null on first use.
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
	 * Returns only the client's rows with secondary_flg=0. An unknown client yields an empty
	 * array.
	 */
	public SlrDb[] getSlrDbs(String clientId) {
		String query = "SELECT * FROM slr_dbs WHERE client_id='"+
			escape(clientId) + "' AND secondary_flg=0";
		int traceLevel = 2;
		Vector v = this.retrieve(query, traceLevel);
		SlrDb[] infos = (SlrDb[]) v.toArray(new SlrDb[v.size()]);
		return infos;
	}
	
	/**
	 * Selects rows with secondary_flg=1 whose slr_service equals the slr_id of the named service.
	 * An unknown name makes the subquery NULL, so the array is empty.
	 */
	public SlrDb[] getSlrDbsByServiceName(String name) {
		String query = "SELECT * FROM slr_dbs WHERE slr_service=" +
				"(SELECT slr_id FROM slr_services WHERE name='"+
					escape(name)+"') AND secondary_flg=1";
		int traceLevel = 2;
		Vector v = this.retrieve(query, traceLevel);
		SlrDb[] infos = (SlrDb[]) v.toArray(new SlrDb[v.size()]);
		return infos;
	}
}
