/*
 * Builds INSERT and UPDATE statements for the hw_loaders table from a held HwLoader and runs them
 * through the inherited doExecute. A caller sets the loader with setInfo, then calls insertInfo or
 * updateInfo, and both read that shared info field. Each statement is assembled as literal SQL
 * text. Every field that is non-null and has a non-zero hash code becomes a column, the text
 * "null" becomes SQL NULL, and any other value is single-quoted after quote doubles its
 * apostrophes. updateInfo finds the row by the original loader number, so the loader number itself
 * can be changed.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class HwLoadersRow extends ServerSideRow {
	private static final String TABLE_NAME = "hw_loaders";
	/**
	 * Starts as an empty HwLoader until setInfo supplies the loader to write.
	 */
	private HwLoader info = new HwLoader();

	public HwLoadersRow(ServersDBConnection dbConnection) {
		super();
		this.setTableName(TABLE_NAME);
		this.initRow();
	}

	/**
	 * Doubles each single quote so a value can sit inside a SQL string literal, e.g. O'Neil
	 * becomes O''Neil; a null argument turns into the text null through String.valueOf.
	 */
	private static String quote(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Fügt einen neuen HwLoader in die hw_loaders-Tabelle ein.
	 * @return wahr, wenn es geklappt hat.
	 * @throws SQLException
	 */
	public boolean insertInfo() throws SQLException {
		// Columns and values are built as two parallel lists, each entry ending in a comma and
		// space or a comma. Only fields that pass the checks below appear, so the columns left out
		// get whatever the database supplies.
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data;
		data = info.getName();
		// A null getter result, or one whose hash code is zero, leaves the column out entirely;
		// the literal text "null" is written as SQL NULL rather than as a quoted string.
		if (data != null && data.hashCode() != 0) {
			column = column + "name, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			column = column + "device, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			column = column + "client_id, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getTyp();
		if (data != null && data.hashCode() != 0) {
			column = column + "typ, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			column = column + "ctrl, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			column = column + "slots, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			column = column + "drives, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			column = column + "ports, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			column = column + "transport, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			column = column + "first_slot, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			column = column + "last_slot, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			column = column + "autounload, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			column = column + "barcode, ";
			if (data.equals("null"))
				values = values + "null,";
			else
				values = values + "'" + quote(data) + "',";
		}
		// loader_num comes last because its entry closes both parentheses. For example, name X and
		// loader_num 3 give "(name, loader_num)  VALUES ('X','3')".
		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column = column + "loader_num) ";
			if (data.equals("null"))
				values = values + "null)";
			else
				values = values + "'" + quote(data) + "')";
		}
		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}

	/**
	 * Produces the SET clause. Each included field adds a ", column=value" piece under the same
	 * skip and null rules as insertInfo, and loader_num is included so an update can renumber the
	 * loader.
	 */
	private String getUpdateString() {
		String update = "";
		Object data;
		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", loader_num=null";
			else
				update = update + ", loader_num='" + quote(data) + "'";
		}
		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", name=null";
			else
				update = update + ", name='" + quote(data) + "'";
		}
		data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", device=null";
			else
				update = update + ", device='" + quote(data) + "'";
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", client_id=null";
			else
				update = update + ", client_id='" + quote(data) + "'";
		}
		data = info.getTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", typ=null";
			else
				update = update + ", typ='" + quote(data) + "'";
		}
		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", ctrl=null";
			else
				update = update + ", ctrl='" + quote(data) + "'";
		}
		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", slots=null";
			else
				update = update + ", slots='" + quote(data) + "'";
		}
		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", drives=null";
			else
				update = update + ", drives='" + quote(data) + "'";
		}
		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", ports=null";
			else
				update = update + ", ports='" + quote(data) + "'";
		}
		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", transport=null";
			else
				update = update + ", transport='" + quote(data) + "'";
		}
		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", first_slot=null";
			else
				update = update + ", first_slot='" + quote(data) + "'";
		}
		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", last_slot=null";
			else
				update = update + ", last_slot='" + quote(data) + "'";
		}
		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", autounload=null";
			else
				update = update + ", autounload='" + quote(data) + "'";
		}
		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				update = update + ", barcode=null";
			else
				update = update + ", barcode='" + quote(data) + "'";
		}
		// Drops the leading comma and space of the first piece. At least one field must be set,
		// because substring(2) on an empty string throws StringIndexOutOfBoundsException.
		return update.substring(2);
	}

	/**
	 * Aktualisiert einen HwLoader in der hw_loaders-Tabelle.
	 * @return wahr, wenn es geklappt hat.
	 * @throws SQLException
	 */
	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE loader_num = '");
		// Matches on the original loader number, not the current one, so a row whose loader_num
		// was edited is still found; HwLoadersHandler.retrieve copies each loaded number into this
		// value.
		sql.append(quote(info.getOriginalLoaderNum()));
		sql.append("'");
		return doExecute(sql.toString());
	}

	public HwLoader getInfo() {
		return info;
	}

	/**
	 * Replaces the loader that insertInfo and updateInfo read, so call it before either of them.
	 */
	public void setInfo(HwLoader info) {
		this.info = info;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return info.toString();
	}

}
