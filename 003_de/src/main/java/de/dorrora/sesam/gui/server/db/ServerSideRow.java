package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;
import de.dorrora.swing.ListData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Die Klasse enth&auml;lt alle Methoden, um auf Datens&auml;tze der Datenbank
 * zuzugreifen.
 * 
 */

public class ServerSideRow {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * map der Spaltennamen/Inhalte in der relatierten Tabelle.
	 */
	private Table t;

	/**
	 * die Tabelle der Bedinungen in der WhereStatement
	 */
	private Table whereConditions;

	/**
	 * Hilfstabelle der Operatoren in der WhereStatement der relatierten
	 * Tabellen.
	 */
	private Table whereRelations;

	/**
	 * map der Bedingungen in der SetStatement.
	 */
	private Table setConditions;

	/**
	 * Name entspricht der relatierten Tabellenname.
	 */
	private String tableName = null;

	/**
	 * Hat k&uuml;mmert sich um die Verbindung 
	 * zur Datenbank
	 */
	private ServersDBConnection dbConnection = null;

	public ServerSideRow() {
	}

	public ServerSideRow(ServersDBConnection dbConnection) {
		setDbConnection(dbConnection);
	}

	/**
	 * Verdoppelt einfache Anf&uuml;hrungszeichen, damit der Wert sicher in
	 * einem SQL-Stringliteral steht.
	 */
	protected static String escapeSql(String value) {
		// Doubling quotes keeps a value inside its SQL string literal, e.g. a'b becomes 'a''b'. A
		// null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Beseitigt den Datensatz, deren Bedingungen mit der map setWhereConditions
	 * &uuml;bereinstimmt.
	 * @return success signaling command execution
	 */
	public boolean deleteRow() throws SQLException{
		String whereCondition = makeWhereString();
		// An empty where string means no usable condition. Returning here means a DELETE is never
		// sent without a WHERE clause, which would clear the whole table.
		if (whereCondition == null || whereCondition.length() == 0) {
			return false;
		}

		String query = "DELETE FROM " + getTableName() + whereCondition;

		// Returns false when no row matched, because doExecute reports zero affected rows as
		// false.
		return doExecute(query);
	}

	/**
	 * Aktualisiert Inhalt des Datensatzes die map setRow in der Datenbank,
	 * deren Bedingungen sich aus der map setSetConditions ergeben.
	 */
	public boolean updateRow() throws SQLException{

		String setCondition = makeSetString();
		String whereCondition = makeWhereString();

		// Both generated strings begin with their own leading space and keyword, so they are
		// appended directly after the table name.
		String query = "UPDATE " + getTableName() + setCondition
				+ whereCondition;

		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" +  query + "'");
			st.executeUpdate(query);
			st.close();
			// The connection is closed after each successful statement, and the next
			// getDbConnection call opens a new one.
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServerSideRow.updateRow: " + ex.getMessage());
			throw ex;
		}
		return true;
	}

	/**
	 * Liefert die map setRow, die Name des Spaltens in der relatierten Tabelle
	 * entspricht und Inhaltswerte des Spalten.
	 */
	public Table getRow() {
		if (t == null) {
			initRow();
		}
		return t;
	}

	/**
	 * Overwrite this to extend...
	 */
	public void initRow() {
		// Uses the current table name, so setTableName must run before the first call.
		t = new Table(getTableName());
	}

	/**
	 * Generiert String der Bedingungen der WhereStatement.
	 */
	protected String makeWhereString() {
		StringBuffer sb = new StringBuffer();
		// The first kept condition is prefixed with WHERE and each later one with AND. Example:
		// name=srv1 and os="" give " WHERE name='srv1'". With no usable values the result is an
		// empty string.
		String whereOrAnd = " WHERE ";
		Hashtable map = getWhereConditions().col;
		// Hashtable iteration order is unspecified, so the order of conditions in the clause may
		// vary between runs.
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) map.get(key);
			// A null or empty value drops the condition instead of matching an empty string.
			if (value == null || 0 >= value.length()) {
				continue;
			}
			sb.append(whereOrAnd);
			sb.append(key);
			// The operator goes directly between the column and the quoted value, with no spaces
			// added. When the key has no entry, = is used.
			String oparator = (String) getWhereRelations().col.get(key);
			if (oparator == null || 0 == oparator.length()) {
				sb.append("=");
 			} else {
 				sb.append(oparator);
			}
			sb.append("'");
			sb.append(escapeSql(value));
			sb.append("'");
			whereOrAnd = " AND ";
		}

		return sb.toString();
	}

	/**
	 * Generiert String fuer die SetStatement.
	 */
	protected String makeSetString() {
		StringBuffer sb = new StringBuffer();
		// Same pattern as the WHERE clause, e.g. " SET a='x', b='y'". Null or empty values are
		// skipped.
		String setOrAnd = " SET ";
		Hashtable map = getSetConditions().col;
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) map.get(key);
			if (value == null || 0 >= value.length()) {
				continue;
			}

			sb.append(setOrAnd);
			sb.append(key);
			sb.append("='");
			sb.append(escapeSql(value));
			sb.append("'");
			setOrAnd = ", ";
		}

		return sb.toString();
	}

	/**
	 * Suecht Inhalte der Datensaetze mit der Bedingungen, die die map
	 * setWhereConditions darstellt. Das Ergebnis wird in Forme der Vector
	 * zurueck gegeben. Diese Vector beinhaltet die Daten in ListData
	 * Struktur.Dabei wird ein Parameter colName ist wichtig, da erstellt sich
	 * die ListData Instanz aufgrund des erhaltenen Spaltenname und seines
	 * Inhalts.
	 * @param colName Spaltenname
	 * @return listDatas Daten in ListData Form, die anschliessend der
	 *         Zuordneliste hinzugef&uuml;gt werden
	 */

	public ListData[] getListData(String colName) throws SQLException {
		ListData listData = null;
		Vector v = new Vector();
		String whereCondition = makeWhereString();
		String query = "SELECT * FROM " + getTableName() + whereCondition;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" +  query + "'");
			ResultSet rs = st.executeQuery(query);
			// colName must name a column of the result set. Rows keep the order in which the query
			// returns them.
			while (rs.next()) {
				listData = new ListData();
				listData.setText(rs.getString(colName));
				v.add(listData);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServerSideRow.getListData: " + ex.getMessage());
			throw ex;
		}
		ListData[] resVals = (ListData[]) v.toArray(new ListData[v.size()]);
		return resVals;
	}

	/**
	 * Liefert Anzahl der Datensaetze der Tabelle zur&uuml;ck.
	 */
	public int getRowCount() throws SQLException{
		int count = 0;
		String whereCondition = makeWhereString();
		String query = "SELECT count(*) FROM " + getTableName()
				+ whereCondition;

		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" +  query + "'");
			ResultSet rs = st.executeQuery(query);
			// count(*) yields one row, so count stays 0 only if none is returned.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception: " + ex.getMessage());
			throw ex;
		}
		return count;
	}

	/**
	 * Diese Methode dient dazu, die Inhalte setzen, die in die Tabelle geladen
	 * werden sollen. setRow ist map, die auf einem map SetRow basiert. Diese
	 * map stellt Spaltennamen und deren Inhalte dar.
	 */
	public void setRow(Table table) {
		t = table;
	}

	/**
	 * Die Methode setzt Bedingungskomponente der WhereStatement. Die
	 * Bedingungen werden mit "AND" relatiert.
	 */
	public void addWhereCondition(String key, String value) {
		getWhereConditions().col.put(key, value);
	}

	/**
	 * Add a condition to the set clause of SQL
	 * @param key Column name
	 * @param value Column value
	 */
	public void addSetCondition(String key, String value) {
		getSetConditions().col.put(key, value);
	}

	/**
	 * @return name of the table
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Setzt den Namen der Tabelle, die mit den Datenbankoperationen bearbeitet werden soll.
     * Wird in dieser Klasse nicht eingesetzt, sondern in den konkreten Klassen der Tabellen.
	 * @param tableName
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * retryCnt belongs to the instance and keeps counting across calls on it.
	 */
	int retryCnt = 0;
	int maxRetries = 10;
	long millis = 20;
	
	public boolean doExecute(String sql) throws SQLException{
		boolean returnState = true;
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" +  sql + "'");
			int result = st.executeUpdate(sql);
			// executeUpdate returns the number of affected rows. Zero means nothing matched and is
			// reported as false.
			if (0 == result){
				returnState = false;
			}
			st.close();
			getDbConnection().close();
			return returnState;
			
		} catch (SQLException ex) {
			String mess = ex.getMessage();
			sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + mess);
			// SQLite reports contention with this message. Each retry waits millis * retryCnt: 20,
			// 40, ... 180 ms. There are at most nine retries while retryCnt stays below
			// maxRetries, about 900 ms in all.
			if (mess.startsWith("database is locked")) {//wg. concurrent access in sqlite
				retryCnt++;
				if (retryCnt < maxRetries) {
					try {
						Thread.sleep(millis * retryCnt);
						sesamLogger.info("DB SQL retry No. " + retryCnt);
						// The result of the retry, or its exception, becomes the outcome of this
						// call.
						return doExecute(sql);
					} catch (InterruptedException e) {
						sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + e.getMessage());
					}
				}
			}
			if (!mess.startsWith("No row count was produced")){
				sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + mess);
				returnState = false;
			}
			// Every SQLException is rethrown to the caller, including one raised after the last
			// retry.
			throw ex;
		}
	}

	public boolean doExecute(String sql, ServersDBConnection transaction) throws SQLException{
		boolean returnState = false;
		// Uses a fresh statement on the caller's transaction. The connection is left open so that
		// several inserts and deletes can share it.
		Statement st = transaction.getNewConnectionStatement();//transaction da es ist Fall von mehreren Insert und Delete
		try {
			sesamLogger.info("DB SQL Executing: '" +  sql + "'");
			st.executeUpdate(sql);
			// Unlike the one-argument form, success here does not depend on the affected row
			// count.
			returnState = true;
			st.close();
			return returnState;
		} catch (SQLException ex) {
			String mess = ex.getMessage();
			if (mess.startsWith("database is locked")) {//wg. concurrent access in sqlite
				retryCnt++;
				if (retryCnt < maxRetries) {
					try {
						Thread.sleep(millis * retryCnt);
						sesamLogger.info("DB SQL retry No. " + retryCnt);
						return doExecute(sql, transaction);
					} catch (InterruptedException e) {
						sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + e.getMessage());
					}
				}
			}
			if (!mess.startsWith("No row count was produced")){
				sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + mess);
				returnState = false;
			}
			throw ex;
		}
	}

	/**
	 * @return Returns the whereConditions.
	 */
	public Table getWhereConditions() {
		// Created lazily with the table name current at first use. Later setTableName calls do not
		// change it.
		if (whereConditions == null) {
			whereConditions = new Table(getTableName());
		}
		return whereConditions;
	}

	/**
	 * @return Returns the whereRelations
	 */
	public Table getWhereRelations() {
		if (whereRelations == null) {
			whereRelations = new Table(getTableName());
		}
		return whereRelations;
	}

	/**
	 * @return Returns the setConditions.
	 */
	public Table getSetConditions() {
		if (setConditions == null) {
			setConditions = new Table(getTableName());
		}
		return setConditions;
	}

	/**
	 * @return the dbConnection
	 */
	public ServersDBConnection getDbConnection() {
		// A closed connection is also replaced, because each operation closes it after success. If
		// construction throws, the exception is only printed and the previous value, possibly
		// null, is returned.
		if (dbConnection == null || dbConnection.isClosed()){
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex){
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public void addWhereRelation(String key, String value) {
		getWhereRelations().col.put(key, value);
	}
}
