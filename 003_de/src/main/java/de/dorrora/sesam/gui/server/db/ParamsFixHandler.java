/*
 * Reads rows of the params_fix table into ParamsFix objects and derives single values from them.
 * Each query method takes a statement from getDbConnection, runs one SELECT, and after reading
 * closes the statement and the connection. getDbConnection builds a new ServersDBConnection
 * whenever the cached one is null or closed, so each call starts on an open connection.
 * getParamsFixes and getParamsFix both go through retrieve, and getRestEolFromParamsFix builds on
 * getParamsFix.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.ParamsFix;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ParamsFixHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "params_fix";

	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Maps each result row, column by column, into a new ParamsFix. The result set, statement and
	 * connection are closed only after the last row is read; an SQLException is logged and then
	 * rethrown to the caller.
	 */
	private Vector retrieve(String query) throws SQLException {
		Vector results = new Vector();
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);

			while (rs.next()) {
				ParamsFix info = new ParamsFix();

				info.setKunde(rs.getString("kunde"));
				info.setRestEol(rs.getString("rest_eol"));
				info.setMinFree(rs.getString("min_free"));
				info.setTyp(rs.getString("typ"));
				info.setVersion(rs.getString("version"));
				info.setInstDate(rs.getString("inst_date"));
				info.setInstCryp(rs.getString("inst_cryp"));
				info.setUpdateDate(rs.getString("update_date"));
				info.setVal1(rs.getString("val1"));
				info.setVal2(rs.getString("val2"));
				info.setVal3(rs.getString("val3"));
				info.setVal4(rs.getString("val4"));
				info.setSts(rs.getString("sts"));
				info.setMsg(rs.getString("msg"));
				
				// Copies the loaded kunde into the separate original field, so the value as read
				// stays available even if kunde is later changed on the object.
				info.setOriginalKunde(info.getKunde());
													
				results.add(info);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ParamsFixHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return results;
	}

	public Integer retrieveParamsFixCount(String kunde) throws SQLException {
		// Quotes in kunde are doubled first, so a'b becomes WHERE kunde='a''b'.
		String query = "SELECT count(*) FROM params_fix WHERE kunde='" + escapeQuotes(kunde) + "'";
		
		Statement st = getDbConnection().getConnectionStatement();

		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);

			// count(*) returns one row, so count stays 0 only if the result comes back empty.
			if (rs.next())
				count = rs.getInt(1);

			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ParamsFixHandler.retrieveParamsFixCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	/**
	 * Builds a new connection when the cached one is null or has been closed by a previous query.
	 * If construction throws, the stack trace is printed and whatever the field holds is returned.
	 */
	public ServersDBConnection getDbConnection() {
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

	public ParamsFix[] getParamsFixes() throws SQLException {
		String query = "SELECT * FROM params_fix";
		
		Vector results = retrieve(query);
		
		// The typed array sized to the row count gives a ParamsFix[] of exactly that length; an
		// empty table gives a zero-length array.
		ParamsFix[] infos = (ParamsFix[]) results.toArray(new ParamsFix[results.size()]);
		return infos;
	}

	/**
	 * Runs the same unfiltered SELECT but keeps only the first row; with no ORDER BY, the database
	 * decides which row that is.
	 */
	public ParamsFix getParamsFix() throws SQLException {
		String query = "SELECT * FROM params_fix";
		
		Vector results = retrieve(query);
		ParamsFix info = null;
		try {
			info = (ParamsFix) results.firstElement();
		} catch (NoSuchElementException e) {
			// An empty table makes firstElement throw NoSuchElementException, which is turned into
			// a null result.
			info = null;
		}
		
		return info;
	}

	
	/**
	 * Parses rest_eol of the first params_fix row: "12" gives 12, while "abc", a null column
	 * (parseInt throws NumberFormatException on null too) or an empty table all give 0.
	 */
	public Integer getRestEolFromParamsFix() throws SQLException {
		ParamsFix info = getParamsFix();
		if (info != null) {
			try {
				return new Integer(Integer.parseInt(info.getRestEol()));
			} catch (NumberFormatException e) {
				// not a number, fall back to 0
			}
		}
		return new Integer(0);
	}

}
