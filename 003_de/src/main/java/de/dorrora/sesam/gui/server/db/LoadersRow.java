/*
 * Turns the HwLoader held by the row into SQL INSERT and UPDATE statements for the hw_loaders
 * table and runs them through the inherited doExecute. Callers replace the starting empty HwLoader
 * through setInfo before calling insertInfo or updateInfo. Both builders apply the same rule to
 * each field: a value that is null or has a zero hashCode is left out, the literal string "null"
 * becomes SQL NULL, and any other value is written quoted, with single quotes doubled.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class LoadersRow extends ServerSideRow {
	private static final String TABLE_NAME = "hw_loaders";

	/**
	 * Source of every column value. Both statement builders read it when they run, so changes made
	 * after setInfo still count.
	 */
	private HwLoader info;

	/**
	 * Starts with an empty HwLoader. setTableName runs before initRow, so the row is initialised
	 * with hw_loaders already set.
	 */
	public LoadersRow(ServersDBConnection dbConnection) {
		setTableName(TABLE_NAME);
		info = new HwLoader();
		initRow();
	}

	/**
	 * Doubles each single quote so the value stays inside its SQL literal; for example, O'Neil is
	 * written as 'O''Neil'.
	 */
	private static String escapeSql(String s) {
		return s.replace("'", "''");
	}

	/**
	 * Builds the column list and the value list side by side. Each included field appends "name, "
	 * to the columns and "value," to the values, so both lists keep the same order and length.
	 */
	public boolean insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";

		String column = "(";
		String values = "(";

		Object data = null;

		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column = column + "loader_num, ";
			// Compares against the four-letter string "null", not a Java null (Java nulls were
			// already filtered out). It lets a caller store SQL NULL explicitly.
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			column = column + "device, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			column = column + "client_id, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getTyp();
		if (data != null && data.hashCode() != 0) {
			column = column + "typ, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			column = column + "ctrl, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			column = column + "slots, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			column = column + "drives, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			column = column + "ports, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			column = column + "transport, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			column = column + "first_slot, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			column = column + "last_slot, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			column = column + "autounload, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			column = column + "barcode, ";
			if (data.equals("null")) {
				values = values + "null,";
			} else {
				values = values + "'" + escapeSql(data.toString()) + "',";
			}
		}
		// The lists are closed only when loader_num passes the same test as above. Closing cuts
		// the trailing ", " from the columns and "," from the values. For example, loader_num 1
		// and device /dev/x give "(loader_num, device)" and "('1','/dev/x')".
		data = info.getLoaderNum();
		if (data != null && data.hashCode() != 0) {
			column = column.substring(0, column.length() - 2) + ")";
			values = values.substring(0, values.length() - 1) + ")";
		}

		sql = sql + column + " VALUES " + values;

		return doExecute(sql);
	}

	/**
	 * Produces the SET clause. Each included field adds ", column=value" in a fixed order, with
	 * loader_num last.
	 */
	private String getUpdateString() {
		String u = "";

		Object data = null;

		data = info.getDevice();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", device=null";
			} else {
				u = u + ", device='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", client_id=null";
			} else {
				u = u + ", client_id='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", typ=null";
			} else {
				u = u + ", typ='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getCtrl();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", ctrl=null";
			} else {
				u = u + ", ctrl='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getSlots();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", slots=null";
			} else {
				u = u + ", slots='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getDrives();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", drives=null";
			} else {
				u = u + ", drives='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getPorts();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", ports=null";
			} else {
				u = u + ", ports='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getTransport();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", transport=null";
			} else {
				u = u + ", transport='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getFirstSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", first_slot=null";
			} else {
				u = u + ", first_slot='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getLastSlot();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", last_slot=null";
			} else {
				u = u + ", last_slot='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getAutounload();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", autounload=null";
			} else {
				u = u + ", autounload='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getBarcode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", barcode=null";
			} else {
				u = u + ", barcode='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getLoaderNum();
		// loader_num is included in SET, so an update can change the key. updateInfo locates the
		// row by the original number instead.
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", loader_num=null";
			} else {
				u = u + ", loader_num='" + escapeSql(data.toString()) + "'";
			}
		}

		// Drops the leading ", " of the first assignment; for example, ", device='x',
		// loader_num='2'" becomes "device='x', loader_num='2'". If no field was included, u is
		// empty and substring(2) throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * Targets the row by getOriginalLoaderNum rather than the current number, so a renamed
	 * loader_num still matches its stored row. The result is whatever doExecute returns.
	 */
	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE loader_num = '");
		sql.append(escapeSql(String.valueOf(info.getOriginalLoaderNum())));
		sql.append("'");

		return doExecute(sql.toString());
	}

	public HwLoader getInfo() {
		return info;
	}

	/**
	 * Replaces the object read by insertInfo, updateInfo and toString.
	 */
	public void setInfo(HwLoader info) {
		this.info = info;
	}

	/**
	 * Delegates to HwLoader.toString; this throws a NullPointerException if setInfo was given
	 * null.
	 */
	public String toString() {
		return this.info.toString();
	}
}
