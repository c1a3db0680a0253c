/*
 * Builds and runs INSERT and UPDATE statements for the loader_devices table from the held
 * LoaderDevice, passing its caller and user to the inherited doExecute and returning that result
 * together with the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.LoaderDevice;

import java.sql.SQLException;

public class LoaderDeviceRow extends ServerSideRow {
	private static final String TABLE_NAME = "loader_devices";
	private LoaderDevice info;

	/**
	 * Starts with a new LoaderDevice and binds the row to its table before initRow runs.
	 */
	public LoaderDeviceRow() {
		super();
		info = new LoaderDevice();
		setTableName(TABLE_NAME);
		initRow();
	}

	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO loader_devices ";
		String column = "(";
		String values = "(";
		Object data;

		// A field that is null or has hashCode 0 is left out of the column list; the text "null"
		// is written as SQL NULL, except for device_path below, where it becomes an empty string.
		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column += "loader_num, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escape(data) + "',";
			}
		}
		data = info.getSlot();
		if (data != null && data.hashCode() != 0) {
			column += "slot, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escape(data) + "',";
			}
		}
		data = info.getDevicePath();
		if (data != null && data.hashCode() != 0) {
			column += "device_path, ";
			if (data.equals("null")) {
				values += "'',";
			} else {
				values += "'" + escape(data) + "',";
			}
		}
		// Drops the separator after the last entry: loader_num "1" and device_path "/dev/x" give
		// (loader_num, device_path) VALUES ('1','/dev/x').
		column = column.replaceAll(", $", "") + ")";
		values = values.replaceAll(",$", "") + ")";
		sql += column + " VALUES " + values;
		return new DataInfo(doExecute(sql, info.getCaller(),
				info.getUser()), sql);
	}

	private String getUpdateString() {
		String update = "";
		Object data;

		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				update += ", loader_num=null";
			} else {
				update += ", loader_num='" + escape(data) + "'";
			}
		}
		data = info.getSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				update += ", slot=null";
			} else {
				update += ", slot='" + escape(data) + "'";
			}
		}
		data = info.getDevicePath();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				update += ", device_path=null";
			} else {
				update += ", device_path='" + escape(data) + "'";
			}
		}
		// Removes the leading ", " of the first assignment: with only slot "3" set the result is
		// slot='3'.
		return update.substring(2);
	}

	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is matched on the original loader number, so the SET part can change loader_num
		// itself.
		sql.append(" WHERE loader_num = '");
		sql.append(escape(info.getOriginalLoaderNum()));
		sql.append("'");

		return new DataInfo(doExecute(sql.toString(), info.getCaller(),
				info.getUser()), sql.toString());
	}

	/**
	 * String.valueOf writes null as the text null; single quotes are doubled for the SQL literal.
	 */
	private static String escape(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	public LoaderDevice getInfo() {
		return info;
	}

	public void setInfo(LoaderDevice info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return this.info.toString();
	}
}
