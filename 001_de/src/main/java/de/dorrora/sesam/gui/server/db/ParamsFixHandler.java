/*
 * Reads and updates the params_fix table through ServersDB. retrieve maps every row of a query
 * onto a ParamsFix, with the customer column going to kunde and originalKunde starting equal to
 * it. The single-row methods use the first row the database returns. rest_eol is read back as an
 * Integer with 0 as the fallback, and written for that first row's customer through the prepared
 * doUpdate.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.ParamsFix;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ParamsFixHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "params_fix";

	/**
	 * Runs the query on a plain Statement with no binding, so it must be complete SQL text.
	 * Failures are rethrown as SQLQueryException, and the connection is always returned in
	 * finally.
	 */
	private Vector retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ParamsFix info;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while(rs.next()){
				info = new ParamsFix();
				info.setKunde(rs.getString("customer"));
				info.setRestEol(rs.getString("rest_eol"));
				info.setMinFree(rs.getString("min_free"));
				info.setTyp(rs.getString("type"));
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
				info.setOriginalKunde(info.getKunde());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ParamsFixHandler.retrieve: "+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Counts rows for the customer, bound as Types.OTHER; the count stays 0 if no row comes back.
	 */
	public Integer retrieveParamsFixCount(String customer) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = null;
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE customer=?";
		int count = 0;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement(query);
			st.setObject(1, customer, Types.OTHER);
			rs = st.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ParamsFixHandler.retrieveParamsFixCount: "+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return new Integer(count);
	}

	public ParamsFix[] getParamsFixes() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector v = retrieve(query);
		ParamsFix[] infos = (ParamsFix[]) v.toArray(new ParamsFix[v.size()]);
		return infos;
	}

	/**
	 * The query has no ORDER BY, so "first" is whichever row the database returns first; an empty
	 * table gives null data.
	 */
	public DataInfo getParamsFix() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector v = retrieve(query);
		ParamsFix info = null;
		try {
			info = (ParamsFix) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo	= new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Replaces the data with rest_eol as an Integer, so "30" becomes 30. An empty table, or a
	 * value that does not parse (null included, since Integer rejects it with
	 * NumberFormatException), gives 0. The query recorded by getParamsFix is kept.
	 */
	public DataInfo getRestEolFromParamsFix() throws SQLException {
		DataInfo dataInfo = getParamsFix();
		ParamsFix info = (ParamsFix) dataInfo.getData();

		if (info != null) {
			try {
				dataInfo.setData(new Integer(info.getRestEol()));
				return dataInfo;
			} catch (java.lang.NumberFormatException ex) {
				//should be set to 0
			}
		}
		dataInfo.setData(new Integer(0));
		return dataInfo;
	}
	
	/**
	 * Writes eol into rest_eol for the customer of the first row, with both values bound. It
	 * returns null rather than a DataInfo when the table is empty, so callers must check for that.
	 */
	public DataInfo updateRestEolFromParamsFix(String eol) throws SQLException {
		DataInfo dataInfo = getParamsFix();
		ParamsFix info = (ParamsFix) dataInfo.getData();

		if (info != null) {
			String name = info.getKunde();
			String sql = "UPDATE " + TABLE_NAME + " SET rest_eol=? WHERE customer=?";
			return doUpdate( sql, eol, name );
		}
		return null;
	}
	
	/**
	 * Delegates with no parameters, so the query must contain no placeholders.
	 */
	private DataInfo doUpdate(String query) throws SQLException{
		return doUpdate(query, new String[0]);
	}

	/**
	 * Logs the query, binds the parameters 1-based as Types.OTHER, and returns a DataInfo with the
	 * query text and a flag that is true when executeUpdate reports zero or more rows. The warning
	 * always names updateRestEolFromParamsFix, whichever caller ran it.
	 */
	private DataInfo doUpdate(String query, String... params) throws SQLException{
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = null;
		int result = -1;
		try {
			sesamLogger.info("DB SQL Executing: '"+ query + "'");
			st = conn.prepareStatement(query);
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i], Types.OTHER);
			}
			result = st.executeUpdate();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ParamsFixHandler.updateRestEolFromParamsFix: "+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}
		return new DataInfo( result >= 0, query );
	}
}
