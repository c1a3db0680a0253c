package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * The InterfacesRow class contains the methods to insert and update
 * interfaces in the interfaces database table.
 */
public class InterfacesRow extends ServerSideRow {
	
	// Static name of the table that is queried through the row
    private static final String TABLE_NAME = "interfaces";

    // The info object is used for all incoming values
	private Interface info = new Interface();

	
	/**
	 * Constructor method of the row. Needs a ServerDBConnection object.
	 * @param dbConnection
	 */
	public InterfacesRow(ServersDBConnection dbConnection) {
	    setTableName(TABLE_NAME);
		initRow();
	}
	
	
    /**
     * The insertInfo method. Creates an insert statement and executes it.
     * @return
     * @throws SQLException
     */
    public boolean insertInfo() throws SQLException {
        String sql = "INSERT INTO interfaces ";
        String column = "(";
        String values = "(";
        Object data;

        data = info.getIName();
        if (data !=  null && data.hashCode() != 0) {
            column += "i_name, ";
            // The text "null" is written as SQL NULL rather than as a quoted string.
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + quote(data) + "',";
            }
        }

        data = info.getClientId();
        if (data !=  null && data.hashCode() != 0) {
            // The client id closes both the column list and the value list, so it must stay the
            // last column added.
            column += "client_id) ";
            if (data.equals("null")) {
                values += "null)";
            } else {
                values += "'" + quote(data) + "')";
            }
        }
        sql += column + " VALUES " + values;
        return doExecute(sql);
    }

    /**
     * Doubles single quotes so that the value stays inside its string literal.
     * @param data
     * @return
     */
    private static String quote(Object data) {
        // Doubling single quotes keeps the value inside its literal, e.g. eth'0 is written as
        // 'eth''0'.
        return data == null ? null : data.toString().replaceAll("'", "''");
    }

    /**
     * The getUpdateString method. Creates the value list that needs to be appended to the SQL query.
     * @return
     */
    private String getUpdateString() {
        // Each set value adds a ", col=value" part, and the leading ", " is cut off at the end. At
        // least one of client id and name must be set, otherwise substring(2) throws
        // StringIndexOutOfBoundsException.
        String u = "";
        Object data;

        data = info.getClientId();
        if (data !=  null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", client_id=null";
            } else {
                u += ", client_id='" + quote(data) + "'";
            }
        }

        data = info.getIName();
        if (data !=  null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", i_name=null";
            } else {
                u += ", i_name='" + quote(data) + "'";
            }
        }

        // Delete the first ', ' and return the string
        return u.substring(2);
    }

    /**
     * The updateInfo method.
     * Creates the update statement and executes the query.
     * @return
     * @throws SQLException
     */
    public boolean updateInfo() throws SQLException {
    	// Create the statement string
    	StringBuffer sql = new StringBuffer();
    	sql.append("UPDATE ");
    	sql.append(TABLE_NAME);
    	sql.append(" SET ");
    	sql.append(getUpdateString());
    	// The row is found by the original client id, so an edited client id still reaches it. The
    	// condition matches every interface row of that client.
    	sql.append(" WHERE client_id = '");
    	sql.append(quote(info.getOriginalClientId()));
    	sql.append("'");
    	// Do the execution
    	return doExecute(sql.toString());
    }

    /**
     * Retrieves the interface info.
     * @return the info
     */
    public Interface getInfo() {
        return info;
    }

    /**
     * Sets the interface info.
     * @param info the info to set
     */
    public void setInfo(Interface info) {
        this.info = info;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	return info.toString();
    }


}
