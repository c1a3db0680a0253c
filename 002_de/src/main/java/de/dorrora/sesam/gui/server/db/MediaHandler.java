/*
 * Reads and changes rows of the media table for the server, returning Media objects, label arrays,
 * label vectors or a count wrapped in a DataInfo that also records the SQL text used. Query
 * methods build SQL strings, pass inserted values through escapeSql, and hand them to one of three
 * shared readers (retrieve, getMediaLabels, getStringVals). Each reader runs its query through
 * ServerSideRow and passes result set, statement and connection to DBHandler.closeConnection in a
 * finally block. The connection lives in one field that getDbConnection reopens whenever it is
 * null or closed. Insert, update and delete go through MediaRow instead of hand-built SQL.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.RemoteTime;
import de.dorrora.sesam.gui.server.ServersDBConnection;
import de.dorrora.swing.models.StringComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MediaHandler implements SesamTableHandler {
	
	/** SesamLogger for logging feature(s) */
	private SesamLogger					sesamLogger			= SesamLogger
																	.getInstance();
	/**
	 * Shared by every query method; read through getDbConnection so a null or closed connection is
	 * replaced before use, and handed to DBHandler.closeConnection after each read.
	 */
	private ServersDBConnection	dbConnaction;
	private final static String	TABLE_NAME	= "media";

	/** Doubles single quotes so a value can be placed inside an SQL string literal. */
	private static String escapeSql( String value ) {
		if (value == null) {
			return null;
		}
		// Example: it's becomes it''s, which the database reads back as the single quote it stood
		// for; null passes through unchanged.
		return value.replace("'", "''");
	}

	/** Returns the value as a quoted SQL string literal, or null when there is no value. */
	private static String quoteSql( String value ) {
		if (value == null) {
			// Returns the bare keyword null without quotes, so the SQL text reads lader=null
			// rather than a quoted string.
			return "null";
		}
		return "'" + escapeSql(value) + "'";
	}

	public DataInfo retrieveMedia( FilterSet set ) throws SQLException {
		DataInfo dataInfo = retrieve(set);
		// retrieve(FilterSet) always stores the Vector built by retrieve(String, int), so this
		// cast holds; with no matching rows the result is an empty array, not null.
		Vector v = (Vector)dataInfo.getData();
		Media[] medias = (Media[])v.toArray(new Media[v.size()]);
		dataInfo.setData(medias);
		return dataInfo;
	}
	

	private DataInfo retrieve( FilterSet set ) throws SQLException {
		String query = null;
		// With no filter every medium except those whose sperrkz is 'X' is listed by label; a
		// FilterSet adds its conditions after that same base clause.
		if (set == null)
			query = "SELECT * FROM " + TABLE_NAME
					+ " WHERE (sperrkz<>'X') ORDER BY label";
		else
			query = buildQuery(set);
		int traceLevel = 2;
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(retrieve(query.toString(), traceLevel));
		return dataInfo;
	}


	public Vector retrieve( String query, int traceLevel )
			throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			// Each row maps column by column onto one Media; the order of the setters carries no
			// meaning.
			while (rs.next()) {
				Media info = new Media();
				info.setLabel(rs.getString("label"));
				info.setBarcode(rs.getString("barcode"));
				info.setPool(rs.getString("pool"));
				info.setId(rs.getString("id"));
				info.setSperrkz(rs.getString("sperrkz"));
				info.setSichtag(rs.getString("sichtag"));
				info.setEol(rs.getString("eol"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setInitDrive(rs.getString("init_drive"));
				info.setFolgekass(rs.getString("folgekass"));
				info.setKasstyp(rs.getString("kasstyp"));
				info.setLader(rs.getString("lader"));
				info.setSlot(rs.getString("slot"));
				info.setGefuellt(rs.getString("gefuellt"));
				info.setEomState(rs.getString("eom_state"));
				info.setFirstInit(rs.getString("first_init"));
				info.setCloseTape(rs.getString("close_tape"));
				info.setInitFlag(rs.getString("init_flag"));
				info.setError(rs.getString("error"));
				info.setErrorDelt(rs.getString("error_delt"));
				info.setUseCount(rs.getString("use_count"));
				info.setLocation(rs.getString("location"));
				info.setDuplflag(rs.getString("duplflag"));
				info.setKommentar(rs.getString("kommentar"));
				info.setReadcheckState(rs.getString("readcheck_state"));
				info.setReadcheckMsg(rs.getString("readcheck_msg"));
				// The label as loaded is also kept as the original label on the object.
				info.setOriginalLabel(info.getLabel());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LoadersHandler.retrieve: "
					+ ex.getMessage());
			// The SQLException is rethrown wrapped with the query text, and the finally block
			// still runs first.
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnaction, query);
		}
		return v;
	}


	private String buildQuery( FilterSet set ) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		sb.append(" WHERE (sperrkz<>'X')");
		String arg = "pool";
		// A null filter adds nothing, an empty one matches only rows whose pool is NULL, and a
		// non-empty one becomes an IN list. Loader follows the same three cases.
		if ( set.getPools() != null) {
			if (set.getPools().isEmpty()) {
				sb.append(getNullCondition(arg));
			} else {
				sb.append(getCondition(set.getPools(), arg));
			}
		}
		arg = "lader";
		if (set.getLoader() != null) {
			if (set.getLoader().isEmpty()) {
				sb.append(getNullCondition(arg));
			} else {
				sb.append(getCondition(set.getLoader(), arg));
			}
		}
		// Eol and read check add conditions only when non-null; their helpers return an empty
		// string for an empty vector.
		if (set.getEol() != null) {
			sb.append(getEolCondition(set.getEol()));
		}
		if (set.getReadCheck() != null) {
			sb.append(getReadCheckCondition(set.getReadCheck()));
		}
		sb.append(" ORDER BY label");
		return sb.toString();
	}


	/**
	 * Called only with a non-empty vector; buildQuery sends empty ones to getNullCondition.
	 * Example: pools A and B with rowName pool give " AND pool IN ('A','B')". Every element must
	 * be a String, or the cast throws ClassCastException.
	 */
	private String getCondition( Vector v, String rowName ) {
		StringBuffer sb = new StringBuffer();
		sb.append(" AND " + rowName + " IN (");
		Iterator iter = v.iterator();
		while (iter.hasNext()) {
			sb.append("'");
			String s = (String) iter.next();
			sb.append(escapeSql(s));
			sb.append("',");
		}
		// Drops the comma left after the last value.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();
	}


	private String getNullCondition( String rowName ) {
		StringBuffer sb = new StringBuffer();
		sb.append(" AND " + rowName + " IS NULL ");
		return sb.toString();
	}


	private String getEolCondition( Vector eol ) {
		StringBuffer sb = new StringBuffer();
		if (eol.isEmpty()) {
			return sb.toString();
		}
		// A non-empty vector must hold the condition name at index 0 and the date text at index 1,
		// or elementAt throws. The date is compared as text against the eol column.
		String condition = (String) eol.elementAt(0);
		String date = escapeSql((String) eol.elementAt(1));
		// Example: condition freeSince with date d adds " AND (eol <='d')", while lockedUntil with
		// d adds " AND (eol >'d')". A condition matching none of the four prefixes adds nothing.
		if (condition.startsWith("probablyFreeAt")
				|| condition.startsWith("freeSince")) {
			sb.append(" AND (eol <='" + date + "')");
		} else if (condition.startsWith("lockedUntil")
				|| condition.startsWith("probablyFreeIn")) {
			sb.append(" AND (eol >'" + date + "')");
		}
		return sb.toString();
	}


	private String getReadCheckCondition( Vector readCheck ) {
		StringBuffer sb = new StringBuffer();
		if (readCheck.isEmpty()) {
			return sb.toString();
		}
		sb.append(" AND readcheck_state IN (");
		for (int i = 0; i < readCheck.size(); i++) {
			sb.append("'");
			// String.valueOf lets elements of any type be listed, since each is turned into text
			// before escaping; a null element becomes the text null.
			sb.append(escapeSql(String.valueOf(readCheck.elementAt(i))));
			sb.append("',");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();
	}


	/**
	 * Reads only the label column of each row, in the order the query returns.
	 */
	private Vector getMediaLabels( String query ) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				String info = rs.getString("label");
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnaction, query);
		}
		return v;
	}


	
	private String[] retrieveMediaLabels(String query) throws SQLException {
		Vector v = new Vector();
		Vector labels = getMediaLabels(query);
		for (int i = 0; i < labels.size(); i++) {
			v.add(labels.elementAt(i));
		}
		// Copies into a second Vector before conversion, so the array has the same labels in the
		// same order.
		String[] items = (String[]) v.toArray(new String[v.size()]);
		return items;
		
	}
	
	public DataInfo getMediaLabels() throws SQLException {
		// The object created here is discarded right away.
		new StringComboBoxModel();
		// The join keeps only media whose pool matches a name in media_pools.
		String query = "SELECT media.label "+
	    " FROM media, media_pools" +
		" WHERE media.pool = media_pools.name" +
		" ORDER BY media.label";
		String [] items =  retrieveMediaLabels(query);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(items);
		return dataInfo;
	}

	/**
	 * A null pool gives the text pool = 'null', since escapeSql returns null and string
	 * concatenation prints it as null.
	 */
	public DataInfo getLabelsFromMedia( String pool ) throws SQLException {
		String query = "SELECT label FROM media WHERE pool = '" + escapeSql(pool) + "'" +
				" ORDER BY media.label";
		String [] items = retrieveMediaLabels(query);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		if (items != null) {
			dataInfo.setData(items);
		}
		return dataInfo;
	}


	public DataInfo getCurLabelsFromMedia() throws SQLException, ParseException {
		FormatedDate fd = new FormatedDate();
		// Uses the time from RemoteTime rather than the local clock, formatted the way the table
		// stores eol so the text comparison lines up.
		Date date = RemoteTime.getCurrentDate();
		String now = fd.toTableFormat(date);
		String query = "SELECT label FROM media " +
				"WHERE eom_state!='y' " +
				"AND (close_tape!='y' OR close_tape is NULL) " +
				"AND sperrkz!='-' " +
				"AND eol > '" + now + "'";
		Vector v = getMediaLabels(query);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(v);
		return dataInfo;
	}


	@Override
	public ServersDBConnection getDbConnection() {
		// A new connection is opened when the field is null or closed. If opening fails, an
		// unchecked exception carrying the cause is thrown.
		if (dbConnaction == null || dbConnaction.isClosed()){
			try {
				dbConnaction = new ServersDBConnection();
			} catch (Exception ex) {
				throw new IllegalStateException("Cannot open database connection", ex);
			}
		}
		return dbConnaction;
	}

	@Override
	public void setDbConnection( ServersDBConnection dbConnaction ) {
		this.dbConnaction = dbConnaction;
	}
	/**
	 * Only the first matching row is returned. With no match, firstElement throws
	 * NoSuchElementException, which is caught so the data is null.
	 */
	public DataInfo getMedia( String label ) throws SQLException {
		String query = "SELECT * FROM media WHERE label='" + escapeSql(label) + "'";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		Media info = new Media();
		try{
			info = (Media) v.firstElement();
		}catch (NoSuchElementException e) {
			info= null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}



	@Override
	public DataInfo doDelete( SesamTable info ) throws SQLException {
		// The delete is keyed only by label; any other field on info is ignored.
		MediaRow row = new MediaRow();
		row.addWhereCondition("label", ((Media)info).getLabel());
		DataInfo d = row.deleteRow(null);
		return d;
	}

	@Override
	public DataInfo doInsert( SesamTable info ) throws SQLException {
		MediaRow row = new MediaRow();
		row.setInfo((Media)info);
		row.addWhereCondition("label", ((Media)info).getLabel());
		// A medium is inserted only when no row with this label exists yet. Otherwise nothing is
		// written and a DataInfo with flag false and an empty string is returned.
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}


	/**
	 * Returns a DataInfo built from two nulls without touching the database; condition is not
	 * read.
	 */
	public DataInfo retrieveCount( String condition ) {
		return new DataInfo(null, null);
	}


	/**
	 * Returns a DataInfo built from two nulls; the infos are not read or saved.
	 */
	public DataInfo saveSchedules( SesamTable[] infos ) {
		return new DataInfo(null, null);
	}


	@Override
	public DataInfo doUpdate( SesamTable info ) throws SQLException {
		// How the row is found and which columns are written is decided inside MediaRow from the
		// Media given.
		MediaRow row = new MediaRow();
		row.setInfo((Media)info);
		return row.updateInfo(null);
	}
	public DataInfo updateMedia( String sperrkz, String label) throws SQLException {
		// Only sperrkz, label and original label are set, with the original label equal to the
		// label, and the update flag is raised before handing over to doUpdate.
		Media info = new Media();
		info.setSperrkz(sperrkz);
		info.setLabel(label);
		info.setOriginalLabel(label);
		info.setUpdate(true);
		return doUpdate(info);
	}
	
	public DataInfo getMediaByPool( String pool ) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME +" WHERE pool ='" + escapeSql(pool) +"'"+
		" AND sperrkz<>'X'"+
		" ORDER BY label";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		Media[] infos = null;
		// Unlike retrieveMedia, no matching rows leaves the data null instead of an empty array.
		if (!v.isEmpty()) {
			infos =  (Media[]) v.toArray(new Media[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}


	public DataInfo getLabelCountFromMedia( String poolId ) throws SQLException {
		// Counts media across every pool that shares the disk_dir of the pool with this pool_id,
		// not only that one pool. The result is 0 when the query returns no row.
		String query = "SELECT count(label) FROM media WHERE pool in"+
			" ( select media_pools.name from media_pools" +
			" where disk_dir = (select disk_dir from media_pools where pool_id='" + escapeSql(poolId) + "'))";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediaHandler.getLabelCountFromMedia: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnaction, query);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;		
	}
	
	private Vector getStringVals(String query) throws SQLException{
		Statement st = getDbConnection().getConnectionStatement();
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				v.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediaHandler.getStringValues: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnaction, query);
		}
		return v;
	}
	
	
	private String [] getStringValues(String query) throws SQLException{
		Vector v = getStringVals(query);
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * Same filter as getCurLabelsFromMedia but with a caller-given cutoff, sorted by sichtag then
	 * folgekass, both descending; the data is a Vector of labels.
	 */
	private DataInfo getLabelsFromMediaByEol( String eol ) throws SQLException {
		String query = "SELECT label FROM media " +
				"WHERE eom_state!='y' " +
				"AND (close_tape!='y' OR close_tape is NULL) " +
				"AND sperrkz!='-' " +
				"AND eol > '" + escapeSql(eol) + "'" + 
				" ORDER BY sichtag desc, folgekass desc";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringVals(query));
		return dataInfo;
	}


	public DataInfo getLabelsFromMediaByLoader( String lader ) throws SQLException {
		String query = "SELECT label FROM media WHERE lader ='" + escapeSql(lader) +"'" +
				" ORDER BY label";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// getStringValues returns a String array, so this data is an array, while
		// getLabelsFromMediaByEol stores a Vector.
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}
	
	public DataInfo resetLaderAndSlotFromMedia(String lader, String slot) {		
		// Clears both fields only on rows matching loader and slot together.
		String sql = "UPDATE media SET lader=null, slot=null WHERE " +
				 "(lader=" + quoteSql(lader) + ")"+
				" AND (slot=" + quoteSql(slot) + ")";
		// Starts with flag false, so a failed statement still returns this object with flag false
		// after the warning is logged.
		DataInfo result =  new DataInfo(false , new String());
		Statement st = getDbConnection().getConnectionStatement();
		try{
			sesamLogger.info("DB SQL Executing: '" + sql + "'");
			// The flag takes the value of Statement.execute, which is true only when the first
			// result is a ResultSet.
			result.setFlag(st.execute(sql));
			result.addQuery("DB SQL Executing: '" + sql.toString() + "'");
			// close stament
			st.close();				
			// Closed here directly, not through DBHandler; the next call to getDbConnection opens
			// a new connection because this one is closed.
			getDbConnection().close();			
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediaHandler.resetLaderAndSlotFromMedia: "
							+ ex.getMessage());
		}
		return result;
	}


	public DataInfo updateMedia( Media media ) throws SQLException {
		return doUpdate(media);
	}


	public DataInfo removeMediaByLabel( String label ) throws SQLException {
		// Only the label is set, which is all doDelete uses.
		Media media = new Media();
		media.setLabel(label);
		return doDelete(media);
	}
	
	public DataInfo getMediaByDriveNumWithoutLaderNull (String lader, String driveNum) throws SQLException {
		// Matches both loader and drive number exactly. Rows marked 'X' in sperrkz are not
		// excluded here, unlike getMediaByPool.
		String query = "SELECT * FROM media WHERE lader = '"+ escapeSql(lader) +"' and drive_num = '"+ escapeSql(driveNum) +"'";
		int traceLevel = 2;
		Vector v =  retrieve(query.toString(), traceLevel);
		Media[] infos = null;
		if (!v.isEmpty()) {
			infos =  (Media[]) v.toArray(new Media[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;

	}	
	public DataInfo getAllMedia() throws SQLException {
		// No filter and no order; every row, including those marked 'X', is returned, or null data
		// when the table is empty.
		String query = "SELECT * FROM media";
		int traceLevel = 2;
		Vector v =  retrieve(query.toString(), traceLevel);
		Media[] infos = null;
		if (!v.isEmpty()) {
			infos =  (Media[]) v.toArray(new Media[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;		
	}
	
	
	public static void main(String[] args) {
		// Only the second block runs with these values; it prints the current remote time in table
		// format.
		boolean test1= false;
		boolean test2= true;
		
		MediaHandler test = new MediaHandler();
		if (test1 == true){
			DataInfo d = null;
			Vector<String> result = null;
			try {
				d = test.getCurLabelsFromMedia();
			} catch (SQLException e1) {
				e1.printStackTrace();
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			try {
				// If getCurLabelsFromMedia threw, d is null and the NullPointerException is
				// caught, leaving result null.
				result = (Vector) d.getData();
			} catch (NullPointerException e) {
			}
	
		System.out.println("test.getCurLabelsFromMedia() - result = " + result.toString());
		}
		if (test2 == true){
			FormatedDate fd = new FormatedDate();
			Date date = RemoteTime.getCurrentDate();
			String now = fd.toTableFormat(date);
			System.out.println("test.getCurLabelsFromMedia() - now = " + now);
			
		}
	}
}
