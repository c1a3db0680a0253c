/*
 * Reads event rows for the GUI server from the event tables and wraps each result, together with
 * the SQL text, in a DataInfo. Every method gets a connection and statement from the ServersDB
 * singleton and runs a query built as a string. It then closes everything in a finally block via
 * closeConnection; SQL errors are logged as warnings and rethrown as SQLQueryException carrying
 * the query. The schedule-name lookups share retrieve, which maps rows to DefaultEvent objects,
 * while the other two methods read columns by position into plain String arrays. Only string
 * values pass through quote; table names are put into the query as given.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DefaultEventsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Turns a value into a SQL string literal by doubling each single quote, e.g. O'Neil becomes
	 * 'O''Neil'. A null yields the bare keyword NULL, so a condition such as id=NULL matches no
	 * row under standard SQL.
	 */
	private static String quote(String value) {
		return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
	}

	// Private -------------------------------------------------------------------

	private Vector retrieve(String query) throws SQLException {
		// Maps each row to a DefaultEvent by column name, so the query must return the id, object,
		// schedule, priority, suppress and owner columns. An empty result gives an empty Vector,
		// not null.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next())
			{
				final DefaultEvent info = new DefaultEvent();
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));

				// The loaded id is also kept as the original id, so the object still carries the
				// key it was read under after its id is edited.
				info.setOriginalId(info.getId());

				v.add(info);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DefaultEventsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally {
			// Runs on success and on failure, releasing the result set, statement and connection;
			// rs is still null here if executeQuery threw.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;
	}

	// Public --------------------------------------------------------------------
	public DataInfo getEventByTable(String tableName, String id) throws SQLException {
		// Returns one String[] {priority, object, schedule} per row whose id equals the given id,
		// in select order. No match gives an empty Vector as data, not null.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT priority, object, schedule FROM " + tableName + " WHERE id=" + quote(id);
		Vector infos = new Vector();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				String priority = rs.getString(1);
				String object = rs.getString(2);
				String schedule = rs.getString(3);

				String[] model = { priority, object, schedule };

				infos.add(model);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DefaultEventsHandler.getEventByTable: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Joins the given event table with schedules on its schedule column, optionally narrowed to
	 * one schedule name, and sorts by priority, then object. For example, table newday_events with
	 * name X gives WHERE schedules.name=newday_events.schedule AND (schedules.name='X') ORDER BY
	 * newday_events.priority, newday_events.object.
	 */
	public DataInfo getEventsByTableAndScheduleName(String tableName, String scheduleName) throws SQLException {
		final StringBuffer sb = new StringBuffer();
		sb.append("SELECT ").append(tableName).append(".* FROM ").append(tableName).append(", schedules");
		sb.append(" WHERE schedules.name=").append(tableName).append(".schedule");
		if (scheduleName != null) {
			sb.append(" AND (schedules.name=").append(quote(scheduleName)).append(")");
		}
		sb.append(" ORDER BY ").append(tableName).append(".priority, ").append(tableName).append(".object");

		final Vector v = retrieve(sb.toString());
		// An empty result is handed on as null data rather than an empty array, so callers must
		// check for null.
		final DefaultEvent[] infos = v.isEmpty() ? null : (DefaultEvent[]) v.toArray(new DefaultEvent[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sb.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * SELECT restore_events.* FROM restore_events, schedules, restore_tasks
	 * WHERE schedules.name=restore_events.schedule AND (schedules.name='NOSCHEDULE')
	 * AND restore_events.object = restore_tasks.r_task ORDER BY
	 * restore_events.priority, restore_events.object
	 *
	 */
	public DataInfo getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp) throws SQLException {
		final StringBuffer sb = new StringBuffer();
		// Both branches build the same join, and the null branch only leaves out the schedule-name
		// filter. restore_events is also joined to restore_tasks on object = r_task, and
		// migration_events to migration_tasks on object = name, so events without a matching task
		// row are dropped. Any other table name gets only the schedules join.
		if (scheduleName==null) {
			sb.append("SELECT ").append(tableName).append(".* FROM ").append(tableName).append(", schedules");
			if (tableName.equals("restore_events") ) {
				sb.append(", restore_tasks");
			} else if (tableName.equals("migration_events") ) {
				sb.append(", migration_tasks");
			}
			sb.append(" WHERE schedules.name=").append(tableName).append(".schedule");
			if (tableName.equals("restore_events") ) {

				sb.append(" AND restore_events.object = restore_tasks.r_task");
			} else if (tableName.equals("migration_events") ) {
				sb.append( " AND migration_events.object = migration_tasks.name");
			}
			sb.append(" ORDER BY ").append(tableName).append(".priority, ").append(tableName).append(".object");
		}
		else {
			sb.append("SELECT ").append(tableName).append(".* FROM ").append(tableName).append(", schedules");
			if (tableName.equals("restore_events") ) {
				sb.append(", restore_tasks");
			} else if (tableName.equals("migration_events") ) {
				sb.append(", migration_tasks");
			}
			sb.append(" WHERE schedules.name=").append(tableName).append(".schedule");
			sb.append(" AND (schedules.name=").append(quote(scheduleName)).append(")");
			if (tableName.equals("restore_events") ) {
				sb.append(" AND restore_events.object = restore_tasks.r_task");
			} else if (tableName.equals("migration_events") ) {
				sb.append(" AND migration_events.object = migration_tasks.name");
			}
			sb.append(" ORDER BY ").append(tableName).append(".priority, ").append(tableName).append(".object");
		}

		final Vector v = retrieve(sb.toString());
		// As in the two-argument form, no matching events means null data.
		final DefaultEvent[] infos = v.isEmpty() ? null : (DefaultEvent[]) v.toArray(new DefaultEvent[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sb.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	public DataInfo getFromTermsAndNewdayEvents(String id) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// Fetches the next execution time from terms and the object from newday_events for the id
		// both rows share; only the first row returned is read.
		String query = "SELECT terms.next_exec, newday_events.object FROM newday_events, terms WHERE (terms.id = newday_events.id) AND (terms.id=" + quote(id) + ")";

		// info stays {null, null} when no row matches, so the data itself is never null but its
		// elements may be.
		final String[] info = new String[2];

		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				String nextExec = rs.getString(1);
				String object = rs.getString(2);

				info[0] = nextExec;
				info[1] = object;
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DefaultEventsHandler.getFromTermsAndNewdayEvents: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);

		return dataInfo;
	}

}
