/*
 * Starts the server side of the GUI from the command line. main parses options, reads the verbose
 * level and ini settings, sets RMI system properties and installs a security manager. It then
 * brings up the transports in a fixed order: an in-process RMI registry with classic Naming-bound
 * services, a cajo ItemServer with its named items, and an RMI-JDBC server registered on whichever
 * of those ports is active. After writing marker files it checks database access and the native
 * library version, exiting with status 3 if either fails, and then starts optional Restlet HTTP,
 * the RSS reader and the VM buffer. Static fields hold the state shared by all helpers: the logger
 * created first in main, a lazily built RemoteExec, the master host name and the encoding.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.LibVersionChecker;
import de.dorrora.sesam.gui.common.LocaleSetter;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.ParamsFix;
import de.dorrora.sesam.gui.server.communication.RestletComponent;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;
import de.dorrora.sesam.gui.server.notification.RemoteNotificationServer;
import de.dorrora.sesam.gui.server.rss.RssComponent;

import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.ItemServer;
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.security.AccessControlException;
import java.security.Policy;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.log4j.Level;

/**<pre>
 *  This class is the central part of every server side part of the GUI.
 *  It builds, installs and adds all the different servers with their services
 *  you'll need on the server side of a client/server-GUI
 *  - SecurityManager  installed for the RMI
 *  - the RMIRegistry, hosted at rmiRegistryPort
 *  - bindings for the different services in the RMIRegistry
 * </pre>
 */
class GUIServer {

    /**
     * Suffix appended to a service or class name in the log line written after a successful bind.
     */
    final static String BOUNDINREGISTRY = " bound in registry";

    @SuppressWarnings("unused")
    String url;
    String usr;
    String pwd;
    /**
     * Filled by readContentOfSmIni from the [SETUP] encoding entry of sm.ini, or set to ISO8859-1
     * when that entry is absent.
     */
    static String encoding = null;

    /**
     * Reassigned inside checkAccept each time a new host/port pair is checked, and refreshed
     * before that check runs.
     */
    static Policy policy;
    /**
     * Overwritten on every getMasterServer call rather than cached; see that method for the lookup
     * order.
     */
    static String masterServer = null;
    /**
     * Holds only the first -v/-V value; later occurrences re-apply that first value instead of
     * their own.
     */
    static String verbose = null;

    /**
     * Assigned on the first line of main; every helper dereferences it, so none may run before
     * main starts.
     */
    private static SesamLogger sesamLogger = null;

    private static RemoteExec remoteExec = null;

    /**
     * Lazily creates one shared RemoteExec, used by the cajo binding and by the security manager's
     * rejection handling. The classic ExeService builds its own separate instance in
     * bindRemoteExeServer. There is no synchronization, so the first call should happen on a
     * single thread.
     */
    public static RemoteExec getRemoteExec() {
        if (remoteExec == null) {
            remoteExec = new RemoteExec();
        }
        return remoteExec;
    }

    /**
     * Everything the server does runs through static members, so the constructor has nothing to
     * set up.
     */
    public GUIServer() throws RemoteException {

    }

    /**
     * Printed for -h or -?; main exits with status 1 right after this returns.
     */
    static void printOptions() {
        System.out.println ("   ");
        System.out.println ("GUI-Server " + Brand.getString() + "   gitId: " + Brand.getGitId());
        System.out.println("   ");
        System.out.println("Usage: java  [-native]");
        System.out.println("     -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/guiserver.jar");
        System.out.println("     -Djava.rmi.server.hostname=<hostname>");
        System.out.println("     -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.server.GUIServer");
        System.out.println("    [-options]");
        System.out.println("   ");
        System.out.println("          where options include:");
        System.out.println("          -P <classic_RMI-port> set the classic RMI registry port");
        System.out.println("          -C <cajo_RMI_port>    set the optional cajo RMI port");
        System.out.println("          -D <RMI_DB_port>      set the optional RMI DB port");
        System.out.println("          -H <HTTP_port>        set the optional HTTP communication port");
        System.out.println("          -R {de|en}            set the language");
        System.out.println("          -V <verboselevel>     set the level of internal tracing");
        System.out.println("          -W <milliseconds>     set optional sleep time for Service Startup");
        System.out.println("          -? -help              print this help message");
        System.out.println("   ");
    }

    /**
     * Builds the target path by concatenating the [PATHES] gv_rw_tmp value directly with fileName,
     * so that value must end with a separator. For example, "/tmp/" plus "sm_rmigui.sem" gives
     * "/tmp/sm_rmigui.sem". Each call overwrites the file with a banner and the current start
     * time. Only FileNotFoundException is caught and logged as a warning.
     */
    private static void writeFile(String fileName) {
        RemoteIni remoteIni = RemoteIni.getInstance();
        String aFileName = remoteIni.get("PATHES", "gv_rw_tmp") + fileName;
        try {
            OutputStream semFile = new FileOutputStream(aFileName);
            // Autoflush is on, so each println reaches the file before close.
            PrintStream outStream = new PrintStream(semFile, true);
            new RemoteTime();
            outStream.print("Sesam GUI-Server ");
            outStream.println(Brand.getString() + "   gitId: " + Brand.getGitId());
            outStream.print("is up since ");
            outStream.println(RemoteTime.currentDateTime());
            outStream.close();
        } catch (FileNotFoundException e) {
            sesamLogger.warn("WARNING: writeFile throws FileNotFoundException " + e);
        }
    }

    /**
     * Semaphore file; it has the same content as the build file and is written just after it.
     */
    private static void writeSemFile() {
        writeFile("sm_rmigui.sem");
    }

    /**
     * Written before the semaphore file, and only once all service bindings in main have returned.
     */
    private static void writeBuildFile() {
        writeFile("sm_rmigui.tmp");
    }

    /**
     * @param args command line options, see printOptions()
     */
    public static void main(String args[]) {
        String argUser = null;
        String argRmiRegistryPort = null;
        String argHttpPort = null;
        String argRmiCajoPort = null;
        String argRmiDBPort = null;
        String argResources = null;
        String argWait = null;
        File argStaticLocation = null;

        // A value of -1 means the transport stays off. The DB port defaults to 11402, so the
        // RMI-JDBC server starts unless -D -1 is passed.
        int rmiRegistryPort = -1;
        int rmiDBPort = 11402;
        int rmiHttpPort = -1;
        int rmiCajoPort = -1;
        int waitTime = 0;
        // The logger has to exist before anything else, because every helper below writes to it.
        sesamLogger = SesamLogger.getInstanceWithServerFileAppender();

        // read the verbose level from debug.ini before further logging
        try {
            // Read before parsing the arguments, so a -v option given on the command line
            // overrides the level from debug.ini.
            String verboseLevel = getVerboseLevelFromIni();
            sesamLogger.info("Set verbose level from debug.ini to '"+verboseLevel+"' (" + sesamLogger.getLevel().toString() + ")");
            sesamLogger.setLevel( verboseLevel );
        } catch (IOException e) {
            sesamLogger.warn("GUI-Server exception when getting verbose level from ini: " + e.getMessage());
        }

        sesamLogger.info("Parsing argument list...");
        // Getopt treats each letter followed by a colon as taking an argument. Letters accepted
        // here but without a case below are parsed and then ignored. Upper-case H selects the HTTP
        // port, while lower-case h prints help.
        Getopt argParser = new Getopt("GuiServer", args, "h:?:H:p:P:c:C:d:D:d:r:R:v:V:w:W:u:U:X:f:");
        {
            int optChar;
            while ((optChar = argParser.getopt()) != -1) {
                // Null for any option parsed without an argument.
                String currentString = argParser.getOptarg();
                switch (optChar) {
                    case 'd':
                    case 'D':
                        argRmiDBPort = currentString;
                        break;
                    case 'p':
                    case 'P':
                        argRmiRegistryPort = currentString;
                        break;
                    case 'c':
                    case 'C':
                        argRmiCajoPort = currentString;
                        break;
                    case 'H':
                        argHttpPort = currentString;
                        break;
                    case 'r':
                    case 'R':
                        argResources = currentString;
                        break;
                    case 'v':
                    case 'V':
                        // Stores only the first verbose value; setLevel below always receives that
                        // stored value.
                        if (verbose == null) {
                            verbose = new String(currentString);
                        }
                        // An unrecognised level logs the accepted values and ends the process with
                        // status 1.
                        if ( ! sesamLogger.setLevel(verbose) ) {
                            sesamLogger.fatal("invalid verbose Parameter");
                            sesamLogger.showLevelHelp();
                            System.exit(1);
                        }
                        break;
                    case 'W':
                    case 'w':
                        argWait = currentString;
                        break;
                    case 'X':
                        // Only the exact value 1 (case is irrelevant for a digit) installs
                        // ExceptionHandler as the default handler for uncaught exceptions in every
                        // thread.
                        if (currentString.compareToIgnoreCase("1") == 0) {
                            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
                        }
                        break;
                    case 'f':
                    	// The folder is checked for existence, then for being a directory, then
                    	// for readability; the first failed check exits with status 1. The folder
                    	// is used only when an HTTP port is also given.
                    	File f = new File(currentString);
                    	if (!f.exists()) {
                    		sesamLogger.fatal("Html file location does not exist. Please specify a valid folder.");
                            sesamLogger.showLevelHelp();
                            System.exit(1);
                    	}
                    	if (!f.isDirectory()) {
                    		sesamLogger.fatal("Html file location is not a folder. Please specify a valid folder.");
                            sesamLogger.showLevelHelp();
                            System.exit(1);
                    	}
                    	if (!f.canRead()) {
                    		sesamLogger.fatal("Html file location is not readble. Please check the file permissions.");
                            sesamLogger.showLevelHelp();
                            System.exit(1);
                    	}
                		argStaticLocation = f;
                    	break;
                    case 'h':
                    case '?':
                        printOptions();
                        System.exit(1);
                        break;
                }
            }
        }
        // No option assigns argUser, so the user always comes from the user.name system property.
        if (argUser == null ) {
            argUser = System.getProperty("user.name");
        }
        if (argRmiRegistryPort == null) {
            argRmiRegistryPort = String.valueOf(rmiRegistryPort);
        }
        // A non-numeric port string makes new Integer throw NumberFormatException, which is not
        // caught and leaves main.
        rmiRegistryPort = new Integer(argRmiRegistryPort);
        if (argRmiDBPort == null) {
            argRmiDBPort = String.valueOf(rmiDBPort);
        }
        // With no -D option this turns the default "11402" back into the number 11402.
        rmiDBPort = new Integer(argRmiDBPort);
        if (argRmiCajoPort == null) {
            argRmiCajoPort = String.valueOf(rmiCajoPort);
        }
        rmiCajoPort = new Integer(argRmiCajoPort);
        // The HTTP port stays -1 unless -H was given, and that keeps the Restlet server off.
        if (argHttpPort != null) {
            rmiHttpPort = new Integer(argHttpPort);
        }

        if (argWait != null) {
            waitTime = new Integer(argWait);
        }
        // A -R value takes precedence; otherwise the locale comes from the [SETUP] lang entry of
        // sm.ini.
        if (argResources != null) {
            LocaleSetter.setLocale(argResources);
            sesamLogger.info("Overwrite locale from resources to '"+Locale.getDefault()+"'.");
        } else {
            LocaleSetter.setLocale(getSetupLang());
            sesamLogger.info("Set locale from sm.ini to '"+Locale.getDefault()+"'.");
        }
        sesamLogger.debug("Set verbose level from argument '-v' to " + verbose + "' (" + sesamLogger.getLevel().toString() + ")");
        sesamLogger.debug("Argument Results:");
        sesamLogger.debug("    argUser=" + argUser);
        sesamLogger.debug("    argRmiRegistryPort=" + argRmiRegistryPort);
        sesamLogger.debug("    argRmiCajoPort=" + argRmiCajoPort);
        sesamLogger.debug("    argRmiDBPort=" + argRmiDBPort);
        sesamLogger.debug("    argHttpPort=" + argHttpPort);
        sesamLogger.debug("    argResources=" + argResources);
        sesamLogger.info("Sesam GUI-Server " + Brand.getString() + "   gitId: " + Brand.getGitId());
        sesamLogger.info("  (C) Example Vendor AG, Sampletown");
        sesamLogger.info("    java.version " + System.getProperty("java.version"));
        sesamLogger.info("    java.runtime "+PropertyStrings.getRuntime());
        sesamLogger.info("    java.vm      "+PropertyStrings.getVm());
        sesamLogger.info("    java.vendor  "+PropertyStrings.getVendor());
        sesamLogger.info("    java.os      "+PropertyStrings.getOs());
        sesamLogger.info("Get default charset:        "+Charset.defaultCharset());
        sesamLogger.info("Local system file encoding: "+System.getProperty("file.encoding"));
        sesamLogger.info("User " +argUser + ", initial verbose level is " + verbose + ".");

        // The sesam.server.cyclic property is "true" only when the effective log level is exactly
        // DEBUG.
        if ( sesamLogger.getLevel() == Level.DEBUG ) {
            System.setProperty("sesam.server.cyclic", "true");
        } else {
            System.setProperty("sesam.server.cyclic", "false");
        }

        // Logs the transport mode: registry and cajo ports together give DUAL, the registry port
        // alone gives CLASSIC, the cajo port alone gives CAJO. With neither port, no RMI services
        // are bound.
        if (rmiRegistryPort != -1) {
            if (rmiCajoPort != -1) {
                sesamLogger.info("RMI working in DUAL mode (classic an cajo), using ports " +
                                 rmiRegistryPort +
                                 " and " +
                                 rmiCajoPort +
                                 ".");
            } else {
                sesamLogger.info("RMI working in CLASSIC mode, using port "+rmiRegistryPort+".");
            }
        } else {
            if (rmiCajoPort != -1) {
                sesamLogger.info("RMI working in CAJO mode, using port "+rmiCajoPort+".");
            } else {
                sesamLogger.info("RMI will not start - no port set.");
            }
        }
        if (rmiDBPort == -1) {
            sesamLogger.info("RmiJdbcServer will not start -- no port set.");
        } else {
            sesamLogger.info("RmiJdbcServer will start, using port "+rmiDBPort+".");
        }

        sesamLogger.debug("Read content of sm_gui.ini...");
        // Exits with status 1 if sm.ini could not be read; this must come before any RemoteIni
        // lookup below.
        readContentOfSmIni(argUser);

        sesamLogger.debug("Get rmi master server host name...");
        // Set before anything is exported, so remote references handed to clients carry this host
        // name. java.rmi.server.port receives the raw cajo argument, which is "-1" when -C is
        // absent.
        System.setProperty("java.rmi.server.hostname",getMasterServer());
        System.setProperty("java.rmi.server.port", argRmiCajoPort);

        sesamLogger.debug("Create and install a security manager...");
        // Installed before the registry and the bindings, so every incoming connection passes
        // through checkAccept.
        setUpRMISecurityManager();

        sesamLogger.debug("Set up the RMIRegistry...");
        // creates an rmiregistry within this process:
        if (rmiRegistryPort != -1) {
            // The registry lives inside this process. The optional wait happens right after it is
            // created and before any service is bound.
            setUpRMIRegistry(rmiRegistryPort, waitTime);
        }

        sesamLogger.debug("Bind cajo ItemServer...");
        if (rmiCajoPort != -1) {
            // Cajo items are bound before the classic services, and this also starts the
            // notification server.
            bindCajoRmiServices(rmiCajoPort);
        }
        String localHost = "" ;
        try {
            localHost= InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e1) {
            sesamLogger.warn("GUI-Server UnknownHostException when try to get the local host name ");
        }
        // A host name containing an underscore ends the process with status 5. If the lookup
        // failed, localHost stays empty and passes this check.
        if( localHost.contains("_")) {
            sesamLogger.info("Invalid char '_' in Servername '"+localHost+"'");
            System.exit(5);
        }
        sesamLogger.info("Starting GUI Server on "+localHost+":"+argRmiCajoPort);
        ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_start_server_") + "'" + localHost + ":" + argRmiCajoPort + "'");
        sesamLogger.debug("Bind classic RMI services...");
        if (rmiRegistryPort != -1) {
            bindClassicRmiServices(argRmiRegistryPort, rmiRegistryPort, argUser);
        }

        sesamLogger.debug("Bind RmiJdbcServer...");
        // Picks the port for registering the JDBC server: the cajo port first, then the registry
        // port, otherwise the DB port itself. For example, -P 11401 without -C registers on 11401
        // and serves on 11402. With neither port given, both arguments are 11402, so no extra
        // server is initialised.
        if (rmiDBPort != -1) {
            if (rmiCajoPort != -1) {
                bindRmiJdbcServer(rmiCajoPort, rmiDBPort);
            } else {
                if (rmiRegistryPort != -1) {
                    bindRmiJdbcServer(rmiRegistryPort, rmiDBPort);
                } else {
                    bindRmiJdbcServer(rmiDBPort, rmiDBPort);
                }
            }
        }

        sesamLogger.debug("Write build and semaphore files...");
        // The marker files are written only after every binding above has returned without
        // exiting.
        writeBuildFile();
        writeSemFile();

        ParamsFixHandler pfh = new ParamsFixHandler();
        ParamsFix pf = null;
        try {
            sesamLogger.info("try to access to DB");
            ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_dbaccess_check"));
            // Any exception from the lookup, not only SQLException, ends the process with status
            // 3.
            pf = (ParamsFix) pfh.getParamsFix().getData();
        } catch (Exception e) {
            sesamLogger.fatal("access to DB failed");
            sesamLogger.fatal("SQLException: " + e.getMessage());
            ProtLogger.smProtLogError(LocalStrings.getString("GuiServer.Message_dbaccess_fails"));
            ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_close_server1"));
            System.exit(3);
        }
        sesamLogger.info("access to DB successful");
        ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_dbaccess_success"));

        // getData may return null; in that case the customer, type and version line is skipped.
        if(pf != null) {
            sesamLogger.info("ParamsFix: customer='"+pf.getCustomer()
                +"',  type='"+pf.getType()
                +"',  version='"+pf.getVersion()+"'");
        }

        // An incompatible library ends the process with status 3 after logging the shutdown
        // messages.
        if( !libVersionCheck() ) {
            sesamLogger.info("closing GUI Server");
            ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_close_server1"));
            sesamLogger.info("GUI Server is down.");
            ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_close_server2"));
            System.exit(3);
        }

        // Starts the RESTlet Framework
        if (rmiHttpPort > 0) {
        	ProtLogger.smProtLogInfo("Starting the Restlet Communication Server");
            RestletComponent.setUp(rmiHttpPort);
            RestletComponent.setStaticLocation(argStaticLocation);
        }
        // Starts the RSS Reader Framework
        ProtLogger.smProtLogInfo("Starting the RSS Feed Reader");
        // The RSS reader starts in every run, whether or not HTTP is enabled.
        RssComponent.setUp();
        ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_start_server_finished"));
        // The buffer is initialised last, after all services are bound and the checks have passed.
        VMBuffer.getInstance().initializeBuffer();
        String mess = "GUI Server is up.";
        sesamLogger.info(mess);
    }

    /**
     * Derives the debug.ini path from the java.security.policy property by replacing
     * sm_java.policy with debug.ini, so "<dir>/sm_java.policy" becomes "<dir>/debug.ini". It
     * returns null when the property is missing. If the name does not contain that text, the
     * policy file itself is scanned.
     */
    private static String getVerboseLevelFromIni() throws IOException {
        String smIniFilename = System.getProperty("java.security.policy");
        if ( smIniFilename == null) {
            return null;
        }
        smIniFilename =smIniFilename.replaceAll("sm_java.policy", "debug.ini");
        File file =new File(smIniFilename);
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line = null;
            // The first line starting with SM_GUI_SERVER wins. For example, "SM_GUI_SERVER=debug"
            // yields "debug". A line starting with SM_GUI_SERVER but not followed by "=" is
            // returned unchanged.
            while ( (line = bufferedReader.readLine()) != null)  {
                if ( line.matches("^SM_GUI_SERVER.*") ){
                    String logLevel = line.replaceAll("^SM_GUI_SERVER=","");
                    return logLevel;
                }
            }
        } catch (FileNotFoundException e) {
            sesamLogger.warn("Exception: "+e.getMessage());
            sesamLogger.warn("Load verbose level from debug.ini failed");
        }
        sesamLogger.warn("cannot set loglevel, entry 'sm_gui_server' in debug.ini not found");
        return null;
    }

    /**
     * Lookup order: the java.rmi.server.hostname property, then the [SERVER] gv_server entry of
     * sm.ini, then the local host name. An unknown local host exits with status 1. Because main
     * stores the result in that property, later calls return it straight from the property.
     */
    private static String getMasterServer() {
            masterServer = System.getProperty("java.rmi.server.hostname");
            if (masterServer == null || masterServer.length() == 0) {
                RemoteIni remoteIni = RemoteIni.getInstance();
                masterServer = remoteIni.get("SERVER", "gv_server");
                sesamLogger.info("Get masterServer from sm.ini = '" + masterServer + "'");
            }
            if (masterServer == null || masterServer.length() == 0) {
                try {
                    masterServer = InetAddress.getLocalHost().getHostName();
                    sesamLogger.info("masterServer from InetAddress.getLocalHost().getHostName() = '" + masterServer + "'");
                } catch (UnknownHostException nhe) {
                    sesamLogger.fatal("UnknownHostException: " + nhe);
                    sesamLogger.fatal("process was terminated.");
                    System.exit(1);
                }
            }
            return masterServer;
    }

    /**
     * Returns the [SETUP] lang value of sm.ini, which may be null if the entry is absent.
     */
    private static String getSetupLang() {
        RemoteIni remoteIni = RemoteIni.getInstance();
        String setupLang = remoteIni.get("SETUP", "lang");
        sesamLogger.info("Get setupLang from sm.ini = '" + setupLang + "'");
        return setupLang;
    }

    /**
     * May return null; readContentOfSmIni replaces null with a default encoding.
     */
    private static String getSetupEncoding() {
        RemoteIni remoteIni = RemoteIni.getInstance();
        String encoding = remoteIni.get("SETUP", "encoding");
        sesamLogger.info("Get encoding from sm.ini = '" + encoding + "'");
        return encoding;
    }

    /**
     * Service names are appended to a base URL of the form "//host:port/". For example, master
     * host srv and port 11401 give "//srv:11401/IniService". The ini, time, info and exe services
     * exit with status 1 on failure. Mail, permission and preference failures only log a warning.
     */
    private static void bindClassicRmiServices(String argRmiRegistryPort,
                                               int rmiRegistryPort,
                                               String argUser) {
        String rmiURL;
        rmiURL = "//" + getMasterServer() + ":" + argRmiRegistryPort + "/";
        sesamLogger.info("rmiURL is " + rmiURL + ".");
        bindRemoteIniServer(rmiURL, rmiRegistryPort);
        bindRemoteTimeServer(rmiURL, rmiRegistryPort);
        bindRemoteInfoServer(rmiURL, rmiRegistryPort);
        bindRemoteExeServer(rmiURL, rmiRegistryPort);
        bindRemoteMailServer(rmiURL, rmiRegistryPort);
        bindExtendedRemotePermissionServer(rmiURL, rmiRegistryPort);
        bindRemotePermissionServer(rmiURL, rmiRegistryPort);
        bindRemotePreferenceServer(rmiURL, rmiRegistryPort);
    }

    /**
     * ExportException is a subclass of RemoteException, so it must be caught first. An unknown
     * host or a failed export ends the process with status 1. Other RemoteExceptions and
     * SQLExceptions only log a warning, and the items after the failing bind stay unbound.
     */
    private static void bindCajoRmiServices(int rmiCajoPort) {
        try {
            bindItemServer(getMasterServer(), rmiCajoPort);
        } catch (UnknownHostException e) {
            sesamLogger.fatal("UnknownHostException when try to bind the cajo rmi services" + e);
            sesamLogger.fatal("process was terminated.");
            System.exit(1);
        } catch (ExportException e) {
            sesamLogger.fatal("ExportException when try to bind the cajo rmi services" + e);
            sesamLogger.fatal("process was terminated.");
            System.exit(1);
        } catch (RemoteException e) {
            sesamLogger.warn("RemoteException when try to bind the cajo rmi services" + e);
        } catch (SQLException e) {
            sesamLogger.warn("SQLException when try to bind the cajo rmi services" + e);
        }
    }

    private static void bindItemServer(String rmiHost, int rmiRegistryPort)
        throws UnknownHostException,
               RemoteException,
               SQLException {

        RemoteIni remoteIni = RemoteIni.getInstance();
        String serverHost = "0.0.0.0";
        int serverPort = rmiRegistryPort;

        String clientHost = rmiHost;
        int clientPort = rmiRegistryPort ;

        sesamLogger.info("bindItemServer serverHost=" + serverHost + " serverPort=" + serverPort + " clientHost=" + clientHost + " clientPort=" + clientPort);

        Remote.config(serverHost, serverPort, clientHost, clientPort);

        RemoteExec remoteExec = getRemoteExec();
        bindItem(remoteExec, "CajoRemoteExec");

        RemoteAccessNew remoteAccess = new RemoteAccessNew();
        bindItem(remoteAccess, "CajoRemoteExecNew");

        RemoteInfo remoteInfo = new RemoteInfo();
        bindItem(remoteInfo, "CajoRemoteInfo");

        RemoteTime remoteTime = new RemoteTime();
        bindItem(remoteTime, "CajoRemoteTime");

        bindItem(remoteIni, "CajoRemoteIni");

        ExtendedRemotePermission extendedRemotePermission = new ExtendedRemotePermission();
        bindItem(extendedRemotePermission, "CajoRemoteExtPerm");

        RemotePermission remotePermission = new RemotePermission();
        bindItem(remotePermission, "CajoRemotePermission");

        RemoteMail remoteMail = new RemoteMail();
        bindItem(remoteMail, "CajoRemoteMail");

        RemotePreference remotePreference = new RemotePreference();
        bindItem(remotePreference, "CajoRemotePreference");

        bindItem(new RemoteData(), "CajoRemoteData");
        bindItem(new RemoteLucene(), "CajoRemoteLucene");
        RemoteCli remoteSubmit = new RemoteCli();
        bindItem(remoteSubmit, "CajoRemoteCli");
        bindItem(new RemoteVSphere(), "CajoRemoteVSphere");

        RemoteNotificationServer.main(null);
    }

    /**
     * Registers the object with the cajo ItemServer under the given name, then logs the object's
     * class name.
     */
    private static void bindItem(Object item, String name) throws RemoteException {
        ItemServer.bind(item, name);
        sesamLogger.debug(item.getClass().getName() + BOUNDINREGISTRY);
    }

    /**
     * Installs a manager only when none is present, so one supplied at JVM start stays in effect.
     */
    private static void setUpRMISecurityManager() {
        if (System.getSecurityManager() == null) {
            sesamLogger.info("setSecurityManager");
            System.setSecurityManager(
                new RMISecurityManager() {
                    public String lastHost = "";
                    public int lastPort = -1;
                    @Override
                    public synchronized void checkAccept(String host, int port) {
                        if(!lastHost.equals(host) || lastPort != port){
                            sesamLogger.info("Host " + host + " on port " + port + " tries to connect...");
                            try {
                                // The policy is refreshed before each check, so edits to the
                                // policy file take effect without restarting the server.
                                policy = Policy.getPolicy();
                                policy.refresh();
                                super.checkAccept(host, port);
                                lastHost = host;
                                lastPort = port;
                                String mess = "Host "+  host + " on port " + port + " accepted.";
                                sesamLogger.info(mess);
                            } catch (AccessControlException e) {
                                String mess = "Host " + host + " on port  " + port + " denied.";
                                sesamLogger.warn(mess);

                                try {
                                    // Reports the rejection through local sm_info and sm_prot
                                    // commands. A SocketException from these calls is swallowed so
                                    // the refusal still happens.
                                    sesamLogger.info(getRemoteExec().executeLocal("sm_info\"S\"0\"" + LocalStrings.getString("GUIServer._GUI_client_rejected"),1000));
                                    sesamLogger.info(getRemoteExec().executeLocal("sm_info\"M\"0\"" + e + " ",1000));
                                    sesamLogger.info(getRemoteExec().executeLocal("sm_prot\"-w\"" + LocalStrings.getString("GUIServer._GUI_client_rejected") + " " + e,1000));
                                } catch(SocketException e2) {
                                    // no more socket available, so be it
                                }
                                // Throwing here makes RMI refuse the connection.
                                throw new SecurityException();
                            }
                        }
                    }
                }
            );
        }
    }
    /**
     * Failing to create the registry ends the process with status 1. After that, the thread sleeps
     * waitTime milliseconds if positive; an interruption simply ends the sleep early.
     */
    private static void setUpRMIRegistry(int rmiRegistryPort, int waitTime) {
        try {
            sesamLogger.info("   ");
            sesamLogger.info("Creating RMIRegistry on port "+rmiRegistryPort+" ...");
            LocateRegistry.createRegistry(rmiRegistryPort);
        } catch (RemoteException e) {
            sesamLogger.fatal("GUI-Server err after creating RMIRegistry: " + e.getMessage());
            // Callermethod needs to be stopped here ...
            sesamLogger.fatal("process was terminated.");
            System.exit(1);
        }
        if (waitTime > 0) {
                Thread.currentThread();
                sesamLogger.info("Wait "+waitTime+" milliseconds before Service startup");
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private static void bindRemoteIniServer(String rmiHost, int rmiRegistryPort) {
        RemoteIni remoteIni = RemoteIni.getInstance();
        try {
            sesamLogger.info("Bind RemoteIniServer on port "+rmiRegistryPort);
            RemoteIniServer obj = new RemoteIniServer(rmiRegistryPort, remoteIni);
            sesamLogger.info("Rebind RemoteIniServer to "+rmiHost+"IniService");
            // rebind replaces any existing entry under this name instead of failing on a
            // duplicate.
            Naming.rebind(rmiHost + "IniService", obj);
            sesamLogger.info("IniService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.fatal("GUI-Server exception when binding remote ini server: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * A negative internal error from RemoteIni means sm.ini was not loaded, and the process exits
     * with status 1.
     */
    private static void readContentOfSmIni(String argUser) {
        RemoteIni remoteIni = RemoteIni.getInstance();
        if (remoteIni.getInternalError() < 0) {
            sesamLogger.info("GUI-Server err: " + remoteIni.getErrorText());
            System.exit(1);
        }
        encoding = getSetupEncoding();
        if (encoding == null) {
            encoding = "ISO8859-1" ;
            sesamLogger.warn( LocalStrings.getString("ServersDB.kein_[setup]_encoding_in_sm_ini") + " : set encoding to: " + encoding ) ;
        }
        sesamLogger.info("Resulting encoding: " + encoding);
    }

    /**
     * Logs the current server time after a successful bind; any failure exits with status 1.
     */
    private static void bindRemoteTimeServer(String rmiHost, int rmiRegistryPort) {
        try {
            RemoteTime remoteTime = new RemoteTime();
            RemoteTimeServer obj = new RemoteTimeServer(rmiRegistryPort, remoteTime);
            Naming.rebind(rmiHost + "TimeService", obj);
            sesamLogger.info("TimeService" + BOUNDINREGISTRY);
            sesamLogger.info(RemoteTime.currentDateTime());
        } catch (Exception e) {
            sesamLogger.fatal("GUI-Server exception when binding remote time server: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Any exception while creating or binding exits with status 1.
     */
    private static void bindRemoteInfoServer(String rmiHost, int rmiRegistryPort) {
        try {
            RemoteInfoServer obj = new RemoteInfoServer(rmiRegistryPort);
            Naming.rebind(rmiHost + "InfoService", obj);
            sesamLogger.info("InfoService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.fatal("GUI-Server exception when binding remote info server: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Binds its own RemoteExec, not the shared one from getRemoteExec.
     */
    private static void bindRemoteExeServer(String rmiHost, int rmiRegistryPort) {
        try {
            RemoteExec remoteExec = new RemoteExec();
            RemoteExeServer obj = new RemoteExeServer(rmiRegistryPort, remoteExec);
            Naming.rebind(rmiHost + "ExeService", obj);
            sesamLogger.info("ExeService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.fatal("GUI-Server exception when binding remote exe server: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Init opens a separate listener only when the DB port differs from the registration port. In
     * both cases the server is registered as RmiJdbcServer on registerPort. Any exception ends the
     * process with status 1.
     */
    private static void bindRmiJdbcServer(int registerPort, int rmiDBPort) {
        try {
            sesamLogger.debug("Binding RmiJdbcServer...");
            RmiJdbcServer theServer = new RmiJdbcServer();
            if (rmiDBPort == registerPort) {
                sesamLogger.debug("no extra RJJdbcServer started.");
            } else {
                theServer.Init(rmiDBPort);
            }
            String mess = "RmiJdbcServer bound on port " + rmiDBPort ;
            sesamLogger.debug(mess);
            sesamLogger.info(mess);
            theServer.register("RmiJdbcServer", registerPort, false);
            mess = "RmiJdbcServer bound in registry on port " + registerPort ;
            sesamLogger.debug(mess);
            sesamLogger.info(mess);
        } catch (Exception e) {
            sesamLogger.fatal("GUI-Server exception when binding RMI-JDBC server: " + e.getMessage());
            System.exit(1);
        }
    }


    /**
     * A failure here only logs a warning and startup continues.
     */
    private static void bindRemoteMailServer(String rmiHost, int rmiRegistryPort) {
        try {
            RemoteMail remoteMail = new RemoteMail();
            RemoteMailServer obj = new RemoteMailServer(rmiRegistryPort, remoteMail);
            Naming.rebind(rmiHost + "MailService", obj);
            sesamLogger.info("MailService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.warn("GUI-Server exception when binding remote mail server: " + e.getMessage());
        }
    }

    /**
     * Non-fatal: a failure logs a warning and the remaining services are still bound.
     */
    private static  void bindExtendedRemotePermissionServer(String rmiHost, int rmiRegistryPort) {
        try {
            ExtendedRemotePermission extendedRemotePermission = new ExtendedRemotePermission();
            ExtendedRemotePermissionServer obj = new ExtendedRemotePermissionServer(rmiRegistryPort, extendedRemotePermission);
            Naming.rebind(rmiHost + "ExtendedPermissionService", obj);
            sesamLogger.info("ExtendedPermissionService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.warn("GUI-Server exception when binding extended remote permission server: " + e.getMessage());
        }
    }

    /**
     * Non-fatal like the extended permission service above.
     */
    private static void bindRemotePermissionServer(String rmiHost, int rmiRegistryPort) {
        try {
            RemotePermission remotePermission = new RemotePermission();
            RemotePermissionServer obj = new RemotePermissionServer(rmiRegistryPort, remotePermission);
            Naming.rebind(rmiHost + "PermissionService", obj);
            sesamLogger.info("PermissionService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.warn("GUI-Server exception when binding remote permission server: " + e.getMessage());
        }
    }

    /**
     * Non-fatal; this is the last service bound by bindClassicRmiServices.
     */
    private static void bindRemotePreferenceServer(String rmiHost, int rmiRegistryPort) {
        try {
            RemotePreference remotePreference = new RemotePreference();
            RemotePreferenceServer obj = new RemotePreferenceServer(rmiRegistryPort, remotePreference);
            Naming.rebind(rmiHost + "PreferenceService", obj);
            sesamLogger.info("PreferenceService" + BOUNDINREGISTRY);
        } catch (Exception e) {
            sesamLogger.warn("GUI-Server exception when binding remote preference server: " + e.getMessage());
        }
    }

    /**
     * Compares the installed library against Brand.SM_GUI_LIB_VERSION. On a mismatch it logs the
     * manifest and required versions and writes a protocol error, then returns false so main exits
     * with status 3.
     */
    private static boolean libVersionCheck() {
        sesamLogger.info("check version of sm_lib");
        LibVersionChecker libcheck = new LibVersionChecker();
        boolean isLibVersionOK = libcheck.checkVersionOfSMLib(Brand.SM_GUI_LIB_VERSION);
        if (! isLibVersionOK) {
            String m1 = "Lib Version is incompatible to GUI Server '" + Brand.getId() + "'";
            String m2 = "Lib Manifest Version '"+ libcheck.manifestLibVersion + "'";
            String m3 = "Server requires Lib Version '" + libcheck.requiredLibVersionForGui + "'";
            String m4 = "Get required Version for starting GUI Server";
            sesamLogger.fatal(m1);
            sesamLogger.fatal(m2);
            sesamLogger.fatal(m3);
            sesamLogger.fatal(m4);
            ProtLogger.smProtLogError(LocalStrings.getString("GuiServer.Message_lib_version_incompatible_") + "'" + Brand.getId() + "'");
            return false;
        }
        String message = "current sm_lib Version '" + libcheck.requiredLibVersionForGui + "' is compatible to GUI Server " +
            "'" + Brand.getId() + "'";
        sesamLogger.info(message);
        String localiseMessage =  LocalStrings.getString("GuiServer.Message_current_lib_version") + " ("+ libcheck.requiredLibVersionForGui+ ") " + LocalStrings.getString("GuiServer.Message_current_gui_version_") + "'" + Brand.getId() + "'" ;
        ProtLogger.smProtLogInfo(localiseMessage);
        return true;
    }

    /**
     * Returns a fixed identification string; nothing here computes it.
     */
    String getCVSId() {
        return "$Id: GUIServer.java,v 1.133 2013/01/28 11:54:56 builder Exp $" ;
    }

    /**
     * Returns a fixed text describing the process.
     */
    public static String getDecription() {
        return "Main process for GUI on server side" ;
    }

}
