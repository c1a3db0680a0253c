/*
 * Builds SQL DELETE statements from a table name, column names and values, and runs them through a
 * JDBC Statement. The Statement comes from the LocalDBConns given to the constructor or, when none
 * was given, from the master connection of ServerConnectionManager. doExecute reports the outcome
 * as a boolean instead of throwing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.Statement;

public class Delete {

	/**
	 * Source of the Statement; null selects the master connection anew on every execution.
	 */
	LocalDBConns dbConnection;

	public Delete() {
		dbConnection = null;
	}

	public Delete(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/*
	 * Doubles single quotes so the value cannot leave its SQL string literal.
	 */
	private static String escapeValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * Example: deleteRow("jobs", "name", "a'b") runs DELETE FROM jobs WHERE name = 'a''b'.
	 */
	public void deleteRow(String table, String columnName, String columnValue) {
		String sql = "DELETE FROM " + table + " WHERE " + columnName + " = '" + escapeValue(columnValue) + "'";
		doExecute(sql);
	}

	public void deleteRow(String table, String columnName, int idValue) {
		String sql = "DELETE FROM " + table + " WHERE " + columnName + "=" + idValue;
		doExecute(sql);
	}

	/**
	 * Only builds and returns the two-condition statement text; nothing is executed here.
	 */
	public String deleteRow(String table, String columnName1,
			String columnValue1, String columnName2, String columnValue2) {
		String sql = "DELETE FROM " + table + " WHERE " + columnName1 + " = '" + escapeValue(columnValue1) + "' AND "
				+ columnName2 + " = '" + escapeValue(columnValue2) + "'";
		return sql;
	}

	public boolean doExecute(String sql) {
		Statement statement;
		if (dbConnection == null) {
			statement = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		} else {
			statement = dbConnection.getDBConnectionStatement();
		}
		try {
			// Failures are traced only at trace level 6 or above; at any level a failure
			// is answered with false.
			if (Trace.actLevel >= 6) {
				MessageView.trace("Executing update: " + sql);
			}
			statement.executeUpdate(sql);
		} catch (Exception ex) {
			String mess = ex.getMessage();
			// A message starting with "No row count was produced" still counts as success; a null
			// message or any other text gives false.
			if (mess == null || !mess.startsWith("No row count was produced")) {
				if (Trace.actLevel >= 6) {
					MessageView.trace("SQLException: " + mess + " -- Statement: " + sql);
					System.out.println("SQLException: " + mess);
				}
				return false;
			}
		}
		return true;
	}

	String getCVSId() {
		return "$Id: Delete.java,v 1.4 2006/12/05 10:30:58 devuser Exp $"; //$NON-NLS-1$
	}

} // End of class Delete
