/*
 * Runs a SELECT over one table and turns the result into DynamicRows, where each row is a list of
 * string values in the order of the requested column names; the rows are wrapped in DataInfo
 * together with the SQL text. getColumns builds the query, retrieveColumns executes it through a
 * ServerSideRow and reads the rows, and closeConnection then releases result set, statement and
 * the handler's connection, also on failure. The connection field is opened lazily and replaced
 * whenever it is found closed.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.CloseGuiException;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DynamicRows;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class DBHandler {
	private static SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	/**
	 * Static and synchronized, so closes from all handlers run one at a time. SQL errors become
	 * SQLQueryException carrying the query; a NullPointerException, such as from a null
	 * connection, becomes CloseGuiException; any other exception is only logged.
	 */
	public static synchronized void closeConnection(ResultSet rs, Statement st, ServersDBConnection dbConnection,
			String query) throws SQLException {
		
		if (rs != null) {
			sesamLogger.debug("close DBConnection (" + rs.toString() + ")");
		}
		try {
			if (rs != null)
				rs.close();
			if (st != null)
				st.close();
			if (!dbConnection.isClosed()) {
				dbConnection.close();
			}
		} catch (Exception ex) {
			sesamLogger.warn("DBHandler.closeConnection:" + ex.toString());
			if (ex instanceof SQLException) {
				SQLException cause = (SQLException) ex;
				throw new SQLQueryException(cause, query);
			} else if (ex instanceof NullPointerException) {
				throw new CloseGuiException(ex);
			}
			
		}
		
	}

	public DataInfo getColumns(String table, String columns, ColumnOrder columnOrder) throws SQLException {
		DataInfo info = new DataInfo();
		StringBuffer query = new StringBuffer();
		
		if (columns == null || columns.length() == 0){
			columns = "*";
		}

		// Spaces are removed so "a, b" becomes "a,b" and each comma token later matches a
		// result-set column name exactly.
		columns = columns.replaceAll(" ", "");
		
		query.append("SELECT " + columns + " FROM " + table);
		if (columnOrder != null && columnOrder.isActive()) {
			query.append(" ORDER BY " + columnOrder.toString());
		}
		
		String sql = query.toString();
		int traceLevel = 2;
		DynamicRows dynamicRows = null;
		dynamicRows = retrieveColumns(table, sql, traceLevel, columns);
		info.addQuery(sql);
		info.setData(dynamicRows);
		return info;
	}
	
	private DynamicRows retrieveColumns(String table, String query, int traceLevel, String columns)
	throws SQLException {
		ArrayList info = null;
		// Fetching the statement also sets the dbConnection field that the finally block closes.
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		DynamicRows retVal = null;
		
		StringTokenizer stringTokenizer = new StringTokenizer(columns, ",");
		
		try {
			ServerSideRow serverSideRow = new ServerSideRow();
			// Level 3 runs the query without logging; getColumns always passes 2.
			if (traceLevel != 3) {
				rs = serverSideRow.doSelectExecute(query);
			} else {
				rs = serverSideRow.doSelectExecuteWithoutLog(query);
			}

			ResultSetMetaData meta = rs.getMetaData();
			int colCount = meta.getColumnCount();
			
			StringBuffer sb = new StringBuffer();
			if (columns == null || columns.equals("*")) {
				for (int i = 1; i <= colCount; i++) {
					String colName = meta.getColumnLabel(i);
					// Tabellennamen ausschneiden
					int index;
					index = colName.indexOf(".");
					// Strips a table prefix up to the first dot: "loader_devices.slot" becomes
					// "slot"; a label without a dot gives index -1 and stays whole.
					colName = colName.substring(index + 1, colName.length());
					sb.append(colName);
					if (i < colCount) {
						sb.append(",");
					}
				}
				columns = sb.toString();
			}
			retVal = new DynamicRows(table, columns);

			while (rs.next()) {
				String val;
				info = new ArrayList();
				// A fresh tokenizer per row, since the previous one is used up; an empty result
				// still yields DynamicRows with the column header and no rows.
				stringTokenizer = new StringTokenizer(columns, ",");
				while (stringTokenizer.hasMoreTokens()) {
					String columnName = stringTokenizer.nextToken();
					val = rs.getString(columnName);
					info.add(val);
				}
				retVal.addRow(info);
			}
			
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			closeConnection(rs, st, dbConnection, query);
		}

		return retVal;
	}
	
	public ServersDBConnection getDbConnection() {
		// If creating the connection fails, the error is only printed and the old value, null or
		// closed, is returned.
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
