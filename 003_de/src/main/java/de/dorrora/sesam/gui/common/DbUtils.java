/*
 * Runs SQL against a database reached through a JDBC driver class loaded by name, and flattens the
 * results into text where each row ends with a newline and, in most readers, each column value is
 * followed by a "|" separator. The constructors open a connection, create a statement, store the
 * text of one query in a static result shared by all instances, and close the connection;
 * getResult() then reads that shared value. The static helpers take an existing Statement or
 * ResultSet, print SQL errors to standard output and return whatever text was built so far instead
 * of throwing. The lookups for locations, clients and drives return either a fixed list of all
 * columns or one named column found through the result metadata.
 */
package de.dorrora.sesam.gui.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DbUtils {
	
	/**
	 * Appended after every column value, including the last, so a row with the two values "a" and
	 * "b" becomes "a|b|" before the line separator.
	 */
	static String gSep = "|";
	static String gLineSep = "\n";
	static boolean gbTrace = false;
	/**
	 * Static, so each constructor call overwrites the result seen by every DbUtils instance; it
	 * keeps its previous value when the connection or statement cannot be created.
	 */
	static String gResult = "";
	
	public static String gVia = "org.objectweb.rmijdbc.Driver";
	public static String gDBUrl ="jdbc:rmi://localhost:11401/jdbc:odbc:sesam_db";
	
	/**
	 * Opens a connection for this one query only; if connecting fails, no query runs.
	 */
	public DbUtils(String dbVia, String dbName, String user, String pass, String sql) {
		Connection conn = dbConnection(dbVia, dbName, user, pass);
		if (conn != null) {
			Statement st = createStatement(conn);
			if (st != null) {
				gResult = getResult(st, sql);
			}
			closeConnection(conn);
		}
	}
	
	// Default
	public DbUtils(String sql) {
		Connection conn = null;
		// Uses the class defaults gVia and gDBUrl with a fixed user.
		conn = dbConnection(gVia, gDBUrl, "sesam", "<db-password>");
		if (conn != null) {
			Statement st = createStatement(conn);
			if (st != null) {
				gResult = getResult(st, sql);
			}
			closeConnection(conn);
		}
	}
	
	private static void closeConnection(Connection conn) {
		try {
			conn.close();
		} catch (SQLException err) {
			System.out.println("closeConnection() " + err.toString());
		}
	}
	
	/**
	 * Loading the class by name lets the driver register itself with DriverManager before the URL
	 * is resolved. Any failure, including an unknown class name, yields null, so callers must
	 * check for null.
	 */
	public static Connection dbConnection(String dbVia, String dbName, String user, String pass) {
		try	{
			Class.forName(dbVia); 
			Connection db = DriverManager.getConnection(dbName, user, pass);
			return db;
		} catch (Exception err) {
			System.out.println("dbConnection() " + err.toString());
			return null;
		}
	}
	
	public static Statement createStatement(Connection conn) {
		try {
			Statement st = conn.createStatement();
			return st;
		} catch (Exception err) {
			System.out.println("createStatement() " + err.toString());
			return null;
		}
	}
	
	/**
	 * Returns false instead of throwing on SQL errors. Output depends on Trace.actLevel: the query
	 * is printed from level 6 and errors from level 1.
	 */
	public static boolean doExecute(Statement st, String query) {
		if (Trace.actLevel >= 6)
			System.out.println("Executing update: " + query);
		try {
			st.executeUpdate(query);
		} catch (SQLException e) { 
			if (Trace.actLevel >= 1) {
				System.out.println("SQLException : " + e.getMessage());
			}
			return false;
		}
		return true;
	}

	public  String getResult() {
		return gResult;
	}
	
	/**
	 * A SQL NULL column shows up as the text "null", because string concatenation turns a null
	 * from getString into that word. On an SQL error, the rows read so far are returned.
	 */
	public static String getResult(Statement st, String query) {
		ResultSet rs = null;
		String ret="";
		if (gbTrace) System.out.println("getResult() query: " + query);
		try {
			rs = st.executeQuery(query);
			int iCols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i=1; i<=iCols; i++) {
					ret += rs.getString(i) + gSep;
				}
				ret += gLineSep;
			}
		} catch (SQLException ex) {
			System.out.println("getResult() SQLException " + ex.toString());
		}
		if (gbTrace) System.out.println("getResult() return: " + ret);
		return ret;
	}

	/**
	 * Uses the same format as getResult, but first adds a line of column labels, e.g.
	 * "id|name|\n1|x|\n".
	 */
	public static String getAllResult(Statement st, String query) {
		ResultSet rs = null;
		String ret="";
		if (gbTrace) System.out.println("getAllResult() query: " + query);
		try {
			rs = st.executeQuery(query);
			ResultSetMetaData rsMetaData = rs.getMetaData();
			int iCols = rs.getMetaData().getColumnCount();
			for (int j = 1;j <= iCols;j++) {
		            ret = ret + rsMetaData.getColumnLabel(j) + gSep;
		    }
			ret += gLineSep;
			while (rs.next()) {
				for (int i=1; i<=iCols; i++) {
					ret += rs.getString(i) + gSep;
				}
				ret += gLineSep;
			}
		} catch (SQLException ex) {
			System.out.println("getAllResult() SQLException " + ex.toString());
		}
		if (gbTrace) System.out.println("getAllResult() return: " + ret);
		return ret;
	}

	/**
	 * iPos is 1-based. Each row gives one value on its own line, with no column separator.
	 */
	public static String getResultAtPosition(Statement st, String query, int iPos) {
		ResultSet rs = null;
		String ret="";
		if (gbTrace) System.out.println("getResultAtPosition() query: " + query);
		try {
			rs = st.executeQuery(query);
			while (rs.next()) {
				ret += rs.getString(iPos) + gLineSep;
			}
		} catch (SQLException ex) {
			System.out.println("getResultAtPosition() SQLException " + ex.toString());
		}
		if (gbTrace) System.out.println("getResultAtPosition() return: " + ret);
		return ret;
	}

	/**
	 * With mode "add", the max is parsed and incremented to give the next value: a max of 41 gives
	 * "42". For an empty table, MAX is NULL, which becomes the text "null" and so gives "1". Other
	 * modes return the raw text. A non-numeric max makes parseInt throw NumberFormatException,
	 * which this method does not catch.
	 */
	public static String getMaxValue(String mode, Statement st, String table, String col) {
		ResultSet rs = null;
		String ret="";
		String query = "SELECT MAX(" + col + ") FROM " + table + ";";
		try {
			rs = st.executeQuery(query);
			int iCols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i=1; i<=iCols; i++) {
					ret += rs.getString(i);
				}
			}
			if (mode.equals("add")) {
				int iMax = ret.equals("null") ? 0 : Integer.parseInt(ret);
				iMax++;
				ret = Integer.toString(iMax);
			}
			return ret;
		} catch (SQLException ex) {
			System.out.println("getMaxValue() SQLException " + ex.toString());
		}
		return ret;
	}

	/**
	 * Returns the 1-based position of the first column whose label equals colName exactly. It
	 * returns 0 when no label matches and -1 on an SQL error, and callers treat only positive
	 * values as found.
	 */
	public static int iGetMetaPos(ResultSet rs, String colName) {
		try {
			int iCols = rs.getMetaData().getColumnCount();
			String meta="";
			for (int j = 1;j <= iCols;j++) {
					meta = rs.getMetaData().getColumnLabel(j);
					if (gbTrace) System.out.println("iGetMetaPos() colName: " + meta + " at position=" + j);
					if (meta.equals(colName)) {
						return j;
					}
			}
			return 0;
		} catch (SQLException ex) {
			System.out.println("iGetMetaPos() SQLException " + ex.toString());
		}
		return -1;
	}

	/**
	 * Reads the result set through to its end, giving one value of column iCol per line.
	 */
	public static String getData(ResultSet rs, int iCol) {
		String ret="";
		String data="";
		try {
			while (rs.next()) {
				data = rs.getString(iCol);
				if (gbTrace) System.out.println("getData() data: '" + data + "'" + " at position=" + iCol);
				ret += data + gLineSep;
			}
			return ret;
		} catch (SQLException ex) {
			System.out.println("getData() SQLException " + ex.toString());
		}
		return ret;
	}

	/**
	 * Formats rows the same way as getResult, but works on a result set that has already been
	 * executed.
	 */
	public static String getData(ResultSet rs) {
		String ret="";
		String data="";
		try {
			int iCols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				for (int i=1; i<=iCols; i++) {
					data = rs.getString(i);
					if (gbTrace) System.out.println("getData() data: '" + data + "'");
					ret += data + gSep;
				}
				ret += gLineSep;
			}
			return ret;
		} catch (SQLException ex) {
			System.out.println("getData() SQLException " + ex.toString());
		}
		return ret;
	}

	// Returns the given column (or all fields for '*') of all top level locations
	public static String getLocations(Statement st, String colName) {
		ResultSet rs = null;
		String ret="";
		// Top-level locations are the rows whose parent is NULL.
		String query = "SELECT " + colName + " FROM locations WHERE parent IS NULL ORDER BY locations.name";
		int iColPos = -1;
		// "*" is replaced by a fixed column list, so the order of fields in each output row is
		// known.
		if (colName.equals("*"))
			query = "SELECT id,name,parent,describe,contact,komment FROM locations WHERE parent IS NULL ORDER BY name";
		if (gbTrace) System.out.println("getLocations() query: " + query);
		try {
			rs = st.executeQuery(query);
			if (colName.equals("*"))
				ret = getData(rs);
			else {
				// For a single column, the position is looked up by label; a label that is not in
				// the result leaves the return value empty.
				iColPos = iGetMetaPos(rs,colName);
				if (iColPos > 0)
					ret = getData(rs,iColPos);
			}
		} catch (SQLException ex) {
			System.out.println("getLocations() SQLException " + ex.toString());
		}
		if (gbTrace) System.out.println("getLocations() return: " + ret);
		return ret;
	}

	// Returns the given column (or all fields for '*') of all clients of the location loc_id
	public static String getClientsFromLocation(Statement st, String loc_id, String colName) {
		ResultSet rs = null;
		String ret="";
		// loc_id is bound as a parameter, while colName becomes part of the SQL text.
		String query = "SELECT " + colName + " FROM clients WHERE location=? ORDER BY name";
		int iColPos = -1;
		if (colName.equals("*"))
			query = "SELECT client_id,name,location,os,net_prot,accessmode,komment,permit,access_options,stpd_options,stpd_port,sbc_version FROM clients WHERE location=? ORDER BY name";
		if (gbTrace) System.out.println("getClientsFromLocation() query: " + query);
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, loc_id);
			rs = ps.executeQuery();
			if (colName.equals("*"))
				ret = getData(rs);
			else {
				iColPos = iGetMetaPos(rs,colName);
				if (iColPos > 0)
					ret = getData(rs,iColPos);
			}
			ps.close();
		} catch (SQLException ex) {
			System.out.println("getClientsFromLocation() SQLException " + ex.toString());
		}
		if (gbTrace) System.out.println("getClientsFromLocation() return: " + ret);
		return ret;
	}

	// Returns all hw_drives via client_id with colName
	// colName .. Use '*' for all fields: drive_num,device,client_id,typ,loader_num,kompress,sts,msg,occupy,done,run,waiting,grp_id,sms_cnts,label,timeout,clean_bit,loader_drive,path,block_size,sms_nr
	public static String getHardwareFromClient(Statement st, String client_id, String colName) {
		ResultSet rs = null;
		String ret="";
		// Works like getClientsFromLocation, but filters drives by client_id and orders them by
		// drive_num.
		String query = "SELECT " + colName + " FROM hw_drives WHERE client_id=? ORDER BY drive_num";
		int iColPos = -1;
		if (colName.equals("*"))
			query = "SELECT drive_num,device,client_id,typ,loader_num,kompress,sts,msg,occupy,done,run,waiting,grp_id,sms_cnts,label,timeout,clean_bit,loader_drive,path,block_size,sms_nr FROM hw_drives WHERE client_id=? ORDER BY drive_num";
		if (gbTrace) System.out.println("getHardwareFromClient() query: " + query);
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, client_id);
			rs = ps.executeQuery();
			if (colName.equals("*"))
				ret = getData(rs);
			else {
				iColPos = iGetMetaPos(rs,colName);
				if (iColPos > 0)
					ret = getData(rs,iColPos);
			}
			ps.close();
		} catch (SQLException ex) {
			System.out.println("getHardwareFromClient() SQLException " + ex.toString());
		}
		if (gbTrace) System.out.println("getHardwareFromClient() return: " + ret);
		return ret;
	}
}
