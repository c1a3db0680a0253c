/*
 * Builds and runs INSERT and UPDATE statements for one row of the interfaces table, using the
 * Interface held in info and covering the i_name and client_id columns. Both operations take an
 * optional Connection. When it is null, the statement runs through doExecute on its own; otherwise
 * the Connection is passed on, so the statement joins the caller's transaction. Results come back
 * as a DataInfo holding the Interface, the SQL text and the execution flag.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Interface;

import java.sql.Connection;
import java.sql.SQLException;

public class InterfacesRow extends ServerSideRow {
	
	private static final String TABLE_NAME = "interfaces";

	private Interface info = new Interface();
	
	public InterfacesRow() {
		setTableName(TABLE_NAME);
	}
	
	/**
	 * Only the client_id block closes the column and value lists, so client_id must be set for the
	 * statement to be complete. An i_name of eth0 with client 3 gives (i_name, client_id) VALUES
	 * ('eth0','3').
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		Object data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			column += "i_name, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data) + "',";
		}

		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			column += "client_id) ";
			if (data.equals("null"))
				values += "null)";
			else
				values += "'" + escapeSql(data) + "')";
		}

		sql = sql + column + " VALUES " + values;
		
		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		if (transaction == null)
			dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		else
			dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser(), transaction));
		return dataInfo;
	}

	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private String getUpdateString() {

		String u = "";

		Object data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", client_id=null";
			else
				u += ", client_id='" + escapeSql(data) + "'";
		}

		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", i_name=null";
			else
				u += ", i_name='" + escapeSql(data) + "'";
		}

		return u.substring(2);
	}

	/**
	 * Rows are matched on getOriginalClientId, so the SET clause can move the row to a new
	 * client_id. getUpdateString needs at least one field set, or its substring(2) throws.
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE client_id = '");
		sql.append(escapeSql(info.getOriginalClientId()));
		sql.append("'");

		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		boolean returnState = false;
		if (transaction == null){
			returnState = doExecute(sql.toString(), info.getCaller(), info.getUser());
		} else {
			returnState = doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction);
		}
		dataInfo.setFlag(returnState);
		return dataInfo;
	}

	public Interface getInfo() {
		return info;
	}

	public void setInfo(Interface info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
