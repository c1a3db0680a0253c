/*
 * Builds INSERT and UPDATE statements for one preferences row from a Preference and runs them
 * through doExecute. The constructor sets the table name before calling initRow. setInfo supplies
 * the Preference whose current fields become the values and whose original key fields select the
 * row to update. Single quotes in every value are doubled before it is placed in a string literal.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class PreferencesRow extends ServerSideRow {

	private static final String TABLE_NAME = "preferences";
	/**
	 * Starts as an empty Preference, so toString and the statement builders have an object even
	 * before setInfo is called.
	 */
	private Preference info = new Preference();

	public PreferencesRow(ServersDBConnection dbConnection) {
		super();
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public boolean insertInfo() throws SQLException {
		// builds "INSERT INTO preferences (columns) VALUES (values)" from the set fields;
		// the string "null" is written as SQL NULL
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data;

		data = info.getPrefNode();
		// Fields that are null or have a zero hash code are left out. The column and value lists
		// grow in step, so the nth column always pairs with the nth value.
		if (data != null && data.hashCode() != 0) {
			column += "pref_node, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeQuotes(data.toString()) + "',";
			}
		}
		
		data = info.getPrefUser();
		if (data != null && data.hashCode() != 0) {
			column += "pref_user, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeQuotes(data.toString()) + "',";
			}
		}
		
		data = info.getPrefKey();
		if (data != null && data.hashCode() != 0) {
			column += "pref_key, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeQuotes(data.toString()) + "',";
			}
		}
		
		data = info.getPrefValue();
		// When pref_value is present it is appended last and closes both lists directly.
		if (data != null && data.hashCode() != 0) {
			column += "pref_value)";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'" + escapeQuotes(data.toString()) + "')";
			}
		} else {
			// Without pref_value the trailing separator is cut instead: node n, user u and key k
			// give (pref_node, pref_user, pref_key) VALUES ('n','u','k'), and no fields at all
			// give ().
			column = column.endsWith(", ") ? column.substring(0, column.length() - 2) + ")" : column + ")";
			values = values.endsWith(",") ? values.substring(0, values.length() - 1) + ")" : values + ")";
		}

		sql += column + " VALUES " + values;

		return doExecute(sql, "", "");
	}

	/**
	 * Each non-null field adds ", col='val'", and the leading ", " is stripped at the end. A node
	 * a and value v give pref_node='a', pref_value='v'. Unlike insertInfo, the string "null" is
	 * written as the literal 'null'.
	 */
	private String getUpdateString() {
		String u = "";
		Object data;

		data = info.getPrefNode();
		if (data != null) {
			u += ", pref_node='" + escapeQuotes(data.toString()) + "'";
		}

		data = info.getPrefUser();
		if (data != null) {
			u += ", pref_user='" + escapeQuotes(data.toString()) + "'";
		}

		data = info.getPrefKey();
		if (data != null) {
			u += ", pref_key='" + escapeQuotes(data.toString()) + "'";
		}

		data = info.getPrefValue();
		if (data != null) {
			u += ", pref_value='" + escapeQuotes(data.toString()) + "'";
		}

		return u.length() > 2 ? u.substring(2) : u;
	}

	/**
	 * SET comes from the current fields, while WHERE uses the original node, user and key, so key
	 * columns can be renamed in place.
	 */
	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE pref_node = '");
		sql.append(escapeQuotes(info.getOriginalPrefNode()));
		sql.append("' AND pref_user = '");
		sql.append(escapeQuotes(info.getOriginalPrefUser()));
		sql.append("' AND pref_key = '");
		sql.append(escapeQuotes(info.getOriginalPrefKey()));
		sql.append("'");

		return doExecute(sql.toString(), "", "");
	}

	/**
	 * @return the info
	 */
	public Preference getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(Preference info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
