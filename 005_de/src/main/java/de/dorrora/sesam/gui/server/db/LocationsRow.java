/*
 * Builds and runs INSERT and UPDATE statements for the locations table from the fields of the one
 * Location this row holds. Both builders read the same getters and include only fields that are
 * non-null with a non-zero hashCode. They write the text null as SQL NULL and escape every other
 * value through quote. The SQL is then passed with the caller and user to doExecute, and the
 * result is wrapped in a DataInfo.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Location;

import java.sql.SQLException;

public class LocationsRow extends ServerSideRow {
	/**
	 * Supplies every column value; setInfo replaces it by reference, so later edits to that object
	 * show up in the next statement.
	 */
	private Location info;

	private static final String TABLE_NAME = "locations";

	public LocationsRow() {
		super();
		info = new Location();
		setTableName(TABLE_NAME);
	}

	/**
	 * Columns and values are appended in the same order, so the two lists stay aligned; the id
	 * branch is the one that closes both parenthesised lists.
	 */
	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		Object data;

		data = info.getName();
		// A value equal to the text null becomes an unquoted SQL NULL rather than the string
		// 'null'.
		if (data != null && data.hashCode() != 0) {
			column += "name, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}

		data = info.getParent();
		if (data != null && data.hashCode() != 0) {
			column += "parent, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}

		data = info.getDescribe();
		if (data != null && data.hashCode() != 0) {
			column += "describe, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}

		data = info.getContact();
		if (data != null && data.hashCode() != 0) {
			column += "contact, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}

		data = info.getComment();
		if (data != null && data.hashCode() != 0) {
			column += "comment, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}

		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			column += "id)";
			if (data.equals("null"))
				values += "null)";
			else
				values += "'" + quote(data) + "')";
		}

		sql += column + " VALUES " + values;
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		try {
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		} catch (SQLException ex) {
			throw ex;
		}
		return dataInfo;
	}

	/**
	 * Doubles each single quote so the value stays inside its literal, e.g. it's becomes it''s.
	 */
	private static String quote(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Each chosen field adds a fragment such as ", name='A'", and substring(2) drops the first
	 * separator. If no field qualifies, the string is empty and substring(2) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {
		String u = "";

		Object data;

		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", id=null";
			} else {
				u += ", id='" + quote(data) + "'";
			}
		}

		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", name=null";
			} else {
				u += ", name='" + quote(data) + "'";
			}
		}

		data = info.getParent();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", parent=null";
			} else {
				u += ", parent='" + quote(data) + "'";
			}
		}

		data = info.getDescribe();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", describe=null";
			} else {
				u += ", describe='" + quote(data) + "'";
			}
		}

		data = info.getContact();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", contact=null";
			} else {
				u += ", contact='" + quote(data) + "'";
			}
		}

		data = info.getComment();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", comment=null";
			} else {
				u += ", comment='" + quote(data) + "'";
			}
		}

		return u.substring(2);
	}

	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// Matches on getOriginalId rather than getId, so an update whose SET list carries a new id
		// still finds the row by its old key.
		sql.append(" WHERE id = '");
		sql.append(quote(info.getOriginalId()));
		sql.append("'");

		return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
	}

	public Location getInfo() {
		return info;
	}

	public void setInfo(Location info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}
}
