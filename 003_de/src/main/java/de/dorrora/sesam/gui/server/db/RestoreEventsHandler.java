/*
 * Reads and writes rows of the restore_events table as RestoreEvent objects. Query methods build
 * SQL text with quote-doubled values and run it through retrieve or getStringValues, which close
 * the result set, statement and connection once all rows are read. Because of that,
 * getDbConnection opens a new ServersDBConnection whenever the held one reports itself closed.
 * Writes go through storeRestoreEvents, which hands each event to a fresh RestoreEventsRow
 * according to its delete, insert or update flag. Media-pool lookups load every row and split the
 * space-separated media_pools column in Java.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Title: RestoreEventsHandler
 * </p>
 * <p>
 * Description: Handler for restore events.
 * </p>
 */

public class RestoreEventsHandler {

	/**
	 * reference to local sesamLogger
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Connection to db
	 */
	private ServersDBConnection dbConnection;

	/**
	 * name of the table
	 */
	private static final String   TABLE_NAME = "restore_events";

	/**
	 * Escape single quotes so the value can be embedded in a SQL string literal
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside the quoted literal, so a'b becomes
		// a''b; a null value passes through and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * retrieve restore event information for the given id
	 */
	public RestoreEvent[] retrieveRestoreEvents(String id) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='" + escapeSql(id) + "' ORDER BY id";
		Vector infos = retrieve(query);
		// The array is sized from the vector, so no match gives a zero-length array rather than
		// null.
		RestoreEvent[] eventInfo = (RestoreEvent[])infos.toArray(new RestoreEvent[infos.size()]);
		return eventInfo;
	}

	/**
	 * retrieve restore events selected by the given query
	 */
	private Vector retrieve(String query) throws SQLException {
		Vector infos = new Vector();
		RestoreEvent info;
		ResultSet rs;
		// The statement is obtained before the try, so a failure here reaches the caller without
		// the warning log.
		Statement st = this.getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			while (rs.next()) {
				info = new RestoreEvent();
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
				// Keeps the id as read from the table alongside the id field, which callers may
				// later change.
				info.setOriginalId(info.getId());
				infos.add(info);
			}
			// The close steps run after every row is read; the next getDbConnection call then sees
			// a closed connection and opens a new one.
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreEventsHandler.retrieve: " + ex.getMessage());
			// The exception is logged and rethrown unchanged, so callers still handle it.
			throw ex;
		}
		return infos;

	}

	/**
	 * Store data for restore events
	 */
	public Boolean storeRestoreEvents(RestoreEvent[] info) throws SQLException {
		// Flags are checked in the order delete, insert, update, so an event marked for both
		// delete and insert is only deleted, and an event with no flag set is skipped and counts
		// as success.
		boolean allSuccessful = true;
		for (int i = 0; i < info.length; i++) {
			RestoreEvent li = info[i];
			boolean success = true;
			if (li.isDelete()) {
				success = doDelete(li);
			} else if (li.isInsert()) {
				success = doInsert(li);
			} else if (li.isUpdate()) {
				success = doUpdate(li);
			}
			if (success == false) {
				allSuccessful = false;
			}
		} // loop over input data
		// The loop does not stop at a failure, so later events are still processed; the result is
		// true only if no dispatched operation returned false.
		return new Boolean(allSuccessful);
	}

	/**
	 * Delete data from database table
	 */
    private boolean doDelete(RestoreEvent info) throws SQLException {
	    // Each operation builds its own RestoreEventsRow on the current connection.
	    RestoreEventsRow row = new RestoreEventsRow(this.getDbConnection());
	    row.addWhereCondition("id", info.getId());
	    boolean success = row.deleteRow();
	    return success;
    }

	/**
	 * Insert data into database table
	 */
    private boolean doInsert(RestoreEvent info) throws SQLException {
	    RestoreEventsRow row = new RestoreEventsRow(this.getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		// The insert only happens when no row has this id; an existing id returns false without
		// writing anything.
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		} else {
			return false;
		}
    }

	/**
	 * Update data in database table
	 */
    private boolean doUpdate(RestoreEvent info) throws SQLException {
		RestoreEventsRow row = new RestoreEventsRow(this.getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
    }

	/**
	 * retrieve number of restore events connected to a specified object
	 */
	public Integer retrieveRestoreEventsCount(String object) throws SQLException {
		String query = "SELECT count(*) FROM restore_events WHERE object='" + escapeSql(object) + "'";
		ResultSet rs;
		Statement st = this.getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			// With no result row, the count stays 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreEventsHandler.retrieveRestoreEventsCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	/**
	 * Get restore event with specified id
	 */
	public RestoreEvent getRestoreEvent(String id) throws SQLException {
		String query = "SELECT * FROM restore_events WHERE id='" + escapeSql(id) + "'";
		Vector events = retrieve(query);
		RestoreEvent event = new RestoreEvent();
		try {
			// An empty vector makes firstElement throw NoSuchElementException, which becomes a
			// null return; if several rows match, the first one read is returned.
			event = (RestoreEvent) events.firstElement();
			return event;
		} catch (NoSuchElementException e) {
			return null;
		}
	}

	/**
	 * Store Data for specified restore event
	 */
	public Boolean storeRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		RestoreEvent[] restoreEventArray = new RestoreEvent[1];
		restoreEventArray[0] = restoreEvent;
		// Wrapping the single event in an array applies the same flag dispatch and success rule as
		// a batch.
		Boolean retVal = storeRestoreEvents(restoreEventArray);
		return retVal;
	}

	/**
	 * Get restore event id with specified object name
	 */
	public String getIdFromRestoreEvents(String name) throws SQLException {
		String query = "SELECT * FROM restore_events WHERE object='" + escapeSql(name) + "'";
		Vector events = retrieve(query);
		RestoreEvent event = new RestoreEvent();
		try {
			// The query has no ORDER BY, so when several events share the object, which id comes
			// back depends on the database's row order.
			event = (RestoreEvent) events.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return event.getId();
	}

	/**
	 * Retrieve a connection to database
	 */
	public ServersDBConnection getDbConnection() {
		// If construction throws, the stack trace is printed and the field keeps its previous
		// value, which may be null or a closed connection.
		if (dbConnection == null || dbConnection.isClosed()) {
		   try {
             dbConnection = new ServersDBConnection();
		   } catch (Exception  ex) {
		      ex.printStackTrace();
		   }
		}
		return dbConnection;
	}

	/**
	 * A connection set here is still replaced on the next get if it reports closed.
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

    public boolean insertRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
       // Setting the insert flag sends the event to doInsert unless its delete flag is also set;
       // the Boolean result is unboxed.
       restoreEvent.setInsert(true);
       return storeRestoreEvent(restoreEvent);

    }
   /**
    * Get String values from restore_events table
    *
    */
   private Vector getStringValues(String query) throws SQLException {

      ResultSet rs;
      Statement st = getDbConnection().getConnectionStatement();
      Vector infos = new Vector();
      try {
         sesamLogger.info("DB SQL Executing: '" + query + "'");
         rs = st.executeQuery(query);
         while (rs.next()) {
            // Only the first selected column of each row is kept, as a string; SQL NULL values are
            // added as null.
            infos.add(rs.getString(1));
         }
         rs.close();
         st.close();
         getDbConnection().close();
      } catch (SQLException ex) {
         sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getStringValues: " + ex.getMessage());
         throw ex;
      }
      return infos;
   } // getStringValues

   /**
    * retrieve the schedules of all restore events connected to a specified object
    */
   public Vector getSchedulesFromRestoreEvents(String object) throws SQLException {
      String query = "SELECT schedule FROM restore_events WHERE object = '" + escapeSql(object) + "'";
      // Returns one entry per matching row, so duplicate schedules appear once for each event.
      return getStringValues(query);
   } // getSchedulesFromRestoreEvents

   /**
     * Checks in the restore_events table how often a specified media pool is
     * included.
     *
     */
    public int getMediapoolInRestoreEventsCount(String mediaPool) throws SQLException {
       int cnt = 0;
       // Every row's media_pools is read, and filtering happens below in Java.
       String query = "SELECT media_pools FROM restore_events";
       Vector poolValues = getStringValues(query);
       if (!poolValues.isEmpty()) {
          for (int i = 0; i < poolValues.size(); i++) {
             String pools = (String) poolValues.elementAt(i);
             // Counts occurrences rather than rows: for the value "poolA poolB poolA" and
             // mediaPool "poolA", two tokens match, so cnt grows by 2.
             StringTokenizer st = new StringTokenizer(pools, " ");
             while (st.hasMoreTokens()) {
                String pool = st.nextToken();
                // compareTo equals 0 only for an exact, case-sensitive match.
                if (mediaPool.compareTo(pool) == 0) {
                   cnt += 1;
                }
             }
          }
          // Both branches return cnt, so an empty table gives 0.
          return cnt;
       } else {
          return cnt;
       }
    }

   /**
    * Get all restore events that refer to a given media pool.
    * 
    * @param mediaPool
    * 		Name of the media pool whose restore events are of interest.
    * 
    * @return
    * 		Restore events referring to media pool mediaPool.
    */
   public RestoreEvent[] getRestoreEventsByMediaPool(String mediaPool) throws SQLException {
	      String query = "SELECT * FROM " + TABLE_NAME;
	      Vector events = retrieve(query);

	      if (events.isEmpty()) {
	    	  // Null, not an empty array, is returned when the table is empty, and again below
	    	  // when nothing matches.
	    	  return null;
	      } // if

	      Vector matches = new Vector();
	      
	      // for all restore events...
	      for (int i=0; i<events.size(); i++) {
	    	  RestoreEvent event = (RestoreEvent) events.elementAt(i);
	    	  
	    	  String mediaPools = event.getMediaPools();
	    		  
	    	  // Padding both sides with spaces makes only whole tokens match: " poolA poolB "
	    	  // contains " poolB ", but a search for "pool" looks for " pool " and is not found; a
	    	  // null column value becomes " null ".
	    	  if ((" " + mediaPools + " ").indexOf(" " + mediaPool + " ") >= 0) { 
	    		  matches.add(event);
	    	  } // if
	    	  
	      } // for
	      
	      if (matches.isEmpty()) {
	    	  return null;
	      }
	      
	      RestoreEvent[] infos = (RestoreEvent[]) matches.toArray(new RestoreEvent[matches.size()]);
	      return infos;
	   } // getRestoreEventsByMediaPool

}
