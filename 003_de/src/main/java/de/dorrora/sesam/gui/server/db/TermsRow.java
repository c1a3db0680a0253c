/*
 * Builds INSERT and UPDATE statement text for the terms table from the fields of the held Term and
 * passes it to the inherited doExecute. insertInfo and getUpdateString read the same getters with
 * the same skip rule: a field whose value is null or has a zero hash code is left out. updateInfo
 * wraps the SET list with a WHERE on the Term's original id. Text values are quoted after escape
 * doubles each single quote.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.ServersDBConnection;

public class TermsRow extends ServerSideRow {

	private static final String TABLE_NAME = "terms";

	/**
	 * The Term whose values insertInfo and updateInfo write; setInfo replaces it, so later calls
	 * use the new object.
	 */
	private Term info;

	public TermsRow(ServersDBConnection dbConnection) {
		info = new Term();
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * For type, schedule and id the text "null" becomes SQL NULL, while next_exec and next_end are
	 * always quoted. Example: type "Day", schedule "s1", id "T1" and no dates give INSERT INTO
	 * terms (type, schedule, id)  VALUES ('Day','s1','T1').
	 */
	public boolean insertInfo() throws java.sql.SQLException {
		Object data;
		String sql = "INSERT INTO terms ", tmpcols = "(", tmpvals = "(";

		data = info.getType();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "type, ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null,";
				} else {
					tmpvals = tmpvals + "'" + escape(data) + "',";
				}
			}
		}
		data = info.getSchedule();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "schedule, ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null,";
				} else {
					tmpvals = tmpvals + "'" + escape(data) + "',";
				}
			}
		}
		data = info.getNextExec();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "next_exec, ";
				tmpvals = tmpvals + "'" + escape(data) + "',";
			}
		}
		data = info.getNextEnd();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "next_end, ";
				tmpvals = tmpvals + "'" + escape(data) + "',";
			}
		}
		// The id branch closes both parenthesised lists, so it has to stay the last column
		// appended.
		data = info.getId();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "id) ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null)";
				} else {
					tmpvals = tmpvals + "'" + escape(data) + "')";
				}
			}
		}

		sql = sql + tmpcols + " VALUES " + tmpvals;

		return doExecute(sql);
	}

	/**
	 * Each set field adds ", col=value", and the first two characters are cut at the end, so id
	 * "T1" and type "null" give "id='T1', type=null". At least one field must be set, since
	 * substring(2) on an empty string throws StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {
		String u = "";
		Object data;
		data = info.getId();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", id=null";
				} else {
					u = u + ", id='" + escape(data) + "'";
				}
			}
		}
		data = info.getType();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", type=null";
				} else {
					u = u + ", type='" + escape(data) + "'";
				}
			}
		}
		data = info.getSchedule();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", schedule=null";
				} else {
					u = u + ", schedule='" + escape(data) + "'";
				}
			}
		}
		data = info.getNextExec();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", next_exec=null";
				} else {
					u = u + ", next_exec='" + escape(data) + "'";
				}
			}
		}
		data = info.getNextEnd();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", next_end=null";
				} else {
					u = u + ", next_end='" + escape(data) + "'";
				}
			}
		}
		u = u.substring(2);
		return u;
	}

	public boolean updateInfo() throws java.sql.SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is found by the original id, so a changed id is written through SET while the
		// old value still selects the row.
		sql.append(" WHERE id = '");
		sql.append(escape(info.getOriginalId()));
		sql.append("'");

		return doExecute(sql.toString());
	}

	/**
	 * gets the current Info-object of the row
	 * 
	 * @return the info-object
	 */

	public Term getInfo() {
		return info;
	}

	/**
	 * Sets the current Info-object of the row
	 * 
	 * @param info
	 *            the new info-object
	 */

	public void setInfo(Term info) {
		this.info = info;
	}

	public String toString() {
		return info.toString();
	}

	/**
	 * Doubling single quotes keeps a value inside its SQL literal: "it's" becomes "it''s".
	 */
	private static String escape(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

}
