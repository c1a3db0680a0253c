/*
 * Builds and runs INSERT and UPDATE statements for one row of the hw_loaders table from the
 * HwLoader held in info. It writes the loader type to a column named typ and leaves out name and
 * the load and unload commands. A caller sets info through setInfo and then calls insertInfo or
 * updateInfo. Each reads the getters, keeps only present values and quotes them with escapeSql,
 * then passes the SQL to doExecute with the caller and user from info. The returned DataInfo
 * carries the HwLoader, the query text and the boolean result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.HwLoader;

import java.sql.SQLException;

public class LoadersRow extends ServerSideRow {
	private static final String TABLE_NAME = "hw_loaders";

	/**
	 * Starts empty, so the getters work before setInfo. setInfo replaces it by reference.
	 */
	private HwLoader info = new HwLoader();

	public LoadersRow() {
		setTableName(TABLE_NAME);
	}

	/**
	 * Takes a String, so each call site converts first with toString or String.valueOf; a null
	 * argument would throw NullPointerException here. Doubling single quotes keeps a value such as
	 * it's inside a quoted literal as 'it''s'.
	 */
	private static String escapeSql(String s) {
		return s.replace("'", "''");
	}

	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		// loader_num is added last, where it closes the column and value lists
		Object data = info.getDevice();
		// A value is skipped when it is null or its hash code is zero (an Integer 0, for example),
		// which omits the column so the database default applies. The text null becomes SQL NULL.
		if (data != null && data.hashCode() != 0) {
			column += "device, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			column += "client_id, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getHWLoaderTyp();
		if (data != null && data.hashCode() != 0) {
			column += "typ, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			column += "ctrl, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			column += "slots, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			column += "drives, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			column += "ports, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			column += "transport, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			column += "first_slot, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			column += "last_slot, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			column += "autounload, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			column += "barcode, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data.toString()) + "',";
		}

		// loader_num has no null sentinel: any present value is quoted, so the text null is
		// written as the literal 'null'. It must be set for the statement to be complete.
		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column += "loader_num)";
			values += "'" + escapeSql(data.toString()) + "')";
		}

		sql = sql + column + " VALUES " + values;

		// The same text goes into the DataInfo and to doExecute, so the recorded query is the one
		// that ran.
		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		return dataInfo;
	}

	/**
	 * Each present field adds a leading comma and a column=value pair, with loader_num last.
	 * substring(2) drops the first separator, so typ TL and ctrl /dev/sg0 give typ='TL',
	 * ctrl='/dev/sg0'. With no field set, u is empty and substring(2) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {

		String u = "";

		Object data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			// The sentinel is tested on the toString form, so any value printing as null becomes
			// SQL NULL.
			if (data.toString().equals("null"))
				u += ", device=null";
			else
				u += ", device='" + escapeSql(data.toString()) + "'";
		}

		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", client_id=null";
			else
				u += ", client_id='" + escapeSql(data.toString()) + "'";
		}

		data = info.getHWLoaderTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", typ=null";
			else
				u += ", typ='" + escapeSql(data.toString()) + "'";
		}

		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", ctrl=null";
			else
				u += ", ctrl='" + escapeSql(data.toString()) + "'";
		}

		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", slots=null";
			else
				u += ", slots='" + escapeSql(data.toString()) + "'";
		}

		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", drives=null";
			else
				u += ", drives='" + escapeSql(data.toString()) + "'";
		}

		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", ports=null";
			else
				u += ", ports='" + escapeSql(data.toString()) + "'";
		}

		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", transport=null";
			else
				u += ", transport='" + escapeSql(data.toString()) + "'";
		}

		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", first_slot=null";
			else
				u += ", first_slot='" + escapeSql(data.toString()) + "'";
		}

		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", last_slot=null";
			else
				u += ", last_slot='" + escapeSql(data.toString()) + "'";
		}

		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", autounload=null";
			else
				u += ", autounload='" + escapeSql(data.toString()) + "'";
		}

		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", barcode=null";
			else
				u += ", barcode='" + escapeSql(data.toString()) + "'";
		}

		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", loader_num=null";
			else
				u += ", loader_num='" + escapeSql(data.toString()) + "'";
		}

		return u.substring(2);
	}

	/**
	 * WHERE uses getOriginalLoaderNum, so SET can renumber the row, for example from 4 to 5 with
	 * WHERE loader_num = '4'. String.valueOf turns a null original into the literal 'null'.
	 */
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE loader_num = '");
		sql.append(escapeSql(String.valueOf(info.getOriginalLoaderNum())));
		sql.append("'");

		String sqlQuery = sql.toString();
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		return dataInfo;
	}

	/**
	 * Returns the held object itself, so changes made through it affect the next insert or update.
	 */
	public HwLoader getInfo() {
		return info;
	}

	public void setInfo(HwLoader info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
