/*
 * Builds INSERT and UPDATE statements for the locations table from the one Location held in info,
 * and runs them through doExecute from ServerSideRow. Both builders read the same six Location
 * fields and skip those that are null or hash to zero. They write the literal text null as SQL
 * NULL and quote every other value after doubling its single quotes. Callers fill info before
 * calling insertInfo or updateInfo, and the update finds the stored row by the original id.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class LocationsRow extends ServerSideRow {
    private static final String TABLE_NAME = "locations";

    /**
     * The Location whose fields become column values; setInfo replaces it wholesale, so a Location
     * obtained earlier through getInfo may no longer be the one written.
     */
    private Location info;
    
    public LocationsRow(ServersDBConnection dbConnection) {
        super();
        info = new Location();
    	setTableName(TABLE_NAME);
        initRow();
    }
    
    /**
     * Column and value lists grow in step, one entry per present field, in the order name, parent,
     * describe, contact, komment, id; the id branch is the one that closes both parentheses.
     * Example with name Lab and id 7: columns (name, id), values ('Lab','7'), giving INSERT INTO
     * locations (name, id) VALUES ('Lab','7').
     */
    public boolean insertInfo() throws SQLException {
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        
        String column= "(";
        String values = "(";

        Object data = null;

        // a zero hash code means an empty string, which is left out
        data = info.getName();
        if ((data != null) && (data.hashCode() != 0)) {
            column = column + "name, ";
            // The literal text null is written unquoted, so the column receives SQL NULL rather
            // than the four-letter string.
            if (data.equals("null"))
                values = values + "null,";
            else
                values = values + "'" + escape(data) + "',";
        }        

        data = info.getParent();
        if ((data != null) && (data.hashCode() != 0)) {
            column = column + "parent, ";
            if (data.equals("null"))
                values = values + "null,";
            else
                values = values + "'" + escape(data) + "',";
        }        

        data = info.getDescribe();
        if ((data != null) && (data.hashCode() != 0)) {
            column = column + "describe, ";
            if (data.equals("null"))
                values = values + "null,";
            else
                values = values + "'" + escape(data) + "',";
        }        

        data = info.getContact();
        if ((data != null) && (data.hashCode() != 0)) {
            column = column + "contact, ";
            if (data.equals("null"))
                values = values + "null,";
            else
                values = values + "'" + escape(data) + "',";
        }
        
        data = info.getKomment();
        if ((data != null) && (data.hashCode() != 0)) {
            column = column + "komment, ";
            if (data.equals("null"))
                values = values + "null,";
            else
                values = values + "'" + escape(data) + "',";
        }        

        data = info.getId();
        if ((data != null) && (data.hashCode() != 0)) {
            column = column + "id" + ")";
            if (data.equals("null"))
                values = values + "null)";
            else
                values = values + "'" + escape(data) + "')";
        }        

        sql = sql + column + " VALUES " + values;
        
        boolean result = doExecute(sql);
	    
	    return result;
    }
    
    /**
     * Doubling each single quote keeps the value inside its SQL string literal, e.g. it's becomes
     * it''s; String.valueOf turns a null argument into the text null.
     */
    private static String escape(Object data) {
        return String.valueOf(data).replace("'", "''");
    }

    /**
     * Each present field adds ", col=value" in the order id, name, parent, describe, contact,
     * komment, with the same NULL and quoting rules as insertInfo; substring(2) strips the leading
     * comma and space, so name Lab alone gives name='Lab'. At least one field must be present,
     * since substring(2) on an empty string throws StringIndexOutOfBoundsException.
     */
    private String getUpdateString() {
        String u = "";
        Object data;

        // a zero hash code means an empty string, which is left out
        data = info.getId();
        if ((data != null) && (data.hashCode() != 0)) {
            if (data.toString().equals("null"))
                u = u + ", id=null";
            else
                u = u + ", id='" + escape(data) + "'";
        }        

        data = info.getName();
        if ((data != null) && (data.hashCode() != 0)) {
            if (data.toString().equals("null"))
                u = u + ", name=null";
            else
                u = u + ", name='" + escape(data) + "'";
        }        

        data = info.getParent();
        if ((data != null) && (data.hashCode() != 0)) {
            if (data.toString().equals("null"))
                u = u + ", parent=null";
            else
                u = u + ", parent='" + escape(data) + "'";
        }        

        data = info.getDescribe();
        if ((data != null) && (data.hashCode() != 0)) {
            if (data.toString().equals("null"))
                u = u + ", describe=null";
            else
                u = u + ", describe='" + escape(data) + "'";
        }        

        data = info.getContact();
        if ((data != null) && (data.hashCode() != 0)) {
            if (data.toString().equals("null"))
                u = u + ", contact=null";
            else
                u = u + ", contact='" + escape(data) + "'";
        }        
        
        data = info.getKomment();
        if ((data != null) && (data.hashCode() != 0)) {
            if (data.toString().equals("null"))
                u = u + ", komment=null";
            else
                u = u + ", komment='" + escape(data) + "'";
        }        

        return u.substring(2);
    }

    
    /**
     * The WHERE uses getOriginalId while SET uses getId, so the id can change. Example: original
     * id 7, id 8, name Lab gives UPDATE locations SET id='8', name='Lab' WHERE id = '7'.
     */
    public boolean updateInfo() throws SQLException {
    	
    	StringBuffer sql = new StringBuffer();
	    sql.append("UPDATE ");
	    sql.append(TABLE_NAME);
	    sql.append(" SET ");
	    sql.append(getUpdateString());
	    sql.append(" WHERE id = '");
	    sql.append(escape(info.getOriginalId()));
	    sql.append("'");

	    boolean result = doExecute(sql.toString());
	    
	    return result;
    	
    }
    
    public Location getInfo() {
        return info;
    }

    public void setInfo(Location info) {
        this.info = info;
    }
    
    @Override
    public String toString() {
        return info.toString();
    }
}
