/*
 * Turns the fields of the held Default into SQL INSERT and UPDATE statements for the defaults
 * table, built by string concatenation with values escaped by quote. Each statement runs through
 * the inherited doExecute with the caller and user from the same Default, and the returned
 * DataInfo holds its flag and SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Default;

import java.sql.SQLException;

public class DefaultsRow extends ServerSideRow {
    private static final String TABLE_NAME = "defaults";

    private Default info = new Default();

    public DefaultsRow(){
        setTableName("defaults");
    }

    public DataInfo insertInfo() throws SQLException {
        String sql = "INSERT INTO " + "defaults" + " ";
        String column = "(";
        String values = "(";

        // Null fields and fields with a zero hashCode are left out. Key comes last because its
        // branch closes both lists: user_name "bob", value "1" and key "k" give (user_name, value,
        // key)  VALUES ('bob','1','k').
        Object data = info.getUserName();
        if (data != null && data.hashCode() != 0) {
            column += "user_name, ";
            values += quote(data) + ",";
        }

        data = info.getValue();
        if (data != null && data.hashCode() != 0) {
            column += "value, ";
            values += quote(data) + ",";
        }

        data = info.getKey();
        if (data != null && data.hashCode() != 0) {
            column += "key) ";
            values += quote(data) + ")";
        }

        sql += column + " VALUES " + values;

        DataInfo dataInfo = new DataInfo();
        dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
        dataInfo.addQuery(sql.toString());
        return dataInfo;
    }

    /**
     * Each set field adds ", column=value", and substring(2) drops the first separator, so key "a"
     * and value "x" give "key='a', value='x'". A value whose text is "null" writes SQL NULL. At
     * least one field must be set, or substring throws on the empty string.
     */
    private String getUpdateString() {
        String u = "";
        Object data = null;
        data = info.getKey();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "key" + "=null";
            } else {
                u += ", " + "key" + "=" + quote(data);
            }
        }

        data = info.getUserName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "user_name" + "=null";
            } else {
                u += ", " + "user_name" + "=" + quote(data);
            }
        }

        data = info.getValue();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", " + "value" + "=null";
            } else {
                u += ", " + "value" + "=" + quote(data);
            }
        }

        return u.substring(2);
    }

    public DataInfo updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append("defaults");
        sql.append(" SET ");
        sql.append(getUpdateString());
        // Matches on the original key, so SET may change the key; a non-null user name limits the
        // match to that user's row.
        sql.append(" WHERE key = ");
        sql.append(quote(info.getOriginalKey()));
        if (info.getUserName() != null)
            sql.append(" AND user_name = " + quote(info.getUserName()));
        DataInfo dataInfo = new DataInfo();
        dataInfo.setFlag(doExecute(sql.toString(), info.getCaller(), info.getUser()));
        dataInfo.addQuery(sql.toString());
        return dataInfo;
    }

    private static String quote(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public Default getInfo() {
        return info;
    }

    public void setInfo(Default info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
