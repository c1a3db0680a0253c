package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaWithHwDrive;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.RemoteTime;
import de.dorrora.sesam.gui.server.ServersDB;
import de.dorrora.swing.models.StringComboBoxModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MediaHandler {
	private final SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "media";

	/**
	 * F&uuml;hrt "SELECT *" auf der DB aus. Alle Daten werden in einem Array von media-Datensaetzen (Media) verpackt.
	 *
	 * @return DataInfo mit Media[]
	 * @throws SQLException
	 */
	public DataInfo retrieveMedia(FilterSet filter) throws SQLException {
		// Timer 0 is reset after each step so that each debug line shows the time of that step
		// alone. buildQuery also resets the same timer.
		StopWatch.setTimer(0);
		DataInfo dataInfo = retrieve(filter);

		sesamLogger.debug("MediaHandler.retrieveMedia() retrieve: done in " + StopWatch.getExecTime(0));
		StopWatch.setTimer(0);

		Vector list = (Vector) dataInfo.getData();
		Media[] infos = (Media[]) list.toArray(new Media[list.size()]);

		sesamLogger.debug("MediaHandler.retrieveMedia() toArray: done in " + StopWatch.getExecTime(0));
		StopWatch.setTimer(0);
		dataInfo.setData(infos);

		sesamLogger.debug("MediaHandler.retrieveMedia() setData: done in " + StopWatch.getExecTime(0));
		StopWatch.setTimer(0);

		return dataInfo;
	}

	/**
	 * F&uuml;hrt "SELECT *" auf der DB aus. Alle Daten werden in einem Array von media-Datensaetzen (Media) verpackt.
	 *
	 * @param filter
	 *			Ein
	 *			{@link de.dorrora.sesam.gui.common.db.FilterSet FilterSet}
	 *			mit Informationen zur Filterung der Ergebnisse.
	 * @return DataInfo
	 * @throws SQLException
	 */
	private DataInfo retrieveWithDrive(FilterSet filter) throws SQLException {
		String query = new String();
		if (filter == null) {
			// An empty FilterSet is passed so that the same builder, including the DISK_STORE
			// exclusion, still runs.
			FilterSet filter1 = new FilterSet();
			query = buildQueryWithDrive(filter1);
		} else {
			query = buildQueryWithDrive(filter);
		}
		// TODO dem loglevel muss noch ein vernuenftiger Wert gegeben werden
		int traceLevel = 2;
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(retrieveWithDrive(query.toString(), traceLevel));
		return dataInfo;
	}

	/**
	 * F&uuml;hrt "SELECT *" auf der DB aus. Alle Daten werden in einem Array von media-Datensaetzen (Media) verpackt.
	 *
	 * @param filter
	 *			Ein
	 *			{@link de.dorrora.sesam.gui.common.db.FilterSet FilterSet}
	 *			mit Informationen zur Filterung der Ergebnisse.
	 * @return DataInfo
	 * @throws SQLException
	 */
	private DataInfo retrieve(FilterSet filter) throws SQLException {
		String query = new String();
		if (filter == null) {
			// The default query used when no filter is given sorts by label and drops locked 'X'
			// rows.
			query = "SELECT * FROM " + TABLE_NAME + " WHERE (locked<>'X') ORDER BY label";
		} else {
			query = buildQuery(filter);
		}
		// TODO dem loglevel muss noch ein vernuenftiger Wert gegeben werden
		int traceLevel = 2;
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(retrieve(query.toString(), traceLevel));
		return dataInfo;
	}

	/**
	 * F&uuml;hrt "SELECT *" auf der DB aus. Alle Daten werden in einem Vector von media-Datensaetzen (Media) verpackt.
	 *
	 * @param sql
	 *			Ein Default_Select-Statement.
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector retrieve(String sql, int traceLevel) throws SQLException {
		// The query must return every column read below, as a SELECT * on media does. A missing
		// column makes getString throw, and that error is rethrown as SQLQueryException with the
		// SQL attached.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector list = new Vector();

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, sql, false);
			while (rs.next()) {
				Media info = new Media();
				info.setLabel(rs.getString("label"));
				info.setBarcode(rs.getString("barcode"));
				info.setPool(rs.getString("pool"));
				info.setId(rs.getString("id"));
				info.setLocked(rs.getString("locked"));
				info.setSesamDate(rs.getString("sesam_date"));
				info.setEol(rs.getString("eol"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setInitDrive(rs.getString("init_drive"));
				info.setSequence(rs.getString("sequence"));
				info.setMediaType(rs.getString("media_type"));
				info.setLoader(rs.getString("loader"));
				info.setSlot(rs.getString("slot"));
				info.setFilled(rs.getString("filled"));
				info.setEomState(rs.getString("eom_state"));
				info.setFirstInit(rs.getString("first_init"));
				info.setCloseTape(rs.getString("close_tape"));
				info.setInitFlag(rs.getString("init_flag"));
				info.setError(rs.getString("error"));
				info.setErrorDelt(rs.getString("error_delt"));
				info.setUseCount(rs.getString("use_count"));
				info.setLocation(rs.getString("location"));
				info.setDuplflag(rs.getString("duplflag"));
				info.setComment(rs.getString("comment"));
				info.setUserComment(rs.getString("user_comment"));
				info.setReadcheckState(rs.getString("readcheck_state"));
				info.setReadcheckMsg(rs.getString("readcheck_msg"));

				// Das originale Label wird gesetzt.
				info.setOriginalLabel(info.getLabel());
				list.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LoadersHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, sql);
		} finally {
			// Always runs. rs is still null if executeQuery threw, and closeConnection receives it
			// that way.
			ServersDB.getInstance().closeConnection(rs, st, conn, sql, false);
		}
		return list;
	}

	/**
	 * F&uuml;hrt "SELECT *" auf der DB aus. Alle Daten werden in einem Vector von media-Datensaetzen (Media) verpackt.
	 *
	 * @param sql
	 *			Ein Default_Select-Statement.
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector retrieveWithDrive(String sql, int traceLevel) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector list = new Vector();

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, sql, false);
			while (rs.next()) {
				MediaWithHwDrive info = new MediaWithHwDrive();
				info.setLabel(rs.getString("label"));
				info.setBarcode(rs.getString("barcode"));
				info.setPool(rs.getString("pool"));
				info.setId(rs.getString("id"));
				info.setLocked(rs.getString("locked"));
				info.setSesamDate(rs.getString("sesam_date"));
				info.setEol(rs.getString("eol"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setInitDrive(rs.getString("init_drive"));
				info.setSequence(rs.getString("sequence"));
				info.setMediaType(rs.getString("media_type"));
				info.setLoader(rs.getString("loader"));
				info.setSlot(rs.getString("slot"));
				info.setFilled(rs.getString("filled"));
				info.setEomState(rs.getString("eom_state"));
				info.setFirstInit(rs.getString("first_init"));
				info.setCloseTape(rs.getString("close_tape"));
				info.setInitFlag(rs.getString("init_flag"));
				info.setError(rs.getString("error"));
				info.setErrorDelt(rs.getString("error_delt"));
				info.setUseCount(rs.getString("use_count"));
				info.setLocation(rs.getString("location"));
				info.setDuplflag(rs.getString("duplflag"));
				info.setComment(rs.getString("comment"));
				info.setUserComment(rs.getString("user_comment"));
				info.setReadcheckState(rs.getString("readcheck_state"));
				info.setReadcheckMsg(rs.getString("readcheck_msg"));

				// Das originale Label wird gesetzt.
				info.setOriginalLabel(info.getLabel());

				// hw_drive_num is the alias given to hw_drives.name in buildQueryWithDrive. This
				// line relies on getHwDrive returning an object.
				info.getHwDrive().setDriveNum(rs.getString("hw_drive_num"));

				list.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in LoadersHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, sql);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, sql, false);
		}
		return list;
	}

	/**
	 * Baut die Query fuer Medien samt zugehoerigem Laufwerk (hw_drives) entsprechend der Filterkriterien. Medien aus Pools von
	 * DISK_STORE-Laufwerksgruppen werden ausgeschlossen.
	 *
	 * @param filter
	 * @return
	 */
	private String buildQueryWithDrive(FilterSet filter) {

		StopWatch.setTimer(0);
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT media.*, hw_drives.name AS hw_drive_num FROM media");
		// The left join keeps media that have no matching drive, with hw_drive_num NULL. If
		// several hw_drives rows share one label, a medium appears once per drive, and DISTINCT
		// only merges rows that are identical in every column.
		query.append(" LEFT OUTER JOIN hw_drives ON hw_drives.label = media.label");
		// In SQL a NULL locked value fails <>'X', so media with no locked value are dropped as
		// well as those marked X.
		query.append(" WHERE (locked<>'X')");

		// Filter rule for pools and loaders: null means no restriction, an empty vector means only
		// rows where the column is NULL, and a non-empty vector gives an IN list.
		String field = "pool";
		if (filter.getPools() != null) {
			if (filter.getPools().isEmpty()) {
				query.append(getNullCondition(field));
			} else {
				query.append(getCondition(filter.getPools(), field));
			}
		}

		field = "loader";
		if (filter.getLoader() != null) {
			if (filter.getLoader().isEmpty()) {
				query.append(getNullCondition(field));
			} else {
				query.append(getCondition(filter.getLoader(), field));
			}
		}

		if (filter.getEol() != null) {
			query.append(getEolCondition(filter.getEol()));
		}

		if (filter.getReadCheck() != null) {
			query.append(getReadCheckCondition(filter.getReadCheck()));
		}

		// Leaves out media whose pool belongs to a drive group containing at least one DISK_STORE
		// drive. The filter conditions above use unqualified column names, so they rely on those
		// names not also existing in hw_drives.
		query.append(" AND (media.pool NOT IN (SELECT name FROM media_pools");
		query.append(" WHERE drive_grp IN (SELECT DISTINCT grp_id FROM hw_drives WHERE drive_type='DISK_STORE')))");
		// Qualified with media because hw_drives also has a label column.
		query.append(" ORDER BY media.label");

		sesamLogger.debug("MediaHandler.retrieveMedia() buildQuery: done in " + StopWatch.getExecTime(0));
		StopWatch.setTimer(0);

		return query.toString();
	}

	/**
	 * Entsprechend der gesetzten Filterkriterien wird die Querystring gebildet.
	 *
	 * @param filter
	 *			ein
	 *			{@link de.dorrora.sesam.gui.common.db.FilterSet FilterSet}
	 *			mit Filterinformationen.
	 * @return
	 */
	private String buildQuery(FilterSet filter) {
		StopWatch.setTimer(0);
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM " + TABLE_NAME);
		query.append(" WHERE (locked<>'X')");

		String field = "pool";
		if (filter.getPools() != null) {
			if (filter.getPools().isEmpty()) {
				query.append(getNullCondition(field));
			} else {
				query.append(getCondition(filter.getPools(), field));
			}
		}

		field = "loader";
		if (filter.getLoader() != null) {
			if (filter.getLoader().isEmpty()) {
				query.append(getNullCondition(field));
			} else {
				query.append(getCondition(filter.getLoader(), field));
			}
		}

		if (filter.getEol() != null) {
			query.append(getEolCondition(filter.getEol()));
		}

		if (filter.getReadCheck() != null) {
			query.append(getReadCheckCondition(filter.getReadCheck()));
		}

		query.append(" ORDER BY label");

		sesamLogger.debug("MediaHandler.retrieveMedia() buildQuery: done in " + StopWatch.getExecTime(0));
		StopWatch.setTimer(0);

		return query.toString();
	}

	/**
	 * Baut "pool IN (pool1[,pool2...])" oder "loader IN (loader1[,loader2...])" zusammen.
	 *
	 * @param values
	 *			Namen der Pools/Loader.
	 * @return
	 */
	private String getCondition(Vector values, String rowName) {
		// Callers must pass a non-empty vector. With no values, deleteCharAt would remove the
		// opening parenthesis instead of a comma. For pools [a, b] the result is " AND pool IN
		// ('a','b')".
		StringBuffer condition = new StringBuffer();
		condition.append(" AND " + rowName + " IN (");
		Iterator iter = values.iterator();
		while (iter.hasNext()) {
			condition.append("'");
			String value = (String) iter.next();
			condition.append(escapeLiteral(value));
			condition.append("',");
		}
		// Drops the comma after the last quoted value.
		condition.deleteCharAt(condition.length() - 1);
		condition.append(")");

		return condition.toString();
	}

	/**
	 * Verdoppelt Hochkommas, damit der Wert innerhalb eines SQL-Literals stehen kann.
	 *
	 * @param value
	 * @return String
	 */
	private static String escapeLiteral(String value) {
		// Doubling quotes keeps a value inside its SQL literal, so O'Brien becomes O''Brien. A
		// null value is returned as null, which StringBuffer and StringBuilder append as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * liefert die Bedingung, dass das Attribut den Wert NULL hat.
	 *
	 * @param rowName
	 * @return String
	 */
	private String getNullCondition(String rowName) {
		StringBuffer condition = new StringBuffer();
		condition.append(" AND " + rowName + " IS NULL ");
		return condition.toString();
	}

	/**
	 * Raussuchen der Medias nach oder vor etc. einem bestimmten Comboboxeintrag.
	 *
	 * @param eol
	 * @return
	 */
	private String getEolCondition(Vector eol) {
		StringBuffer condition = new StringBuffer();
		if (eol.isEmpty()) {
			return condition.toString();
		}

		// A non-empty vector must hold at least two entries: a combobox key at index 0 and a date
		// at index 1. A single entry throws ArrayIndexOutOfBoundsException.
		String old = (String) eol.elementAt(0);
		String date = escapeLiteral((String) eol.elementAt(1));

		// The date is compared with eol as text, so it must use the same format as the column. A
		// key that matches none of these prefixes adds no condition.
		if (old.startsWith("probablyFreeAt") || old.startsWith("freeSince")) {
			condition.append(" AND (eol <='" + date + "')");
		} else if (old.startsWith("lockedUntil") || old.startsWith("probablyFreeIn")) {
			condition.append(" AND (eol >'" + date + "')");
		}

		return condition.toString();
	}

	/**
	 * Condition fuer den Readchecktab mit den Vector mit dem readCheckStatus.
	 *
	 * @param readCheck
	 * @return String
	 */
	private String getReadCheckCondition(Vector readCheck) {

		StringBuffer condition = new StringBuffer();
		// Unlike pools and loaders, an empty vector here adds no restriction at all.
		if (readCheck.isEmpty()) {
			return condition.toString();
		}
		condition.append(" AND readcheck_state IN (");
		for (int i = 0; i < readCheck.size(); i++) {
			condition.append("'");
			// String.valueOf lets non-String entries through, using their toString form.
			condition.append(escapeLiteral(String.valueOf(readCheck.elementAt(i))));
			condition.append("',");

		}
		condition.deleteCharAt(condition.length() - 1);
		condition.append(")");

		return condition.toString();
	}

	/**
	 * Fuehrt eine SQL-Query aus, in der nur die label-Spalte des Ergebnissatzes relevant ist.
	 *
	 * @param sql
	 * @return Vector
	 * @throws SQLException
	 */
	private Vector getMediaLabels(String sql) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector list = new Vector();

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, sql, false);
			while (rs.next()) {
				// Only the label column is read, so the query must select a column named label.
				String info = rs.getString("label");
				list.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception: " + ex.getMessage());
			throw new SQLQueryException(ex, sql);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, sql, false);
		}
		return list;
	}

	/**
	 * Erzeugt ein Array von Strings aus den Labels, die sich durch Anwendung des uebergebenen SQL-SELECT Statements auf der Tabelle MEDIA ergeben.
	 *
	 * @return String[]
	 * @throws SQLException
	 */
	private String[] retrieveMediaLabels(String sql) throws SQLException {
		Vector list = new Vector();
		Vector labels = getMediaLabels(sql);
		for (int i = 0; i < labels.size(); i++) {
			list.add(labels.elementAt(i));
		}
		String[] items = (String[]) list.toArray(new String[list.size()]);
		return items;
	}

	/**
	 * Erzeugt ein Array von Strings aus den Labels aller Medien, die einem vorhandenen Media-Pool zugeordnet sind.
	 *
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getMediaLabels() throws SQLException {
		StringComboBoxModel model = new StringComboBoxModel();
		// The inner join with media_pools leaves out media whose pool has no entry there.
		String sql = "SELECT " + TABLE_NAME + ".label  FROM " + TABLE_NAME + ", media_pools WHERE " + TABLE_NAME
				+ ".pool = media_pools.name ORDER BY " + TABLE_NAME + ".label";
		String[] items = retrieveMediaLabels(sql);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		dataInfo.setData(items);
		return dataInfo;
	}

	/**
	 * Erzeugt ein Array von Strings aus den Medienlabels, die zu einem Pool gehoeren.
	 *
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getLabelsFromMedia(String poolId) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT label");
		query.append(" FROM ").append(TABLE_NAME).append(" WHERE pool = '").append(escapeLiteral(poolId)).append("'");
		query.append(" ORDER BY media.label");
		String sql = query.toString();
		String[] items = retrieveMediaLabels(sql);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		if (items != null) {
			dataInfo.setData(items);
		}

		return dataInfo;
	}

	/**
	 * Liefert die Labels der Medien, die weder voll noch geschlossen noch mit '-' gesperrt und noch nicht abgelaufen sind.
	 *
	 * @return DataInfo mit Vector<String>
	 * @throws SQLException
	 */
	public DataInfo getCurLabelsFromMedia() throws SQLException, ParseException {
		FormatedDate fd = new FormatedDate();
		Date date = RemoteTime.getCurrentDate();
		String now = fd.toTableFormat(date);
		// eom_state!='y' and locked!='-' also reject rows where those columns are NULL, while
		// close_tape accepts NULL explicitly. now comes from RemoteTime, so expiry is judged
		// against that clock rather than the local one.
		String query = "SELECT label FROM " + TABLE_NAME + " WHERE eom_state!='" + "y" + "' AND ("
				+ "close_tape!='" + "y" + "' OR close_tape is NULL) AND locked!='" + "-" + "' AND eol > '" + now + "'";
		Vector list = getMediaLabels(query);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(list);
		return dataInfo;
	}

	/**
	 * liefert das media-Objekt mit dem uebergebenen Label. null wird geliefert, wenn kein Medium gefunden wurde.
	 *
	 * @return Media
	 * @throws SQLException
	 */
	public DataInfo getMedia(String label) throws SQLException {
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE label='" + escapeLiteral(label) + "'";
		int traceLevel = 2;
		Vector list = retrieve(sql.toString(), traceLevel);
		Media info = new Media();
		try {
			// firstElement throws on an empty vector, and that is turned into null data. If
			// several rows share the label, the first one returned is used.
			info = (Media) list.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Loescht einen Datensatz in der MEDIA-Tabelle. Wird von removeMediaByLabel verwendet.
	 *
	 * @param info
	 *			Das zu loeschende Objekt.
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo doDelete(SesamTable info) throws SQLException {
		MediaRow mediaRow = new MediaRow();
		// Deletes every row with this label. info must be a Media, otherwise the cast throws
		// ClassCastException.
		mediaRow.addWhereCondition("label", ((Media) info).getLabel());
		DataInfo success = mediaRow.deleteRow(null);
		return success;
	}

	/**
	 * Fuegt einen Datensatz in die DB-Tabelle MEDIA ein.
	 *
	 * @param info
	 *			Das einzufuegende Objekt.
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo doInsert(SesamTable info) throws SQLException {
		MediaRow mediaRow = new MediaRow();
		mediaRow.setInfo(info);
		mediaRow.addWhereCondition("label", ((Media) info).getLabel());
		// Es darf kein Row (mit diesem Label) in der DB vorhanden sein
		if (mediaRow.getRowCount() == 0) {
			return mediaRow.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}

	/**
	 * Aktualisiert einen Datensatz in der MEDIA-Tabelle. Wird von den updateMedia-Methoden verwendet.
	 *
	 * @param info
	 *			Das zu aktualisierene Objekt.
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo doUpdate(SesamTable info) throws SQLException {
		MediaRow mediaRow = new MediaRow();
		mediaRow.setInfo(info);
		return mediaRow.updateInfo(null);
	}

	/**
	 * Aktualisiert einen Datensatz in der MEDIA-Tabelle mit Sperrkennzeichen.
	 *
	 * @param sperrkz
	 *			Sperrkennzeichen
	 * @param label
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo updateMedia(String sperrkz, String label) throws SQLException {
		// Only locked and label are set on this object. The update flag marks it for doUpdate.
		Media info = new Media();
		info.setLocked(sperrkz);
		info.setLabel(label);
		// Das originale Label wird gesetzt.
		info.setOriginalLabel(label);
		// Das Update-Flag im Objekt wird gesetzt
		info.setUpdate(true);
		return doUpdate(info);
	}

	/**
	 * liefert die Media-Datensaetze zurueck, die zum uebergebenen Pool gehoeren.
	 *
	 * @param poolName
	 *			String
	 * @return Media[]
	 * @throws SQLException
	 */
	public DataInfo getMediaByPool(String poolName) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
		query.append(" WHERE pool ='").append(escapeLiteral(poolName)).append("'");
		query.append(" AND locked<>'X' ORDER BY label");
		int traceLevel = 2;
		Vector list = retrieve(query.toString(), traceLevel);
		Media[] infos;
		// No matches give null data, not an empty array, so callers must check for null.
		// retrieveMedia instead returns an empty array.
		if (list.isEmpty()) {
			infos = null;
		} else {
			infos = (Media[]) list.toArray(new Media[list.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * liefert die Anzahl der Medien aller Pools, die dasselbe disk_dir wie der Pool mit der uebergebenen pool_id haben
	 *
	 * @param poolId
	 * @return DataInfo mit der Anzahl der Medien als Integer
	 * @throws SQLException
	 */
	public DataInfo getLabelCountFromMedia(String poolId) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// Counts media across every pool that shares the disk_dir of the given pool. An unknown
		// pool_id makes the inner select yield NULL, which matches nothing, so the count is 0. A
		// pool_id present in more than one row makes the scalar subquery fail.
		String query = "SELECT count(label) FROM media WHERE pool in ( select media_pools.name from media_pools where disk_dir = (select disk_dir from media_pools where pool_id='" + escapeLiteral(poolId) + "'))";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query.toString(), false);
			// count stays 0 if the query returns no row.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaHandler.getLabelCountFromMedia: " + ex.getMessage());
			throw new SQLQueryException(ex, query.toString());
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query.toString(), false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}

	/**
	 * Die Methode erzeugt einen Vector von Strings durch Anwenden der empfangenen Query auf der Tabelle MEDIA.
	 *
	 * @param SQLText
	 *			String
	 * @return Vector
	 * @throws SQLException
	 */
	private Vector getStringVals(String SQLText) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector list = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, SQLText, false);
			while (rs.next()) {
				// Reads column 1 by position, so any query whose first column is a string value
				// works.
				list.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, SQLText);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, SQLText, false);
		}
		return list;
	}

	/**
	 * Die Methode erzeugt ein Array von Strings durch Anwenden der empfangenen Query auf der Tabelle MEDIA.
	 *
	 * @param SQLText
	 *			String
	 * @return String[]
	 * @throws SQLException
	 */
	private String[] getStringValues(String SQLText) throws SQLException {
		Vector list = getStringVals(SQLText);
		String[] infos = (String[]) list.toArray(new String[list.size()]);
		return infos;
	}

	/**
	 * Liefert die Labels, die einem Loader zugeordnet sind.
	 *
	 * @param loaderNum
	 *			Loadername
	 * @return DataInfo mit String[]
	 * @throws SQLException
	 */
	public DataInfo getLabelsFromMediaByLoader(String loaderNum) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT label FROM ").append(TABLE_NAME).append(" WHERE loader ='").append(escapeLiteral(loaderNum)).append("'");
		query.append(" ORDER BY label");
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(getStringValues(query.toString()));
		return dataInfo;
	}

	/**
	 * In der MEDIA-Tabelle wird fuer alle angegebenen Records loader und slot auf NULL gesetzt.
	 *
	 * @param loader
	 *			String : Loaderid
	 * @param slot
	 *			String
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo resetLoaderAndSlotFromMedia(String loader, String slot) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		// The UPDATE yields no result set, so closeConnection receives null for it. SQL errors are
		// logged and the prefilled result is returned rather than thrown.
		StringBuilder query = new StringBuilder("UPDATE ").append(TABLE_NAME).append(" SET loader=null, slot=null");
		query.append(" WHERE (loader=").append(loader == null ? "null" : "'" + escapeLiteral(loader) + "'").append(")");
		query.append(" AND (slot=").append(slot == null ? "null" : "'" + escapeLiteral(slot) + "'").append(")");

		DataInfo result = new DataInfo(false, new String());
		try {
			sesamLogger.info("DB SQL Executing: '" + query.toString() + "'");
			boolean success = st.executeUpdate(query.toString()) >= 0;
			result.setFlag(success);
			result.addQuery("DB SQL Executing: '" + query.toString() + "'");
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaHandler.resetAndSlotFromMedia: " + ex.getMessage());
			return result;
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query.toString(), false);
		}
		return result;
	}

	/**
	 * Aktualisiert einen Datensatz in der MEDIA-Tabelle ueber doUpdate().
	 *
	 * @param media
	 *			Das zu aktualisierene Objekt.
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo updateMedia(Media media) throws SQLException {
		return doUpdate(media);
	}

	/**
	 * Loescht einen kompletten Datensatz in der MEDIA-Tabelle ueber doDelete().
	 *
	 * @param label
	 *			Das Label des Datensatzes.
	 * @return DataInfo (a success or not)
	 * @throws SQLException
	 */

	public DataInfo removeMediaByLabel(String label) throws SQLException {
		Media infoToDelete = new Media();
		infoToDelete.setLabel(label);

		return doDelete(infoToDelete);
	}

	/**
	 * Holt das Mediaobjekt zu diesem Loader und Drive wobei der loader != null sein muss
	 *
	 * @param loader
	 *			Loader
	 * @param driveNum
	 *			String
	 * @return Media DataInfo
	 * @throws SQLException
	 */
	public DataInfo getMediaByDriveNumWithoutLoaderNull(String loader, String driveNum) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
		// Rows with a NULL loader never satisfy this equality.
		query.append(" WHERE loader = '").append(escapeLiteral(loader)).append("' and drive_num = '").append(escapeLiteral(driveNum)).append("'");
		int traceLevel = 2;
		Vector list = retrieve(query.toString(), traceLevel);

		Media[] infos;
		if (list.isEmpty()) {
			infos = null;
		} else {
			infos = (Media[]) list.toArray(new Media[list.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	public DataInfo getMediaByDriveNum(String drivenum) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
		// Unlike getMediaByDriveNumWithoutLoaderNull, this matches on drive_num alone, whatever
		// the loader.
		query.append(" WHERE drive_num = '").append(escapeLiteral(drivenum)).append("'");
		int traceLevel = 2;
		Vector list = retrieve(query.toString(), traceLevel);

		Media[] infos;
		if (list.isEmpty()) {
			infos = null;
		} else {
			infos = (Media[]) list.toArray(new Media[list.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * liefert alle media-Datensaetze aus der DB. null wird geliefert, wenn keine Medien vorhanden sind.
	 *
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getAllMedia() throws SQLException {
		// Includes media locked with X, unlike retrieve with a null filter. No media gives null
		// data.
		StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
		query.append(" ORDER BY ").append("label");
		int traceLevel = 2;
		Vector list = retrieve(query.toString(), traceLevel);
		Media[] infos;
		if (list.isEmpty()) {
			infos = null;
		} else {
			infos = (Media[]) list.toArray(new Media[list.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	public static void main(String[] args) {
		// Testprogramm

		boolean test1 = false;
		// Only the second block runs, and it prints the current time in table format.
		boolean test2 = true;
		MediaHandler test = new MediaHandler();

		if (test1) {
			DataInfo info = null;
			Vector<String> result = null;
			try {
				info = test.getCurLabelsFromMedia();

			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				result = (Vector<String>) info.getData();
			} catch (NullPointerException e) {

			}
			System.out.println("test.getCurLabelsFromMedia() - result = " + result.toString());
		}

		if (test2) {
			FormatedDate fd = new FormatedDate();
			Date date = RemoteTime.getCurrentDate();
			String now = fd.toTableFormat(date);
			System.out.println("test.getCurLabelsFromMedia() - now = " + now);

		}
	}

	/**
	 * Updatet die Usercomment mit dieser-neuen Usercomment in Media
	 *
	 * @param label
	 *			Label des Mediums
	 * @param usercomment
	 *			String User_Comment
	 */
	public DataInfo updateUserCommentInMedia(String label, String usercomment) throws SQLException{

		// Hochkommas im Kommentar verdoppeln, damit sie das SQL-Literal nicht beenden
		String escapedComment = usercomment == null ? null : usercomment.replace("'", "''");
		// The comment is quoted inline the same way escapeLiteral quotes the label.
		StringBuilder query = new StringBuilder("UPDATE ").append(TABLE_NAME).append(" SET user_comment = '").append(escapedComment).append("' WHERE label = '").append(escapeLiteral(label)).append("'");
		sesamLogger.info("DB SQL Executing: '" + query.toString() + "'");
		ServerSideRow mediaRow = new ServerSideRow();
		DataInfo info = new DataInfo();
		info.addQuery(query.toString());

		boolean ausgabe = mediaRow.doExecute(query.toString(), "","");
		info.setFlag(ausgabe);

		return info;
	}

	/**
	 * Liefert alle Medien mit zugehoerigem Laufwerk.
	 *
	 * @param filter
	 *			{@link FilterSet}
	 * @return Media[] DataInfo
	 * @throws SQLException
	 */
	public DataInfo retrieveMediaWithDrive(FilterSet filter) throws SQLException {
		DataInfo dataInfo = retrieveWithDrive(filter);

		Vector list = (Vector) dataInfo.getData();
		// Turns the vector from retrieveWithDrive into a typed array. Filtering, the drive join
		// and ordering are done in buildQueryWithDrive.
		MediaWithHwDrive[] infos = (MediaWithHwDrive[]) list.toArray(new MediaWithHwDrive[list.size()]);

		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Holt alle Media mit Ihrer Location
	 *
	 * @param location
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getMediaByLocation(String location) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
		// No locked or ordering clause is applied here, so rows come back in database order.
		query.append(" WHERE location = '").append(escapeLiteral(location)).append("'");
		int traceLevel = 2;
		Vector list = retrieve(query.toString(), traceLevel);

		Media[] infos;
		if (list.isEmpty()) {
			infos = null;
		} else {
			infos = (Media[]) list.toArray(new Media[list.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Fuehrt "SELECT *" auf der DB aus. Alle Daten werden in einem Array von media-Datensaetzen (Media) verpackt.
	 *
	 * @param mediaPool
	 *			String Name des Mediapool
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getMediaByMediaPool(String mediaPool) throws SQLException {
		StringBuilder query = new StringBuilder("SELECT * FROM ").append(TABLE_NAME);
		// Unlike getMediaByPool, this keeps locked 'X' media and adds no ORDER BY.
		query.append(" WHERE pool = '").append(escapeLiteral(mediaPool)).append("'");
		int traceLevel = 2;
		Vector list = retrieve(query.toString(), traceLevel);

		Media[] infos;
		if (list.isEmpty()) {
			infos = null;
		} else {
			infos = (Media[]) list.toArray(new Media[list.size()]);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}
}
