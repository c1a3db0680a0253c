/*
 * Gives the data store, drive, media, client, result and drive group requests of the older screens
 * as plain typed calls on one connection that can be replaced. Every method follows the same three
 * steps. It builds a CajoDataAccess from the connection current at that moment, sends the matching
 * request and unwraps the answer with getData (cast to the return type) or getFlag. On failure it
 * logs and falls back. A null or false from a failed request looks the same to the caller as a
 * null or false the server sent, so only the log tells them apart.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DataStoreView;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Result;

import java.sql.SQLException;
import java.util.Vector;

/**
 * The data access of the older data store screens, in the form of the other access classes: each
 * method forwards one request through a new CajoDataAccess over the held connection (the data
 * store requests under the names the older server item serves) and turns a NullPointerException
 * or SQLException into a logged default (null, false or 0).
 */
public class DataStoreDataAccess {

    /**
     * Not final, because setServerConnection swaps it. Every method reads it through
     * getServerConnection when it starts, so the next call after a swap goes over the new
     * connection, while a call already running keeps the connection its CajoDataAccess was built
     * with.
     */
    private LocalDBConns dbConnection;
    /**
     * Static, so all instances log through the one client logger fetched when the class loads.
     * Each log line is the class name, the method name and the exception message; a
     * NullPointerException often has no message, and then the line ends in "null".
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * The connection is only stored; no request is sent until the first method call.
     */
    public DataStoreDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Affects only calls made after it returns; no request is sent here.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Returns the data store of that name, or null when the request throws or its data is null.
     */
    public DataStore getDataStore(String name) {
        DataStore result = null;
        // A fresh CajoDataAccess per call; no request object is kept between calls, so calls do
        // not share state through this class.
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            // If getDataStore hands back no response object, calling getData on it throws
            // NullPointerException, which the first catch turns into a logged null. Only
            // NullPointerException and SQLException are caught here, so a ClassCastException from
            // an answer of another type reaches the caller.
            result = (DataStore) trans.getDataStore(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same pattern as getDataStore: on any caught failure the result stays null, so callers see
     * null rather than an empty array and must check for it before iterating.
     */
    public String[] getDataStoreNames() {
        String[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getDataStoreNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDataStoreNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDataStoreNames: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the views the server builds for all data stores; null on a caught failure, and the
     * array is used as received.
     */
    public DataStoreView[] getDataStoresWithDevicesAndMediapool() {
        DataStoreView[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (DataStoreView[]) trans.getDataStoresWithDevicesAndMediapool().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDataStoresWithDevicesAndMediapool: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDataStoresWithDevicesAndMediapool: " + e.getMessage());
        }
        return result;
    }

    /**
     * The names of the data store types as the server lists them; null when the request fails.
     */
    public String[] getNamesFromDataStoreTypes() {
        String[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getNamesFromDataStoreTypes().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromDataStoreTypes: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromDataStoreTypes: " + e.getMessage());
        }
        return result;
    }

    /**
     * The flag of the server's answer becomes the result. It stays false when the call throws, so
     * false covers both an insert the server refused and a request that never completed.
     */
    public boolean insertDataStore(DataStore dataStore) {
        boolean result = false;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            // A null response makes getFlag throw NullPointerException, caught below, so the
            // method returns false.
            result = trans.insertDataStore(dataStore).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".insertDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".insertDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as insertDataStore; the object is passed as given and not checked here.
     */
    public boolean updateDataStore(DataStore dataStore) {
        boolean result = false;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateDataStore(dataStore).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * False means either the server did not delete or the request failed; the log shows which.
     */
    public boolean deleteDataStore(String name) {
        boolean result = false;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.deleteDataStore(name).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".deleteDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".deleteDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * The drives of one data store, looked up by its name; null on failure.
     */
    public HwDrive[] getHwDriveByDataStore(String dataStore) {
        HwDrive[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (HwDrive[]) trans.getHwDriveByDataStore(dataStore).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getHwDriveByDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getHwDriveByDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * Drive numbers come back as strings, in the form getHWDriveByDriveNum and getMediaByDriveNum
     * take them.
     */
    public String[] getDriveNumsByDataStore(String dataStore) {
        String[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getDriveNumsByDataStore(dataStore).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumsByDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveNumsByDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * One drive for one drive number; null when none comes back or the request fails.
     */
    public HwDrive getHWDriveByDriveNum(String driveNum) {
        HwDrive result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (HwDrive) trans.getHWDriveByDriveNum(driveNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getHWDriveByDriveNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getHWDriveByDriveNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * The media pools of one data store; null on failure, not an empty array.
     */
    public MediaPool[] getMediaPoolsByDataStore(String dataStore) {
        MediaPool[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MediaPool[]) trans.getMediaPoolsByDataStore(dataStore).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediaPoolsByDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediaPoolsByDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * The media of one pool, looked up by pool name; null on failure.
     */
    public Media[] getMediaByMediaPool(String mediaPool) {
        Media[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Media[]) trans.getMediaByMediaPool(mediaPool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediaByMediaPool: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediaByMediaPool: " + e.getMessage());
        }
        return result;
    }

    /**
     * The media of one drive, looked up by drive number; null on failure.
     */
    public Media[] getMediaByDriveNum(String driveNum) {
        Media[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Media[]) trans.getMediaByDriveNum(driveNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediaByDriveNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediaByDriveNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * The media results of one data store as the server builds them; null on failure.
     */
    public MediaResult[] getMediaResultsByDataStore(String dataStore) {
        MediaResult[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MediaResult[]) trans.getMediaResultsByDataStore(dataStore).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMediaResultsByDataStore: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMediaResultsByDataStore: " + e.getMessage());
        }
        return result;
    }

    /**
     * Forwards to the plural getMigrationTasksByDriveNum of CajoDataAccess, while the log text
     * uses this method's own singular name, which is the one to search for when tracing errors.
     */
    public MigrationTask[] getMigrationTaskByDriveNum(String driveNum) {
        MigrationTask[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MigrationTask[]) trans.getMigrationTasksByDriveNum(driveNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMigrationTaskByDriveNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMigrationTaskByDriveNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns an array even though it looks up by name; a caller that wants one group takes an
     * element, after checking for null and length.
     */
    public DriveGroup[] getDriveGroupByName(String name) {
        DriveGroup[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (DriveGroup[]) trans.getDriveGroupByName(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroupByName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroupByName: " + e.getMessage());
        }
        return result;
    }

    /**
     * The drive groups of one drive type; null on failure.
     */
    public DriveGroup[] getDriveGroupsByDriveType(String driveType) {
        DriveGroup[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (DriveGroup[]) trans.getDriveGroupsByDriveType(driveType).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroupsByDriveType: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroupsByDriveType: " + e.getMessage());
        }
        return result;
    }

    /**
     * The results stored at one location; null on failure.
     */
    public Result[] getResultsByLocation(String location) {
        Result[] result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Result[]) trans.getResultsByLocation(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getResultsByLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getResultsByLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * cyclicContext is passed to the server unchanged and only shapes its query.
     */
    public Vector<String[]> getTaskAndMaxStopTimeFromResults(String client, boolean cyclicContext) {
        Vector<String[]> result = null;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            // The cast is unchecked: generics are erased, so the elements are not checked to be
            // String[] here. A wrong element type fails with ClassCastException only where a
            // caller reads it, outside this method's catches.
            result = (Vector<String[]>) trans.getTaskAndMaxStopTimeFromResults(client, cyclicContext).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getTaskAndMaxStopTimeFromResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getTaskAndMaxStopTimeFromResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * Both arguments go to the server as strings, unchanged; false covers both an update the
     * server refused and a failed request.
     */
    public boolean updateLockedInResults(String saveset, String locked) {
        boolean result = false;
        CajoDataAccess trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateLockedInResults(saveset, locked).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateLockedInResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateLockedInResults: " + e.getMessage());
        }
        return result;
    }

    public boolean updateEolInResults(String saveset, String eol) {
        boolean result = false;
        // Typed as the DataService interface here and in the methods after it, unlike in the
        // earlier ones; the object is the same CajoDataAccess, so the behaviour does not differ.
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateEolInResults(saveset, eol).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateEolInResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateEolInResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * All drive groups; null on failure.
     */
    public DriveGroup[] getDriveGroups() {
        DriveGroup[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (DriveGroup[]) trans.getDriveGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * The group id is passed as a string; null when no group comes back or the request fails.
     */
    public DriveGroup getDriveGroupByGrpId(String grpId) {
        DriveGroup result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (DriveGroup) trans.getDriveGroupByGrpId(grpId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroupByGrpId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDriveGroupByGrpId: " + e.getMessage());
        }
        return result;
    }

    /**
     * One client by its id; null on failure.
     */
    public Client getClient(String clientId) {
        Client result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Client) trans.getClient(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
        }
        return result;
    }

    /**
     * Clients matching a name come back as an array; null on failure, so check before indexing.
     */
    public Client[] getClientsByName(String name) {
        Client[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Client[]) trans.getClientsByName(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getClientsByName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getClientsByName: " + e.getMessage());
        }
        return result;
    }

    /**
     * Every client the server returns, in its order; null on failure.
     */
    public Client[] getAllClients() {
        Client[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Client[]) trans.getAllClients().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getAllClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getAllClients: " + e.getMessage());
        }
        return result;
    }

    /**
     * One medium by its label; null when none comes back or the request fails.
     */
    public Media getMedia(String label) {
        Media result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Media) trans.getMedia(label).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMedia: " + e.getMessage());
        }
        return result;
    }

    /**
     * The results written to the medium with that label; null on failure.
     */
    public Result[] getResultsByLabel(String label) {
        Result[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Result[]) trans.getResultsByLabel(label).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getResultsByLabel: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getResultsByLabel: " + e.getMessage());
        }
        return result;
    }

    /**
     * Starts at 0, so any caught failure returns 0.
     */
    public int getMaxGrpIdFromDrivesGroups() {
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // The answer is unboxed from Integer. When getData returns null, the unboxing throws
            // NullPointerException, caught below, so a null answer gives 0, the same value as a
            // real maximum of 0.
            result = (Integer) trans.getMaxGrpIdFromDrivesGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMaxGrpIdFromDrivesGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMaxGrpIdFromDrivesGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * The maximum drive number comes back as the String the server sends, so any numeric use, such
     * as adding 1 for a new drive, is up to the caller; null on failure.
     */
    public String getMaxDriveNumFromHwDrives() {
        String result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getMaxDriveNumFromHwDrives().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getMaxDriveNumFromHwDrives: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getMaxDriveNumFromHwDrives: " + e.getMessage());
        }
        return result;
    }

    /**
     * Rows and columns are used as the server builds them; null on failure, not an empty array.
     */
    public String[][] getEvents2DimArrayByDriveNum(String driveNum) {
        String[][] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[][]) trans.getEvents2DimArrayByDriveNum(driveNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByDriveNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByDriveNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * The entries are written as one transaction, in their order; they are info or model
     * Markables (the drive group of the build is a model one).
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public boolean executeTransaction(Vector<?> transaction) {
        // False both when the server rejects the transaction and when the request throws.
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // The raw Vector cast drops the wildcard so that a vector of any element type can be
            // handed to DataService.executeTransaction; the element types are not checked here.
            result = trans.executeTransaction((Vector) transaction).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".executeTransaction: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".executeTransaction: " + e.getMessage());
        }
        return result;
    }
}
