/*
 * Opens a JDBC connection to the local database when constructed and exposes one Statement for
 * queries. The constructor records the host name, then openConnection loads a driver by class
 * name, builds the URL and calls doConnect, which obtains the Connection and creates the
 * Statement. If no connection results, the process exits with status 1.
 */
package de.dorrora.sesam.gui.tools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class ToolsDBConnection {

    /**
     * Set by doConnect; st remains null until createStatement succeeds.
     */
    Connection db;
    Statement st;

    String serverName = "localhost";
    String dbName = "sesam_db";
    int dbPort = 11201;
    boolean doTrace = false;

    /**
     * Konstruktor
     * 
     */
    public ToolsDBConnection(boolean doTrace) {

        // set members
        this.doTrace = doTrace;
        
        // get hostname
        try {
            // Replaces the "localhost" default, which is kept if the lookup fails; the value is
            // used only in the failure message.
            serverName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
        }

        // Exiting here means no instance ever exists without a successful doConnect.
        boolean connected = openConnection();
        if (!connected) {
            System.out.println("DBConnection err: no connection to database.");
            System.out.println("Please check LD_LIBRARY_PATH and ODBCINI.");
            System.out.println("Programm will exit.");
            System.exit(1);
        }
    }

    /**
     * verbindet mit db
     * 
     * @param jurl
     *            jdbc-URL
     * @return true verbindung erfolgt
     */
    public boolean doConnect(String jurl) {

        boolean result = false;

        try {
            // DriverManager's login timeout applies to every later getConnection call in the JVM,
            // not just this one.
            DriverManager.setLoginTimeout(30);

            if (doTrace)
                System.out.println("ToolsDBConnection: try " + jurl);

            // Credentials come from the system properties sesam.db.user and sesam.db.password,
            // with fallbacks when they are unset.
            db = DriverManager.getConnection(jurl, System.getProperty("sesam.db.user", "sesam"),
                    System.getProperty("sesam.db.password", "<db_password>"));

            if (doTrace)
                System.out.println("ToolsDBConnection: connection got.");

        } catch (SQLException ex) {
            System.out.println("ToolsDBConnection: " + ex.getMessage());
            return result;
        } catch (Exception e) {
            System.out.println("ToolsDBConnection: " + e.getMessage());
            return result;
        }

        try {
            // Set before createStatement, so the method returns true once connected, even if the
            // Statement cannot be created.
            result = true;
            st = db.createStatement();
        } catch (SQLException ex) {
            System.out.println("ToolsDBConnection: " + ex.getMessage());
        } catch (Exception e) {
            System.out.println("ToolsDBConnection: " + e.getMessage());
        }
        return result;
    }

    /**
     * verbindung zur db herstellen
     */
    public boolean openConnection() {

        // Initialize Database Connection
        boolean connected = false;
        // Fixed at false, so only the ODBC branch runs, e.g. with URL "jdbc:odbc:sesam_db"; dbPort
        // is used only by the Postgres branch.
        boolean usePostgres = false;

        if (usePostgres) {

            // falls Postgres-JDBC Driver
            try {
                if (doTrace)
                    System.out.println("loading org.postgresql.Driver...");
                // A failed driver load only warns; the connection attempt still follows.
                Class.forName("org.postgresql.Driver");
            } catch (ClassNotFoundException e) {
                System.out
                        .println("WARNING: org.postgresql.Driver not loaded");
            }
            if (!connected) {
                String url = "jdbc:postgresql://localhost:" + dbPort + "/" + dbName;
                connected = doConnect(url);
            }
        } else {
            // falls ODBC-Driver
            try {
                if (doTrace)
                    System.out.println("loading sun.jdbc.odbc.JdbcOdbcDriver...");
                Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

            } catch (ClassNotFoundException e) {
                System.out
                        .println("WARNING: sun.jdbc.odbc.JdbcOdbcDriver not loaded");
            }

            // Connecting to a database
            if (!connected) {
                String url = "jdbc:odbc:" + dbName;
                connected = doConnect(url);
            }
        }

        if (!connected) {
            System.out.println("ToolsDBConnection: Keine Verbindung zu "
                    + serverName + ".");
        }

        return connected;
    }

    /**
     * Null if createStatement failed after connecting.
     */
    public Statement getConnectionStatement() {
        return st;
    }

    String getCVSId()
    {
        return "$Id: ToolsDBConnection.java,v 1.3 2008/10/23 14:42:29 dev Exp $";
    }

}
