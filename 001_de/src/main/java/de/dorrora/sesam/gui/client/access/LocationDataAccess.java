/*
 * Gives the location panel client-side calls for reading and changing locations, their parent
 * links, client assignments and mediapool-location relations. Every operation follows one pattern.
 * It builds a fresh CajoDataAccess over whatever getServerConnection returns at that moment, calls
 * the matching DataService method, and unwraps the reply with getData (cast to the expected type)
 * or getFlag. A NullPointerException or SQLException is logged with the class and method name and
 * then swallowed, so callers get null, false or 0 instead of an exception. The only shared state
 * is the dbConnection field, so setServerConnection redirects every later call.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;

import java.sql.SQLException;
import java.util.Vector;

/**
 * The <code>LocationDataAccess</code> class implements the data access interface
 * of the data service for the location panel.
 */
public class LocationDataAccess {
    /**
     * Every operation reads this afresh through getServerConnection and no DataService is cached,
     * so replacing it takes effect on the very next call.
     */
    private LocalDBConns dbConnection;
    /**
     * One logger is shared by all instances; it receives the message of every swallowed
     * NullPointerException and SQLException.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public LocationDataAccess(LocalDBConns dbConnection) {
        // The connection is stored as given; nothing here checks it for null, so a null connection
        // only shows up when an operation runs.
        this.dbConnection = dbConnection;
    }

    /**
     * @return Returns the dbConnection.
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection The dbConnection to set.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Get the highest id from the locations table
     * @return the highest required id
     */
    public String getMaxIdFromLocations() {
        String result = null;
        // A new transport object is built per call; nothing from an earlier call is reused.
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // If the service returns no reply object, calling getData throws a
            // NullPointerException that the handler below absorbs, leaving result null; a null id
            // in the data and a failed call therefore look the same to the caller.
            result = (String) trans.getMaxIdFromLocations().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMaxIdFromLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMaxIdFromLocations: " + e.getMessage());
        }

        return result;
    }

    /**
     * Fetches one location by id; null comes back for a missing reply, an SQLException, or null
     * data in the reply.
     */
    public Location getLocation(String id) {
        Location result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            result = (Location) trans.getLocation(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLocation: " + e.getMessage());
        }

        return result;
    }

    /**
     * Returns the service's success flag; false also covers a missing reply or an SQLException, so
     * a false result does not tell the cause.
     */
    public boolean insertLocation(Location location) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            result = trans.insertLocation(location).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".insertLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".insertLocation: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get the Id of a location
     * @param name
     * @return id of the required location
     */
    public String getLocationIdByName(String name) {
        String result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // The id is whatever object the service put in the reply, cast to String; null means a
            // missing reply, an SQLException or null data.
            result = (String) trans.getLocationIdByName(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLocationIdByName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLocationIdByName: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get a array of all available locations names
     * @return String[]
     */
    public String[] getLocationNames() {

        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Only NullPointerException and SQLException are handled here, so if the data has
            // another runtime type the ClassCastException reaches the caller.
            result = (String[]) (String[]) trans.getLocationNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLocationNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLocationNames: " + e.getMessage());
        }

        return result;
    }

    /**
     * Writes a whole Location object; the two-String overload further down changes only the parent
     * of a location.
     */
    public boolean updateLocation(Location location) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            result = trans.updateLocation(location).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateLocation: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get the client count of a location
     * @return int
     */
    public int getClientsCount(String location) {
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            Integer integer = (Integer) trans.getClientsCount(location).getData();
            // Assigning the Integer to an int unboxes it, so null data throws a
            // NullPointerException right here; it is caught and the method returns 0,
            // indistinguishable from a location with no clients.
            result = integer;
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClientsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClientsCount: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get the ids of the locations under a parent location
     * @param parent
     * @return Vector
     */
    public Vector getIdsFromLocationByParent(String parent) {
        Vector result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // The Vector is raw, so its element type is whatever the service stored; callers must
            // cast each element themselves.
            result = (Vector) trans.getIdsFromLocationByParent(parent).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getIdsFromLocationByParent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getIdsFromLocationByParent: " + e.getMessage());
        }

        return result;
    }

    /**
     * Set the new parent location of a location
     * @param parent
     * @param id
     */
    public boolean updateLocation(String parent, String id) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Arguments go to the service in the order parent, then id, as in this method's
            // signature; swapping them would target the wrong location.
            result = trans.updateLocation(parent, id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateLocation: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get the ids of the clients under a client location
     * @param location
     * @return Vector
     */
    public Vector getClientIdsFromClientsByLocation(String location) {
        Vector result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Null from this method means a missing reply, an SQLException or null data, not
            // necessarily an empty location; an empty result would arrive as a Vector.
            result = (Vector) trans.getClientIdsFromClientsByLocation(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClientIdsFromClientsByLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClientIdsFromClientsByLocation: " + e.getMessage());
        }

        return result;
    }

    /**
     * Set the new location of a client
     * @param location
     * @param clientId
     */
    public boolean updateClients(String location, String clientId) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Arguments go on in the order location, then clientId; false covers both a rejected
            // update and a swallowed failure.
            result = trans.updateClients(location, clientId).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateClients: " + e.getMessage());
        }

        return result;
    }

    /**
     * Deletes a location
     * @param id
     */
    public boolean deleteLocation(String id) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Deletion goes through the generic deleteRow call, naming table locations, column id
            // and the given id as the row to remove.
            String tableName = "locations", columnName = "id", columnValue = id;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".deleteLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".deleteLocation: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get Client names by location
     * @param location
     */
    public Vector getClientNamesFromClientsByLocation(String location) {
        Vector result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            result = (Vector) trans.getClientNamesFromClientsByLocation(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClientNamesFromClientsByLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClientNamesFromClientsByLocation: " + e.getMessage());
        }

        return result;
    }

	/**
	 * Get MediapoolLocation relations count for a given location name
	 * 
	 * @param locationName
	 */
	public int retrieveMediapoolRelationsCount(String locationName) {
		// Starts at 0 so that a caught exception still yields 0.
		Integer count = new Integer(0);
		DataService trans = new CajoDataAccess(getServerConnection());

		try {
			// Unlike getClientsCount, null data throws nothing here because nothing is unboxed;
			// count just becomes null and is handled on return.
			count = (Integer) trans.retrieveMediapoolRelationsCount(
					locationName).getData();
		} catch (NullPointerException e) {
			sesamLogger
					.error(getClass().getName()
							+ ".retrieveMediapoolRelationsCount: "
							+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger
					.error(getClass().getName()
							+ ".retrieveMediapoolRelationsCount: "
							+ e.getMessage());
		}

		// Maps a null count to 0 and unboxes otherwise; for example data null gives 0 and data 3
		// gives 3.
		return count == null ? 0 : count.intValue();
	}

    /**
     * Get the MediapoolLocations objects from db
     * @return MediapoolLocation[] or null
     */
    public MediapoolLocation[] retrieveMediapoolLocations() {

        MediapoolLocation[] infos = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Null, not an empty array, comes back when the reply is missing or the query fails.
            infos = (MediapoolLocation[]) (MediapoolLocation[]) trans.retrieveMediapoolLocations().getData();

        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".retrieveMediapoolLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".retrieveMediapoolLocations: " + e.getMessage());
        }

        return infos;
    }

    /**
     * Save a MediapoolLocation array into db
     */
    public boolean saveMediapoolLocations(MediapoolLocation[] infos) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // The array is passed on as is, with no null or length check here; a missing reply or
            // an SQLException turns into false.
            result = trans.saveMediapoolLocations(infos).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".saveMediapoolLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".saveMediapoolLocations: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get the names from locations table
     */
    public String[] getNamesFromLocations() {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            result = (String[]) (String[]) trans.getNamesFromLocations().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromLocations: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get all locations
     * @return all locations as Location[]
     */
    public Location[] getAllLocations() {
        Location[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // Returns null rather than an empty array when nothing could be read, so loops over
            // the result need a null check.
            result = (Location[]) (Location[]) trans.getAllLocations().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getAllLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getAllLocations: " + e.getMessage());
        }

        return result;
    }

    /**
     * Get Locations for parent
     * @param parent
     * @return Location[]
     */
    public Location[] getLocations(String parent) {
        Location[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());

        try {
            // The parent string goes to the service unchanged; null is not filtered here.
            result = (Location[]) (Location[]) trans.getLocations(parent).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLocations: " + e.getMessage());
        }
        return result;
    }
}
