package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Reads slr_dbs rows into SlrDb objects, opening a fresh connection per query and closing it
 * afterwards.
 */
public class SlrDbsHandler {
	/**
	 * logger instance for logging
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * connection to DB
	 */
	private ServersDBConnection dbConnection;

	/** Config table name */
	private static final String TABLE_NAME = "slr_dbs";

	/**
	 * compile SlrDbs Infos
	 * 
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query, final int traceLevel)
			throws SQLException {
		// No values are bound, so the query must not contain any '?' placeholder.
		return retrieve(query, traceLevel, new Object[0]);
	}

	/**
	 * compile SlrDbs Infos, binding the given values to the query parameters
	 * 
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query, final int traceLevel,
			final Object[] params) throws SQLException {
		final Vector v = new Vector();

		// The statement is used only to reach its connection for preparing the query.
		final Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			final PreparedStatement ps = st.getConnection().prepareStatement(
					query);
			// JDBC parameter indexes start at 1, so params[0] binds the first '?', in array order.
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				final SlrDb info = new SlrDb();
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

				// Keeps db_id as read, apart from dbId which callers may change.
				info.setOriginalDbId(info.getDbId());
				v.add(info);
			}

			rs.close();
			ps.close();
			st.close();
			// Each call closes the connection, so the next getDbConnection() call builds a new
			// one.
			getDbConnection().close();

		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in SlrDbsHandler.retrieve: "
							+ ex.getMessage());
			// Rethrown after logging, so callers still see the failure.
			throw ex;
		}

		return v;
	}

	/**
	 * get the DB connection object. Re connect on closed connections.
	 * 
	 * @return
	 */
	public ServersDBConnection getDbConnection() {
		// Reconnects lazily; if construction fails the exception is only printed and the old
		// (closed or null) connection is returned.
		if ((this.dbConnection == null) || this.dbConnection.isClosed()) {
			try {
				this.dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return this.dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setDbConnection(final ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * get all primary SlrDbs (Primary Databases on Media Servers =
	 * secondary_flg 0)
	 * 
	 * @param clientId
	 * @return SlrDb[]
	 * @throws java.sql.SQLException
	 */
	public SlrDb[] getSlrDbs(final String clientId) throws SQLException {
		final String query = "SELECT * FROM slr_dbs WHERE client_id=?"
				+ " AND secondary_flg=0";
		final int traceLevel = 2;
		// Long.valueOf throws NumberFormatException for a null or non-numeric clientId before any
		// query runs.
		final Vector v = retrieve(query, traceLevel,
				new Object[] { Long.valueOf(clientId) });
		SlrDb[] infos = (SlrDb[]) v.toArray(new SlrDb[v.size()]);

		return infos;
	}

	/**
	 * get secondary SlrDbs (Secondary Databases on Backup Servers =
	 * secondary_flg 1) from service name
	 * 
	 * @param name
	 * @return
	 * @throws java.sql.SQLException
	 */
	public SlrDb[] getSlrDbsByServiceName(final String name) throws SQLException {
		// If no service has the name, the subquery yields NULL and the result is empty.
		final String query = "SELECT * FROM slr_dbs WHERE slr_service=(SELECT slr_id FROM slr_services WHERE name=?"
				+ ") AND secondary_flg=1";

		final int traceLevel = 2;

		final Vector v = retrieve(query, traceLevel, new Object[] { name });
		SlrDb[] infos;

		infos = (SlrDb[]) v.toArray(new SlrDb[v.size()]);

		return infos;
	}

}
