/*
 * Builds and runs INSERT and UPDATE statements for one row of the loader_devices table, using the
 * LoaderDevice held in info and covering loader_num, slot and device_path. Each method reads the
 * getters, keeps only present values and quotes them through escape. It returns a DataInfo built
 * from the doExecute result and the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.LoaderDevice;

import java.sql.SQLException;

public class LoaderDeviceRow extends ServerSideRow {
	private static final String TABLE_NAME = "loader_devices";

	private LoaderDevice info = new LoaderDevice();
	
	public LoaderDeviceRow() {
		setTableName(TABLE_NAME);
	}
	
	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		Object data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column += "loader_num, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		data = info.getSlot();
		if (data != null && data.hashCode() != 0) {
			column += "slot, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		data = info.getDevicePath();
		// For device_path, the null sentinel inserts an empty string here, while getUpdateString
		// writes SQL NULL for the same input.
		if (data != null && data.hashCode() != 0) {
			column += "device_path, ";
			if (data.equals("null"))
				values += "'',";
			else
				values += "'" + escape(data) + "',";
		}

		// Trimming the trailing separator after all the fields lets any subset be inserted. With
		// loader_num 3 and slot 1, (loader_num, slot, and ('3','1', become (loader_num, slot) and
		// ('3','1').
		column = column.replaceAll(", $", "") + ")";
		values = values.replaceAll(",$", "") + ")";
		sql = sql + column + " VALUES " + values;

		return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
	}

	private String getUpdateString() {

		String u = "";

		Object data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", loader_num=null";
			else
				u += ", loader_num='" + escape(data) + "'";
		}

		data = info.getSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", slot=null";
			else
				u += ", slot='" + escape(data) + "'";
		}

		data = info.getDevicePath();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", device_path=null";
			else
				u += ", device_path='" + escape(data) + "'";
		}

		return u.substring(2);
	}

	/**
	 * Matches the row by getOriginalLoaderNum, so loader_num itself can be changed in SET. At
	 * least one field must be set, or getUpdateString throws on substring(2).
	 */
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE loader_num = '");
		sql.append(escape(info.getOriginalLoaderNum()));
		sql.append("'");
		return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
	}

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
		return info.toString();
	}

}
