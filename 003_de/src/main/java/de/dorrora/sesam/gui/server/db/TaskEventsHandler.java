package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads and writes task_events rows, opening a fresh connection per query and closing it
 * afterwards.
 */
public class TaskEventsHandler {
	/**
	 * logger instance for logging
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * connection to DB
	 */
	private ServersDBConnection dbConnection;

	/**
	 * DB Table Name
	 */
	private static final String TABLE_NAME = "task_events";

	/**
	 * get the task events with the given id
	 */
	public TaskEvent[] retrieveTaskEvents(final String id) throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE id=? ORDER BY id";
		final Vector v = retrieve(query, new String[] { id });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}

	/**
	 * compile TaskEvent Infos
	 * 
	 * @param query
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query) throws SQLException {
		return retrieve(query, new String[0]);
	}

	/**
	 * compile TaskEvent Infos, binding the given values to the query
	 * parameters
	 * 
	 * @param query
	 * @param params
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector retrieve(final String query, final String[] params)
			throws SQLException {
		final Vector v = new Vector();
		final Statement st = getDbConnection().getConnectionStatement();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			final PreparedStatement ps = st.getConnection().prepareStatement(
					query);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1; all values are bound as strings.
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				TaskEvent info = new TaskEvent();
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setGrpFlag(rs.getString("grp_flag"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setFdiTyp(rs.getString("fdi_typ"));
				info.setMediaPool(rs.getString("media_pool"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setIName(rs.getString("i_name"));
				info.setDataMover(rs.getString("data_mover"));
				info.setLabel(rs.getString("label"));

				// update
				info.setOriginalId(info.getId());

				v.add(info);
			}
			rs.close();
			ps.close();
			st.close();
			// Closing here means the next getDbConnection() call reconnects.
			getDbConnection().close();
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in "
					+ "TaskEventsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * delete, insert or update each task event according to its flags
	 */
	public Boolean storeTaskEvents(final TaskEvent[] infos) throws SQLException {
		boolean allSuccessful = true;
		// Events are stored one by one with no shared transaction; a false result does not stop
		// later events, but an SQLException ends the loop and skips the rest. A null array throws
		// NullPointerException.
		for (int i = 0; i < infos.length; i++) {
			final TaskEvent info = infos[i];
			// store the info
			boolean success = true;
			// Delete wins over insert, and insert over update; an event with no flag set is
			// skipped and counts as success.
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		// False if at least one event failed; true for an empty array.
		return new Boolean(allSuccessful);
	}

	/**
	 * delete the row of the task event id
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doDelete(final TaskEvent info) throws SQLException {
		final TaskEventsRow row = new TaskEventsRow(getDbConnection());
		// Only the id is used, so the stored fields of info do not matter.
		row.addWhereCondition("id", info.getId());
		return row.deleteRow();

	}

	/**
	 * insert the task event unless a row with its id exists
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doInsert(final TaskEvent info) throws SQLException {
		final TaskEventsRow row = new TaskEventsRow(getDbConnection());
		row.setInfo(info);

		row.addWhereCondition("id", info.getId());
		// An existing id makes the insert return false rather than update the row.
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		}
		return false;
	}

	/**
	 * update the row of the task event
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doUpdate(final TaskEvent info) throws SQLException {
		final TaskEventsRow row = new TaskEventsRow(getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * count the task events of an object
	 */
	public Integer retrieveTaskEventsCount(final String object)
			throws SQLException {
		final String query = "SELECT count(*) FROM " + TABLE_NAME
				+ " WHERE object=?";
		final Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			final PreparedStatement ps = st.getConnection().prepareStatement(
					query);
			ps.setString(1, object);
			ResultSet rs = ps.executeQuery();
			// count(*) always returns one row; the 0 default applies only if none comes back.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in TaskEventsHandler.retrieveTaskEventsCount: "
							+ ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	/**
	 * get the task event with the given id, or null if none exists
	 */
	public TaskEvent getTaskEvent(final String id) throws SQLException {
		final String query = " SELECT * FROM " + TABLE_NAME + " WHERE id=?";
		final Vector v = retrieve(query, new String[] { id });
		TaskEvent info = new TaskEvent();
		try {
			// An empty result gives null. With several rows the first is returned, and no order is
			// requested.
			info = (TaskEvent) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info;
	}

	/**
	 * store a single task event
	 */
	public Boolean storeTaskEvent(final TaskEvent taskEvent) throws SQLException {
		// Goes through the same flag handling as storeTaskEvents, so the event's flags decide what
		// happens.
		final TaskEvent[] infos = { taskEvent };
		final Boolean retVal = storeTaskEvents(infos);
		return retVal;
	}

	/**
	 * get the DB connection object. Re connect on closed connections.
	 * 
	 * @return
	 */
	public ServersDBConnection getDbConnection() {
		// If construction fails, the exception is only printed and the old (closed or null)
		// connection is returned.
		if ((this.dbConnection == null) || this.dbConnection.isClosed()) {
			try {
				this.dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return this.dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setDbConnection(final ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * get the task events of an object that is a task
	 */
	public TaskEvent[] getTaskEventsWithTask(final String object)
			throws SQLException {
		// The join keeps only events whose object names an existing task, ordered by priority,
		// then schedule.
		final String query = " SELECT * FROM " + TABLE_NAME
				+ ", tasks WHERE tasks.task = " + TABLE_NAME + ".object "
				+ " AND (" + TABLE_NAME + ".object=?)"
				+ " ORDER BY task_events.priority, task_events.schedule";
		final Vector v = retrieve(query, new String[] { object });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}

	/**
	 * get the task events of an object that is a task group
	 */
	public TaskEvent[] getTaskEventsWithTaskGroup(final String object)
			throws SQLException {
		// The join keeps only events whose object names an existing task group, with the same
		// order as for tasks.
		final String query = " SELECT * FROM " + TABLE_NAME
				+ ", task_groups WHERE task_groups.grp_name = " + TABLE_NAME
				+ ".object " + " AND (" + TABLE_NAME + ".object=?"
				+ ")" + " ORDER BY task_events.priority, task_events.schedule";
		final Vector v = retrieve(query, new String[] { object });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}

	/**
	 * get the highest priority of all task events
	 */
	public int getMaxPrioFromTaskEvents() throws SQLException {
		final String query = "SELECT MAX(priority) FROM task_events";
		final Statement st = getDbConnection().getConnectionStatement();
		int max = 0;
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				// MAX over an empty table is SQL NULL, which getInt returns as 0, so no events
				// gives 0.
				max = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in TaskEventsHandler.getMaxPrioFromTaskEvents: "
							+ ex.getMessage());
			throw ex;
		}
		return max;
	}

	/**
	 * get the schedule names of the task events of an object
	 */
	public Vector getSchedulesFromTaskEvents(final String object)
			throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE object = ?";
		final Vector v = retrieve(query, new String[] { object });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		final Vector vv = new Vector();
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				final TaskEvent event = infos[i];
				// One entry per event, so duplicate schedule names are kept, in no requested
				// order.
				vv.add(event.getSchedule());
			}
			return vv;
		}
		return vv;
	}

	/**
	 * collect the first column of all result rows as strings
	 * 
	 * @param query
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector getStringValues(final String query) throws SQLException {
		return getStringValues(query, new String[0]);
	}

	/**
	 * collect the first column of all result rows as strings, binding the
	 * given values to the query parameters
	 * 
	 * @param query
	 * @param params
	 * @return
	 * @throws java.sql.SQLException
	 */
	private Vector getStringValues(final String query, final String[] params)
			throws SQLException {
		final Statement st = getDbConnection().getConnectionStatement();
		Vector infos = new Vector();
		try {
			this.sesamLogger.info("DB SQL Executing: '" + query + "'");
			final PreparedStatement ps = st.getConnection().prepareStatement(
					query);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			this.sesamLogger
					.warn("DB SQL Exception in TaskEventsHandler.getStringValues: "
							+ ex.getMessage());
			throw ex;
		}
		return infos;
	}

	/**
	 * get the objects of the task events of a schedule
	 */
	public Vector getObjectsFromTaskEvents(final String schedule)
			throws SQLException {
		final String query = "SELECT object FROM " + TABLE_NAME
				+ " WHERE schedule = ?";
		// Only the first column is collected, so the query selects object alone.
		return getStringValues(query, new String[] { schedule });
	}

	/**
	 * get the task events of an object
	 */
	public TaskEvent[] getTaskEventsByObject(final String object)
			throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE object=?";
		final Vector v = retrieve(query, new String[] { object });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}

	/**
	 * get the task events of a media pool
	 */
	public TaskEvent[] getTaskEventsByMediaPool(final String mediaPool)
			throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE media_pool=?";
		final Vector v = retrieve(query, new String[] { mediaPool });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}

	/**
	 * insert a task event
	 */
	public boolean insertTaskEvent(final TaskEvent taskEvent) throws SQLException {
		// Ignores the event's flags and returns false if the id already exists.
		return doInsert(taskEvent);
	}

	/**
	 * get the task events of a schedule
	 */
	public TaskEvent[] getTaskEventsByScheduleName(final String scheduleName)
			throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE schedule=?";
		final Vector v = retrieve(query, new String[] { scheduleName });
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}

	/**
	 * remove the task event with the given id
	 */
	public boolean removeTaskEvent(final String taskEventId) throws SQLException {
		final TaskEvent result = new TaskEvent();
		// Only the id is read by doDelete; the delete flag keeps the event consistent with
		// storeTaskEvents.
		result.setId(taskEventId);
		result.setDelete(true);
		return doDelete(result);
	}

	/**
	 * update a task event
	 */
	public boolean updateTaskEvent(final TaskEvent taskEvent) throws SQLException {
		// Overwrites any originalId from an earlier read with the current id.
		taskEvent.setOriginalId(taskEvent.getId());
		taskEvent.setUpdate(true);
		return doUpdate(taskEvent);
	}

	/**
	 * get all task events
	 */
	public TaskEvent[] getAllTaskEvents() throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME;
		final Vector v = retrieve(query);
		TaskEvent[] infos;
		infos = (TaskEvent[]) v.toArray(new TaskEvent[v.size()]);
		return infos;
	}
}
