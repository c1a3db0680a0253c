/*
 * Releases a query's result set and statement and then closes the whole ServersDBConnection after
 * each query. In CommandEventsHandler this means the next getDbConnection call finds it closed and
 * builds a new connection.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.CloseGuiException;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBHandler {
	private static SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Static synchronized, so concurrent callers close one at a time. Null rs or st are skipped,
	 * but a null dbConnection throws NullPointerException.
	 */
	public static synchronized void closeConnection(
			ResultSet rs,
			Statement st, 
			ServersDBConnection dbConnection,
			String query) throws SQLException {
		if (rs!= null){
			sesamLogger.debug("close DBConnection ("+rs.toString()+")");
		}
		try {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (!dbConnection.isClosed()) {
				dbConnection.close();
			}
		} catch (Exception ex) {
			sesamLogger.warn("DBHandler.closeConnection:"
					+ ex.toString());
			// SQLExceptions are rethrown with the query attached, NullPointerException becomes
			// CloseGuiException, and any other exception is only logged.
			if (ex instanceof SQLException){
				SQLException cause = (SQLException) ex;
				throw new SQLQueryException(cause, query);
			}
			if (ex instanceof NullPointerException){
				throw new CloseGuiException(ex);
			}
		}
		
	}

}
