package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.DriverManager;

import org.objectweb.rmijdbc.RJDriverServer;
import org.objectweb.rmijdbc.RJJdbcServer;

/**
 * The RmiJdbcServer Class starts a new RmiJdbc Server for serverless connection to the sesam database.
 */
public class RmiJdbcServer {

    /**
     * Instance logger for register and Init; the static block cannot use it and fetches its own.
     */
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    static DriverManager dummy_for_gc;
    public static int dblport = 0;

    /**
     *    Make sure the JDBC driver(s) is (are) loaded.
     */
    static {
        SesamLogger sesamLogger = SesamLogger.getInstance();

        // This shows how to load the PostgreSQL JDBC driver.
        try {
            // Loading the class lets the driver register itself with DriverManager. A missing
            // driver only logs a warning, so the class still initialises and the other driver is
            // still tried.
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
            sesamLogger.warn("WARNING: org.postgresql.Driver not loaded");
        }
        SesamLogger sesamLogger1 = SesamLogger.getInstance();

        // This shows how to load the JDBC-ODBC bridge
        try {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        } catch (ClassNotFoundException e) {
            sesamLogger1.warn("WARNING: sun.jdbc.odbc.JdbcOdbcDriver not loaded");
        }
    }

    /**
     *   Registers a driver server on the RMI registry in the specified server
     *   ( default is localhost ) and port.
     *            registername : name to register the server under.
     *            port : the port number to start the registry.
     *            startreg : whether to start a new registry.
     */
    void register(final String name, final int port, final boolean startreg)
            throws Exception {
        // The java.rmi.server.hostname is a RMI thing.
        // When set, it will provide the host for the RMI registry service.
        String host = null;
        try {
            final String hostprop = "java.rmi.server.hostname";
            host = System.getProperty(hostprop);
            sesamLogger.debug(hostprop + "=" + host);
        } catch (Exception e) {
            // We assume that access is denied afterwards.
            host = null;
            sesamLogger.warn(
                    "WARNING: java.rmi.server.hostname property can't be read (access denied)");
            sesamLogger.info(
                    "If you use java.rmi.server.hostname, set the corresponding property "
                            + "to \"read\" in your java.policy file");
        }
        // Used when the property is unset or cannot be read. getLocalHost can throw here, and that
        // propagates out of register.
        if (host == null)
            host = InetAddress.getLocalHost().getHostName();

        String rmiRef = new String("//" + host + "/" + name);
        // A port of zero or less leaves the port out of the reference. Example: host "srv", port
        // 11401, name "x" gives "//srv:11401/x"; port 0 gives "//srv/x".
        if (port > 0) {
            rmiRef = new String("//" + host + ":" + port + "/" + name);
        }
        final RJDriverServer theDriver = buildDriverServer();
        // When startreg is true a new registry is created first. Rebind replaces any object
        // already bound under the same name. Failures are logged and not rethrown.
        try {
            if (startreg) {
                LocateRegistry.createRegistry(port > 0 ? port : Registry.REGISTRY_PORT);
            }
            Naming.rebind(rmiRef, theDriver);
        } catch (final UnknownHostException ue) {
            sesamLogger.error("RmiJdbcServer register: UnknownHostException " + ue);
        } catch (final RemoteException re) {
            sesamLogger.error("RmiJdbcServer register: RemoteException " + re);
        } catch (final MalformedURLException me) {
            sesamLogger.error("RmiJdbcServer register: MalformedURLException " + me);
        } catch (Exception e) {
            sesamLogger.error("RmiJdbcServer register: Exception " + e);
        }
    }

    /**
     * A RemoteException from creating the driver server propagates out of register before any
     * binding is tried.
     */
    RJDriverServer buildDriverServer() throws RemoteException {
        return new RJDriverServer();
    }


    /**
     *   Creates the RmiJdbc server and sets its listener port.
     *            dblPort : the port the RmiJdbc listener should use.
     */
    void Init(int dblPort) {
        new org.objectweb.rmijdbc.RJJdbcServer();

        sesamLogger.debug("Try to bind  RmiJdbc Server to port " + dblPort);
        // The port is written to a static field, so it applies to every RmiJdbc listener in the
        // process.
        RJJdbcServer.rmiJdbcListenerPort = dblPort;
    }

    String getCVSId() {
        return "$Id: RmiJdbcServer.java,v 1.13 2008/11/21 15:26:07 dev Exp $";
    }

}
