/*
 * Builds INSERT and UPDATE statements for the mediapool_relations table from the MediapoolRelation
 * held in info, and runs them through doExecute from ServerSideRow. Callers set info with setInfo
 * first. Each statement lists only the fields whose value is non-null with a non-zero hashCode,
 * and the literal text "null" becomes SQL NULL. updateInfo finds the row by the original location
 * and pool stored in info, so either key column can be changed.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class MediapoolRelationsRow extends ServerSideRow {

	private static final String TABLE_NAME = "mediapool_relations";

	/**
	 * Holds the relation that insertInfo and updateInfo read; setInfo replaces it.
	 */
	private MediapoolRelation info = new MediapoolRelation();

	public MediapoolRelationsRow(ServersDBConnection dbConnection) {
		setTableName(TABLE_NAME);
		initRow();
	}

	public boolean insertInfo() throws SQLException {
		String sql = "INSERT INTO mediapool_relations ";
		String column = "(";
		String values = "(";

		Object data = null;

		data = info.getMediapoolLocation();
		// A value is written only if it is non-null and its hashCode is non-zero, so an empty
		// String (hash 0) leaves the column out of the statement.
		if (data != null && data.hashCode() != 0) {
			column += "mediapool_location, ";
			// The literal text "null" is written as SQL NULL rather than as the quoted string
			// 'null'.
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += data.toString();
				values += "',";
			}
		}

		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			column += "priority, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += data.toString();
				values += "',";
			}
		}

		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			column += "komment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += quote(data);
				values += "',";
			}
		}

		// mediapool comes last because it closes both the column list and the value list with ")";
		// each earlier entry leaves a trailing separator.
		data = info.getMediapool();
		if (data != null && data.hashCode() != 0) {
			column += "mediapool)";
			values += '\'';
			values += data.toString();
			values += "')";
		}

		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}

	private String getUpdateString() {
		String u = "";
		Object data = null;

		data = info.getMediapoolLocation();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", mediapool_location=null";
			} else {
				u += ", mediapool_location='" + quote(data) + "'";
			}
		}

		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", priority=null";
			} else {
				u += ", priority='" + data.toString() + "'";
			}
		}

		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", komment=null";
			} else {
				u += ", komment='" + quote(data) + "'";
			}
		}

		data = info.getMediapool();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", mediapool=null";
			} else {
				u += ", mediapool='" + quote(data) + "'";
			}
		}

		// substring(2) removes the leading ", " of the first assignment, e.g. ", priority='3',
		// komment='x'" becomes "priority='3', komment='x'". If no field qualifies, u is empty and
		// substring throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * Doubles each single quote so the value stays inside the SQL string literal, e.g. O'Neil
	 * becomes O''Neil; a null value becomes the text null.
	 */
	private static String quote(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The WHERE clause matches the original location and pool, not the values being set, so
		// the SET list may rename either key column.
		sql.append(" WHERE mediapool_location = '");
		sql.append(quote(info.getOriginalLocation()));
		sql.append("' AND mediapool = '");
		sql.append(quote(info.getOriginalPool()));
		sql.append("'");

		return doExecute(sql.toString());
	}

	public MediapoolRelation getInfo() {
		return info;
	}

	public void setInfo(MediapoolRelation info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}
}
