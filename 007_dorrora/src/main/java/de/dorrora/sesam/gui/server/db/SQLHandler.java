package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class provide an interface to the DB
 * 
 */
public final class SQLHandler {
	// ----------------------------
	// CONSTANTS
	// ----------------------------

	static final char SP = ' ';
	static final char HT = '\t';
	static final char CR = '\r';
	static final char LF = '\n';

	static private ServersDBConnection dbConnection;

	private SQLHandler() {
	}

	/**
	 * Get the DB data from the specified query
	 * 
	 * @param query
	 * @throws SQLException
	 * 
	 */
	public static DataInfo executeQuery(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
		int i = 1;
		StringBuffer sb = new StringBuffer();
		rs = st.executeQuery(query);
		System.out.println("query executed in " + StopWatch.getExecTime(0));
		ResultSetMetaData meta = rs.getMetaData();
		int colCount = meta.getColumnCount();
		for (; i <= colCount; i++) {
			sb.append(meta.getColumnLabel(i));
			sb.append(HT);
		}
		sb.append(CR);
		sb.append(LF);
		i = 1;
		while (rs.next()) {
			for (; i <= colCount; i++) {
				sb.append(rs.getString(i));
				sb.append(HT);
			}
			sb.append(CR);
			sb.append(LF);
			i = 1;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(sb.toString());
		dataInfo.addQuery(query);
		return dataInfo;
		} finally {
			// st is the connection's shared statement, reused by the next call; only rs is closed.
			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * @return the dbConnection
	 */
	public static ServersDBConnection getDbConnection() {
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}
}
