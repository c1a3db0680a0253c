package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads and writes the terms table. String values are put between single quotes after
 * escapeLiteral. Each query method takes its own connection and closes it in a finally block.
 */
public class TermsHandler {

	/**
	 * logger field
	 */
	private SesamLogger logger = SesamLogger.getInstance();

	/**
	 * the name of database table
	 */
	private static final String TABLE_NAME = "terms";

	/**
	 * Doubles single quotes so that the value stays inside an SQL string
	 * literal.
	 * 
	 * @param value
	 *            String value to be placed between single quotes
	 * @return String escaped value
	 */
	private static String escapeLiteral(String value) {
		// A null value comes back as null, and Java string concatenation turns it into the text
		// null. Callers therefore write the quoted word 'null', not SQL NULL. For example O'Brien
		// becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * performs terms selection from database
	 * 
	 * @param query
	 *            database query
	 * @return Vector containing Term
	 */
	private Vector retrieve(String query) throws java.sql.SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(con, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				Term info = null;
				info = new Term();
				info.setId(rs.getString("id"));
				info.setType(rs.getString("type"));
				info.setSchedule(rs.getString("schedule"));
				info.setNextExec(rs.getString("next_exec"));
				info.setNextEnd(rs.getString("next_end"));
				// Keeps the id as loaded, separate from any later setId on this Term.
				info.setOriginalId(info.getId());
				// adding term info to vector
				v.add(info);
			}
		} catch (SQLException ex) {
			logger.warn("DB SQL Exception in TermsHandler.retrieve: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			ServersDB.getInstance().closeConnection(rs, st, con, query, false);
		}
		return v;
	}

	/**
	 * Checks which flag is set and starts the appropriate methods.
	 * 
	 * @param infos
	 *            Term[] containing Term
	 * @return DataInfo val True if all actions successful otherwise false
	 * @throws java.sql.SQLException
	 */
	public DataInfo storeTerms(Term[] infos) throws java.sql.SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		// Every term is processed even after an earlier one fails. One failure makes the overall
		// flag false. An empty array yields true.
		for (int i = 0; i < infos.length; i++) {
			Term info = infos[i];
			DataInfo success = new DataInfo();
			// Delete wins over insert, and insert wins over update. A term with none of these
			// flags set adds no query, and its outcome is the flag of a fresh DataInfo.
			if (info.isDelete()) {
				success = this.doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = this.doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = this.doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * Deletes Term and sets flag
	 * 
	 * @param info
	 *            Term to be deleted
	 * @return DataInfo val True if delete successful otherwise false
	 * @throws java.sql.SQLException
	 */
	private DataInfo doDelete(Term info) throws java.sql.SQLException {
		TermsRow row = new TermsRow();
		row.addWhereCondition("id", info.getId());
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * Inserts Term if no term with its id exists yet and sets flag
	 * 
	 * @param info
	 *            Term to be inserted
	 * @return DataInfo val True if insert successful otherwise false
	 * @throws java.sql.SQLException
	 */
	private DataInfo doInsert(Term info) throws java.sql.SQLException {
		TermsRow row = new TermsRow();
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		// An insert happens only when no row has this id. Otherwise false is returned with an
		// empty query and the table is left unchanged.
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}

	/**
	 * Updates Term and sets flag
	 * 
	 * @param info
	 *            Term to be updated
	 * @return DataInfo val True if update successful otherwise false
	 * @throws java.sql.SQLException
	 */
	private DataInfo doUpdate(Term info) throws java.sql.SQLException {
		TermsRow row = new TermsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Selects the count of terms belonging to an object.
	 * 
	 * @param object
	 *            String object name
	 * @return Integer number of terms
	 * @throws java.sql.SQLException
	 */
	public Integer retrieveTermsCount(String object) throws java.sql.SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(con, false);
		String query = "SELECT count(*)" + " FROM terms" + " WHERE object='" + escapeLiteral(object) + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// count(*) always returns one row; count stays 0 only if none is read.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			logger.warn("DB SQL Exception in TermsHandler.retrieveTermsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, con, query, false);
		}
		return new Integer(count);
	}

	/**
	 * retrieves a Term info from a specified schedule string Checks if record
	 * exists, performs selection and creates the vector info list instance.
	 * 
	 * @param schedule
	 *            String
	 * @return DataInfo containing the Term object or null
	 * @throws java.sql.SQLException
	 */
	public DataInfo getTermBySchedule(String schedule) throws java.sql.SQLException {
		String query = "SELECT * FROM terms WHERE schedule='" + escapeLiteral(schedule) + "' ORDER BY schedule";
		Vector v = retrieve(query);
		Term info = new Term();
		try
		{
			// An empty result makes firstElement throw, and the data becomes null. If several rows
			// match, only the first returned is used.
			info = (Term) v.firstElement();
		} catch (NoSuchElementException e)
		{
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * retrieves a Term info from a specified ID string Checks if record exists,
	 * performs selection and creates the vector info list instance.
	 * 
	 * @param id
	 *            String
	 * @return DataInfo containing the Term object or null
	 * @throws java.sql.SQLException
	 */
	public DataInfo getTerm(String id) throws java.sql.SQLException {
		String query = "SELECT * FROM terms WHERE id='" + escapeLiteral(id) + "'";
		Vector v = retrieve(query);
		Term info = new Term();
		try
		{
			// No row for the id gives null data.
			info = (Term) v.firstElement();
		} catch (NoSuchElementException e)
		{
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Stores a term according to its delete, insert or update flag
	 * 
	 * @param term
	 *            Term with new values
	 * @return DataInfo with flag true if successful
	 * @throws java.sql.SQLException
	 */
	public DataInfo storeTerm(Term term) throws java.sql.SQLException {
		// Runs through storeTerms, so the term's own delete, insert or update flag decides the
		// action.
		Term[] infos = { term };
		DataInfo retVal = storeTerms(infos);
		return retVal;
	}

	/**
	 * Updates terms for next_exec and next_end identified by schedule string
	 * 
	 * @param nextExec
	 *            String term next_exec
	 * @param nextEnd
	 *            String term next_end
	 * @param schedule
	 *            String term schedule
	 * @return DataInfo with execution result and query
	 * @throws java.sql.SQLException
	 */
	public DataInfo updateTermsExec(String nextExec, String nextEnd, String schedule) throws java.sql.SQLException {
		TermsRow row = new TermsRow();
		// Every row with this schedule gets the same next_exec and next_end.
		String sql = "UPDATE terms SET next_exec='" + escapeLiteral(nextExec) + "'" + ", next_end='"
				+ escapeLiteral(nextEnd) + "'" + " WHERE schedule='" + escapeLiteral(schedule) + "'";
		return new DataInfo(row.doExecute(sql, "", ""), sql);
	}

	/**
	 * Updates a term
	 * 
	 * @param term
	 *            Term with new values
	 * @return DataInfo with execution result and query
	 * @throws java.sql.SQLException
	 */
	public DataInfo updateTerm(Term term) throws java.sql.SQLException {
		TermsRow row = new TermsRow();
		// Rows are matched by id, and the id itself is not changed.
		String sql = "UPDATE terms SET next_exec='" + escapeLiteral(term.getNextExec()) + "'" + ", next_end='"
				+ escapeLiteral(term.getNextEnd()) + "'" + ", schedule='" + escapeLiteral(term.getSchedule()) + "'"
				+ " WHERE id='" + escapeLiteral(term.getId()) + "'";
		return new DataInfo(row.doExecute(sql, "", ""), sql);
	}

	/**
	 * Selects the biggest id over the event tables and the terms table
	 * 
	 * @return DataInfo containing the biggest id as Integer
	 * @throws java.sql.SQLException
	 */
	public DataInfo getMaxIdFromTerms() throws java.sql.SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(con, false);
		String query = "";
		// Starting at 0 means the result is never negative. An empty table yields SQL NULL for
		// max(id), which getInt reads as 0, so it adds nothing. For example, with command_events
		// at 12, terms at 40 and the rest empty, the result is 40.
		int result = 0;
		ResultSet rs = null;
		try {
			// query is reassigned before each statement, so a failure reports the statement that
			// failed. On success, only the last statement (the one on terms) is added to the
			// returned DataInfo.
			query = "SELECT max(id) FROM command_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int commandMax = 0;
			if (rs.next()) {
				commandMax = rs.getInt(1);
			}
			result = Math.max(result, commandMax);

			query = "SELECT max(id) FROM media_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int mediaMax = 0;
			if (rs.next()) {
				mediaMax = rs.getInt(1);
			}
			result = Math.max(result, mediaMax);

			query = "SELECT max(id) FROM mediapools_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int mediapoolsMax = 0;
			if (rs.next()) {
				mediapoolsMax = rs.getInt(1);
			}
			result = Math.max(result, mediapoolsMax);

			query = "SELECT max(id) FROM migration_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int migrationMax = 0;
			if (rs.next()) {
				migrationMax = rs.getInt(1);
			}
			result = Math.max(result, migrationMax);

			query = "SELECT max(id) FROM newday_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int newdayMax = 0;
			if (rs.next()) {
				newdayMax = rs.getInt(1);
			}
			result = Math.max(result, newdayMax);

			query = "SELECT max(id) FROM restore_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int restoreMax = 0;
			if (rs.next()) {
				restoreMax = rs.getInt(1);
			}
			result = Math.max(result, restoreMax);

			query = "SELECT max(id) FROM task_events";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int taskMax = 0;
			if (rs.next()) {
				taskMax = rs.getInt(1);
			}
			result = Math.max(result, taskMax);

			query = "SELECT max(id) FROM terms";
			logger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			int termxMax = 0;
			if (rs.next()) {
				termxMax = rs.getInt(1);
			}
			result = Math.max(result, termxMax);
		} catch (SQLException ex) {
			logger.warn("DB SQL Exception in TermsHandler.getMaxIdFromTerms: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, con, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(result));
		return dataInfo;
	}

	/**
	 * retrieves next_exec from terms where id
	 * 
	 * @param id
	 *            String term id
	 * @return DataInfo containing next_exec or null
	 * @throws java.sql.SQLException
	 */
	public DataInfo getNextExecFromTermsById(String id) throws java.sql.SQLException {
		String query = "SELECT * FROM terms WHERE id='" + escapeLiteral(id) + "'";
		Vector v = retrieve(query);
		Term info = new Term();
		try
		{
			info = (Term) v.firstElement();
		} catch (NoSuchElementException e)
		{
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// Null data means either no row or a NULL next_exec.
		dataInfo.setData(info != null ? info.getNextExec() : null);
		return dataInfo;
	}

	/**
	 * retrieves terms specified by tablename and next_exec timestamp
	 * 
	 * @param Tablename
	 *            Tablename
	 * @param nextExec
	 *            dateString next_exec
	 * @return DataInfo containing a Vector of String[] {priority, object,
	 *         schedule, id}
	 */
	public DataInfo getEventTerms(String Tablename, String nextExec) throws java.sql.SQLException {
		// The table name is joined into the SQL unquoted, so it cannot go through escapeLiteral;
		// only an identifier of letters, digits and underscores not starting with a digit passes.
		// For example "task_events" is accepted, while "task_events x" or "1terms" is rejected
		// before any connection is opened.
		if (Tablename == null || !Tablename.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new SQLException("Invalid table name: " + Tablename);
		}
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(con, false);
		// Each result row becomes a String[] of priority, object, schedule and id, in that order.
		String query = "SELECT priority, object, terms.schedule, terms.id FROM terms," + Tablename
				+ " WHERE terms.id = " + Tablename + ".id " + " AND terms.next_exec='" + escapeLiteral(nextExec)
				+ "'";
		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				String priority = rs.getString(1);
				String object = rs.getString(2);
				String schedule = rs.getString(3);
				String id = rs.getString(4);
				String[] model = new String[4];
				model[0] = priority;
				model[1] = object;
				model[2] = schedule;
				model[3] = id;
				infos.add(model);
			}
		} catch (SQLException ex) {
			logger.warn("DB SQL Exception in TermsHandler.getEventTerms: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, con, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Inserts a new term into db table
	 * 
	 * @param term
	 *            Term
	 * @return DataInfo
	 * @throws java.sql.SQLException
	 */
	public DataInfo insertTerm(Term term) throws java.sql.SQLException {
		// This sets the flag on the caller's Term. If the delete flag is already set, storeTerms
		// deletes instead of inserting.
		term.setInsert(true);
		return (this.storeTerm(term));
	}

	/**
	 * Removes a term with specified termId from db
	 * 
	 * @param termId
	 *            String
	 * @return DataInfo
	 * @throws java.sql.SQLException
	 */
	public DataInfo removeTerm(String termId) throws java.sql.SQLException {
		// Only the id is set, because doDelete matches on id alone. The Term's flags are not
		// consulted.
		Term term = new Term();
		term.setId(termId);
		return (this.doDelete(term));
	}

	/**
	 * Removes a term with specified task from db
	 * 
	 * @param task
	 *            String
	 * @return DataInfo
	 * @throws java.sql.SQLException
	 */
	public DataInfo removeTermsByTask(String task) throws java.sql.SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(con, false);
		// The subquery is compared with =, so it is meant to give at most one schedule for the
		// task.
		String query = "DELETE FROM terms WHERE schedule = (Select schedule from task_events where object = '"
				+ escapeLiteral(task) + "')";
		int result = -1;
		try {
			logger.info("DB SQL Executing: '" + query + "'");
			// executeUpdate returns the number of rows deleted, which is at least 0. The flag is
			// therefore true whenever the statement runs, even if nothing matched.
			result = st.executeUpdate(query);
		} catch (SQLException ex) {
			logger.warn("DB SQL Exception in TermsHandler.removeTermsByTask: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, con, query, false);
		}
		return new DataInfo((result>=0), query);
	}

	/**
	 * Gets a string with given query.
	 * 
	 * @param query
	 *            String
	 * @return String
	 */
	private String getStringValue(String query) throws java.sql.SQLException {
		Connection con = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(con, false);
		ResultSet rs = null;
		String result = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			try {
				// Returns the first column of the first row, or null when there is no row or the
				// value is NULL.
				if (rs.next()) {
					result = rs.getString(1);
				}
			} catch (SQLException e) {
				logger.warn("DB SQL Exception in ClientsHandler.retrieve: " + e.getMessage());
				throw new SQLQueryException(e, query);
			} finally {
				// The connection is closed here, inside the inner try, after the row has been
				// read.
				ServersDB.getInstance().closeConnection(rs, st, con, query, false);
			}
		} catch (SQLException ex) {
			logger.warn("DB SQL Exception in ClientsHandler.getStringValue: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		return (result);
	}

	/**
	 * Gets next execution date time from terms table.
	 * 
	 * @param schedule
	 *            String
	 * @return DataInfo
	 */
	public DataInfo getNextExecFromTerms(String schedule) throws java.sql.SQLException {
		// Only the first row's next_exec is returned when several terms share the schedule.
		String query = "SELECT next_exec FROM terms WHERE schedule='" + escapeLiteral(schedule) + "' ORDER BY schedule";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValue(query));
		return dataInfo;
	}

	/**
	 * Update Terms with id=id and set schedule=schedule.
	 * 
	 * @param schedule
	 *            String schedule
	 * @param id
	 *            String id
	 * @return DataInfo
	 */
	public DataInfo updateTermsSchedule(String schedule, String id) throws java.sql.SQLException {
		TermsRow row = new TermsRow();
		// Updates only the row whose id matches; other fields are kept.
		String sql = "UPDATE terms SET " + "schedule='" + escapeLiteral(schedule) + "' WHERE id='" + escapeLiteral(id) + "'";
		return new DataInfo(row.doExecute(sql, "", ""), sql);
	}

}
