/*
 * Maps one MediaPool onto the media_pools table by generating an INSERT or an UPDATE from its
 * fields. The statement runs either by itself or with a Connection the caller supplies. Both
 * builders check the getters in the same fixed order, skip any field that is null or whose
 * hashCode is zero, turn the text null into SQL NULL and escape other values with quote. Rows are
 * keyed by name: inserts write name as the closing column, and updates locate the row through
 * getOriginalName. Each result pairs the doExecute outcome with the exact SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediaPool;

import java.sql.Connection;
import java.sql.SQLException;

public class MediaPoolsRow extends ServerSideRow {
	/**
	 * Source of every column value; setInfo swaps in the caller's object without copying it.
	 */
	private MediaPool info;

	private static final String TABLE_NAME = "media_pools";

	public MediaPoolsRow() {
		super();
		info = new MediaPool();
		setTableName(TABLE_NAME);
	}

	/**
	 * With a null transaction the statement goes through the three-argument doExecute; otherwise
	 * the same SQL is passed along with the Connection as a fourth argument.
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		
		Object data;
		
		// Each optional column follows one pattern: its name plus ", " goes into column, and
		// either null or a quoted literal plus a comma goes into values. For example, a value 7
		// adds "pool_id, " and "'7',".
		data = info.getPoolId();
		// A field whose hashCode is 0 is left out entirely, so the column is omitted from the
		// INSERT rather than written with a value.
		if (data != null && data.hashCode() != 0) {
			column += "pool_id, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getDescript();
		if (data != null && data.hashCode() != 0) {
			column += "descript, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getDriveGrp();
		if (data != null && data.hashCode() != 0) {
			column += "drive_grp, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getMediaStrg();
		if (data != null && data.hashCode() != 0) {
			column += "media_strg, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getMediaChg();
		if (data != null && data.hashCode() != 0) {
			column += "media_chg, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getCloseOnInit();
		if (data != null && data.hashCode() != 0) {
			column += "close_on_init, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getCloseOnInitGrp();
		if (data != null && data.hashCode() != 0) {
			column += "close_on_init_grp, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getInactive();
		if (data != null && data.hashCode() != 0) {
			column += "inactive, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		// Every value goes through quote whatever its kind, so a capacity of 500 is written as
		// '500'.
		data = info.getDiskCapac();
		if (data != null && data.hashCode() != 0) {
			column += "disk_capac, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getDiskDir();
		if (data != null && data.hashCode() != 0) {
			column += "disk_dir, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			column += "eol, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getAcceptEmpty();
		if (data != null && data.hashCode() != 0) {
			column += "accept_empty, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getAcceptEol();
		if (data != null && data.hashCode() != 0) {
			column += "accept_eol, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getAcceptSpare();
		if (data != null && data.hashCode() != 0) {
			column += "accept_spare, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getAcceptOther();
		if (data != null && data.hashCode() != 0) {
			column += "accept_other, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getAllowMove();
		if (data != null && data.hashCode() != 0) {
			column += "allow_move, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getUseStoragepools();
		if (data != null && data.hashCode() != 0) {
			column += "use_storagepools, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		// Getter and column names do not always match letter for letter; getReadcheckRepeatRate
		// below feeds the column readcheck_repeatrate.
		data = info.getReadcheckLimit();
		if (data != null && data.hashCode() != 0) {
			column += "readcheck_limit, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getReadcheckRepeatRate();
		if (data != null && data.hashCode() != 0) {
			column += "readcheck_repeatrate, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		data = info.getReadcheckOverdue();
		if (data != null && data.hashCode() != 0) {
			column += "readcheck_overdue, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data) + "',";
		}
		// Only this branch writes the closing parentheses, so a complete statement needs name to
		// be present.
		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			column += "name)";
			// Unlike the other columns, name has no literal-null case, so the text null is stored
			// as the quoted string 'null'.
			values += "'" + quote(data) + "')";
		}

		sql += column + " VALUES " + values;
		if (transaction == null)
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
		else
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser(), transaction), sql);
	}

	/**
	 * Doubles single quotes so a value cannot end its literal early, e.g. a'b becomes a''b.
	 */
	private static String quote(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Builds the SET list in the same column order as the insert, with each entry prefixed by ", "
	 * and the first prefix stripped by substring(2). A MediaPool with no qualifying field leaves
	 * an empty string, on which substring(2) throws StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {
		String u = "";
		
		Object data;
		
		// Here the check uses data.toString(), so any value whose text form is null yields an
		// unquoted assignment such as ", pool_id=null".
		data = info.getPoolId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", pool_id=null";
			else
				u += ", pool_id='" + quote(data) + "'";
		}
		data = info.getDescript();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", descript=null";
			else
				u += ", descript='" + quote(data) + "'";
		}
		data = info.getDriveGrp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", drive_grp=null";
			else
				u += ", drive_grp='" + quote(data) + "'";
		}
		data = info.getMediaStrg();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", media_strg=null";
			else
				u += ", media_strg='" + quote(data) + "'";
		}
		data = info.getMediaChg();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", media_chg=null";
			else
				u += ", media_chg='" + quote(data) + "'";
		}
		data = info.getCloseOnInit();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", close_on_init=null";
			else
				u += ", close_on_init='" + quote(data) + "'";
		}
		data = info.getCloseOnInitGrp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", close_on_init_grp=null";
			else
				u += ", close_on_init_grp='" + quote(data) + "'";
		}
		data = info.getInactive();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", inactive=null";
			else
				u += ", inactive='" + quote(data) + "'";
		}
		data = info.getDiskCapac();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", disk_capac=null";
			else
				u += ", disk_capac='" + quote(data) + "'";
		}
		data = info.getDiskDir();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", disk_dir=null";
			else
				u += ", disk_dir='" + quote(data) + "'";
		}
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", eol=null";
			else
				u += ", eol='" + quote(data) + "'";
		}
		data = info.getAcceptEmpty();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", accept_empty=null";
			else
				u += ", accept_empty='" + quote(data) + "'";
		}
		data = info.getAcceptEol();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", accept_eol=null";
			else
				u += ", accept_eol='" + quote(data) + "'";
		}
		data = info.getAcceptSpare();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", accept_spare=null";
			else
				u += ", accept_spare='" + quote(data) + "'";
		}
		data = info.getAcceptOther();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", accept_other=null";
			else
				u += ", accept_other='" + quote(data) + "'";
		}
		data = info.getAllowMove();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", allow_move=null";
			else
				u += ", allow_move='" + quote(data) + "'";
		}
		data = info.getUseStoragepools();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", use_storagepools=null";
			else
				u += ", use_storagepools='" + quote(data) + "'";
		}
		data = info.getReadcheckLimit();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", readcheck_limit=null";
			else
				u += ", readcheck_limit='" + quote(data) + "'";
		}
		data = info.getReadcheckRepeatRate();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", readcheck_repeatrate=null";
			else
				u += ", readcheck_repeatrate='" + quote(data) + "'";
		}
		data = info.getReadcheckOverdue();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", readcheck_overdue=null";
			else
				u += ", readcheck_overdue='" + quote(data) + "'";
		}
		// Name is settable here, including the literal-null case the insert lacks, so an update
		// may rename the pool.
		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", name=null";
			else
				u += ", name='" + quote(data) + "'";
		}

		return u.substring(2);
	}

	/**
	 * The row is found by getOriginalName while the SET list may hold a new name. For example,
	 * original tape1 with name tape2 gives "... name='tape2' WHERE name = 'tape1'". The original
	 * name is escaped as well.
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(getUpdateString())
		.append(" WHERE name = '").append(quote(info.getOriginalName())).append("'");

		// Chooses the plain or the Connection-taking doExecute exactly as insertInfo does; both
		// toString calls produce the same SQL text.
		if (transaction == null)
			return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
		else
			return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction), sql.toString());
	}

	/**
	 * Returns the held MediaPool itself, so changes made through it affect the next insert or
	 * update.
	 */
	public MediaPool getInfo() {
		return info;
	}

	public void setInfo(MediaPool info) {
		this.info = info;
	}

	public String toString() {
		return info.toString();
	}
}
