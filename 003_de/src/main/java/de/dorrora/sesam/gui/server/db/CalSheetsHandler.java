package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.server.RemoteTime;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads and writes the cal_sheets table. Each query takes its connection from getDbConnection,
 * which opens a new one whenever the previous one has been closed.
 */
public class CalSheetsHandler {
	
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "cal_sheets";
    
    private CalSheet[] getCalSheets() throws SQLException
	{
		String query = "SELECT * FROM " + TABLE_NAME + "' ORDER BY id";
		Vector v = retrieve(query, 2);
		CalSheet[] infos = (CalSheet[])v.toArray(new CalSheet[v.size()]);
		return infos;
    }
	
	/**
	 * given a String query, perform the query and return a vector of
	 * CalSheet objects as a result.
	 *
	 * @param	query		the desired query.
	 * @returns vector containing the CalSheet objects.
	 **/
	private Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, new String[0], traceLevel);
	}

	/**
	 * given a String query with placeholders and the values to bind to them,
	 * perform the query and return a vector of CalSheet objects as a result.
	 *
	 * @param	query		the desired query.
	 * @param	params		the values for the placeholders of the query.
	 * @returns vector containing the CalSheet objects.
	 **/
	private Vector retrieve(String query, String[] params, int traceLevel) throws SQLException {
		Vector v = new Vector();
    	Statement st = getDbConnection().getConnectionStatement();
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			// JDBC placeholders are numbered from 1. The params must match the placeholders in
			// count and order.
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			// Query ausführen
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = ps.executeQuery();
			
			// Festlegung der Rückgabe in Strukturinfo
	        while (rs.next()) {
	        	CalSheet info = new CalSheet();
	            info.setId(rs.getString("id"));
				info.setStart(rs.getString("start"));
				info.setEndTime(rs.getString("end_time"));
				info.setEvType(rs.getString("ev_type"));
				info.setEvId(rs.getString("ev_id"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setState(rs.getString("state"));
				info.setObject(rs.getString("object"));
				info.setSuppress(rs.getString("suppress"));
	            info.setMsg(rs.getString("msg"));
				// The id as loaded is kept as the original id, because updateInfo locates the row
				// by it, so a changed id can still be written.
				info.setOriginalId(info.getId());
	            v.add(info);
	        }
			rs.close();
			ps.close();
			st.close();
			// The connection is closed after every query, so the next getDbConnection call opens a
			// fresh one.
			getDbConnection().close();
			return v;
		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CalSheetsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
	}

	
	/**
     * Tabelle cal_sheets speichern.
	 *
     * @param infos Strukturinfos cal_sheets
     * @return      success
     */
    public Boolean storeCalSheets(CalSheet[] infos) throws SQLException
	{
		// Entries are handled in array order and a failure does not stop the loop. Delete is
		// checked before insert and update, so an entry flagged for several actions is only
		// deleted. An entry with no flag is skipped and counts as success.
		boolean allSuccessful = true;
        for (int i = 0; i < infos.length; i++) {
        	CalSheet info = (CalSheet) infos[i];
            boolean success = true;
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
        
        return new Boolean(allSuccessful);
    }
    
    /**
     * Eine Zeile loeschen.
     */
    private boolean doDelete(CalSheet info) throws SQLException {
        CalSheetsRow row = new CalSheetsRow(getDbConnection());
        row.addWhereCondition("id", info.getId());
        boolean success = row.deleteRow();
        return success;
    }
    
    /**
     * Eine Zeile einfuegen.
     */
    private boolean doInsert(CalSheet info) throws SQLException {
        CalSheetsRow row = new CalSheetsRow(getDbConnection());
        row.setInfo(info);
        row.addWhereCondition("id", info.getId());
        // Inserts only when no row with this id exists. A duplicate id returns false and leaves
        // the table unchanged.
        if (row.getRowCount() == 0) {
            return row.insertInfo();
        } else {
            return false;
        }
    }
    
    /**
     * Eine Zeile aktualisieren.
     */
    private boolean doUpdate(CalSheet info) throws SQLException {
        CalSheetsRow row = new CalSheetsRow(getDbConnection());
        row.setInfo(info);
        return row.updateInfo();
    }
    
	/**
     * Anzahl der Kalenderblaetter mit der gegebenen Id holen.
	 *
     * @return      Anzahl
     */
    public Integer retrieveCalSheetsCount(String id) throws SQLException
	{
        sesamLogger.debug("CalSheetHandler.retrieveCalSheetsCount()...");
        
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE id=?";

    	Statement st = getDbConnection().getConnectionStatement();
    	
		int count = 0;
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, id);
			// Query ausführen
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = ps.executeQuery();
			
        	// count(*) yields exactly one row. The 0 default only stays if the result is empty.
        	if (rs.next()) {
                count = rs.getInt(1);
            }
			
			rs.close();
			st.close();
			ps.close();
			getDbConnection().close();
		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CalSheetsHandler.retrieveCalSheetsCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
    }
	
    /**
     * Get Calendar Sheet by Id.
     *
     * @return      CalSheet (null if not found)
     */
    public CalSheet getCalSheet(String id) throws SQLException
	{
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE id=? ORDER BY id";
        Vector v = retrieve(query, new String[] {id}, 2);
        CalSheet info = new CalSheet();
        try {
        	// firstElement throws on an empty vector, which is turned into the documented null
        	// result.
        	info = (CalSheet)v.firstElement();
            return info;
        } catch (NoSuchElementException e) {
            return null;
        }
    }
    
	/**
	 * Delete the future entries from the calendar sheet table, which
	 * are assigned to the given event id.
	 * 
	 * @param	idValue		the event id of the entries to be deleted.
	 */

	public Boolean deleteFromCalSheets(String idValue) throws SQLException {
    	FormatedDate fd = new FormatedDate();
    	// Only entries that start after the current server time are removed. Entries that are past
    	// or running stay in the table.
    	String current = fd.toTableFormat(RemoteTime.currentDateTime());
        String sql = "DELETE FROM " + TABLE_NAME + " WHERE ev_id=?" +
        " AND start>?";
    	Statement st = getDbConnection().getConnectionStatement();
		try {
			PreparedStatement ps = st.getConnection().prepareStatement(sql);
			ps.setString(1, idValue);
			ps.setString(2, current);
			sesamLogger.info("DB SQL Executing: '" + sql + "'");
			ps.executeUpdate();
			ps.close();
			st.close();
		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CalSheetsHandler.deleteFromCalSheets: " + ex.getMessage());
			throw ex;
		}
    	return new Boolean(true);
	}
    
	
	
	/**
	 * @return the actual DB connection
	 */
	public ServersDBConnection getDbConnection() {
		// A new connection is created when none exists or the old one is closed. If the
		// constructor throws, the exception is only printed and the old value, which may be null
		// or closed, is returned.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	
	/**
	 * Get from database 'cal_sheets' all entries for selected date.
	 * @param start start date for selection of entries from table
	 * @param cyclicContext true if called cyclically (higher trace level)
	 * @return the entries of the selected date, ordered by start
	 * @throws SQLException database exception
	 */
	public CalSheet[] getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		String query = " SELECT * FROM " + TABLE_NAME + 
				" WHERE (start>=?)" + 
				" AND (start<=?)" +
				" ORDER BY start";
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		// For a given day D, the bounds are "D 00:00" and "D 23:59:59.999". Both comparisons are
		// inclusive, so entries starting at midnight or within the last minute are returned.
		Vector v = retrieve(query, new String[] {start + " 00:00", start + " 23:59:59.999"}, traceLevel);
		CalSheet[] infos = (CalSheet[]) v.toArray(new CalSheet[v.size()]);
		return infos;
	}
	
}
