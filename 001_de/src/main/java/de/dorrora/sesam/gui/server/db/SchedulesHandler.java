/*
 * Reads and writes rows of the schedules table through the ServersDB singleton, mapping each row
 * column by column into Schedule objects and wrapping results in DataInfo objects that also record
 * the SQL text that was run. Read methods build their query strings with names escaped by quote.
 * Each read opens its own connection, statement and result set, which closeConnection releases in
 * a finally block, and SQL failures are logged and rethrown as SQLQueryException carrying the
 * query. Writes go through SchedulesRow: saveSchedules dispatches each record on its delete,
 * insert or update mark, and storeSchedule sets those marks from a row count first. A rename is
 * passed to TransactionHandler as one list that also moves dependent event and term records from
 * the old schedule name to the new one.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class SchedulesHandler
{
	private final SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "schedules";

	/**
	 * Escapes single quotes so the value can be embedded in an SQL string
	 * literal.
	 */
	private static String quote(String value) {
		// Doubling each single quote keeps the value inside the surrounding literal, so it's
		// becomes it''s, which the database reads back as it's; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Converts the Vector produced by retrieve into a Schedule array in place, keeping the same
	 * DataInfo and its recorded query; a null id lists every schedule.
	 */
	private DataInfo retrieveSchedules(String id) throws SQLException {
		DataInfo dataInfo = retrieve(id);
		Vector v = (Vector) dataInfo.getData();
		Schedule[] infos = (Schedule[]) v.toArray(new Schedule[v.size()]);
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Lists the entries of the table "schedules" with the given name, or all
	 * entries if the name is null. Without a name it provides all available
	 * objects in one time and should then be used carefully.
	 * 
	 * @return A DataInfo holding a Vector of {@link Schedule} objects. If no
	 * data exists, the Vector object is empty.
	 * @throws SQLException
	 */
	private DataInfo retrieve(String name) throws SQLException {
		/* compose query */
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(SchedulesHandler.TABLE_NAME);

		// Without a name no WHERE clause is added, so every row of the table is returned.
		if (name != null) {
			query.append(" WHERE name=");
			query.append("'");
			query.append(quote(name));
			query.append("'");
		}

		query.append(" ORDER BY name");

		int traceLevel = 2;
			
		DataInfo dataInfo = new DataInfo();

		dataInfo.addQuery(query.toString());
		dataInfo.setData(retrieve(query.toString(), traceLevel));
		return dataInfo;
	}

	/**
	 * Executes the given query and maps each result row to a Schedule.
	 * 
	 * @param query
	 * @param traceLevel
	 * @return A Vector of Informations. If no data exists, the Vector object is
	 * empty.
	 * @throws SQLException
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {
		// Each call takes its own connection and statement from ServersDB; the finally block hands
		// result set, statement, connection and query to closeConnection whether or not the query
		// succeeded, with rs still null if executeQuery threw.
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			while (rs.next()) {
				Schedule info = new Schedule();
				info.setName(rs.getString("name"));
				info.setCycFlag(rs.getString("cyc_flag"));
				info.setAbsFlag(rs.getString("abs_flag"));
				info.setPCount(rs.getString("p_count"));
				info.setPBase(rs.getString("p_base"));
				info.setMo(rs.getString("mo"));
				info.setTu(rs.getString("tu"));
				info.setWe(rs.getString("we"));
				info.setTh(rs.getString("th"));
				info.setFr(rs.getString("fr"));
				info.setSa(rs.getString("sa"));
				info.setSu(rs.getString("su"));
				info.setDayOfMth(rs.getString("day_of_mth"));
				info.setMthOfYea(rs.getString("mth_of_yea"));
				info.setWkOfMth(rs.getString("wk_of_mth"));
				info.setDayOfWk(rs.getString("day_of_wk"));
				info.setStartDate(rs.getString("start_date"));
				info.setEndDate(rs.getString("end_date"));
				info.setExec(rs.getString("exec"));
				info.setStartTime(rs.getString("start_time"));
				info.setDuration(rs.getString("duration"));
				info.setDayOffset(rs.getString("day_offset"));
				info.setSepcomment(rs.getString("sepcomment"));
				info.setComment(rs.getString("comment"));
				// originalName starts equal to the loaded name, so updateScheduleTransaction can
				// later compare it with an edited name to detect a rename.
				info.setOriginalName(info.getName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in SchedulesHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;
	}

	/**
	 * Process a group of SesamTable objects and checks the internal signals for
	 * delete, update, or insert.
	 * 
	 * @param infos
	 * @return A DataInfo whose flag tells whether all operations succeeded
	 * @throws SQLException
	 */
	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {
		boolean allSuccessful = true;
		// result gathers the query text of every write performed; its flag is overwritten at the
		// end, so only allSuccessful decides it.
		DataInfo result = new DataInfo(true);
		for (int i = 0; i < infos.length; i++) {
			Schedule info = (Schedule) infos[i];
			DataInfo success = new DataInfo();

			// Delete wins over insert, and insert over update, when a record carries more than one
			// mark; a record with no mark runs no SQL, and the flag of the fresh DataInfo then
			// counts for it.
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

			// One failed write makes the overall flag false but does not stop the remaining
			// records; an SQLException thrown by a write ends the loop and propagates instead.
			if (!success.getFlag())
				allSuccessful = false;
		}

		result.setFlag(allSuccessful);
		return result;
	}

	public DataInfo doDelete(SesamTable info) throws SQLException {
		SchedulesRow row = new SchedulesRow();
		// Only the name selects the row to delete, so a Schedule holding just a name, as
		// removeScheduleByName builds, is enough.
		row.addWhereCondition("name", ((Schedule) info).getName());

		DataInfo success = row.deleteRow(null);

		return success;
	}

	public DataInfo doInsert(SesamTable info) throws SQLException {
		SchedulesRow row = new SchedulesRow();
		row.setInfo(info);

		return row.insertInfo(null);
	}

	public DataInfo doUpdate(SesamTable info) throws SQLException {
		SchedulesRow row = new SchedulesRow();
		row.setInfo(info);

		return row.updateInfo(null);
	}

	public DataInfo retrieveCount(String name) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		// storeSchedule reads this count to choose between insert and update.
		String query = "SELECT count(*) FROM schedules WHERE name='" + quote(name) + "'";
		
		int count = 0;
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			// count stays 0 when the query returns no row.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in SchedulesHandler.retrieveSchedulesCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();

		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));

		return dataInfo;
	}
	
	public DataInfo getSchedule(String name) throws SQLException {
		// The returned DataInfo keeps this call's query record; its data is then replaced by the
		// single Schedule or null.
		DataInfo dataInfo = retrieve(name);

		Vector v = (Vector) retrieve(name).getData();
		Schedule info = new Schedule();
		// firstElement throws NoSuchElementException on an empty Vector, which becomes null data
		// when no schedule has that name.
		try {
			info = (Schedule) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}

		dataInfo.setData(info);
		return dataInfo;
	}
	
	public DataInfo storeSchedule(Schedule schedule) throws SQLException {
		DataInfo retVal = retrieveCount(schedule.getName());
		Integer count = (Integer) retVal.getData();
		
		// One existing row marks the schedule for update and none marks it for insert; any other
		// count, for example 2, clears both marks, so saveSchedules writes nothing unless the
		// schedule was already marked for delete.
		schedule.setUpdate(count.intValue() == 1);
		schedule.setInsert(count.intValue() == 0);
		
		Schedule[] infos = { schedule };
		// The write result is added through addDataInfo to the DataInfo that already holds the
		// count query.
		retVal.addDataInfo(saveSchedules(infos));

		return retVal;
	}

	/**
	 * retrieves all scheduleNames from table schedules
	 * 
	 * @return list of schedule names
	 */
	public DataInfo getNamesFromSchedules() throws SQLException {
		Vector v = new Vector();

		// Loads full Schedule rows and keeps only their names, in the name order retrieve returns.
		DataInfo dataInfo = retrieveSchedules(null);

		Schedule[] schedules = (Schedule[]) dataInfo.getData();
		for (Schedule schedule : schedules) {
			v.add(schedule.getName());
		}

		String[] infos = (String[]) v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * retrieves exec field from table schedules for a schedule
	 * 
	 * @return exec field
	 */
	public DataInfo getExecFromSchedules(String name) throws SQLException {
		// When the named schedule does not exist, getSchedule yields null data and so does this.
		DataInfo dataInfo = getSchedule(name);

		Schedule info = (Schedule) getSchedule(name).getData();

		dataInfo.setData(info == null ? null : info.getExec());
		return dataInfo;
	}

	/**
	 * fetches all NextExec Values for all schedules that are active
	 * 
	 * @return Vector of arrays holding next_exec, type and term id of each
	 * term of an active schedule
	 */
	public DataInfo getActiveSchedules() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		// Pairs terms with schedules whose schedule and name columns match, keeps only schedules
		// with exec '1', and returns the rows in ascending next_exec order.
		String query = "SELECT next_exec, type, terms.id FROM schedules, terms WHERE schedule=name AND exec='1' ORDER BY next_exec";

		Vector<String[]> infos = new Vector<String[]>();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			while (rs.next()) {
				String nextExec = rs.getString(1);
				String type = rs.getString(2);
				String id = rs.getString(3);

				// Each row becomes a three-element string array in query order: next_exec, type,
				// terms.id.
				String[] model = { nextExec, type, id };
				infos.add(model);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in SchedulesHandler.getActiveSchedules: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();

		dataInfo.addQuery(query);
		dataInfo.setData(infos);

		return dataInfo;
	}
	
	public DataInfo getAllSchedules() throws SQLException {
		return retrieveSchedules(null);
	}
	
	public DataInfo insertSchedule(Schedule schedule) throws SQLException {
		return storeSchedule(schedule);
	}
	
	public DataInfo removeScheduleByName(String schedule) throws SQLException {
		Schedule info = new Schedule();
		info.setName(schedule);
		
		return doDelete(info);
	}
	
	public DataInfo getScheduleNames(boolean hideSchedulesWithNewday, boolean hideInactiveSchedules) throws SQLException {

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT ");
		sb.append("schedules");
		sb.append(".");
		sb.append("name");
		sb.append(" FROM ");
		sb.append("schedules");
		// token starts as WHERE and becomes AND after the first filter, so either filter works
		// alone or both together; with both flags true the text reads WHERE schedules.name NOT IN
		// (...) AND schedules.exec != '0' ORDER BY schedules.name.
		String token = " WHERE";
		if (hideSchedulesWithNewday) {
			sb.append(token);
			sb.append(" ");
			sb.append("schedules");
			sb.append(".");
			sb.append("name");
			// The IS NOT NULL in the subquery matters: under SQL rules a single NULL in a NOT IN
			// list makes the test unknown for every row and would hide all schedules.
			sb.append(" NOT IN (SELECT schedule FROM newday_events WHERE schedule IS NOT NULL)");
			token = " AND";
		} 
		if (hideInactiveSchedules) {
			sb.append(token);
			sb.append(" ");
			sb.append("schedules");
			sb.append(".");
			sb.append("exec");
			// This keeps any exec value other than '0', a wider test than the exec='1' of
			// getActiveSchedules; rows with a NULL exec also drop out, since the comparison is
			// unknown.
			sb.append(" != '0'");
		}
		sb.append(" ORDER BY ");
		sb.append("schedules");
		sb.append(".");
		sb.append("name");

		String query = sb.toString();
		Vector v = getStringValues(query);

		DataInfo info = new DataInfo();
		info.addQuery(query);

		// getStringValues always returns a Vector, so the data ends up as a String array, empty
		// when nothing matches.
		if (v != null) {
			String[] schedules = (String[]) v.toArray(new String[v.size()]);
			info.setData(schedules);
		}

		return info;

	}
	
	/**
	 * Runs any query and collects the first column of each row as a string, using the same open,
	 * log and close pattern as retrieve.
	 */
	private Vector getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector infos = new Vector();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next())
				infos.add(rs.getString(1));
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in SchedulesHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}
	
	/**
	 * Prints the result of getScheduleNames for all four combinations of the two filter flags,
	 * printing a stack trace if a query fails.
	 */
	public void test1() {
		try {
			System.out.println();
			boolean hideSchedulesWithNewday = false;
			boolean hideInactiveSchedules = false;
			DataInfo info = getScheduleNames(hideSchedulesWithNewday, hideInactiveSchedules);
			System.out.println(info.toString());

			System.out.println();
			hideSchedulesWithNewday = true;
			hideInactiveSchedules = false;
			info = getScheduleNames(hideSchedulesWithNewday, hideInactiveSchedules);
			System.out.println(info.toString());

			System.out.println();
			hideSchedulesWithNewday = false;
			hideInactiveSchedules = true;
			info = getScheduleNames(hideSchedulesWithNewday, hideInactiveSchedules);
			System.out.println(info.toString());

			System.out.println();
			hideSchedulesWithNewday = true;
			hideInactiveSchedules = true;
			info = getScheduleNames(hideSchedulesWithNewday, hideInactiveSchedules);
			System.out.println(info.toString());

			System.out.println();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a list of Markable records, each marked for update, and hands it to
	 * TransactionHandler; when the name is unchanged only the schedule itself is sent.
	 */
	public DataInfo updateScheduleTransaction(Schedule schedule) throws SQLException {
		Vector<Markable> vTransaction = new Vector<Markable>();

		// Add the plain Schedule itself
        schedule.setUpdate(true);
		vTransaction.add(schedule);

		String newScheduleName = schedule.getName();
		// originalName holds the name the schedule was loaded with, set in retrieve, so a
		// difference from getName means a rename.
		String oldScheduleName = schedule.getOriginalName();
        
		if (!newScheduleName.equals(oldScheduleName)) {
			// Add TaskEvents for this Schedule
			TaskEvent taskEvent = new TaskEvent();
            taskEvent.setUpdate(true);
            taskEvent.setSchedule(newScheduleName);
            taskEvent.setOriginalSchedule(oldScheduleName);
            vTransaction.add(taskEvent);

			// Add RestoreEvents for this Schedule
			RestoreEvent restoreEvent = new RestoreEvent();
            restoreEvent.setUpdate(true);
            restoreEvent.setSchedule(newScheduleName);
            restoreEvent.setOriginalSchedule(oldScheduleName);
            vTransaction.add(restoreEvent);

			// Add MediapoolsEvents for this Schedule
			MediapoolsEvent mediapoolsEvent = new MediapoolsEvent();
            mediapoolsEvent.setUpdate(true);
            mediapoolsEvent.setSchedule(newScheduleName);
            mediapoolsEvent.setOriginalSchedule(oldScheduleName);
            vTransaction.add(mediapoolsEvent);
            
			// Add CommandEvents for this Schedule
			CommandEvent commandEvent = new CommandEvent();
            commandEvent.setUpdate(true);
            commandEvent.setSchedule(newScheduleName);
            commandEvent.setOriginalSchedule(oldScheduleName);
            vTransaction.add(commandEvent);
            
			// Add NewdayEvents for this Schedule
			NewdayEvent newdayEvent = new NewdayEvent();
            newdayEvent.setUpdate(true);
            newdayEvent.setSchedule(newScheduleName);
            newdayEvent.setOriginalSchedule(oldScheduleName);
            vTransaction.add(newdayEvent);
            
			// Add MigrationEvents for this Schedule
			MigrationEvent migrationEvent = new MigrationEvent();
            migrationEvent.setUpdate(true);
            migrationEvent.setSchedule(newScheduleName);
            migrationEvent.setOriginalSchedule(oldScheduleName);
            vTransaction.add(migrationEvent);
		        
			// Update the Terms of this Schedule
			Term term = new Term();
            term.setUpdate(true);
            term.setSchedule(newScheduleName);
            term.setOriginalSchedule(oldScheduleName);
            vTransaction.add(term);
		}

		TransactionHandler transactionHandler = new TransactionHandler();
		// The DataInfo from executeTransaction is returned unchanged.
		return transactionHandler.executeTransaction(vTransaction);
	}
	
	/**
	 * Renames every schedule by appending _renamed, then renames each back by cutting at the last
	 * _renamed: night becomes night_renamed, and substring(0, 5) restores night.
	 */
	public void test2() {
		Schedule[] schedules = null;
		try {
			schedules = (Schedule[]) getAllSchedules().getData();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		String suffix = "_renamed";

		for (Schedule schedule : schedules) {
			String name = schedule.getName();
			String reName = schedule.getName() + suffix;
			System.out.println("Renaming schedule '" + name + "' to '" + reName + "'");
			schedule.setName(reName);
			try {
				updateScheduleTransaction(schedule);
				// originalName must follow the new name; otherwise the rename back would compare
				// equal to the stale original and send only the schedule, skipping the dependent
				// records.
				schedule.setOriginalName(reName);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		for (Schedule schedule : schedules) {
			String reName = schedule.getName();
			// lastIndexOf finds the suffix added in the first pass, so a name that already
			// contained _renamed loses only the final one.
			String name = reName.substring(0, reName.lastIndexOf(suffix));
			System.out.println("Renaming schedule '" + reName + "' back to '" + name + "'");
			schedule.setName(name);
			try {
				updateScheduleTransaction(schedule);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

}
