/*
 * Turns the HwDrive held in info into SQL statements for the hw_drives table and runs them through
 * the inherited doExecute. Every column follows the same rule. A value that is null or whose
 * hashCode is 0 is left out, a value matching "null" becomes SQL NULL, and any other value goes
 * through toSqlLiteral as a quoted, quote-escaped string. insertInfo builds the column list and
 * the value list side by side, so the two always hold the same fields in the same order.
 * updateInfo builds a SET clause and matches the row by the drive number held before editing.
 * updateInfo(String) runs SQL supplied by the caller.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class HwDrivesRow extends ServerSideRow {
    /**
     * Used both as the table name given to the base class and in every statement built here.
     */
    private final static String TABLE_NAME = "hw_drives";
    /**
     * Supplies every column value; each insert or update reads its getters again, so changes made
     * after setInfo or through getInfo are picked up.
     */
    private HwDrive info;

    /**
     * Starts from a fresh HwDrive and sets the table name before initRow runs, so a row exists
     * even before setInfo is called.
     */
    public HwDrivesRow(ServersDBConnection dbConnection) {
        info = new HwDrive();
        setTableName(TABLE_NAME);
        initRow();
    }

    /**
     * Each qualifying field appends "name, " to column and "value," to values, and the drive_num
     * block closes both lists. For example, device st0 and name x with no drive number give INSERT
     * INTO hw_drives (device, name)  VALUES ('st0','x').
     */
    public boolean insertInfo() throws SQLException {
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(";
        String values = "(";
        Object data = null;
        // empty values are skipped; the literal "null" is written as SQL NULL
        data = info.getDevice();
        // The equals("null") test here compares the object with a String. The update path compares
        // toString() instead, so only here does the object's own equals decide the NULL case.
        if (data != null && data.hashCode() != 0) {
            column = column + "device, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getClientId();
        if (data != null && data.hashCode() != 0) {
            column = column + "client_id, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getTyp();
        if (data != null && data.hashCode() != 0) {
            column = column + "typ, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getName();
        if (data != null && data.hashCode() != 0) {
            column = column + "name, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        // Like every column, loader_num is sent as a quoted string even when its value looks
        // numeric. The database has to accept that text for the column type.
        data = info.getLoaderNum();
        if (data != null && data.hashCode() != 0) {
            column = column + "loader_num, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getKompress();
        if (data != null && data.hashCode() != 0) {
            column = column + "kompress, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getSts();
        if (data != null && data.hashCode() != 0) {
            column = column + "sts, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getMsg();
        if (data != null && data.hashCode() != 0) {
            column = column + "msg, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getOccupy();
        if (data != null && data.hashCode() != 0) {
            column = column + "occupy, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getDone();
        if (data != null && data.hashCode() != 0) {
            column = column + "done, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        // The fields are appended in a fixed order. The same order appears in getUpdateString,
        // apart from drive_num, which comes first there.
        data = info.getRun();
        if (data != null && data.hashCode() != 0) {
            column = column + "run, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getWaiting();
        if (data != null && data.hashCode() != 0) {
            column = column + "waiting, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getGrpId();
        if (data != null && data.hashCode() != 0) {
            column = column + "grp_id, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getSmsCnts();
        if (data != null && data.hashCode() != 0) {
            column = column + "sms_cnts, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getLabel();
        if (data != null && data.hashCode() != 0) {
            column = column + "label, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getTimeout();
        if (data != null && data.hashCode() != 0) {
            column = column + "timeout, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getCleanBit();
        if (data != null && data.hashCode() != 0) {
            column = column + "clean_bit, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getLoaderDrive();
        if (data != null && data.hashCode() != 0) {
            column = column + "loader_drive, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getPath();
        if (data != null && data.hashCode() != 0) {
            column = column + "path, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        // block_size and segment_size are quoted just like the text columns. For example, 512 is
        // written as '512'.
        data = info.getBlockSize();
        if (data != null && data.hashCode() != 0) {
            column = column + "block_size, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getSmsNr();
        if (data != null && data.hashCode() != 0) {
            column = column + "sms_nr, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getSegmentSize();
        if (data != null && data.hashCode() != 0) {
            column = column + "segment_size, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        // drive_num must remain the last field: it, or the else branch when it is absent, closes
        // both lists. New fields go above this block.
        data = info.getDriveNum();
        // drive_num writes the closing parenthesis of both lists, with no trailing separator. Any
        // field that appears after this block would land outside the lists.
        if (data != null && data.hashCode() != 0) {
            column = column + "drive_num) ";
            if (data.equals("null")) {
                values = values + "null)";
            } else {
                values = values + toSqlLiteral(data) + ")";
            }
        } else {
            // The regex ", $" is anchored at the end, so it removes only the final separator. For
            // example, "(device, name, " becomes "(device, name" and is then closed with ") ".
            column = column.replaceAll(", $", "") + ") ";
            // Value separators carry no space, so ",$" is the matching pattern. For example,
            // "('st0','x'," becomes "('st0','x'" and then gets its ")".
            values = values.replaceAll(",$", "") + ")";
        }
        // If no field qualifies, both lists stay empty and the text is INSERT INTO hw_drives ()
        // VALUES (). The boolean from doExecute is returned as is.
        sql = sql + column + " VALUES " + values;
        return doExecute(sql);
    }

    /**
     * Collects ", column=value" pairs for every qualifying field and removes the leading ", " at
     * the end. At least one field must qualify, otherwise substring(2) on the empty string throws
     * StringIndexOutOfBoundsException. The NULL test here uses toString(), so any object whose
     * text is "null" is written as SQL NULL.
     */
    private String getUpdateString() {
        String u = "";
        Object data = null;
        data = info.getDriveNum();
        // drive_num is included in SET even though it is also the key. This is possible because
        // updateInfo matches on the original number, so a drive can be renumbered.
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", drive_num=null";
            } else {
                u = u + ", drive_num=" + toSqlLiteral(data);
            }
        }
        data = info.getDevice();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", device=null";
            } else {
                u = u + ", device=" + toSqlLiteral(data);
            }
        }
        data = info.getClientId();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", client_id=null";
            } else {
                u = u + ", client_id=" + toSqlLiteral(data);
            }
        }
        data = info.getTyp();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", typ=null";
            } else {
                u = u + ", typ=" + toSqlLiteral(data);
            }
        }
        data = info.getName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", name=null";
            } else {
                u = u + ", name=" + toSqlLiteral(data);
            }
        }
        // Each block depends only on its own getter. Leaving one field empty removes just that
        // pair and does not shift the others.
        data = info.getLoaderNum();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", loader_num=null";
            } else {
                u = u + ", loader_num=" + toSqlLiteral(data);
            }
        }
        data = info.getKompress();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", kompress=null";
            } else {
                u = u + ", kompress=" + toSqlLiteral(data);
            }
        }
        data = info.getSts();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", sts=null";
            } else {
                u = u + ", sts=" + toSqlLiteral(data);
            }
        }
        data = info.getMsg();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", msg=null";
            } else {
                u = u + ", msg=" + toSqlLiteral(data);
            }
        }
        data = info.getOccupy();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", occupy=null";
            } else {
                u = u + ", occupy=" + toSqlLiteral(data);
            }
        }
        data = info.getDone();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", done=null";
            } else {
                u = u + ", done=" + toSqlLiteral(data);
            }
        }
        data = info.getRun();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", run=null";
            } else {
                u = u + ", run=" + toSqlLiteral(data);
            }
        }
        data = info.getWaiting();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", waiting=null";
            } else {
                u = u + ", waiting=" + toSqlLiteral(data);
            }
        }
        data = info.getGrpId();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", grp_id=null";
            } else {
                u = u + ", grp_id=" + toSqlLiteral(data);
            }
        }
        data = info.getSmsCnts();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", sms_cnts=null";
            } else {
                u = u + ", sms_cnts=" + toSqlLiteral(data);
            }
        }
        data = info.getLabel();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", label=null";
            } else {
                u = u + ", label=" + toSqlLiteral(data);
            }
        }
        data = info.getTimeout();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", timeout=null";
            } else {
                u = u + ", timeout=" + toSqlLiteral(data);
            }
        }
        data = info.getCleanBit();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", clean_bit=null";
            } else {
                u = u + ", clean_bit=" + toSqlLiteral(data);
            }
        }
        data = info.getLoaderDrive();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", loader_drive=null";
            } else {
                u = u + ", loader_drive=" + toSqlLiteral(data);
            }
        }
        data = info.getPath();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", path=null";
            } else {
                u = u + ", path=" + toSqlLiteral(data);
            }
        }
        // As in insertInfo, numeric-looking values go in as quoted strings. For example, a block
        // size of 64 becomes block_size='64'.
        data = info.getBlockSize();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", block_size=null";
            } else {
                u = u + ", block_size=" + toSqlLiteral(data);
            }
        }
        data = info.getSmsNr();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", sms_nr=null";
            } else {
                u = u + ", sms_nr=" + toSqlLiteral(data);
            }
        }
        data = info.getSegmentSize();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", segment_size=null";
            } else {
                u = u + ", segment_size=" + toSqlLiteral(data);
            }
        }
        // strip the leading ", "
        return u.substring(2);
    }

    /**
     * getUpdateString runs while the statement is still being built, so if it throws, nothing is
     * executed. For example, an original number 3 and a new number 5 give UPDATE hw_drives SET
     * drive_num='5' WHERE drive_num = '3'. A null original becomes the quoted text 'null', not SQL
     * NULL.
     */
    public boolean updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();		sql.append("UPDATE ");		sql.append(TABLE_NAME);		sql.append(" SET ");		sql.append(getUpdateString());		sql.append(" WHERE drive_num = ");		sql.append(toSqlLiteral(info.getOriginalDriveNum()));
        return doExecute(sql.toString());
    }

    /**
     * Wraps the text in single quotes and doubles any quote inside it, so it's becomes 'it''s'. A
     * null object becomes the quoted text 'null' through String.valueOf.
     */
    private static String toSqlLiteral(Object data) {
        return "'" + String.valueOf(data).replace("'", "''") + "'";
    }

    /**
     * Runs the caller's statement unchanged. It does not read info and adds no quoting.
     */
    public boolean updateInfo(String sql) throws SQLException {
        return doExecute(sql);
    }

    /**
     * Returns the held object itself, so edits made through it show up in the next insertInfo or
     * updateInfo.
     */
    public HwDrive getInfo() {
        return info;
    }

    /**
     * Replaces the source of all column values, including the original drive number used as the
     * update key.
     */
    public void setInfo(HwDrive info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Delegates to the held HwDrive, so the text depends entirely on that class.
        return info.toString();
    }
}
