/*
 * Reads and writes rows of the mediapools_events table as MediapoolsEvent objects, using a
 * ServersDBConnection obtained lazily through getDbConnection. The query methods build SQL strings
 * with quote, run them on a Statement, and then close the result set, the statement and the
 * connection. The next call reopens the connection, because getDbConnection replaces a closed one.
 * Writes go through MediapoolsEventsRow, and storeMediapoolsEvents chooses delete, insert or
 * update for each event from its flags.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediapoolsEventsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "mediapools_events";

	/**
	 * Doubles single quotes for use inside a SQL literal. A null stays null, and string
	 * concatenation then writes it as the text null, e.g. WHERE id='null'.
	 */
	private static String quote(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * Runs the query and maps each result row to a MediapoolsEvent by column name. The query must
	 * therefore return id, object, drive, schedule, priority, suppress, owner, grp_flag, m_count,
	 * label and emergency.
	 */
	private Vector retrieve(String query) throws SQLException {
		sesamLogger.info("MediapoolsEvent.retrieve(id)...");
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				MediapoolsEvent info = new MediapoolsEvent();
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setDrive(rs.getString("drive"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setGrpFlag(rs.getString("grp_flag"));
				info.setMCount(rs.getString("m_count"));
				info.setLabel(rs.getString("label"));
				info.setEmergency(rs.getString("emergency"));
				// Records the loaded id as the original, so a later updateInfo can find this row
				// even if setId changes the key.
				info.setOriginalId(info.getId());
				v.add(info);
			}
			// Closing the connection here means each query works on its own connection;
			// getDbConnection opens a new one on the next call.
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediapoolsEventsHandler.retrieve: "
							+ ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * Processes every event in order and does not stop at a false result; the return value is
	 * false if any single operation returned false. Delete takes precedence over insert, and
	 * insert over update, when several flags are set. An event with none of these flags counts as
	 * a success. An SQLException from a row ends the loop and propagates to the caller.
	 */
	public Boolean storeMediapoolsEvents(MediapoolsEvent[] infos)
			throws SQLException {
		boolean success;
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			MediapoolsEvent info = infos[i];
			success = true;
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (success == false) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}

	private boolean doDelete(MediapoolsEvent info) throws SQLException {
		MediapoolsEventsRow row = new MediapoolsEventsRow(getDbConnection());
		row.addWhereCondition("id", info.getId());
		boolean success = row.deleteRow();
		return success;
	}

	/**
	 * Inserts only when getRowCount reports no row for the id condition. An existing id returns
	 * false instead of overwriting that row.
	 */
	private boolean doInsert(MediapoolsEvent info) throws SQLException {
		MediapoolsEventsRow row = new MediapoolsEventsRow(getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		}
		return false;
	}

	private boolean doUpdate(MediapoolsEvent info) throws SQLException {
		MediapoolsEventsRow row = new MediapoolsEventsRow(getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * Returns 0 when the count query yields no row.
	 */
	public Integer getMediapoolsEventsCount(String object) throws SQLException {
		sesamLogger.info("MediapoolsEventsHandler.getMediapoolsEventsCount()...");
		String query = "SELECT count(*) FROM mediapools_events"
				+ " WHERE object='" + quote(object) + '\'';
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
					.warn("DB SQL Exception in MediapoolsEventsHandler.getMediapoolsEventsCount: "
							+ ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	public MediapoolsEvent getMediapoolsEvent(String id) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + quote(id)
				+ '\'';
		Vector v = retrieve(query);
		// With several matching rows only the first is returned; with none the result is null.
		if (v.isEmpty())
			return null;
		else {
			MediapoolsEvent info = (MediapoolsEvent) v.elementAt(0);
			return info;
		}
	}

	/**
	 * Wraps the single event in a one-element array, so it follows the same delete/insert/update
	 * rules as a batch.
	 */
	public Boolean storeMediapoolEvent(MediapoolsEvent mediapoolsEvent)
			throws SQLException {
		MediapoolsEvent[] infos = new MediapoolsEvent[1];
		infos[0] = mediapoolsEvent;
		Boolean retVal = storeMediapoolsEvents(infos);
		return retVal;
	}

	/**
	 * Creates a new connection when none exists or the current one is closed. If creation throws,
	 * the stack trace is printed and the previous field value, possibly null or closed, is
	 * returned.
	 */
	public ServersDBConnection getDbConnection() {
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

	/**
	 * @param name
	 *            - Mediapool name
	 * @return Die MediapoolsEvents-Datensätze des MediapoolInfos mit dem
	 *         übergebenen Namen
	 * @throws SQLException
	 */
	public MediapoolsEvent[] getMediapoolsEventsByName(String name)
			throws SQLException {
		// The join keeps only events whose object equals a media pool name, sorted by priority
		// first and then by schedule.
		String query = "SELECT * FROM media_pools, mediapools_events"
				+ " WHERE media_pools.name = mediapools_events.object AND "
				+ "((media_pools.name='" + quote(name) + "'))"
				+ " ORDER BY mediapools_events.priority, mediapools_events.schedule";
		Vector v = retrieve(query);
		final MediapoolsEvent[] infos = (MediapoolsEvent[]) v
				.toArray(new MediapoolsEvent[v.size()]);
		return infos;
	}

	/**
	 * Retrieves values of 1st column as String list. The proper table and/or
	 * view must be referenced in <i>query</i>.
	 * 
	 * @param query
	 *            - SQL query
	 * @return List of Strings
	 * @throws SQLException
	 */
	private String[] getStringValues(String query) throws SQLException {
		final Statement st = getDbConnection().getConnectionStatement();
		final Vector v = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediapoolsEventsHandler.getStringValues: "
							+ ex.getMessage());
			throw ex;
		}
		final String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * @param object
	 *            - Pool-Name
	 * @return List of schedules of mediapools_events
	 * @throws SQLException
	 */
	public String[] getSchedulesFromMediapoolsEvents(String object)
			throws SQLException {
		String query = "SELECT schedule FROM mediapools_events WHERE object = '"
				+ quote(object) + "'";
		return getStringValues(query);
	}

	/**
	 * @param schedule
	 *            - Schedule-Name
	 * @return Vector of objects of mediapools_events associated with
	 *         <i>schedule</i>
	 * @throws SQLException
	 */
	public Vector getObjectsFromMediapoolsEvents(String schedule)
			throws SQLException {
		String query = "SELECT object FROM mediapools_events WHERE schedule = '"
				+ quote(schedule) + "'";
		// Copies the array into a Vector, keeping the order in which the query returned the rows.
		String[] objects = getStringValues(query);
		Vector infos = new Vector();
		if (infos != null) {
			for (int i = 0; i < objects.length; i++) {
				infos.add(objects[i]);
			}
			return infos;
		}
		return infos;
	}

}
