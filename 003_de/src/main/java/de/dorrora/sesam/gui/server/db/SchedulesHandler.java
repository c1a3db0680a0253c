/*
 * Reads and writes rows of the schedules table as Schedule objects. Queries use a
 * ServersDBConnection from getDbConnection, which opens a new one whenever the held connection is
 * null or closed. Each query method closes its statement and connection after a successful read,
 * so the next call normally reopens one. retrieve maps each result row by column name into a
 * Schedule, and the lookups build on it. Writes go through save, which sends each entry to a
 * delete, insert or update done by SchedulesRow. storeSchedule chooses between insert and update
 * by counting existing rows with the same name.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class SchedulesHandler implements SesamTableHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * The connection is held between calls; a null or closed value makes the next getDbConnection
	 * open a fresh one.
	 */
	private ServersDBConnection dbConnection;

	/** SQL TABLE */

	private static final String TABLE_NAME = "schedules";

	/**
	 * @param id
	 * @throws SQLException
	 */
	private Schedule[] retrieveSchedules(String id) throws SQLException {
		// The array has one element per matching row, in name order.
		Vector v = retrieve(id);
		Schedule[] infos = (Schedule[])v.toArray(new Schedule[v.size()]);
		return infos;
	}

	/**
	 * Gibt alle Datenelemente aus der Sesamdatenbank zurueck
	 * @param name
	 * @throws SQLException
	 */
	private Vector retrieve(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);

		// A null name selects all schedules; otherwise the name is bound as a parameter instead of
		// being written into the SQL.
		if(name != null) {
			query.append(" WHERE name=?");
		}
		query.append(" ORDER BY name");
		int traceLevel = 2;
        return retrieve(query.toString(), name, traceLevel);
	}

    public Vector retrieve(String query, int traceLevel) throws SQLException {
        return retrieve(query, null, traceLevel);
    }

    /**
     * A non-null name is bound to the first "?" of a prepared statement, so name must be null
     * exactly when the query has no placeholder. Any query must return every column read below by
     * name, or getString throws SQLException.
     */
    private Vector retrieve(String query, String name, int traceLevel) throws SQLException {
        Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();

		ResultSet rs;
		PreparedStatement ps = null;
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			if (name != null) {
				// The prepared statement is created on the same connection as the plain Statement,
				// so closing that connection later covers both.
				ps = st.getConnection().prepareStatement(query);
				ps.setString(1, name);
				rs = ps.executeQuery();
			} else {
				rs = st.executeQuery(query.toString());
			}

			while(rs.next()) {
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
				// The comment field comes from the column named komment.
				info.setComment(rs.getString("komment"));

				// Original Name setzten
				info.setOriginalName(info.getName());
				v.add(info);
			}

			rs.close();
			if (ps != null) {
				ps.close();
			}
			st.close();
			// These closes run only when every read succeeded; an SQLException jumps straight to
			// the catch, where it is logged and rethrown.
			getDbConnection().close();

		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in SchedulesHandler.retrieve: "+ex.getMessage());
			throw ex;
		}
        return v;
	}

    /**
     * Each entry is handled by its first set flag, in the order delete, insert, update, and an
     * entry with no flag set counts as successful. The result is false if any handler returned
     * false; an SQLException ends the loop and propagates.
     */
    public Boolean save(SesamTable[] infos) throws SQLException {
		boolean allSuccessful = true;

		for(int i = 0; i < infos.length; i++) {

            Schedule info = (Schedule) infos[i];

			boolean success = true;

			if(info.isDelete()) {
				success = doDelete(info);
			}
			else if (info.isInsert()){
				success = doInsert(info);
			}
			else if (info.isUpdate()){
				success = doUpdate(info);
			}

			if(success == false) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}
	/**
	 * Deletes by name only; no other field of info is read.
	 */
	public boolean doDelete(SesamTable info) throws SQLException {
    	SchedulesRow row = new SchedulesRow();
    	row.addWhereCondition("name", ((Schedule)info).getName());
		return row.deleteRow();
	}

	public boolean doInsert(SesamTable info) throws SQLException {
        SchedulesRow row = new SchedulesRow();
		row.setInfo((Schedule) info);
		return row.insertInfo();
	}

	public boolean doUpdate(SesamTable info) throws SQLException {

        SchedulesRow row = new SchedulesRow();
		row.setInfo((Schedule) info);
		return row.updateInfo();
	}

    /**
     * Returns the number of rows with exactly this name, or 0 when there are none.
     */
    public Integer retrieveCount(String name) throws SQLException {
		String query = "SELECT count(*) FROM "+TABLE_NAME+
			" WHERE name=?";

		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs;
        int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, name);
			rs = ps.executeQuery();

			if(rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch(SQLException ex) {
			sesamLogger.warn
				("DB SQL Exception in SchedulesHandler.retrieveSchedulesCount: "+ex.getMessage());
			throw ex;
		}
        return new Integer(count);
	}

    public Schedule getSchedule(String name) throws SQLException {
		Vector v = retrieve(name);
		Schedule info = new Schedule();
        try {
            // firstElement throws NoSuchElementException on an empty vector, and that case becomes
            // a null result.
            info = (Schedule) v.firstElement();
        } catch (NoSuchElementException e) {
            return null;
        }
		return info;
	}

    public Boolean storeSchedule(Schedule schedule) throws SQLException {
		Integer count = retrieveCount(schedule.getName());
		// A count of 1 marks the schedule for update and 0 for insert. With any other count both
		// flags are false, so save leaves the entry alone and reports success unless it was
		// flagged for delete.
		schedule.setUpdate(count.intValue()==1 ? true:false);
		schedule.setInsert(count.intValue()==0 ? true:false);
        Schedule[] infos = {schedule};
        Boolean retVal = save(infos);
		return retVal;
	}

    public String[] getNamesFromSchedules() throws SQLException {

		Vector v = new Vector();

		Schedule[] schedules;

		// Because retrieve orders by name, the returned names are sorted.
		schedules = retrieveSchedules(null);

		for(int i = 0; i < schedules.length; i++) {
			Schedule schedule = schedules[i];
			v.add(schedule.getName());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

    /**
     * @return Returns the dbConnection.
     */
    public ServersDBConnection getDbConnection() {
        // dbConnection may no longer be open -> reopen connection
        if (dbConnection == null || dbConnection.isClosed()) {
            // On failure the stack trace is printed and the previous value, null or closed, is
            // returned.
            try {
                dbConnection = new ServersDBConnection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dbConnection;
    }
    /**
     * @param dbConnection The dbConnection to set.
     */
    public void setDbConnection(ServersDBConnection dbConnection) {
        this.dbConnection = dbConnection;
    }

    public String getExecFromSchedules(String name) throws SQLException {

		Schedule info = getSchedule(name);

		// Returns null when no schedule has that name.
		return info == null ? null : info.getExec();
	}

    /**
     * Joins each term to its schedule where the schedule column equals name, keeps only schedules
     * whose exec flag is '1', and sorts by next_exec.
     */
    public Vector getActiveSchedules() throws SQLException {
        String query =
            " SELECT next_exec, type, terms.id" +
            " FROM schedules, terms" +
            " WHERE schedule=name" +
            " AND exec='1'" +
            " ORDER BY next_exec";

        Vector infos = new Vector();
        Statement st = getDbConnection().getConnectionStatement();
        ResultSet rs;

        try {

            sesamLogger.info("DB SQL Executing: '"+query+"'");

            rs = st.executeQuery(query);
            while(rs.next()) {
                String nextExec = rs.getString(1);
                String type = rs.getString(2);
                String id = rs.getString(3);
                // Each element is a String[3] holding next_exec, type and the term id, in that
                // order.
                String[] model = new String[3];
                model[0] = nextExec;
                model[1] = type;
                model[2] = id;
                infos.add(model);
            }
            rs.close();
            st.close();
            getDbConnection().close();
        } catch(SQLException ex) {
            sesamLogger.warn
                ("DB SQL Exception in SchedulesHandler.getActiveSchedules: "+ex.getMessage());
            throw ex;
        }
        return infos;
    }

    public Schedule[] getAllSchedules() throws SQLException {
        return retrieveSchedules(null);
    }

    /**
     * This goes through storeSchedule, so an existing schedule with the same name is updated
     * instead of inserted; the Boolean result is unboxed.
     */
    public boolean insertSchedule(Schedule schedule) throws SQLException {
        return storeSchedule(schedule);
    }

    /**
     * Builds a Schedule holding only the name, which is the only field doDelete reads.
     */
    public boolean removeScheduleByName(String schedule) throws SQLException {
       Schedule info = new Schedule();
       info.setName(schedule);
       return doDelete(info);
    }

}
