/*
 * Reads and writes rows of the locations table for the server. Read methods build SQL text and run
 * it through a retrieve helper that turns each result row into a Location; the array, id, name
 * list or count is then wrapped in a DataInfo together with the query text. Write methods hand a
 * Location to a new LocationsRow, which builds and runs the delete, insert or update.
 * saveSchedules sends a batch of changed objects to those write methods and merges their flags
 * into one. Every read takes a connection from the ServersDB singleton and closes it in a finally
 * block, and string values pass through escape before they are put into SQL.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <head> Handler for locations-table. The "locations"-table contains all defined
 * locations and subocations by the user derived by the class "Location".
 * </head>
 */
public class LocationsHandler {

    /**
     * Shared logger instance; the catch blocks use it to record the SQL error before rethrowing
     * it.
     */
    private final SesamLogger sesamLogger = de.dorrora.sesam.gui.common.SesamLogger.getInstance();

    /**
     * Table name used in every query built here, so the table can be renamed in one place.
     */
    private final static String TABLE_NAME = "locations";
    
    /**
     * retrieveLocations
     * 
     * This method retrieves the content of the entire locations table.
     * 
     * @return DataInfo containing a Location array.
     * 
     */
    public DataInfo retrieveLocations() throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" ORDER BY name");
        int traceLevel = 2;
        // The shared retrieve helper returns one Location per row, in the order the ORDER BY
        // gives.
        Vector v = retrieve(query.toString(),traceLevel);
        // toArray needs an array of the exact type, or it returns Object[] and this cast to
        // Location[] would fail at runtime; the same pattern is used in every read method below.
        Location[] infos = (Location[]) v.toArray(new Location[v.size()]);
        final DataInfo dataInfo = new DataInfo();
        // The query text is stored with the result so callers can trace which SQL produced the
        // data.
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Runs any SELECT on the locations table and maps each row to a Location, using the id, name,
     * parent, describe, contact and comment columns. Every public read method with a traceLevel
     * argument goes through here.
     */
    public Vector retrieve(String query, int traceLevel) throws SQLException {
       final Connection conn = ServersDB.getInstance().getConnection(false);
       final Statement st = ServersDB.getInstance().createStatement(conn, false);
       final Vector v = new Vector();
       ResultSet rs = null;
       try {
           rs = ServersDB.getInstance().executeQuery(st, query, false);
           // An empty result leaves the Vector empty, so callers get a zero-length array and never
           // null.
           while (rs.next()) {
               final Location info = new Location();
               info.setId(rs.getString("id"));
               info.setName(rs.getString("name"));
               info.setParent(rs.getString("parent"));
               info.setDescribe(rs.getString("describe"));
               info.setContact(rs.getString("contact"));
               info.setComment(rs.getString("comment"));   
               // originalId starts equal to id, the same value that both updateLocation overloads
               // set before calling doUpdate.
               info.setOriginalId(info.getId());
               v.add(info);
           }
       } catch (SQLException ex) {
           sesamLogger.warn ("DB SQL Exception in LocationsHandler.retrieve: " + ex.getMessage());
           // The SQLException is wrapped together with the failing query text, so the caller sees
           // which statement failed.
           throw new SQLQueryException(ex,query);
       } finally {
           // Runs on both success and failure, so the statement and connection are released either
           // way; rs is still null here if executeQuery itself threw.
           ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
       }
       return v;
    }
    
	/**
	 * saveSchedules
	 * 
	 * Stores new, updated or deleted location definitions.
	 * 
	 * @param infos Location objects to be stored.
	 * @return DataInfo with the list of the queries run by this method. Its flag
	 *         is false if one or more queries failed. Queries are built on the
	 *         SesamTable objects belonging to infos.
	 * @throws SQLException
	 */

    public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {
        // Stays true only while every processed item reports success; a single failure turns the
        // overall flag false, but the remaining items are still processed.
        boolean allSuccessful = true;
        final DataInfo result = new DataInfo(true);
        for (int i = 0; i < infos.length; i++) {
            // Each element must really be a Location, or this cast throws ClassCastException
            // before any query runs for it.
            Location info = (Location) infos[i];
            // Placeholder result for an item with none of the delete, insert or update flags set;
            // such an item adds no query, and this placeholder's flag decides whether it counts as
            // a failure.
            DataInfo success = new DataInfo();
            // The checks are made in order: delete, then insert, then update. An object marked for
            // both delete and update is only deleted.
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
            // Example: with three items where the second fails, all three queries are recorded and
            // the final flag is false.
            if (!success.getFlag()) {
                allSuccessful = false;
            }
        }
        result.setFlag(allSuccessful);
        return result;
    }
	
	/**
	 * doDelete
	 * 
	 * Builds and runs a "delete from locations"-query.
	 * 
	 * @param table(Location): The Object to be deleted.
	 * @return DataInfo result of the accomplished query.
	 */
	public DataInfo doDelete(SesamTable table) throws SQLException {
		LocationsRow row = new LocationsRow();
		// The delete is matched on the id column alone.
		row.addWhereCondition("id", ((Location)table).getId());
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * Deletes the location with the given id (moved in from the 003 copy, for the server-side
	 * CLI command CliLocations).
	 */
	public DataInfo deleteById(String id) throws SQLException {
		// Only the id is filled in, because doDelete reads nothing else from the object.
		Location info = new Location();
		info.setId(id);
		return doDelete(info);
	}
	
	/**
	 * doInsert
	 * 
	 * Builds and runs a "insert into locations"-query.
	 * 
	 * @param table(Location): The object to be inserted.
	 * @return DataInfo result of the accomplished query.
	 */
	public DataInfo doInsert(SesamTable table) throws SQLException {
		LocationsRow row = new LocationsRow();
		// The row gets the whole Location to write, plus a condition on its id.
		row.setInfo((Location)table);
		row.addWhereCondition("id", ((Location)table).getId());
		return row.insertInfo();
	}
	
	/**
	 * doUpdate
	 * 
	 * Builds and runs a "update locations"-query.
	 * 
	 * @param table(Location): The object to be updated.
	 * @return DataInfo result of the accomplished query.
	 */
	public DataInfo doUpdate(SesamTable table) throws SQLException {
		LocationsRow row = new LocationsRow();
		// LocationsRow builds the UPDATE from the values of the given Location.
		row.setInfo((Location)table);
		return row.updateInfo();
	}

	/**
	 * retrieveCountOfParentLocations
	 * 
	 * This method is used to determine if a given location has children rows
	 * (sublocations) inside or not.
	 * 
	 * @param id: The id of the location to be looked for inside parent column.
	 * @return DataInfo containing an Integer value of the number of rows containing
	 *         the same id in the parent column.
	 */
    public DataInfo retrieveCountOfParentLocations(String id) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        // escape doubles single quotes, so an id of ab'c becomes WHERE parent='ab''c'.
        String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE parent='" + escape(id) + "'";
        int count = 0;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            // count(*) returns a row even when nothing matches; count stays 0 only if no row comes
            // back at all.
            if (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in LocationsHandler.retrieveCountOfParentLocations: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        final DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        // The count is returned boxed as an Integer inside the DataInfo.
        dataInfo.setData(new Integer(count));
        return dataInfo;
    }

    /**
     * Returns the locations directly under the given parent, ordered by name.
     */
    public DataInfo getLocations(String parent) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        // The literal text "null" selects top-level locations with parent IS null, because SQL
        // never matches a NULL column with =.
        if ("null".equals(parent)) {
            query.append(" WHERE parent IS null");
        } else {
            query.append(" WHERE parent='");
            query.append(escape(parent));
            query.append("'");
        }
        query.append(" ORDER BY name");
        int traceLevel = 2;
        Vector v = retrieve(query.toString(),traceLevel);
        Location[] infos = (Location[]) v.toArray(new Location[v.size()]);
        final DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Looks up one location by id; the data is that Location, or null when no row matches.
     */
    public DataInfo getLocation(String id) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" WHERE id='");
        query.append(escape(id));
        query.append("'");
        int traceLevel = 2;
        Vector v = retrieve(query.toString(),traceLevel);
        Location info;
        try {
            // firstElement throws NoSuchElementException on an empty Vector; that case is caught
            // and turned into null.
            info = (Location) v.firstElement();
        } catch (NoSuchElementException e) {
            info = null;
        }
        final DataInfo dataInfo = new DataInfo();
       // The empty case is checked again here, so the data is set to null whenever no row matched.
       if (v == null || v.size() == 0) {
           dataInfo.setData(null);
       } else {
       dataInfo.setData(info);
       }
        dataInfo.addQuery(query.toString());
        return dataInfo;
    }

    /**
     * Builds a Location that has only parent and id set, marks it as an update, and passes it to
     * doUpdate to move the location under the given parent.
     */
    public DataInfo updateLocation(String parent, String id) throws SQLException {
            Location info = new Location();
            info.setParent(parent);
            info.setId(id);
            // originalId is set to the same id, matching what retrieve sets on every row it reads.
            info.setOriginalId(id);
            info.setUpdate(true);
            return doUpdate(info);
    }

    public DataInfo getLocationsByName(String name) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        // A null name leaves out the WHERE clause, so every row is returned in id order;
        // getLocationNames depends on this.
        if (name != null) {
            query.append(" WHERE name='");
            query.append(escape(name));
            query.append("'");
        }
        query.append(" ORDER BY id");
        int traceLevel = 2;
        Vector v = retrieve(query.toString(),traceLevel);
        Location[] infos = (Location[]) v.toArray(new Location[v.size()]);
        final DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Unlike getLocations, this orders by id and treats the parent value only as a literal string
     * to match.
     */
    public DataInfo getLocationsByParent(String parent) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" WHERE parent='");
        query.append(escape(parent));
        query.append("'");
        query.append(" ORDER BY id");
        int traceLevel = 2;
        Vector v = retrieve(query.toString(),traceLevel);
        Location[] infos = (Location[]) v.toArray(new Location[v.size()]);
        final DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    public DataInfo insertLocation(Location location) throws SQLException {
        return doInsert(location);
    }

    /**
     * Returns the id of the first location with the given name, or null if there is none. Because
     * the rows are ordered by id, a name used more than once resolves to the first row in id
     * order.
     */
    public DataInfo getLocationIdByName(String name) throws SQLException {
        final DataInfo dataInfo = getLocationsByName(name);
        Location[] infos =  (Location[]) dataInfo.getData();
        if (infos != null && infos.length > 0) {
            Location location =  (Location) infos [0];
            // The same DataInfo is reused, so it keeps the SELECT query text while its data
            // changes from an array to the id string.
            dataInfo.setData(location.getId());
        } else {
        dataInfo.setData(null);
        }
        return dataInfo;
    }

	public DataInfo getLocationNames() throws SQLException {
		Vector vv = new Vector();
		String name = null;
		// name is null, so getLocationsByName reads the whole table and the names come out in id
		// order.
		DataInfo dataInfo = getLocationsByName(name);
		Location[] locations = (Location[])dataInfo.getData();
		if (locations!=null) {
			for (int i=0; i<locations.length; i++) {
				Location location = locations[i];
				vv.add(location.getName());
			}
		}
		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
        // The recorded query stays the unfiltered SELECT run by getLocationsByName.
        dataInfo.setData(infos);
		return dataInfo;
	}

    public DataInfo getAllLocations() throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name";
        // Uses the private retrieve overload, which maps the columns the same way as the public
        // one.
        Vector v = retrieve(query);
        final Location[] infos = (Location[]) v.toArray(new Location[v.size()]);
        final DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Maps rows exactly as the public retrieve does; getAllLocations is its only caller here.
     */
    private Vector retrieve(String query) throws SQLException {
       final Connection conn = ServersDB.getInstance().getConnection(false);
       final Statement st = ServersDB.getInstance().createStatement(conn, false);
       final Vector v = new Vector();
       ResultSet rs = null;
       try {
           rs = ServersDB.getInstance().executeQuery(st, query, false);
           while (rs.next()) {
               Location info = new Location();
               info.setId(rs.getString("id"));
               info.setName(rs.getString("name"));
               info.setParent(rs.getString("parent"));
               info.setDescribe(rs.getString("describe"));
               info.setContact(rs.getString("contact"));
               info.setComment(rs.getString("comment"));   
               info.setOriginalId(info.getId());
               v.add(info);
           }
       } catch (SQLException ex) {
           sesamLogger.warn ("DB SQL Exception in ClientsHandler.retrieve: " + ex.getMessage());
           throw new SQLQueryException(ex,query);
       } finally {
           ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
       }
       return v;
    }

	/**
	 * Returns the largest id as a string, compared the way the database orders the id column.
	 */
	public DataInfo getMaxIdFromLocations() throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT MAX(id) FROM " + TABLE_NAME;
        String info = null;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            // MAX over an empty table gives one row whose value is SQL NULL, so info is null in
            // that case as well.
            if (rs.next()) {
                info = rs.getString(1);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in LocationsHandler.getMaxIdFromLocations: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        final DataInfo dataInfo = new DataInfo();
        dataInfo.setData(info);
        dataInfo.addQuery(query);
        return dataInfo;
	}

	public DataInfo updateLocation(Location location) throws SQLException {
		// originalId is set to the current id before the update, the same way rows read by
		// retrieve start out.
		location.setOriginalId(location.getId());
		DataInfo dataInfo = doUpdate(location);
		return dataInfo;
	}

	/**
	 * Collects the ids of all locations whose parent equals the given value, in the order the
	 * database returns them, since this query has no ORDER BY.
	 */
	public DataInfo getIdsFromLocationByParent(String parent) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE parent='" + escape(parent) + "'";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(),traceLevel);
	    Location[] locations = (Location[]) v.toArray(new Location[v.size()]);
	    Vector vv = new Vector();
	    DataInfo dataInfo = new DataInfo();
	    // toArray never returns null, so this branch always runs and the data is the Vector vv
	    // that the loop below fills.
	    if (locations!=null) {
	    	dataInfo.setData(vv);
	    }
	    for (int i=0; i<locations.length; i++) {
	    	Location location = locations[i];
	    	String id = location.getId();
	    	vv.add(id);
	    }
        dataInfo.addQuery(query);
	    return dataInfo;
	}

	/**
	 * Returns every location id as a String[], in name order.
	 */
	public DataInfo getIdsFromLocations() throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(),traceLevel);
	    Location[] locations = (Location[]) v.toArray(new Location[v.size()]);
	    Vector vv = new Vector();
	    if (locations!=null) {
	    	for (int i=0; i<locations.length; i++) {
	    		Location location = locations[i];
	    		String id = location.getId();
	    		vv.add(id);
	    	}
	    }
		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
	    dataInfo.setData(infos);
	    return dataInfo;
	}

	/**
	 * Returns every location name as a String[], in name order; unlike getLocationNames, which
	 * sorts by id.
	 */
	public DataInfo getNamesFromLocations() throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(),traceLevel);
	    Location[] locations = (Location[]) v.toArray(new Location[v.size()]);
	    Vector vv = new Vector();
	    if (locations!=null) {
	    	for (int i=0; i<locations.length; i++) {
	    		Location location = locations[i];
	    		String name = location.getName();
	    		vv.add(name);
	    	}
	    }
		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
	    dataInfo.setData(infos);
	    return dataInfo;
	}

	/**
	 * Returns the smallest id as a string, or null when the table is empty.
	 */
	public DataInfo getMinIdFromLocations() throws SQLException {
		String query = "SELECT min(id) from " + TABLE_NAME;
		int traceLevel = 2;
		final String result = getStringValue(query);
		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(result);
		return dataInfo;
	}

    /**
     * Runs a single-value query and returns the first column of the first row as a string, or null
     * if there is no row or the value is SQL NULL.
     */
    private String getStringValue(String query) throws SQLException {
        final Connection conn = ServersDB.getInstance().getConnection(false);
        final Statement st = ServersDB.getInstance().createStatement(conn, false);
        String result = null;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            if(rs.next()) {
                result = rs.getString(1);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in ClientsHandler.getStringValue: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return result;
    }

    /**
     * Doubles single quotes so that a value can be placed inside a quoted SQL
     * string literal. A null value is passed through unchanged.
     */
    private static String escape(String value) {
        // Example: O'Brien becomes O''Brien, which the database reads back as O'Brien inside
        // '...'.
        return value == null ? null : value.replace("'", "''");
    }

}
