/*
 * Turns one Capacity into INSERT and UPDATE statements on the capacities table and runs them
 * through doExecute. Both builders read the same four fields in the same order. They skip a field
 * that is null or has a zero hash code, and they write a field whose text is "null" as SQL NULL.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * Rowobject for capacity access from db
 */

public class CapacitiesRow extends ServerSideRow {

	private static final String TABLE_NAME = "capacities";
	/**
	 * Holds the row data that both builders read; it starts as an empty Capacity until setInfo
	 * replaces it.
	 */
	private Capacity info = new Capacity();

	public CapacitiesRow(ServersDBConnection dbConnection) {
		super();
		setTableName(TABLE_NAME);
		initRow();
	}

	public boolean insertInfo() throws SQLException {
		String sql = "INSERT INTO capacities ";

		String column = "(";
		String values = "(";
		Object data;

		data = info.getDriveTyp();
		// Skipped fields leave out both the column name and its value, so the two lists stay
		// aligned.
		if (data != null && data.hashCode() != 0) {
			column = column + "drive_typ, ";
			// The literal text "null" becomes an unquoted SQL NULL rather than the string 'null'.
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data) + "',";
			}
		}

		data = info.getMediaTyp();
		if (data != null && data.hashCode() != 0) {
			column = column + "media_typ, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data) + "',";
			}
		}

		data = info.getKapazNum();
		if (data != null && data.hashCode() != 0) {
			column = column + "kapaz_num, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data) + "',";
			}
		}

		data = info.getProtection();
		if (data != null && data.hashCode() != 0) {
			// Protection is the last field, so it closes both lists itself.
			column = column + "protection) ";
			if (data.equals("null")) {
				values = values + "null)";
			} else {
				values = values + "'" + escapeSql(data) + "')";
			}
		}
		// When protection was skipped, the lists still end in separators. For example,
		// "(drive_typ, media_typ, " becomes "(drive_typ, media_typ) " and "('LTO','L4'," becomes
		// "('LTO','L4')".
		if (column.endsWith(", ")) {
			column = column.substring(0, column.length() - 2) + ") ";
			values = values.substring(0, values.length() - 1) + ")";
		}

		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}

	/**
	 * Each field writes ", col=value"; the final substring(2) strips the first separator.
	 */
	private String getUpdateString() {
		Object data;
		String u = "";

		data = info.getDriveTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", drive_typ=" + "null";
			} else {
				u += ", drive_typ=" + "'" + escapeSql(data) + "'";
			}
		}

		data = info.getMediaTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", media_typ=" + "null";
			} else {
				u += ", media_typ=" + "'" + escapeSql(data) + "'";
			}
		}

		data = info.getKapazNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", kapaz_num=" + "null";
			} else {
				u += ", kapaz_num=" + "'" + escapeSql(data) + "'";
			}
		}

		data = info.getProtection();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", protection=" + "null";
			} else {
				u += ", protection=" + "'" + escapeSql(data) + "'";
			}
		}

		// remove leading , and " "
		return u.substring(2);
	}

	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is matched by the original drive and media types, so an update can change those
		// key columns themselves.
		sql.append(" WHERE drive_typ = '");
		sql.append(escapeSql(info.getOriginalDriveTyp()));
		sql.append("' AND media_typ = '");
		sql.append(escapeSql(info.getOriginalMediaTyp()));
		sql.append("'");
		return doExecute(sql.toString());
	}

	/**
	 * Doubles single quotes so a value stays inside its SQL literal; for example, a'b becomes
	 * 'a''b'.
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public Capacity getInfo() {
		return info;
	}

	public void setInfo(Capacity info) {
		this.info = info;
	}

	public String toString() {
		return info.toString();
	}
}
