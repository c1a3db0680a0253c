/*
 * Gives the GUI server a single shared helper for plain JDBC access. The database type is decided
 * once, at construction, from the "databasedriver" key of the "ui" ini section. Connections come
 * from the Spring bean "dataSource". The intended order is getConnection, createStatement,
 * executeQuery, then closeConnection with all three objects. The cyclicContext flag lets
 * repeatedly run queries skip their debug and info logging.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.CloseGuiException;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.tools.SpringUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Database access for the GUI server.
 */
public class ServersDB {
	
	public interface DbType {
		public final static int UNDEFINED = 0;
		public final static int POSTGRES = 1;
		public final static int SQLITE = 2;
	}
	private static ServersDB instance = null;
	private RemoteIni remoteIni = RemoteIni.getInstance();
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
	private int _dbType = DbType.UNDEFINED;
	
	
	
	/**
	 * Created on first call and kept for the rest of the process; the check has no locking.
	 */
	public static ServersDB getInstance() {
		if (instance == null) {
			instance = new ServersDB();
		}
		return instance;
	}
	
	private ServersDB() {
		String method = "ServersDB";
		log.debug(method, "");
		log.debug(method, "new instance of class "+this.getClass().getSimpleName());
		retrieveGVDbType();
	}
	
	public boolean isSQLite() {
		return (_dbType == DbType.SQLITE);
	}
	
	public boolean isPostgres() {
		return (_dbType == DbType.POSTGRES);
	}
	
	private void retrieveGVDbType() {
		// A driver string containing "postgresql" selects POSTGRES; null or any other value falls
		// back to SQLITE, so UNDEFINED never remains after construction.
		String databasedriver = remoteIni.get("ui", "databasedriver");
		if (databasedriver != null && databasedriver.contains("postgresql")) { //$NON-NLS-1$
			_dbType = DbType.POSTGRES;
		} else {  // andere Variationen noch nicht implementiert
			_dbType = DbType.SQLITE;
			
		}
	}
	
	
	/**************************************************************************
	 * Closes the given result set, statement and connection.
	 * 
	 * @param rs
	 * @param st
	 * @param conn
	 * @param query
	 * @param cyclicContext
	 */
	public void closeConnection(ResultSet rs, Statement st, Connection conn, String query, boolean cyclicContext) throws SQLException {	
		String method = "closeConnection";
		// Each close has its own try block, so a failure closing the result set or statement still
		// lets the later objects close.
		try {
			if (rs != null) {
				if (!cyclicContext) {
					log.debug(method, "      ServersDB try to close RESULTSET "+rs.toString());
				}
				rs.close();
			}
		} catch (Exception e) {
			log.error(method, e);
		} 
		
		try {
			if (st != null) {
				if (!cyclicContext) {
					log.debug(method, "    ServersDB try to close STATEMENT "+st.toString());
				}
				st.close();
			}
		} catch (Exception e) {
			log.error(method, e);
		}
		
		try {
			if (conn != null) {
				if (!cyclicContext) {
					log.debug(method, "  ServersDB try to close DBCONNECTION "+conn.toString());
				}
				conn.close();
			}
		} catch (Exception e) {

			log.error(method, e);
			// Only errors from closing the connection reach the caller. An SQLException becomes an
			// SQLQueryException carrying the query unless its message says the database is already
			// closed. A NullPointerException becomes a CloseGuiException, and anything else is
			// only logged.
			if (e instanceof SQLException) {
				SQLException cause = (SQLException)e;
				if(!cause.getMessage().contains("database already closed")) {
					throw new SQLQueryException(cause, query);
				}
			} else if (e instanceof NullPointerException) {
				throw new CloseGuiException(e);
			}
			
			
		}
	}
	
	
	
	public Connection getConnection(boolean cyclicContext){ 
		
		Connection connection = null;
		
		// The bean is looked up on every call, and a failed getConnection prints the stack trace
		// and returns null, so callers must check for null.
		DataSource bdSource = SpringUtils.getContext().getBean("dataSource", DataSource.class);
		
		try {
			connection = bdSource.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return connection;
	}
	
	/**
	 * @param conn
	 * @return st
	 * @throws SQLException
	 */
	public Statement createStatement(Connection conn, boolean cyclicContext) throws SQLException {
		String method = "createStatement";
		Statement st = conn.createStatement();
		if (!cyclicContext) {
			log.debug(method, "    ServersDB createStatement STATEMENT "+st.toString());
		}
		return st;
	}
	
	/**
	 * @param st, query
	 * @return rs
	 * @throws SQLException
	 */
	public ResultSet executeQuery(Statement st, String query, boolean cyclicContext) throws SQLException {
		String method = "executeQuery";
		// The query text is logged at info level only outside cyclic contexts.
		if (!cyclicContext) {
			log.info(method, "DB SQL Executing: "+"\""+query+"\"");
		}
		ResultSet rs = st.executeQuery(query);
		return rs;
	}


	
}
