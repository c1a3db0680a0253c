/*
 * Reads rows of the syntaxes table as Syntax objects and answers a count query against operating
 * systems, clients and syntaxes. Each public method builds a SQL string, runs it through the
 * shared ServersDB instance and wraps the result, together with the query text, in a DataInfo. Row
 * reading goes through retrieve, which opens a connection and statement, maps each row and closes
 * everything in its finally block.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Syntax;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SyntaxesHandler {

    private SesamLogger sesamLogger;

    private static final String TABLE_NAME = "syntaxes";
    
    /**
	 * Constructor
	 * sesamLogger instance to print debug messages
	 */
	public SyntaxesHandler() {
		sesamLogger = SesamLogger.getInstance();
    }

	/**
	 * Doubles single quotes so the value can be used inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// A name such as O'Neil becomes O''Neil, so the quote no longer ends the literal; a null
		// argument stays null, and Java string concatenation then writes the text null between the
		// quotes.
		return value == null ? null : value.replace("'", "''");
	}

    /**
	 * Rertrieves info objects from database
	 */
	private Vector<Syntax> retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<Syntax> v = new Vector<Syntax>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				Syntax info = new Syntax();

				info.setOs(rs.getString("os"));
				info.setCommand(rs.getString("command"));
				info.setSyntax(rs.getString("syntax"));
				// Copies the loaded os and command into the original fields, so the values as read
				// stay available after the editable ones are changed.
				info.setOriginalOs(info.getOs());
				info.setOriginalCommand(info.getCommand());
				
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in SyntaxesHandler: " + ex.getMessage());
			// The failure is logged and rethrown with the query text attached; the finally block
			// still releases the result set, statement and connection.
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}
	
	public DataInfo getSyntaxes() throws SQLException {
		String query = "SELECT * FROM "+TABLE_NAME+" ORDER BY os, command, syntax";
		Vector<Syntax> v = this.retrieve(query);
		Syntax[] infos = v.toArray(new Syntax[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(infos);
		dataInfo.addQuery(query);

		return dataInfo;
	}

	/**
	 * Selects the syntaxes whose os equals the os of the named client, and turns a stored syntax
	 * of "none" into an empty string before returning.
	 */
	public DataInfo getSyntaxesByClient(String name) throws SQLException {
		String query = "SELECT * FROM "+TABLE_NAME+" " +
				"WHERE "+TABLE_NAME+".os = (SELECT os FROM clients WHERE name='"+escapeSql(name)+"')";
		Vector<Syntax> v = this.retrieve(query);
		Syntax[] infos = v.toArray(new Syntax[v.size()]);
		for(Syntax info : infos) {
			if(info.getSyntax()!=null && info.getSyntax().equals("none")) {
				info.setSyntax("");
			}
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	
	public DataInfo isVSSConformByClientName(String name) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
 
		// Counts the syntax rows marked vss for the client's operating system; a result above zero
		// means at least one such row exists.
		String query = 	"SELECT count(*) " +
				"FROM oper_systems, clients, syntaxes " +
				"WHERE clients.os=oper_systems.os " +
				"AND name='"+escapeSql(name)+"' " +
				"AND oper_systems.os = syntaxes.os " +
				"AND syntaxes.syntax = 'vss'";
		ResultSet rs = null;
		int count = 0;
		try {
			// get count of rows
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			// Unlike retrieve, a failure here is only logged, so the caller gets a DataInfo with
			// count 0 instead of an exception.
			sesamLogger.warn("DB SQL Exception in OperSystemsHandler.retrieveCount: " + ex.getMessage());
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}
}
