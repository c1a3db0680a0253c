/*
 * Reads rows of the result_lbls table into ResultLbl objects, derives label and saveset lists from
 * them, and counts the rows for a label. Queries by saveset or by label go through the private
 * retrieve. It prepares the SQL on the connection behind a Statement from getDbConnection, binds
 * any string parameters and maps each row, then closes the result set, the statement and the
 * connection. getLabels hands its work to LabelRetriever instead of reading this table.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.sesam.gui.server.ServersDBConnection;
import de.dorrora.sesam.gui.server.wizard.LabelRetriever;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Implementation of global Methods for table "Result_lbls".
 *
 *
 */
public class ResultLblsHandler {
	/**
	 * A logging helper.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Database connection.
	 */
	private ServersDBConnection dbConnection;
	/**
	 * The name of this table.
	 */
	private static final String TABLE_NAME = "result_lbls";

	/**
	 * Shortcut for SQL without placeholders; it passes an empty parameter array.
	 */
	private Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, new String[0], traceLevel);
	}

	private Vector retrieve(String query, String[] params, int traceLevel) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			// Placeholders are filled in array order starting at JDBC index 1, so params[0] binds
			// the first question mark.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ResultLbl info = new ResultLbl();
				info.setSaveset(rs.getString("saveset")); //$NON-NLS-1$
				info.setNum(rs.getString("num")); //$NON-NLS-1$
				info.setLabel(rs.getString("label")); //$NON-NLS-1$
				info.setSegment(rs.getString("segment")); //$NON-NLS-1$
				// Only saveset and num get original copies; label and segment are stored once.
				info.setOriginalSaveset(info.getSaveset());
				info.setOriginalNum(info.getNum());
				v.add(info);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ResultLblsHandler.retrieve: "
							+ ex.getMessage());
			throw ex;
		}
		return v;
	}

	// escapes single quotes for use inside a SQL string literal; null stays null
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public Integer retrieveResultLblsCount(String label) throws SQLException {
		// The label is escaped before it goes into the literal, so x'y becomes 'x''y'. The count
		// stays 0 if the query returns no row.
		String query = "SELECT count(*) FROM " + TABLE_NAME
				+ " WHERE label='" + escapeSql(label) + "'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ResultLblsHandler.retrieveResultLblsCount: "
							+ ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	public ResultLbl[] getResultLbls(String saveset) throws SQLException {
		// The saveset goes in as an escaped literal rather than a bound parameter, and an empty
		// array comes back when nothing matches.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE saveset='" + escapeSql(saveset) + "'";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		ResultLbl[] infos = (ResultLbl[]) v
				.toArray(new ResultLbl[v.size()]);
		return infos;
	}

	//method to get access to the database connection
	public ServersDBConnection getDbConnection() {
		// Opens a new connection when none exists or the current one reports closed. If
		// construction fails, the stack trace is printed and the previous value, possibly null, is
		// returned.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	// Methoden für zusammengesetzte Datenbankabfragen

	public Vector getLabelFromResultLbls(String saveset) throws SQLException {
		ResultLbl[] resultLbls = getResultLbls(saveset);
		Vector info = new Vector();
				// Adds one label per row for the saveset, in the order the database returns the
				// rows, with duplicates kept.
				for (int i = 0; i < resultLbls.length; i++) {
						ResultLbl resultLbl = resultLbls[i];
						info.add(resultLbl.getLabel());
				}
		return info;
	}

	public Vector getLabels(String saveset, String fdiType, String task) throws SQLException {
		//module to retrieve the labels to the saveset
		LabelRetriever retriever = new LabelRetriever();
		// The value from getData is cast to Vector, so any other type raises a ClassCastException
		// here.
		Vector infos = (Vector) retriever.getLabels(saveset, fdiType, task).getData();
		return infos;
	}

	public ResultLbl[] getResultLblsByLabel(String label) throws SQLException {
		// The label is bound to the single placeholder, so quotes inside it need no escaping.
		Vector v = retrieve("SELECT * FROM " + TABLE_NAME + " WHERE label=?", new String[] { label }, 2);
		return (ResultLbl[]) v.toArray(new ResultLbl[v.size()]);
	}

	/**
	 * The savesets on the medium, each once, from its getResultLblsByLabel rows.
	 */
	public String[] getSavesetsFromResultLbls(String label) throws SQLException {
		Vector v = new Vector();
		ResultLbl[] infos = getResultLblsByLabel(label);
		for (int i = 0; i < infos.length; i++) {
			// Vector.contains compares with equals, so rows with savesets A, B, A yield [A, B] in
			// first-seen order. A null saveset is kept once, like any other value.
			if (!v.contains(infos[i].getSaveset())) {
				v.add(infos[i].getSaveset());
			}
		}
		return (String[]) v.toArray(new String[v.size()]);
	}
}
