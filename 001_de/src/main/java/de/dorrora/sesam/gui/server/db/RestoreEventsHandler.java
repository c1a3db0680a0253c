/*
 * Reads, counts and writes rows of the restore_events table, wrapping each answer in a DataInfo
 * that carries the SQL text used. Queries that load whole rows pass through retrieve, which maps
 * every column onto a RestoreEvent, while single-column lookups go through getStringValues; each
 * opens a ServersDB connection and closes it in finally. Writes go through RestoreEventsRow or
 * TaskEventsRow: storeRestoreEvents picks delete, insert or update per entry from its flags, and
 * the bulk UPDATE methods run statements built here.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class RestoreEventsHandler {
	/**
	 * Shared logger; used only to warn just before a SQLException is rethrown.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "restore_events";

	// doubles single quotes so a value cannot leave its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns the events whose id equals the given id as an array; with no match the array is
	 * empty (length 0), not null, unlike getRestoreEventsByDriveNum. The query is recorded whether
	 * or not rows were found.
	 */
	public DataInfo retrieveRestoreEvents(String id) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + escapeSql(id)
				+ "' ORDER BY id";
		Vector v = retrieve(query);
		RestoreEvent[] infos = (RestoreEvent[]) (RestoreEvent[]) v
				.toArray(new RestoreEvent[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Shared loader for the SELECT * lookups: builds one RestoreEvent per result row, reading each
	 * column by name, and returns them in result order. A SQLException is logged and rethrown as
	 * SQLQueryException carrying the query; closeConnection runs in finally on both paths, with rs
	 * still null if executeQuery itself failed.
	 */
	private Vector retrieve(String query) throws java.sql.SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				RestoreEvent info = new RestoreEvent();
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setIName(rs.getString("i_name"));
				info.setListmode(rs.getString("listmode"));
				info.setAbsoluteFlag(rs.getString("absolute_flag"));
				info.setSavesetStart(rs.getString("saveset_start"));
				info.setSavesetEnd(rs.getString("saveset_end"));
				info.setMinMax(rs.getString("min_max"));
				info.setDateStart(rs.getString("date_start"));
				info.setDateEnd(rs.getString("date_end"));
				info.setState(rs.getString("state"));
				info.setCfdiType(rs.getString("cfdi_type"));
				info.setMediaPools(rs.getString("media_pools"));
				info.setMediaTolerance(rs.getString("media_tolerance"));
				info.setMediaPreference(rs.getString("media_preference"));
				info.setDataMover(rs.getString("data_mover"));
				info.setUseSaveset(rs.getString("use_saveset"));
				info.setRestoreCmd(rs.getString("restore_cmd"));
				info.setOptions(rs.getString("options"));
				info.setReferenceType(rs.getString("reference_type"));
				info.setReferenceId(rs.getString("reference_id"));
				info.setFollowUp(rs.getString("follow_up"));

				// Keeps the id as read, the same copy updateRestoreEvent makes before an update,
				// so the object still holds its loaded key if setId is called later.
				info.setOriginalId(info.getId());

				v.add(info);
			}
		} catch (java.sql.SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreEventsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex,query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Applies each entry in array order, testing isDelete before isInsert before isUpdate, so an
	 * entry flagged for both delete and insert is only deleted. A failing entry clears the overall
	 * flag but does not stop the loop, so later entries are still written, and the queries of all
	 * handled entries are gathered in result. An entry with none of the three flags contributes
	 * the flag of a default DataInfo.
	 */
	public DataInfo storeRestoreEvents(RestoreEvent[] infos)
			throws java.sql.SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (RestoreEvent info : infos) {
			DataInfo success = new DataInfo();
			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag())
				allSuccessful = false;
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * Deletes by id alone; no other field of info is used.
	 */
	private DataInfo doDelete(RestoreEvent info) throws java.sql.SQLException {
		RestoreEventsRow row = new RestoreEventsRow();

		// where - condition
		row.addWhereCondition("id", info.getId());

		DataInfo success = row.deleteRow(null);

		return success;
	}

	/**
	 * Inserts only when no row with this id exists: the id is set as where condition and
	 * getRowCount must return 0. For a duplicate id nothing is written and a DataInfo built with
	 * false and an empty string comes back.
	 */
	private DataInfo doInsert(RestoreEvent info) throws java.sql.SQLException {
		RestoreEventsRow row = new RestoreEventsRow();
		row.setInfo(info);

		// where - condition
		row.addWhereCondition("id", info.getId());
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		}
		return new DataInfo(false, new String());
	}

	/**
	 * Adds no where condition of its own, unlike doDelete and doInsert.
	 */
	private DataInfo doUpdate(RestoreEvent info) throws java.sql.SQLException {
		RestoreEventsRow row = new RestoreEventsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Counts events for one object name; gives 0 when the result set has no row.
	 */
	public Integer retrieveRestoreEventsCount(String object) throws java.sql.SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE object='"
				+ escapeSql(object) + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (java.sql.SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreEventsHandler.retrieveRestoreEventsCount: " + ex.getMessage());
			throw new SQLQueryException(ex,query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return new Integer(count);
	}

	/**
	 * Returns the first matching event, or null data when the id has no row: retrieve gives an
	 * empty Vector rather than throwing, and firstElement's NoSuchElementException is what yields
	 * the null.
	 */
	public DataInfo getRestoreEvent(String id) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + escapeSql(id) + "'";
		Vector v = retrieve(query);
		RestoreEvent info = new RestoreEvent();
		try {
			info = (RestoreEvent) (v.firstElement());
		} catch (java.util.NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Loads the whole table; with no rows the data is an empty array.
	 */
	public DataInfo getRestoreEvents() throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector v = retrieve(query);
		RestoreEvent[] info = new RestoreEvent[v.size()];
		try {
			for (int i = 0; i < info.length; i++)
				info[i] = (RestoreEvent) (v.get(i));
		} catch (java.util.NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Returns events whose object names an entry in restore_tasks with restore_type 'fu', through
	 * an implicit join on restore_events.object = restore_tasks.r_task. Because SELECT * spans
	 * both tables, retrieve reads its columns by name from the joined row.
	 */
	public DataInfo getMigrationEvents() throws java.sql.SQLException {
		String rTaskTableName = "restore_tasks";
		String query = "SELECT * FROM " + TABLE_NAME + "," + rTaskTableName
				+ " WHERE " + TABLE_NAME + "." + "object" + " = "
				+ rTaskTableName + "." + "r_task" + " " + "AND "
				+ rTaskTableName + "." + "restore_type" + " = 'fu'";
		Vector v = retrieve(query);
		RestoreEvent[] info = new RestoreEvent[v.size()];
		try {
			for (int i = 0; i < info.length; i++)
				info[i] = (RestoreEvent) (v.get(i));
		} catch (java.util.NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Wraps one event in an array so the flag dispatch and success merging of storeRestoreEvents
	 * apply to it too.
	 */
	public DataInfo storeRestoreEvent(RestoreEvent restoreEvent)
			throws java.sql.SQLException {
		RestoreEvent[] infos = { restoreEvent };
		DataInfo retVal = storeRestoreEvents(infos);
		return retVal;
	}

	/**
	 * Copies the current id into originalId and calls doUpdate directly, so the update runs
	 * whatever the event's delete, insert or update flags say.
	 */
	public DataInfo updateRestoreEvent(RestoreEvent restoreEvent)
			throws java.sql.SQLException {
		restoreEvent.setOriginalId(restoreEvent.getId());
		DataInfo retVal = doUpdate(restoreEvent);
		return retVal;
	}

	/**
	 * Looks up an event by object name and returns only its id, or null data when none matches;
	 * with several matches the first row returned wins, and there is no ORDER BY to fix which one
	 * that is.
	 */
	public DataInfo getIdFromRestoreEvents(String name) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE object='" + escapeSql(name)
				+ "'";
		Vector v = retrieve(query);
		RestoreEvent info = new RestoreEvent();
		try {
			info = (RestoreEvent) (v.firstElement());
		} catch (java.util.NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info != null ? info.getId() : null);
		return dataInfo;
	}

	/**
	 * Sets the insert flag, then stores; since storeRestoreEvents tests isDelete first, an event
	 * already flagged for deletion is deleted instead.
	 */
	public DataInfo insertRestoreEvent(RestoreEvent restoreEvent)
			throws java.sql.SQLException {
		restoreEvent.setInsert(true);
		return storeRestoreEvent(restoreEvent);
	}

	/**
	 * Collects the first column of every result row as a String, keeping nulls and duplicates,
	 * with the same log, rethrow and close handling as retrieve.
	 */
	private Vector getStringValues(String query) throws java.sql.SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
		} catch (java.sql.SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreEventsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex,query);	
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}

	/**
	 * Lists the schedule of each event for the object, one entry per row, so a schedule used twice
	 * appears twice.
	 */
	public DataInfo getSchedulesFromRestoreEvents(String object) throws java.sql.SQLException {
		String query = "SELECT schedule FROM " + TABLE_NAME
				+ " WHERE object = '" + escapeSql(object) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Counts occurrences of mediaPool among the space-separated tokens of every event's
	 * media_pools, using an exact, case-sensitive compareTo. Example: rows "A B", "B A A" and null
	 * give 3 for "A", since the second row counts each of its two matching tokens and the null row
	 * is skipped. A row is counted once per matching token, not once per row.
	 */
	public DataInfo getMediapoolInRestoreEventsCount(String mediaPool)
			throws java.sql.SQLException {
		int cnt = 0;
		String query = "SELECT media_pools FROM " + TABLE_NAME;
		Vector v = getStringValues(query);
		if (!v.isEmpty()) {
			for (int i = 0; i < v.size(); i++) {
				String pools = (String) v.elementAt(i);
				if (pools != null) {
					StringTokenizer st = new StringTokenizer(pools, " ");
					while (st.hasMoreTokens()) {
						String pool = st.nextToken();
						if (mediaPool.compareTo(pool) == 0) {
							cnt++;
						}
					}
				}
			}
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(cnt));
		return dataInfo;
	}

	/**
	 * Filters all events in Java rather than in SQL; padding both sides with spaces lets the first
	 * and last token match, e.g. media_pools "A B" becomes " A B ", which contains " B ". Data is
	 * null both for an empty table and when no event lists the pool, and the query is recorded
	 * only when at least one event matches.
	 */
	public DataInfo getRestoreEventsByMediaPool(String mediaPool) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector v = retrieve(query);
		DataInfo dataInfo = new DataInfo();
		if (v.isEmpty()) {
			dataInfo.setData(null);
		} else {
			Vector vv = new Vector();
			for (int i = 0; i < v.size(); i++) {
				RestoreEvent event = (RestoreEvent) v.elementAt(i);
				String mediaPools = event.getMediaPools();
				// This is a whole-token test. Like getMediapoolInRestoreEventsCount, it compares
				// whole space-separated tokens, so pool "A" is not found inside "AB A2".
				if (mediaPools != null && !mediaPools.isEmpty()
						&& (" " + mediaPools + " ").indexOf(" " + mediaPool + " ") >= 0) {
					vv.add(event);
				}
			}
			if (vv.isEmpty()) {
				dataInfo.setData(null);
			} else {
				RestoreEvent[] infos = (RestoreEvent[]) (RestoreEvent[]) vv
						.toArray(new RestoreEvent[vv.size()]);
				dataInfo.addQuery(query);
				dataInfo.setData(infos);
			}
		}
		return dataInfo;
	}

	/**
	 * Lists the object of every event using the given schedule, one String per row.
	 */
	public DataInfo getObjectsFromRestoreEvents(String schedule) throws java.sql.SQLException {
		String query = "SELECT object FROM " + TABLE_NAME
				+ " WHERE schedule = '" + escapeSql(schedule) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Returns null data when no event uses the drive number, otherwise the matching events.
	 */
	protected DataInfo getRestoreEventsByDriveNum(String driveNum) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE drive_num = '"
				+ escapeSql(driveNum) + "'";
		Vector v = retrieve(query);
		RestoreEvent[] info = null;
		if (!v.isEmpty()) {
			info = (RestoreEvent[]) (RestoreEvent[]) v.toArray(new RestoreEvent[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Clears i_name on every event for the drive number that still has one; the flag is whatever
	 * doExecute returns, and no rows are read back.
	 */
	public DataInfo updateRestoreEventSetINameToNull(String driveNum) throws java.sql.SQLException {
		String query = "UPDATE " + TABLE_NAME
				+ " SET i_name = NULL WHERE i_name IS NOT NULL AND drive_num = '"
				+ escapeSql(driveNum) + "';";
		TaskEventsRow row = new TaskEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Selects events whose media_pools equals the name of a pool bound to the drive's group, and
	 * whose interface is not among those of clients owning another drive of that group. IN
	 * compares the whole media_pools value with each name, so a column listing two pools matches
	 * neither. The = subqueries need drive_num to select at most one hw_drives row, and events
	 * with null i_name drop out because NULL NOT IN yields no true result. Null data when nothing
	 * matches.
	 */
	public DataInfo getRestoreEventOverMediaPoolByDriveNum(String driveNum) throws java.sql.SQLException {
		// get restore_events that have relations over the media pool to the
		// given drive num
		String query = "SELECT * FROM "
				+ TABLE_NAME
				+ " WHERE media_pools "
				+ "IN "
				+ "(SELECT name FROM media_pools "
				+ "WHERE drive_grp = "
				+ "(SELECT grp_id FROM hw_drives WHERE drive_num = '"
				+ escapeSql(driveNum)
				+ "'))"
				+ "AND i_name NOT IN "
				+ "(SELECT i_name FROM interfaces WHERE client_id IN "
				+ "(SELECT client_id FROM hw_drives "
				+ "WHERE grp_id = "
				+ "(SELECT grp_id FROM hw_drives WHERE drive_num='"
				+ escapeSql(driveNum)
				+ "') "
				+ "AND drive_num <>'"
				+ escapeSql(driveNum)
				+ "')) ";

		Vector v = retrieve(query);

		RestoreEvent[] info = null;
		if (!v.isEmpty()) {
			info = (RestoreEvent[]) (RestoreEvent[]) v
					.toArray(new RestoreEvent[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Same media pool test as getRestoreEventOverMediaPoolByDriveNum, but the interface test takes
	 * clients of every drive in the group, this drive included, and the matched events get i_name
	 * set to NULL instead of being returned.
	 */
	public DataInfo updateRestoreEventOverInterface(String driveNum) throws java.sql.SQLException {
		String query = "UPDATE "
				+ TABLE_NAME
				+ " SET i_name = NULL "
				+ "WHERE media_pools "
				+ "IN "
				+ "(SELECT name FROM media_pools "
				+ "WHERE drive_grp = (SELECT grp_id FROM hw_drives WHERE drive_num = '"
				+ escapeSql(driveNum)
				+ "')) "
				+ "AND i_name NOT IN "
				+ "(SELECT i_name FROM interfaces WHERE client_id IN "
				+ "(SELECT client_id FROM hw_drives WHERE grp_id = "
				+ "(SELECT grp_id FROM hw_drives WHERE drive_num='"
				+ escapeSql(driveNum) + "')));";

		TaskEventsRow row = new TaskEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;

	}

	/**
	 * Joins on i_name, so events with null i_name or with another client's interface are excluded;
	 * null data when none match.
	 */
	public DataInfo getRestoreEventsByClientId(String clientId) throws java.sql.SQLException {
		String query = "Select " + TABLE_NAME + ".* from " + TABLE_NAME
				+ ", interfaces WHERE " + TABLE_NAME + ".i_name = "
				+ "interfaces.i_name AND interfaces.client_id = '" + escapeSql(clientId)
				+ "'";
		Vector v = retrieve(query);
		RestoreEvent[] info = null;
		if (!v.isEmpty()) {
			info = (RestoreEvent[]) (RestoreEvent[]) v
					.toArray(new RestoreEvent[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Clears i_name on the same events getRestoreEventsByClientId returns: those bound to any
	 * interface of the client.
	 */
	public DataInfo updateRestoreEventSetINameToNullByClientId(String clientId) throws java.sql.SQLException {
		String query = "UPDATE "
				+ TABLE_NAME
				+ " SET i_name = null WHERE i_name IN (SELECT i_name from interfaces where client_id = '"
				+ escapeSql(clientId) + "')";
		RestoreEventsRow row = new RestoreEventsRow();
		boolean success = row.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(success);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Returns an empty array, not null, when no event uses the schedule.
	 */
	public DataInfo getRestoreEventsByScheduleName(String scheduleName) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE schedule='" + escapeSql(scheduleName) +"'";
		Vector v = retrieve(query);
		RestoreEvent[] infos = (RestoreEvent[]) (RestoreEvent[]) v
				.toArray(new RestoreEvent[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

}
