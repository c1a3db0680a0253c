/*
 * Client-side wrapper that reads and changes location records, their client assignments and
 * mediapool location entries through a DataService backed by CajoDataAccess. Each data method
 * builds a fresh CajoDataAccess from the connection held at that moment, makes one remote call,
 * and unwraps the reply with getData cast to the expected type or with getFlag.
 * NullPointerException and SQLException from the call or the unwrap are logged and swallowed, so
 * callers get null, false or 0 instead of an exception. Other runtime errors still reach the
 * caller, such as a ClassCastException from a reply of the wrong type.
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

public class LocationDataAccess {

    /**
     * Connection handed to every CajoDataAccess this class creates; it is read through
     * getServerConnection on each call, so a value set by setServerConnection applies from the
     * next call on.
     */
    private LocalDBConns dbConnection;
    /**
     * One static client logger shared by all instances; each caught failure is logged with the
     * class name and method name as prefix.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public LocationDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Returns the string data of the server's reply, or null when that data is null, the reply
     * itself is null, or the query throws SQLException.
     */
    public String getMaxIdFromLocations() {
        String result = null;

        // A new service object per call means no service state carries over between calls.
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // A null reply makes getData throw NullPointerException, which the next clause
            // catches, leaving result null.
            result = (String) trans.getMaxIdFromLocations().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMaxIdFromLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMaxIdFromLocations: " + e.getMessage());
        }
        return result;
    }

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
     * True only when the reply's flag is set; a null reply or an SQLException yields false, so a
     * refused insert and a failed call look the same to the caller.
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

    public String getLocationIdByName(String name) {
        String result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getLocationIdByName(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLocationIdByName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLocationIdByName: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns null on failure, not an empty array, so callers must check for null before
     * iterating.
     */
    public String[] getLocationNames() {
        String[] result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getLocationNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getLocationNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getLocationNames: " + e.getMessage());
        }
        return result;
    }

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
     * If the reply's data is null, unboxing the Integer on the cast line throws
     * NullPointerException, which is caught, so the method returns 0 rather than failing. Data of
     * another type throws ClassCastException, which is not caught.
     */
    public int getClientsCount(String location) {
        int result = 0;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer) trans.getClientsCount(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClientsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClientsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Raw Vector exactly as the server returns it; null on failure.
     */
    public Vector getIdsFromLocationByParent(String parent) {
        Vector result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Vector) trans.getIdsFromLocationByParent(parent).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getIdsFromLocationByParent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getIdsFromLocationByParent: " + e.getMessage());
        }
        return result;
    }

    /**
     * Overload that sends a parent and id pair to the service's two-argument updateLocation
     * instead of a whole Location object; the result is the reply's flag, or false on failure.
     */
    public boolean updateLocation(String parent, String id) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateLocation(parent, id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateLocation: " + e.getMessage());
        }
        return result;
    }

    public Vector getClientIdsFromClientsByLocation(String location) {
        Vector result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Vector) trans.getClientIdsFromClientsByLocation(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClientIdsFromClientsByLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClientIdsFromClientsByLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends the location and client id pair in one call; false on a null reply or SQLException.
     */
    public boolean updateClients(String location, String clientId) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateClients(location, clientId).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateClients: " + e.getMessage());
        }
        return result;
    }

    /**
     * Deletes through the generic deleteRow call, so the table and column names below must match
     * the server schema; with id "7" the call becomes deleteRow("locations", "id", "7").
     */
    public boolean deleteLocation(String id) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            String tableName = "locations";
            String columnName = "id";
            String columnValue = id;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".deleteLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".deleteLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the raw Vector of names from the reply, or null when the call fails.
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
     * Unlike getClientsCount, the result is held as an Integer, so null data is not unboxed on the
     * cast line. It falls through to the final check, which maps it to 0, while a caught exception
     * leaves the initial 0.
     */
    public int retrieveMediapoolRelationsCount(String name) {
        Integer count = new Integer(0);
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            count = (Integer) trans.retrieveMediapoolRelationsCount(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".retrieveMediapoolRelationsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".retrieveMediapoolRelationsCount: " + e.getMessage());
        }
        return count != null ? count : 0;
    }

    /**
     * Returns the array from the reply, or null on failure, never an empty array produced here.
     */
    public MediapoolLocation[] retrieveMediapoolLocations() {
        MediapoolLocation[] infos = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            infos = (MediapoolLocation[]) trans.retrieveMediapoolLocations().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".retrieveMediapoolLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".retrieveMediapoolLocations: " + e.getMessage());
        }
        return infos;
    }

    /**
     * Sends the whole array in one call; the reply's flag decides the result, and a null reply or
     * SQLException gives false.
     */
    public boolean saveMediapoolLocations(MediapoolLocation[] infos) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.saveMediapoolLocations(infos).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".saveMediapoolLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".saveMediapoolLocations: " + e.getMessage());
        }
        return result;
    }
}
