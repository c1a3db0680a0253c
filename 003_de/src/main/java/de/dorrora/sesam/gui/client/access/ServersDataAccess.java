/*
 * Client-side wrapper for server records: it fetches one server or all servers, counts servers by
 * name, inserts, updates and deletes servers, and lists operating system names through a remote
 * data service. Each method builds a fresh CajoDataAccess on the stored connection, makes one
 * call, and unwraps the reply with a cast of getData() or with getFlag(). NullPointerException and
 * SQLException are logged and replaced by null, 0 or false, so callers check the return value
 * instead of handling exceptions.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;

import java.sql.SQLException;

public class ServersDataAccess {
    /**
     * Connection used by every CajoDataAccess created here; a replacement takes effect on the next
     * call.
     */
    private LocalDBConns dbConnection;
    /**
     * One logger shared by all instances, obtained when the class is loaded.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public ServersDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Returns the server with the given name, or null when the payload is null or a caught
     * exception occurs.
     */
    public Server getServer(String name) {
        Server result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // Only NullPointerException and SQLException are caught; a payload of another type
            // makes the cast throw ClassCastException, which reaches the caller.
            result = (Server) trans.getServer(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getServer: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getServer: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the delete flag; false covers both a reported failure and a caught exception.
     */
    public boolean deleteServer(String name) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.deleteServer(name).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteServer: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteServer: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as deleteServer, for a new record.
     */
    public boolean insertServer(Server server) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.insertServer(server).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".insertServer: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".insertServer: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns all servers as an array, or null when the payload is null or a caught exception
     * occurs, so callers check for null before iterating.
     */
    public Server[] getServers() {
        Server[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Server[]) trans.getServers().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getServers: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getServers: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the count the service reports for the name, or 0 after a caught exception, so a
     * failed lookup reads the same as no match.
     */
    public int getServersCount(String name) {
        int result = 0;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // The cast unboxes the payload: an Integer 1 gives 1, while a null payload throws
            // NullPointerException, is logged, and leaves result at 0.
            result = (Integer) trans.getServersCount(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getServersCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getServersCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as insertServer, for an existing record.
     */
    public boolean updateServer(Server server) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.updateServer(server).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".updateServer: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".updateServer: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the operating system names from the service, or null after a caught exception.
     */
    public String[] getOsFromOperSystems() {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String[]) trans.getOsFromOperSystems().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getOsFromOperSystems: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getOsFromOperSystems: " + e.getMessage());
        }
        return result;
    }
}
