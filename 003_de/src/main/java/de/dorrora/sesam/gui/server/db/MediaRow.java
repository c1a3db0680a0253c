/*
 * Turns one Media record into SQL text for the media table and runs it through doExecute.
 * insertInfo and getUpdateString read the same getters of the held Media. Each writes a column
 * only when its value is present, maps the text "null" to SQL NULL, and quotes every other value
 * after doubling its single quotes. updateInfo wraps the SET clause from getUpdateString in an
 * UPDATE whose WHERE matches getOriginalLabel(), so the label itself can be changed. The held
 * Media is shared state: setInfo must be called with the record to write before insertInfo or
 * updateInfo, otherwise the instance created with the row is used.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.SesamTable;

import java.sql.SQLException;

public class MediaRow extends ServerSideRow implements SesamTableRow {
	/**
	 * Passed to setTableName and also pasted directly into the SQL strings built here, so both
	 * refer to the same table.
	 */
	private static final String TABLE_NAME = "media";
	
	/**
	 * Starts as a fresh Media so the builders never dereference null before setInfo; setInfo
	 * replaces this reference rather than copying fields into it.
	 */
	private Media info = new Media();

	public MediaRow() {
		super();
		// The table name is handed to the superclass before initRow runs.
		setTableName(TABLE_NAME);
		initRow();
	}
	
	/**
	 * Inserts the current media info; only columns with a value are written,
	 * the label closes the column and value lists.
	 */
	public boolean insertInfo() throws SQLException {
		// Column names and values are collected in separate strings. Names are joined by ", " and
		// values by ","; only the label step at the end closes both lists.
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data = null;
		data = info.getBarcode();
		// A value counts as present only when it is non-null and its hashCode() is not zero. Any
		// other value leaves its column out of the INSERT, so the database fills that column
		// itself.
		if (null != data && data.hashCode() != 0) {
			column += "barcode, ";
			// Here equals is called on the value, so only an object equal to the text "null"
			// becomes an unquoted SQL NULL instead of a string literal.
			if (data.equals("null")) {
				values += "null,";
			} else {
				// escapeLiteral doubles each single quote, so a barcode A'1 is emitted as 'A''1'.
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getPool();
		if (null != data && data.hashCode() != 0) {
			column += "pool, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getId();
		if (null != data && data.hashCode() != 0) {
			column += "id, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getSperrkz();
		if (null != data && data.hashCode() != 0) {
			column += "sperrkz, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getSichtag();
		if (null != data && data.hashCode() != 0) {
			column += "sichtag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getEol();
		if (null != data && data.hashCode() != 0) {
			column += "eol, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getDriveNum();
		if (null != data && data.hashCode() != 0) {
			column += "drive_num, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getInitDrive();
		if (null != data && data.hashCode() != 0) {
			column += "init_drive, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getFolgekass();
		if (null != data && data.hashCode() != 0) {
			column += "folgekass, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getKasstyp();
		if (null != data && data.hashCode() != 0) {
			column += "kasstyp, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getLader();
		if (null != data && data.hashCode() != 0) {
			column += "lader, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getSlot();
		if (null != data && data.hashCode() != 0) {
			column += "slot, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getGefuellt();
		if (null != data && data.hashCode() != 0) {
			column += "gefuellt, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getEomState();
		if (null != data && data.hashCode() != 0) {
			column += "eom_state, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getFirstInit();
		if (null != data && data.hashCode() != 0) {
			column += "first_init, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getCloseTape();
		if (null != data && data.hashCode() != 0) {
			column += "close_tape, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getInitFlag();
		if (null != data && data.hashCode() != 0) {
			column += "init_flag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getError();
		if (null != data && data.hashCode() != 0) {
			column += "error, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getErrorDelt();
		if (null != data && data.hashCode() != 0) {
			column += "error_delt, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getUseCount();
		if (null != data && data.hashCode() != 0) {
			column += "use_count, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getLocation();
		if (null != data && data.hashCode() != 0) {
			column += "location, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getDuplflag();
		if (null != data && data.hashCode() != 0) {
			column += "duplflag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getKommentar();
		if (null != data && data.hashCode() != 0) {
			column += "kommentar, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeLiteral(data)+"'"+",";
			}
		}
		data = info.getLabel();
		if (null != data && data.hashCode() != 0) {
			// This is the only step that appends the closing parenthesis to both lists, which is
			// why the label comes last.
			column += "label) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'"+escapeLiteral(data)+"')";
			}
		}
		// Trace with only barcode A'1 and label L1 present: column is "(barcode, label) " and
		// values is "('A''1','L1')", giving INSERT INTO media (barcode, label)  VALUES
		// ('A''1','L1').
		sql += column + " VALUES " + values;
		// The boolean from doExecute is returned unchanged, and an SQLException it throws passes
		// on to the caller.
		return doExecute(sql);
	}

	/**
	 * @return the SET clause of the update statement
	 */
	public String getUpdateString() {
		// Each present field adds ", column=value" under the same presence rule as insertInfo.
		// Here the NULL test uses toString(), so any object whose text is "null" becomes SQL NULL.
		String u = "";
		Object data = null;
		// The label is part of SET so that an update can rename the row; updateInfo selects the
		// row by the original label instead.
		data = info.getLabel();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", label=null";
			} else {
				u += ", label='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getBarcode();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", barcode=null"; 
			} else {
				u += ", barcode='"+escapeLiteral(data)+"'"; 
			}
		}
		data = info.getPool();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", pool=null";
			} else {
				u += ", pool='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getId();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", id=null";
			} else {
				u += ", id='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getSperrkz();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", sperrkz=null";
			} else {
				u += ", sperrkz='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getSichtag();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", sichtag=null";
			} else {
				u += ", sichtag='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getEol();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", eol=null";
			} else {
				u += ", eol='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getDriveNum();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", drive_num=null";
			} else {
				u += ", drive_num='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getInitDrive();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", init_drive=null";
			} else {
				u += ", init_drive='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getFolgekass();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", folgekass=null";
			} else {
				u += ", folgekass='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getKasstyp();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", kasstyp=null";
			} else {
				u += ", kasstyp='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getLader();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", lader=null";
			} else {
				u += ", lader='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getSlot();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", slot=null";
			} else {
				u += ", slot='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getGefuellt();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", gefuellt=null";
			} else {
				u += ", gefuellt='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getEomState();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", eom_state=null";
			} else {
				u += ", eom_state='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getFirstInit();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", first_init=null";
			} else {
				u += ", first_init='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getCloseTape();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", close_tape=null";
			} else {
				u += ", close_tape='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getInitFlag();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", init_flag=null";
			} else {
				u += ", init_flag='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getError();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", error=null";
			} else {
				u += ", error='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getErrorDelt();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", error_delt=null";
			} else {
				u += ", error_delt='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getUseCount();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", use_count=null";
			} else {
				u += ", use_count='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getLocation();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", location=null";
			} else {
				u += ", location='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getDuplflag();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", duplflag=null";
			} else {
				u += ", duplflag='"+escapeLiteral(data)+"'";
			}
		}
		data = info.getKommentar();
		if (null != data && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", kommentar=null";
			} else {
				u += ", kommentar='"+escapeLiteral(data)+"'";
			}
		}
		// Cutting two characters drops the leading ", " of the first pair, so ", label='L1',
		// pool='P'" becomes "label='L1', pool='P'". If no field is present, u stays empty and
		// substring(2) throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

    /**
     * Builds UPDATE media SET <pairs> WHERE label = '<getOriginalLabel()>'. For example, with
     * label set to B and original label A, the statement writes label='B' into the row still
     * stored as A.
     */
    public boolean updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE ");
        sql.append("label");
        sql.append(" = ");
        sql.append("'");
        // The key is quoted and escaped like every value; a null original label becomes the text
        // null through String.valueOf.
        sql.append(escapeLiteral(info.getOriginalLabel()));
        sql.append("'");
        return doExecute(sql.toString());
    }
    
	/**
	 * @see de.dorrora.sesam.gui.server.db.SesamTableRow#getInfo()
	 */
	public SesamTable getInfo() {
		// Returns the held reference itself, so changes a caller makes to it reach the next insert
		// or update.
		return info;
	}

	/**
	 * @see de.dorrora.sesam.gui.server.db.SesamTableRow#setInfo(de.dorrora.sesam.gui.common.info.SesamTable)
	 */
	public void setInfo(SesamTable info) {
		// The cast throws ClassCastException when a SesamTable other than Media is passed.
		this.info = (Media)info;
	}
	
	public String toString() {
		return info.toString();
	}

	private static String escapeLiteral(Object value) {
		// String.valueOf turns null into the text null, and replaceAll with the pattern ' doubles
		// every single quote, as SQL string literals require.
		return String.valueOf(value).replaceAll("'", "''");
	}
}
