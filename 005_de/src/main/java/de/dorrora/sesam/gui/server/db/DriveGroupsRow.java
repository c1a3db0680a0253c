/*
 * Writes DriveGroup data to the drive_groups table by building SQL INSERT and UPDATE statements as
 * strings from the held DriveGroup's fields. Both statements can run alone or on a Connection the
 * caller passes in; a null Connection selects the plain doExecute call. The returned DataInfo
 * carries the execution flag and the SQL text, and setInfo must supply the DriveGroup before
 * either call.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DriveGroup;

import java.sql.Connection;
import java.sql.SQLException;

public class DriveGroupsRow extends ServerSideRow {
    private static final String TABLE_NAME = "drive_groups";

    /**
     * Starts as an empty DriveGroup until setInfo replaces it.
     */
    private DriveGroup info = new DriveGroup();

    public DriveGroupsRow() {
        setTableName("drive_groups");
    }

    public DataInfo insertInfo(Connection transaction) throws SQLException {
        String sql = "INSERT INTO " + "drive_groups" + " ";
        String column = "(";
        String values = "(";

        // A field is written only when it is non-null and has a non-zero hashCode. A value equal
        // to the string "null" is written as SQL NULL rather than as quoted text, which stores
        // NULL explicitly.
        Object data = info.getGrpName();
        if (data != null && data.hashCode() != 0) {
            column += "grp_name, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += quote(data) + ",";
            }
        }

        data = info.getSmsFlag();
        if (data != null && data.hashCode() != 0) {
            column += "sms_flag, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += quote(data) + ",";
            }
        }

        data = info.getRestoreDrive();
        if (data != null && data.hashCode() != 0) {
            column += "restore_drive, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += quote(data) + ",";
            }
        }

        data = info.getText();
        if (data != null && data.hashCode() != 0) {
            column += "text, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += quote(data) + ",";
            }
        }

        data = info.getDefaultIName();
        if (data != null && data.hashCode() != 0) {
            column += "default_i_name, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += quote(data) + ",";
            }
        }

        // grp_id comes last because its branch appends the closing parentheses of both lists:
        // grp_name "A" and grp_id "7" give (grp_name, grp_id)  VALUES ('A','7').
        data = info.getGrpId();
        if (data != null && data.hashCode() != 0) {
            column += "grp_id) ";
            if (data.equals("null")) {
                values += "null)";
            } else {
                values += quote(data) + ")";
            }
        }

        sql += column + " VALUES " + values;

        DataInfo dataInfo = new DataInfo();
        // A null transaction runs the statement through the doExecute overload that takes no
        // Connection; otherwise it runs on the given Connection.
        if (transaction == null) {
            dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
        } else {
            dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));
        }
        dataInfo.addQuery(sql);
        return dataInfo;
    }

    /**
     * Collects ", column=value" for each set field, turning the text "null" into SQL NULL, then
     * drops the first ", " with substring(2). With grp_id "7" and text "x" the result is
     * "grp_id='7', text='x'". At least one field must be set, since substring(2) on an empty
     * string throws.
     */
    private String getUpdateString() {
        String u = "";
        Object data = null;

        data = info.getGrpId();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "grp_id" + "=null";
            } else {
                u += ", " + "grp_id" + "=" + quote(data);
            }
        }

        data = info.getGrpName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "grp_name" + "=null";
            } else {
                u += ", " + "grp_name" + "=" + quote(data);
            }
        }

        data = info.getSmsFlag();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "sms_flag" + "=null";
            } else {
                u += ", " + "sms_flag" + "=" + quote(data);
            }
        }

        data = info.getRestoreDrive();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "restore_drive" + "=null";
            } else {
                u += ", " + "restore_drive" + "=" + quote(data);
            }
        }

        data = info.getText();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "text" + "=null";
            } else {
                u += ", " + "text" + "=" + quote(data);
            }
        }

        data = info.getDefaultIName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "default_i_name" + "=null";
            } else {
                u += ", " + "default_i_name" + "=" + quote(data);
            }
        }

        return u.substring(2);
    }

    public DataInfo updateInfo(Connection transaction) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append("drive_groups");
        sql.append(" SET ");
        sql.append(getUpdateString());
        // Rows are matched by the original group id, so grp_id in SET can change the key while the
        // WHERE clause still finds the stored row.
        sql.append(" WHERE grp_id = ");
        sql.append(quote(info.getOriginalGrpId()));
        String query = sql.toString();
        DataInfo dataInfo = new DataInfo();
        if (transaction == null) {
            dataInfo.setFlag(doExecute(query, info.getCaller(), info.getUser()));
        } else {
            dataInfo.setFlag(doExecute(query, info.getCaller(), info.getUser(), transaction));
        }
        dataInfo.addQuery(sql.toString());
        return dataInfo;
    }

    /**
     * Encloses the value in single quotes and doubles inner quotes, so it's becomes 'it''s'; null
     * becomes 'null' via String.valueOf.
     */
    private static String quote(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public DriveGroup getInfo() {
        return info;
    }

    public void setInfo(DriveGroup info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
