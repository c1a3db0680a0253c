/*
 * Reads a single PostgreSQL setting through a lazily opened server connection and returns it as a
 * DataInfo. getStandardConformingStringsBehaviour sends its query through retrieve, which takes
 * the first column of the first row and closes its resources in a finally block.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PostgresqlHandler {
	private ServersDBConnection dbConnection = null;
	private SesamLogger sesamLogger = SesamLogger.getInstance();

  public PostgresqlHandler() {
  }


  /**
   * Returns the first column of the first row as data, or null data when no row comes back; SQL
   * errors are logged and rethrown after cleanup.
   */
  private DataInfo retrieve(String query) throws SQLException {
      String info = null;
      Statement st;
      ServersDBConnection connection = getDbConnection();
      if (connection == null)
          throw new SQLException("No database connection available in PostgresqlHandler.retrieve");
      st = connection.getConnectionStatement();
      ResultSet rs = null;
      try {
          ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());

          rs = serverSideRow.doSelectExecute(query.toString());
          if (rs.next())
              info = rs.getString(1);
      } catch (SQLException ex) {
          sesamLogger.warn("DB SQL Exception in PostgresqlHandler.retrieve: " + ex.getMessage());
          throw ex;
      } finally {
          // Runs on success and on failure, releasing the result set, the statement and the held
          // connection.
          DBHandler.closeConnection(rs, st, dbConnection, query);
      }
      DataInfo dataInfo = new DataInfo();
      dataInfo.addQuery(query);
      dataInfo.setData(info);
      return dataInfo;
  }

	public ServersDBConnection getDbConnection() {
		// Opens a new connection when none exists or the old one is closed; a failure is only
		// printed, so null can come back, and retrieve turns that into an SQLException.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	public DataInfo getStandardConformingStringsBehaviour() throws SQLException {
        String query = "select current_setting('standard_conforming_strings')";

        DataInfo dataInfo = retrieve(query.toString());

        // The flag is true only for the exact text on; off or null data give false.
        boolean flag = "on".equals(dataInfo.getData());
        dataInfo.setFlag(flag);
		return dataInfo;
	}
}
