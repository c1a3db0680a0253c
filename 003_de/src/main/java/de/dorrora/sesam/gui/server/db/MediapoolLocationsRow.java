/*
 * Turns a MediapoolLocation into INSERT and UPDATE statements for the mediapool_locations table
 * and runs them through doExecute. The caller sets the info before calling either method, and
 * updates find their row by the name the location was loaded with.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.server.ServersDBConnection;

public class MediapoolLocationsRow extends ServerSideRow {

    private static final String TABLE_NAME = "mediapool_locations";

    /**
     * Starts as an empty MediapoolLocation until setInfo replaces it.
     */
    private MediapoolLocation info = new MediapoolLocation();

    /** Creates new MediapoolLocationsRow */
    public MediapoolLocationsRow(ServersDBConnection dbConnection) {
        setTableName(TABLE_NAME);
        initRow();
    }

    /**
     * Columns are appended in a fixed order, each followed by a comma, and name comes last and
     * closes both lists. For example, path /dev/x and name L1 give INSERT INTO mediapool_locations
     * (path, name) VALUES ('/dev/x','L1').
     */
    public boolean insertInfo() throws java.sql.SQLException{
        String sql = "INSERT INTO "+TABLE_NAME+" ";
        String column = "(";
        String values = "(";

        Object data =info.getPath();
        // A null value or a zero hashCode leaves the column out, and the text "null" becomes SQL
        // NULL.
        if (data != null && data.hashCode() != 0) {
            column += "path, ";
            if (data.equals("null"))
                values += "null,";
            else
                values += "'"+toSqlText(data)+"',";
        }

        data =info.getCapacity();
        if (data != null && data.hashCode() != 0) {
            column += "capacity, ";
            if (data.equals("null"))
                values += "null,";
            else
                values += "'"+toSqlText(data)+"',";
        }

        data =info.getKomment();
        if (data != null && data.hashCode() != 0) {
            column += "komment, ";
            if (data.equals("null"))
                values += "null,";
            else
                values += "'"+toSqlText(data)+"',";
        }

        data =info.getLoadCmd();
        if (data != null && data.hashCode() != 0) {
            column += "load_cmd, ";
            if (data.equals("null"))
                values += "null,";
            else
                values += "'"+toSqlText(data)+"',";
        }

        data =info.getUnloadCmd();
        if (data != null && data.hashCode() != 0) {
            column += "unload_cmd, ";
            if (data.equals("null"))
                values += "null,";
            else
                values += "'"+toSqlText(data)+"',";
        }

        data =info.getDevicePath();
        if (data != null && data.hashCode() != 0) {
            column += "device_path, ";
            if (data.equals("null"))
                values += "null,";
            else
                values += "'"+toSqlText(data)+"',";
        }

        data =info.getName();
        // Name gets no "null" check and is always quoted; this branch supplies the closing
        // parentheses for the column and value lists.
        if (data != null && data.hashCode() != 0) {
            column += "name)";
            values += "'"+toSqlText(data)+"')";
        }

        sql += column + " VALUES " + values;
        return doExecute(sql);
    }
    
    /**
     * Each included field adds ", col=value", and name is included too so that a rename is
     * written. Capacity 100 and name L2 give "capacity='100', name='L2'" once the leading
     * separator is removed.
     */
    private String getUpdateString(){
        String u = "";
        Object data = info.getPath();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", path=null";
            else
                u += ", path='"+toSqlText(data)+"'";
        }
        data = info.getCapacity();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", capacity=null";
            else
                u += ", capacity='"+toSqlText(data)+"'";
        }
        data = info.getKomment();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", komment=null";
            else
                u += ", komment='"+toSqlText(data)+"'";
        }
        data = info.getLoadCmd();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", load_cmd=null";
            else
                u += ", load_cmd='"+toSqlText(data)+"'";
        }
        data = info.getUnloadCmd();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", unload_cmd=null";
            else
                u += ", unload_cmd='"+toSqlText(data)+"'";
        }
        data = info.getDevicePath();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", device_path=null";
            else
                u += ", device_path='"+toSqlText(data)+"'";
        }
        data = info.getName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null"))
                u += ", name=null";
            else
                u += ", name='"+toSqlText(data)+"'";
        }
        
        // Removes the leading ", "; at least one field must have been appended.
        return u.substring(2);
    }
    
    public boolean updateInfo() throws java.sql.SQLException{
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        // Matches on the original name, so the row is found even when SET changes the name.
        sql.append(" WHERE name = '");
        sql.append(toSqlText(info.getOriginalName()));
        sql.append("'");
        return doExecute(sql.toString());
    }

    private static String toSqlText(Object data) {
        // Doubles single quotes to keep the value inside its literal; String.valueOf renders null
        // as the text null.
        return String.valueOf(data).replace("'", "''");
    }
    
    public MediapoolLocation getInfo() {
        return info;
    }

    public void setInfo(MediapoolLocation info) {
        this.info = info;
    }
    
    public String toString(){
        return info.toString();
    }
}
