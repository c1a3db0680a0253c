/*
 * Builds an INSERT statement for the defaults table from one KeyValueObject and a user name, and
 * runs it through the statement returned by a ToolsDBConnection. A column is written only when its
 * value is present, and true means executeUpdate did not throw.
 */
package de.dorrora.sesam.gui.tools;

import java.sql.SQLException;
import java.sql.Statement;

public class InsertDefaults {

	/**
	 * Stays null if the constructor failed, and doExecute then ends the process.
	 */
	ToolsDBConnection dbConnection;
	boolean doTrace = false;
		
	public InsertDefaults(boolean doTrace) {
		this.doTrace = doTrace;
		dbConnection = null;
		try {
			dbConnection = new ToolsDBConnection(doTrace);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean defaults(KeyValueObject t, String user) {
		String i = "INSERT INTO defaults ";
		String column = "(";
		String values = "(";
		Object data;

		// single quotes are doubled to keep the SQL literals intact
		data = t.getKey();
		if (data != null &&  data.hashCode() != 0) {
			column += "key, ";
			values += "'" + data.toString().replace("'", "''") + "',";
		}
		
		data = t.getValue();
		if (data != null && data.hashCode() != 0) {
			column += "value, ";
			// The literal text "null" becomes SQL NULL rather than a quoted string.
			if (data.equals("null")) {
				values += "null,";
			}
			else {
				values += "'" + data.toString().replace("'", "''") + "',";
			}
		}

		data = user;
		if (data != null &&  data.hashCode() != 0) {
			column += "user_name)";
			if (data.equals("null")) {
				values += "null)";
			}
			else {
				values += "'" + data.toString().replace("'", "''") + "')";
			}
		}
		else {
			// Without a user, the trailing separators are removed and both lists are closed. With
			// one, key "port", value "11001" and user "sesam" give (key, value, user_name) VALUES
			// ('port','11001','sesam').
			column = column.replaceAll(", $", "") + ")";
			values = values.replaceAll(",$", "") + ")";
		}
		
		i += column + " VALUES " + values;

		return doExecute(i);
	}

	public boolean doExecute(String i) {
		// This always passes true, so each statement is printed whatever the field doTrace holds.
		return doExecute(i, true);
	}

	public boolean doExecute(String i, boolean doTrace) {
		Statement st = null;
		if (dbConnection == null) {
			if (doTrace) System.out.println("dbConnection==null");
			System.exit(-1);
		} 
		else {
			st = dbConnection.getConnectionStatement();
		}

		try {
			if (doTrace) System.out.println(i);
			st.executeUpdate(i);
			return true;
		} 
		catch (SQLException ex) {
			String mess = ex.getMessage();
			// A "No row count was produced" error returns false without printing. Other errors are
			// printed and also return false.
			if (!mess.startsWith("No row count was produced")) {
				System.out.println(mess);
			}
			else return false;
		}
		
		return false;
	}
	
	String getCVSId() {
        return("$Id: InsertDefaults.java,v 1.3 2008/10/30 08:50:43 devuser Exp $");
	}
}
