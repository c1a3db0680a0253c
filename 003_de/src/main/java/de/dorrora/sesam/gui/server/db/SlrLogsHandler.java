/*
 * Reads rows of the slr_logs table through a ServersDBConnection that getDbConnection creates on
 * first use and again whenever the held one is closed. Each query method takes a statement from
 * that connection, runs its SQL, collects the rows into a Vector, then closes the result set,
 * statement and connection before turning the Vector into an array. A SQLException is logged as a
 * warning and rethrown. retrieve maps whole rows to SlrLog objects, while the two public methods
 * return a single string column.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.SlrLog;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SlrLogsHandler {
	/**
	 * logger instance for logging
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * connection to DB
	 */
	private ServersDBConnection dbConnection;

	/** Config table name */
	private static final String TABLE_NAME = "slr_logs";

	/**
	 * compile SlrLog Infos
	 * 
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query, final int traceLevel)
			throws SQLException {
		final Vector v = new Vector();

		final Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			// The query runs as given, with no parameter binding, so the caller must pass complete
			// SQL.
			ResultSet rs = st.executeQuery(query.toString());

			while (rs.next()) {
				final SlrLog info = new SlrLog();
				info.setSlrId(rs.getString("slr_id"));
				info.setDbId(rs.getString("db_id"));
				info.setLogNumber(rs.getString("log_number"));
				info.setBeginPage(rs.getString("begin_page"));
				info.setEndPage(rs.getString("end_page"));
				info.setLogDate(rs.getString("log_date"));
				info.setState(rs.getString("state"));
				info.setMsg(rs.getString("msg"));

				// The loaded key columns are copied into the original-value fields, so the keys as
				// read stay recorded even if the key fields are changed later.
				info.setOriginalDbId(info.getDbId());
				info.setOriginalLogNumber(info.getLogNumber());
				info.setOriginalSlrId(info.getSlrId());

				v.add(info);
			}

			rs.close();
			st.close();
			// Closing the connection here makes the next getDbConnection call build a fresh
			// ServersDBConnection.
			getDbConnection().close();

		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in SlrLogsHandler.retrieve: "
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
		// If the constructor throws, only the stack trace is printed and the old value, null or
		// the closed connection, is returned.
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
	 * Returns all distinct log dates from slr logs
	 * 
	 * @return String[]
	 * @throws java.sql.SQLException
	 */
	public String[] getLogDatesFromSlrLogs() throws SQLException {
		// Returns each log_date once, with the database doing the descending sort.
		final String query = "SELECT DISTINCT log_date FROM slr_logs ORDER BY log_date DESC";

		final Vector v = new Vector();
		final int traceLevel = 2;

		final Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");

			ResultSet rs = st.executeQuery(query.toString());

			while (rs.next()) {
				String logDate = rs.getString(1);
				v.add(logDate);
			}

			rs.close();
			st.close();
			getDbConnection().close();

		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in SlrLogsHandler.retrieve: "
							+ ex.getMessage());
			throw ex;
		}
		String[] infos;

		infos = (String[]) v.toArray(new String[v.size()]);

		return infos;
	}

	/**
	 * Returns the log states from slr logs between two log dates, optionally
	 * restricted to one slr service name ("*" for all)
	 * 
	 * @return String[]
	 * @throws java.sql.SQLException
	 */
	public String[] getStatesFromSlrLogs(final String from, final String to,
			final String name) throws SQLException {
		final Vector v = new Vector();

		String table = "slr_logs";
		// "*" means all services, so only slr_logs is queried. Any other name joins slr_services
		// so the logs can be filtered by service name.
		if (!"*".equals(name)) {
			table = "slr_logs,slr_services";
		}

		String query = "SELECT slr_logs.state FROM " + table
				+ " WHERE log_date >=? AND log_date <= ?";
		// This test must match the table choice above and the bind below, so that the placeholder
		// count equals the bound values. For example, "*" gives two placeholders, while "svcA"
		// adds the join and a third placeholder.
		if (!"*".equals(name)) {
			query += " AND slr_logs.slr_id=slr_services.slr_id"
					+ " AND slr_services.name" + "=?";
		}
		final Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");

			final PreparedStatement ps = st.getConnection().prepareStatement(
					query);
			// from and to are bound as strings, and both ends of the range are inclusive.
			ps.setString(1, from);
			ps.setString(2, to);
			if (!"*".equals(name)) {
				ps.setString(3, name);
			}
			ResultSet rs = ps.executeQuery();

			// One state is added per matching log row, so duplicates are kept.
			while (rs.next()) {
				String state = rs.getString(1);
				v.add(state);
			}

			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in SlrLogsHandler.getStatesFromSlrLogs: "
							+ ex.getMessage());
			throw ex;
		}
		String[] infos;

		infos = (String[]) v.toArray(new String[v.size()]);

		return infos;
	}
	
}
