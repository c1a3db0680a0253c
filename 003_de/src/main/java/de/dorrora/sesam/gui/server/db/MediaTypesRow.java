/*
 * Builds and runs INSERT and UPDATE statements for the media_types table from the media type held
 * in a MediaType. The caller sets the info first and then calls insertInfo or updateInfo, and both
 * hand the SQL text to doExecute.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.server.ServersDBConnection;

public class MediaTypesRow extends ServerSideRow {

	private static final String TABLE_NAME = "media_types";

    private MediaType info = new MediaType();

    /** Creates new MediaTypesRow */
    public MediaTypesRow(ServersDBConnection dbConnection) {
        setTableName(TABLE_NAME);
        initRow();
    }

    public boolean insertInfo() throws java.sql.SQLException{
        String sql = "INSERT INTO "+TABLE_NAME+" ";
        String column = "(";
        String values = "(";

        Object data = info.getMediaTyp();
        // A null value, or one whose hashCode is zero, leaves the column out; the text "null" is
        // written as SQL NULL rather than as a quoted string.
        if (data != null && data.hashCode() != 0) {
            column += "media_typ) ";
            if (data.equals("null"))
                values += "null)";
            else
                values += "'"+toSqlText(data)+"')";
        }
        sql += column + " VALUES " + values;
        return doExecute(sql);
    }
    
    private String getUpdateString(){
        String u = "";
        Object data = info.getMediaTyp();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", media_typ=null";
            else
                u += ", media_typ='"+toSqlText(data)+"'";
        }
        
        // Strips the leading ", " of the first assignment, so at least one assignment must have
        // been appended.
        return u.substring(2);
    }
    
    public boolean updateInfo() throws java.sql.SQLException{
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        // Matches on the original media type so that a renamed row is still found, e.g. SET
        // media_typ='LTO5' WHERE media_typ = 'LTO'.
        sql.append(" WHERE media_typ = '");
        sql.append(toSqlText(info.getOriginalMediaTyp()));
        sql.append("'");
        return doExecute(sql.toString());
    }

    private static String toSqlText(Object data) {
        // Doubles single quotes so the value stays inside its literal: O'Neil becomes O''Neil.
        return String.valueOf(data).replace("'", "''");
    }
    
    public MediaType getInfo() {
        return info;
    }

    public void setInfo(MediaType info) {
        this.info = info;
    }
    
    public String toString(){
        return info.toString();
    }
}
