/*
 * Reads and writes rows of the mediapools_events table, turning each row into a MediapoolsEvent
 * and returning results together with the SQL text in a DataInfo. Queries go through the private
 * retrieve and getStringValues helpers. These take a connection from the ServersDB singleton, bind
 * string parameters with bind, and pass everything back to ServersDB.closeConnection in a finally
 * block. Writes are delegated to MediapoolsEventsRow. storeMediapoolsEvents dispatches each event
 * by its delete, insert or update flag, and the single-event store and remove methods funnel into
 * the same paths.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediapoolsEventsHandler{

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "mediapools_events";

	// Binds the given values to the placeholders of the statement
	private static void bind(PreparedStatement st, String[] params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			st.setString(i + 1, params[i]);
		}
	}

	// MediaPoolsEvents
	
	private Vector retrieve(String query) throws SQLException {
		return retrieve(query, new String[0]);
	}

	/**
	 * Maps every row of the result set onto a new MediapoolsEvent by column name, reading every
	 * value as a string, so the query must return all of these columns. An SQL error is logged and
	 * rethrown as SQLQueryException carrying the query text. The connection is handed back to
	 * ServersDB in finally on both success and failure. An empty Vector is returned when nothing
	 * matches.
	 */
	private Vector retrieve(String query, String[] params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = conn.prepareStatement(query);
		sesamLogger.info("MediapoolsEvent.retrieve(id)...");
		Vector v = new Vector();

		ResultSet rs = null;
		try {
			bind(st, params);
			rs = st.executeQuery();
			while (rs.next()) {
				MediapoolsEvent info = new MediapoolsEvent();

				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setAction(rs.getString("action"));
				info.setDrive(rs.getString("drive"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setGrpFlag(rs.getString("grp_flag"));
				info.setMCount(rs.getString("m_count"));
				info.setLabel(rs.getString("label"));
				info.setLoader(rs.getString("loader"));
				info.setSlotRange(rs.getString("slot_range"));
				info.setInitFlags(rs.getString("init_flags"));
				info.setMediaType(rs.getString("media_type"));
				info.setCheckFlag(rs.getString("check_flag"));
				info.setEmergency(rs.getString("emergency"));
				info.setFollowUp(rs.getString("follow_up"));

				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediapoolsEventsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Flags are tested in the order delete, insert, update, so an event marked for both delete and
	 * insert is only deleted. Each executed operation adds its query to the combined result. The
	 * overall flag turns false as soon as any one fails, but the loop still processes the
	 * remaining events. For example, three events where the middle insert hits an existing id
	 * yield three recorded queries and flag false.
	 */
	public DataInfo storeMediapoolsEvents(MediapoolsEvent[] infos) throws SQLException {

		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (int i = 0; i < infos.length; i++) {
			MediapoolsEvent info = (MediapoolsEvent) infos[i];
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

			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	private DataInfo doDelete(MediapoolsEvent info) throws SQLException {
		MediapoolsEventsRow row = new MediapoolsEventsRow();
		row.addWhereCondition("id", info.getId());
		// Only the id condition limits the delete, so the other fields of the event play no part
		// here.
		DataInfo success = row.deleteRow(null);
		return success;
	}
	
	public DataInfo removeMediaPoolEvent(String id) throws SQLException {
		MediapoolsEvent mpe = new MediapoolsEvent();
		mpe.setId(id);
		return doDelete(mpe);	
	}

	private DataInfo doInsert(MediapoolsEvent info) throws SQLException {
		MediapoolsEventsRow row = new MediapoolsEventsRow();
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		// The insert runs only when no row with this id exists yet. Otherwise the method returns a
		// failed DataInfo with an empty query and leaves the table unchanged, which makes
		// storeMediapoolsEvents report failure.
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}

	/**
	 * Row data comes from the whole event via setInfo; unlike the insert path, no existence check
	 * is made first.
	 */
	private DataInfo doUpdate(final MediapoolsEvent info) throws SQLException {
		MediapoolsEventsRow row = new MediapoolsEventsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	public DataInfo getMediapoolsEventsCount(String object) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		sesamLogger.info("MediapoolsEventsHandler.getMediapoolsEventsCount()...");
		
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE object=?";
		PreparedStatement st = conn.prepareStatement(query);
		int count = 0;
		
		ResultSet rs = null;
		try {
			bind(st, new String[] { object });
			rs = st.executeQuery();
			// The single count(*) value is read by position; count stays 0 if no row comes back.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediapoolsEventsHandler.getMediapoolsEventsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {			
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);				
		}
		
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}

	public DataInfo getMediapoolsEvent(String id) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id=?";
		Vector v = retrieve(query, new String[] { id });
		DataInfo dataInfo = new DataInfo();
		// Data is null when the id is unknown; with several matches only the first row is
		// returned.
		if (v.isEmpty()) {
			dataInfo.setData(null);
		} else {
			MediapoolsEvent info = (MediapoolsEvent) v.elementAt(0);
			dataInfo.setData(info);
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}
	/**
	 * Stores the given MediapoolsEvent
	 * @param mediapoolsEvent
	 * @return
	 * @throws SQLException
	 */
	public DataInfo storeMediapoolEvent(MediapoolsEvent mediapoolsEvent) throws SQLException {
		// Wraps the single event in an array so it goes through the same flag dispatch and success
		// handling as a batch store.
		MediapoolsEvent[] infos = new MediapoolsEvent[] { mediapoolsEvent };
		DataInfo retVal = storeMediapoolsEvents(infos);
		return retVal;
	}

	public DataInfo getMediapoolsEventsByName(String name) throws SQLException {
		// Joins each pool with its events on object = pool name and sorts by priority, then
		// schedule. Callers get an empty array rather than null when the pool has no events.
		String query = "SELECT * FROM media_pools, mediapools_events " + 
		"WHERE media_pools.name = mediapools_events.object " + 
		"AND ((media_pools.name=?))" +
		" ORDER BY mediapools_events.priority, mediapools_events.schedule";
		Vector v = retrieve(query, new String[] { name });
		MediapoolsEvent[] infos = (MediapoolsEvent[]) v.toArray(new MediapoolsEvent[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	private String[] getStringValues(String query) throws SQLException {
		return getStringValues(query, new String[0]);
	}

	/**
	 * Collects the first column of every row as a string, in result order, with the same error
	 * handling and connection release as retrieve.
	 */
	private String[] getStringValues(String query, String[] params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = conn.prepareStatement(query);
		Vector v = new Vector();

		ResultSet rs = null;
		try {
			bind(st, params);
			rs = st.executeQuery();

			while (rs.next()) {
				v.add(rs.getString(1));
			}

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediapoolsEventsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	public DataInfo getSchedulesFromMediapoolsEvents(String object) throws SQLException {
		String query = "SELECT schedule FROM " + TABLE_NAME + " WHERE object = ?";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query, new String[] { object }));
		return dataInfo;
	}

	public DataInfo getObjectsFromMediapoolsEvents(String schedule) throws SQLException {
		// Each matching object name is copied into a Vector, so this method hands callers a Vector
		// while getSchedulesFromMediapoolsEvents hands them a String array.
		String query = "SELECT object FROM " + TABLE_NAME + " WHERE schedule = ?";
		String[] objects = getStringValues(query, new String[] { schedule });
		Vector infos = new Vector();
		if (infos != null) {
			for (int i = 0; i < objects.length; i++) {
				infos.add(objects[i]);
			}
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getMediaPoolsEvents() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		MediapoolsEvent[] infos = null;
		Vector v = retrieve(query);
		// An empty table yields null data here, whereas the filtered getters return an empty
		// array.
		if (v.isEmpty()) {
			infos = null;
		} else {
			infos = (MediapoolsEvent[]) v.toArray(new MediapoolsEvent[v.size()]);

		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getMediaPoolEventsByScheduleName(String scheduleName) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE schedule=?";
		Vector v = retrieve(query, new String[] { scheduleName });
		MediapoolsEvent[] infos = (MediapoolsEvent[]) v.toArray(new MediapoolsEvent[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

}
