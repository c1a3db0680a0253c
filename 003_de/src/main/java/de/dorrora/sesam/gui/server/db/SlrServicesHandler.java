/*
 * Reads rows of the slr_services table into SlrService objects through a connection that
 * getDbConnection creates lazily and recreates once it is closed. retrieve prepares the query,
 * binds the given values by position, maps each row, and closes the result set, statement and
 * connection. A SQLException is logged and rethrown. getSlrServices filters by client id, and
 * getNamesFromSlrServices reduces all rows to their names in name order.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SlrServicesHandler {
	/**
	 * logger instance for logging
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * connection to DB
	 */
	private ServersDBConnection dbConnection;

	/** Config table name */
	private static final String TABLE_NAME = "slr_services";

	/**
	 * compile SlrService Infos
	 * 
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query, final int traceLevel)
			throws SQLException {
		// An empty array makes the binding loop do nothing, so the query must contain no
		// placeholders.
		return retrieve(query, traceLevel, new Object[0]);
	}

	/**
	 * compile SlrService Infos, binding the given values to the query
	 * parameters
	 * 
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query, final int traceLevel,
			final Object[] params) throws SQLException {
		final Vector v = new Vector();

		final Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			final PreparedStatement ps = st.getConnection().prepareStatement(
					query);
			// Values are bound in array order to placeholders 1..n, and setObject lets the driver
			// pick the SQL type from the Java type. The array length must equal the placeholder
			// count.
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				final SlrService info = new SlrService();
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
				// Keeps the slr_id as loaded, separate from the field that may later be edited.
				info.setOriginalSlrId(info.getSlrId());
				v.add(info);
			}

			rs.close();
			ps.close();
			st.close();
			// After this close, the next getDbConnection call builds a new ServersDBConnection.
			getDbConnection().close();

		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in SlrServicesHandler.retrieve: "
							+ ex.getMessage());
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
	 * get all SlrServices of a client
	 * 
	 * @param clientId
	 * @return SlrService[]
	 * @throws java.sql.SQLException
	 */
	public SlrService[] getSlrServices(final String clientId)
			throws SQLException {
		final String query = "SELECT * FROM slr_services WHERE client_id=?";
		final int traceLevel = 2;

		// clientId is parsed to a Long, so "12" binds 12L to client_id. A null or non-numeric
		// value throws NumberFormatException before any SQL runs.
		final Vector v = retrieve(query, traceLevel,
				new Object[] { Long.valueOf(clientId) });
		SlrService[] infos;

		infos = (SlrService[]) v.toArray(new SlrService[v.size()]);

		return infos;
	}
	/**
	 * Returns all names of all slr services
	 * @return String[]
	 * @throws java.sql.SQLException
	 */
	public String[] getNamesFromSlrServices() throws SQLException {
		// Whole rows are fetched through retrieve even though only the name is used, and the ORDER
		// BY fixes the order of the result.
		final String query = "SELECT * FROM slr_services ORDER BY name";

		final int traceLevel = 2;

		final Vector v = retrieve(query, traceLevel);
		SlrService[] services; 
		
		services = (SlrService[]) v.toArray(new SlrService[v.size()]);
		Vector vv = new Vector();
		// Copies each name in query order, and a null name stays null in the result.
		for(int i = 0;i<services.length;i++){
			SlrService service =services[i]; 
			vv.add(service.getName());
		}
		String[] infos;
		infos = (String[]) vv.toArray(new String[vv.size()]);
		
		return infos;
	}
}
