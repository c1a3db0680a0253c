/*
 * Builds INSERT and UPDATE statements for the media_pools table from the MediaPool held in the
 * info field and passes each to doExecute from ServerSideRow. A caller sets the pool with setInfo
 * first, then calls insertInfo or updateInfo; both read that same field. A column is written only
 * when its value is non-null and its hashCode is nonzero, and the literal text "null" is written
 * as SQL NULL, not as a quoted string. Other values are quoted after their single quotes are
 * doubled.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class MediaPoolsRow extends ServerSideRow {

	private final static String TABLE_NAME = "media_pools";

	/**
	 * Starts as a new MediaPool so the builders have an object to read even before setInfo;
	 * setInfo replaces it by reference.
	 */
	private MediaPool info = new MediaPool();

	public MediaPoolsRow(ServersDBConnection dbConnection) {
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Doubles single quotes so the value can be embedded in a quoted SQL literal.
	 * 
	 * @param value the raw value, may be null
	 * @return the escaped value, or null if the value was null
	 */
	private static String escapeSql(String value) {
		// Example: O'Brien becomes O''Brien, which the database reads back inside quotes as
		// O'Brien.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds the column list and the value list in step, so the nth column always pairs with the
	 * nth value; columns whose value is skipped appear in neither list.
	 */
	public boolean insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		Object data;

		// pool_id
		data = info.getPoolId();
		// A value that is null or has a zero hashCode is left out entirely, so the column keeps
		// whatever the database gives it on insert.
		if (data != null && data.hashCode() != 0) {
			column += "pool_id, ";
			// The text "null" is written unquoted so the column gets SQL NULL, not the four-letter
			// string.
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// descript
		data = info.getDescript();
		if (data != null && data.hashCode() != 0) {
			column += "descript, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// drive_grp
		data = info.getDriveGrp();
		if (data != null && data.hashCode() != 0) {
			column += "drive_grp, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// media_strg
		data = info.getMediaStrg();
		if (data != null && data.hashCode() != 0) {
			column += "media_strg, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// media_chg
		data = info.getMediaChg();
		if (data != null && data.hashCode() != 0) {
			column += "media_chg, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// disk_capac
		data = info.getDiskCapac();
		if (data != null && data.hashCode() != 0) {
			column += "disk_capac, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// disk_dir
		data = info.getDiskDir();
		if (data != null && data.hashCode() != 0) {
			column += "disk_dir, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// eol
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			column += "eol, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// accept_empty
		data = info.getAcceptEmpty();
		if (data != null && data.hashCode() != 0) {
			column += "accept_empty, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// accept_eol
		data = info.getAcceptEol();
		if (data != null && data.hashCode() != 0) {
			column += "accept_eol, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// accept_spare
		data = info.getAcceptSpare();
		if (data != null && data.hashCode() != 0) {
			column += "accept_spare, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// use_storagepools
		data = info.getUseStoragepools();
		if (data != null && data.hashCode() != 0) {
			column += "use_storagepools, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}

		// name
		data = info.getName();
		// The name clause comes last and closes both parenthesized lists, ending the separators
		// the earlier fields left open.
		if (data != null && data.hashCode() != 0) {
			column += "name)";
			values += "'" + escapeSql(data.toString()) + "')";
		}
		
		// Example: poolId "7", descript "null", name "A" and all else null give INSERT INTO
		// media_pools (pool_id, descript, name) VALUES ('7',null,'A').
		sql += column + " VALUES " + values;
		return doExecute(sql);
	}

	/**
	 * Uses the same skip rule and "null" handling as insertInfo, but each clause is prefixed with
	 * a comma and a space.
	 */
	private String getUpdateString() {
		String u = "";
		Object data;

		// pool_id
		data = info.getPoolId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", pool_id=null";
			} else {
				u += ", pool_id='" + escapeSql(data.toString()) + "'";
			}
		}

		// descript
		data = info.getDescript();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", descript=null";
			} else {
				u += ", descript='" + escapeSql(data.toString()) + "'";
			}
		}

		// drive_grp
		data = info.getDriveGrp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", drive_grp=null";
			} else {
				u += ", drive_grp='" + escapeSql(data.toString()) + "'";
			}
		}

		// media_strg
		data = info.getMediaStrg();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", media_strg=null";
			} else {
				u += ", media_strg='" + escapeSql(data.toString()) + "'";
			}
		}

		// media_chg
		data = info.getMediaChg();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", media_chg=null";
			} else {
				u += ", media_chg='" + escapeSql(data.toString()) + "'";
			}
		}

		// disk_capac
		data = info.getDiskCapac();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", disk_capac=null";
			} else {
				u += ", disk_capac='" + escapeSql(data.toString()) + "'";
			}
		}

		// disk_dir
		data = info.getDiskDir();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", disk_dir=null";
			} else {
				u += ", disk_dir='" + escapeSql(data.toString()) + "'";
			}
		}

		// eol
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", eol=null";
			} else {
				u += ", eol='" + escapeSql(data.toString()) + "'";
			}
		}

		// accept_empty
		data = info.getAcceptEmpty();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", accept_empty=null";
			} else {
				u += ", accept_empty='" + escapeSql(data.toString()) + "'";
			}
		}

		// accept_eol
		data = info.getAcceptEol();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", accept_eol=null";
			} else {
				u += ", accept_eol='" + escapeSql(data.toString()) + "'";
			}
		}

		// accept_spare
		data = info.getAcceptSpare();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", accept_spare=null";
			} else {
				u += ", accept_spare='" + escapeSql(data.toString()) + "'";
			}
		}

		// use_storagepools
		data = info.getUseStoragepools();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", use_storagepools=null";
			} else {
				u += ", use_storagepools='" + escapeSql(data.toString()) + "'";
			}
		}

		// name
		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", name=null";
			} else {
				u += ", name='" + escapeSql(data.toString()) + "'";
			}
		}
		
		// Drops the leading separator of the first clause: ", pool_id='7', name='A'" becomes
		// "pool_id='7', name='A'". With no clause at all, u is empty and substring(2) throws
		// StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * Sends the SET list from getUpdateString and the WHERE clause from the original name; the
	 * caller must have called setInfo with the pool to write.
	 */
	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is found by getOriginalName, not getName, so a pool whose name was changed is
		// still matched by the name it had when it was read, while SET writes the new name.
		sql.append(" WHERE name = '");
		sql.append(escapeSql(info.getOriginalName()));
		sql.append("'");
		return doExecute(sql.toString());
	}

	/**
	 * @return the info
	 */
	public MediaPool getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(MediaPool info) {
		this.info = info;
	}

	/**
	 * Delegates to the held MediaPool, so the row prints the same as its pool.
	 */
	@Override
	public String toString() {
		return info.toString();
	}
}
