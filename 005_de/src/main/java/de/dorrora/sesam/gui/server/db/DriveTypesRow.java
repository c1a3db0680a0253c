/*
 * Builds and runs SQL INSERT and UPDATE statements for the drive_types table from the generic type
 * and drive type held in a DriveType. Values are escaped with quote, and each statement executes
 * through the inherited doExecute with that object's caller and user.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DriveType;

import java.sql.SQLException;

public class DriveTypesRow extends ServerSideRow {
    private static final String TABLE_NAME = "drive_types";

    private DriveType info = new DriveType();

    public DriveTypesRow(){
        setTableName("drive_types");
    }

    public DataInfo insertInfo() throws SQLException {
        String sql = "INSERT INTO " + "drive_types" + " ";
        String column = "(";
        String values = "(";

        // Null fields and fields with a zero hashCode are skipped, and text equal to "null"
        // becomes SQL NULL. drive_type closes both lists, so generic "G" and type "T" give
        // (generic_type, drive_type)  VALUES ('G','T').
        Object data = info.getGenericType();
        if (data != null && data.hashCode() != 0) {
            column += "generic_type, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += quote(data) + ",";
            }
        }

        data = info.getDriveType();
        if (data != null && data.hashCode() != 0) {
            column += "drive_type) ";
            if (data.equals("null")) {
                values += "null)";
            } else {
                values += quote(data) + ")";
            }
        }

        sql += column + " VALUES " + values;

        DataInfo dataInfo = new DataInfo();
        dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
        dataInfo.addQuery(sql);
        return dataInfo;
    }

    /**
     * Follows the same field checks as the insert, but joins the pairs with ", " and removes the
     * first separator with substring(2). At least one field must be set, or substring throws on
     * the empty string.
     */
    private String getUpdateString() {
        String u = "";
        Object data = null;
        data = info.getDriveType();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "drive_type" + "=null";
            } else {
                u += ", " + "drive_type" + "=" + quote(data);
            }
        }

        data = info.getGenericType();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "generic_type" + "=null";
            } else {
                u += ", " + "generic_type" + "=" + quote(data);
            }
        }

        return u.substring(2);
    }

    public DataInfo updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append("drive_types");
        sql.append(" SET ");
        sql.append(getUpdateString());
        // Matches the stored row by its original drive type, so the SET list may change drive_type
        // itself; the flag and SQL go straight into the DataInfo constructor.
        sql.append(" WHERE drive_type = ");
        sql.append(quote(info.getOriginalDriveTyp()));
        return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()),sql.toString());
    }

    private static String quote(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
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
