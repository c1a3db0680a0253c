/*
 * Builds INSERT and UPDATE statements for the drive_types table from the DriveType held in info
 * and hands the finished SQL text to the inherited doExecute. Each value is written into the SQL
 * as a quoted literal by toSqlLiteral. A value that is null or whose hashCode is 0 is left out,
 * and a value equal to the text "null" is written as SQL NULL. Updates find the row by the
 * original drive type, so drive_typ itself can be given a new value in the same statement.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class DriveTypesRow extends ServerSideRow {
    private final static String TABLE_NAME = "drive_types";
    private DriveType info;

    public DriveTypesRow(ServersDBConnection dbConnection) {
        info = new DriveType();
        setTableName(TABLE_NAME);
        initRow();
    }

    /**
     * Appends generic_typ first and then drive_typ. The drive_typ block writes the closing
     * parenthesis of the values list. The boolean from doExecute is returned unchanged.
     */
    public boolean insertInfo() throws SQLException {
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(";
        String values = "(";
        Object data = null;
        // empty values are skipped; the literal "null" is written as SQL NULL
        data = info.getGenericTyp();
        if (data != null && data.hashCode() != 0) {
            column = column + "generic_typ, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + toSqlLiteral(data) + ",";
            }
        }
        data = info.getDriveTyp();
        if (data != null && data.hashCode() != 0) {
            column = column + "drive_typ ";
            if (data.equals("null")) {
                values = values + "null)";
            } else {
                values = values + toSqlLiteral(data) + ")";
            }
        }
        sql = sql + column + " VALUES " + values;
        return doExecute(sql);
    }

    /**
     * Returns the SET clause with drive_typ before generic_typ. At least one of the two must
     * qualify, because on an empty u the call substring(2) throws StringIndexOutOfBoundsException.
     */
    private String getUpdateString() {
        String u = "";
        Object data = null;
        data = info.getDriveTyp();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", drive_typ=null";
            } else {
                u = u + ", drive_typ=" + toSqlLiteral(data);
            }
        }
        data = info.getGenericTyp();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u = u + ", generic_typ=null";
            } else {
                u = u + ", generic_typ=" + toSqlLiteral(data);
            }
        }
        // strip the leading ", "
        return u.substring(2);
    }

    /**
     * The key in the WHERE clause comes from getOriginalDriveTyp, not getDriveTyp. That lets the
     * SET clause rename drive_typ, since the row is still matched by its old value.
     */
    public boolean updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();		sql.append("UPDATE ");		sql.append(TABLE_NAME);		sql.append(" SET ");		sql.append(getUpdateString());		sql.append(" WHERE drive_typ = ");		sql.append(toSqlLiteral(info.getOriginalDriveTyp()));
        return doExecute(sql.toString());
    }

    /**
     * Wraps the text in single quotes and doubles any quote inside it, so it's becomes 'it''s'. A
     * null object becomes the quoted text 'null' through String.valueOf, not SQL NULL.
     */
    private static String toSqlLiteral(Object data) {
        return "'" + String.valueOf(data).replace("'", "''") + "'";
    }

    public DriveType getInfo() {
        return info;
    }

    public void setInfo(DriveType info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
