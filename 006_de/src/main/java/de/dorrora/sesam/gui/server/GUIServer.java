/*
 * Starts the GUI server process. main configures logback, merges command-line options with an
 * optional properties file, and reads paths, locale, encoding and salt through RemoteIni. When an
 * RMI port is set, it binds the cajo remote services and installs an RMI security manager. It then
 * starts the Netty protocol server, loads the Spring context and runs the startup services and
 * checks that depend on it. Static fields hold the merged parameters, the resolved host name, the
 * running flag and the salt, which other classes read through the accessors at the end.
 */
package de.dorrora.sesam.gui.server;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SSLUtils;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.common.update.LegacyUpdateRemote;
import de.dorrora.sesam.gui.server.rss.RssComponent;
import de.dorrora.sesam.gui.server.socket.netty.NettyProtocolServer;
import de.dorrora.sesam.server.utils.ParameterPreprocessor;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.UsersDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.ConsistencyCheckService;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.util.LocaleSetter;

import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.ItemServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.security.AccessControlException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.Policy;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * SESAM GUI Server.
 */
public class GUIServer {

    /** String for text message */
    private static final String BOUNDINREGISTRY = " bound in registry";

    /** create encoding for file codepage */
    public static String encoding = null;

    /**
     * Set only inside the security manager's checkAccept, which fetches and refreshes the policy
     * on each real check.
     */
    private static Policy policy;

    /**
     * Cached result of getMasterServer; each call recomputes it from scratch rather than reusing
     * it.
     */
    private static String masterServer = null;

    /**
     * Reported in the startup log as the initial verbose level; no assignment to it appears in
     * this class.
     */
    private static String verbose = null;

    /**
     * Shared by every static method here and by the anonymous security manager, all tagged with
     * the GUI server component.
     */
    private static ContextLogger sesamLogger = new ContextLogger(GUIServer.class, SesamComponent.GUISERVER);

    /** Instance of RemoteExec */
    private static RemoteExec remoteExec = null;

    /**
     * Lazily creates one RemoteExec on first use, so the RMI binding and the security manager's
     * rejection reporting share the same instance.
     */
    private static RemoteExec getRemoteExec() {

        if (remoteExec == null)
            remoteExec = new RemoteExec(true);

        return remoteExec;
    }

    /**
     * Set through enableTestMode; when true, main skips the salt fallback, the security manager,
     * the semaphore files and the Spring context setup.
     */
    private static boolean testMode = false;
    
    /**
     * Stays empty until main resolves the local host name, and stays empty if that lookup fails.
     */
    private static String localHost = "";

    /**
     * Becomes true in main after the Netty server and Spring context are up; nothing in this class
     * resets it.
     */
    private static boolean running = false;

    /**
     * First filled from the command line. It is replaced by the file-based instance only if the
     * properties file was read without error. It is exposed through getServerParams and handed to
     * LoginService.
     */
    private static GUIServerParam param;

    /**
     * Salt value used for password stored in DB
     */
    private static String systemSalt = "SESAM";

    /**
     * Creates a new GUIServer object.
     * 
     * @throws java.rmi.RemoteException
     */
    public GUIServer() throws java.rmi.RemoteException {
    }

    /**
     * Builds the target path by plain concatenation of [PATHES] gv_rw_tmp and the file name, so
     * the ini value must end with a separator: "/tmp/" plus "sm_rmigui.sem" gives
     * "/tmp/sm_rmigui.sem". A missing directory only logs the FileNotFoundException and startup
     * continues.
     */
    private static void writeFile(String fileName) {

        final String method = "writeFile";
        RemoteIni remoteIni = RemoteIni.getInstance();
        String aFileName = remoteIni.get("PATHES", "gv_rw_tmp");

        aFileName += fileName;

        try {
            OutputStream semFile = new FileOutputStream(aFileName);
            // Autoflush stream; it writes the version line, then the start time, then closes the
            // file.
            PrintStream outStream = new PrintStream(semFile, true);
            outStream.print("Sesam GUI-Server ");
            outStream.println(SepVersion.getString() + "   gitId: " + SepVersion.getGitId());
            outStream.print("is up since ");
            outStream.println(HumanDate.fromDate(new Date()));
            outStream.close();

        } catch (FileNotFoundException e) {
            sesamLogger.error(method, e);
        }

    }

    /**
     * write the sem-file for the cgi-connect
     */
    private static void writeSemFile() {

        // main writes the build file first and this file second, both only outside test mode.
        writeFile("sm_rmigui.sem");
    }

    /**
     * write the buildFile (sem-befor-build)
     */
    private static void writeBuildFile() {

        writeFile("sm_rmigui.tmp");
    }

    /**
     * runss the Program
     * 
     * @param args
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) {

        final String method = "main";

        // The cast assumes logback is the SLF4J backend in use; any other binding fails here with
        // a ClassCastException.
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // Call context.reset() to clear any previous configuration, e.g.
            // default
            // configuration. For multi-step configuration, omit calling
            // context.reset().
            context.reset();
            // Loads the server logback configuration from the classpath root. A Joran error is
            // only printed to stderr, and startup continues with the context already reset.
            configurator.doConfigure(context.getClass().getResourceAsStream("/logback-server.xml"));
        } catch (JoranException je) {
            je.printStackTrace();
        }

        File argStaticLocation = null;

        param = new GUIServerParam();
        // This first parse serves only the help check and the config-file lookup; the parameters
        // may be rebuilt from the file below.
        JCommander jc = new JCommander(param, ParameterPreprocessor.preprocessParameter(args));

        // The environment variable beats the system property, and either one overrides a config
        // file given on the command line.
        if (System.getenv("sep.sesam.config") != null)
            param.configFile = System.getenv("sep.sesam.config");
        else if (System.getProperty("sep.sesam.config") != null)
            param.configFile = System.getProperty("sep.sesam.config");

        // Usage is printed and the process exits with status 1 on explicit help, and also when
        // there is neither a config file nor any argument.
        if (param.help || (StringUtils.isEmpty(param.configFile) && args.length == 0)) {
            System.out.println("   ");
            System.out.println("GUI-Server " + SepVersion.getString() + "   gitId: " + SepVersion.getGitId());
            System.out.println("     -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/guiserver.jar");
            System.out.println("     -Djava.rmi.server.hostname=<hostname>");
            System.out.println("     -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.server.GUIServer");
            System.out.println("   ");
            jc.usage();
            System.exit(1);
        }

        if (param.configFile != null) {
            File configFile = new File(param.configFile);
            sesamLogger.info(method, "Reading configuration from ", configFile.getAbsolutePath());

            // An unreadable file is not fatal: the command-line parameters from the first parse
            // stay in effect.
            if (!configFile.canRead()) {
                sesamLogger.warn(method, LogGroup.ERROR, "Unable to read property file: ", param.configFile,
                        ". Continue with command line parameter");
            } else {
                // Recording the path as a system property makes the startup log report the file
                // actually used.
                System.setProperty("sep.sesam.config", param.configFile);

                try {
                    // A fresh parameter object is filled from the file first. The command line is
                    // then parsed on top of it, so an option given in both places ends up with the
                    // command-line value.
                    GUIServerParam paramFile = new GUIServerParam();
                    JCommander jc2 = new JCommander(paramFile);
                    PropertiesConfiguration conf = new PropertiesConfiguration(configFile);

                    for (Iterator<String> keys = conf.getKeys(); keys.hasNext();) {
                        String key = keys.next();
                        Field field = null;

                        try { // only test, if the key exists
                            // getField finds only public fields whose name matches the key
                            // exactly; other keys are skipped without any message.
                            field = paramFile.getClass().getField(key);
                        } catch (NoSuchFieldException e) {
                        }

                        // Empty values are ignored so the field keeps its default. Fields of any
                        // type other than String, boolean, int or long (boxed or primitive) are
                        // also left unchanged.
                        if (field != null && conf.getString(key).length() > 0) {
                            if (field.getType() == String.class) {
                                field.set(paramFile, conf.getString(key));
                            } else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
                                field.set(paramFile, conf.getBoolean(key));
                            } else if (field.getType() == Integer.class || field.getType() == int.class) {
                                field.set(paramFile, conf.getInt(key));
                            } else if (field.getType() == Long.class || field.getType() == long.class) {
                                field.set(paramFile, conf.getLong(key));
                            }
                        }
                    }

                    // The same preprocessed arguments are applied again, this time onto the
                    // file-based object.
                    jc2.parse(ParameterPreprocessor.preprocessParameter(args));
                    // Reached only if every key and the argument parse succeeded. Any exception,
                    // including a failed conversion in getInt or getBoolean, keeps the
                    // command-line parameters.
                    param = paramFile;

                } catch (Exception e) {
                    sesamLogger.error(method, e, "Unable to read property file. Continue with command line parameter.");
                }
            }
        }

        RemoteIni remoteIni = RemoteIni.getInstance();

        // When the ini names a temp path, Java temp files go there as well.
        String tempDir = remoteIni.get("PATHES", "gv_rw_tmp");
        if (tempDir != null && !tempDir.isEmpty()) {
            System.setProperty("java.io.tmpdir", tempDir);
            sesamLogger.info(method, "set java.io.tmpdir to {0}", System.getProperty("java.io.tmpdir"));
        }

        // The parameter is in seconds and is converted to milliseconds: 30 becomes 30000. Values
        // of 0 or 1 leave the MailSender default unchanged.
        if (param.mailSendTimeout > 1L) {
            sesamLogger.info(method, "got MailSender param.mailSendTimeout " + param.mailSendTimeout);
            MailSender.setTimeOut(param.mailSendTimeout * 1000L);
        }
        sesamLogger.info(method, "Set the mail sending timeout to {0} milliseconds",
                Long.valueOf(MailSender.getTimeOut()));

        if (param.globalExceptionListener){
            // Set global exception handler
            Thread.setDefaultUncaughtExceptionHandler (new ExceptionHandler());
        }
        
        // Each failed check (missing, not a folder, unreadable) exits with status 1. Without the
        // option, argStaticLocation stays null for the Netty server.
        if (param.fileStoreLocation != null) {
            File f = new File(param.fileStoreLocation);
            if (!f.exists()) {
                sesamLogger.fatal(method, ErrorMessages.REQUEST_ERROR, "Html file location " + param.fileStoreLocation
                        + " does not exist. Please specify a valid folder.");
                System.exit(1);
            }

            if (!f.isDirectory()) {
                sesamLogger.fatal(method, ErrorMessages.REQUEST_ERROR, "Html file location " + param.fileStoreLocation
                        + " is not a folder. Please specify a valid folder.");
                System.exit(1);
            }

            if (!f.canRead()) {
                sesamLogger.fatal(method, ErrorMessages.REQUEST_ERROR, "Html file location " + param.fileStoreLocation
                        + " is not readable. Please check the file permissions.");
                System.exit(1);
            }
            argStaticLocation = f;
        }

        // An explicit resources option takes priority over the [SETUP] lang value from the ini.
        if (param.resources != null) {
            LocaleSetter.setLocale(param.resources);
            sesamLogger.info(method, "Overwrite locale from resources to '" + Locale.getDefault() + "'.");
        } else {
            LocaleSetter.setLocale(getSetupLang());
            sesamLogger.info(method, "Set locale from sm.ini to '" + Locale.getDefault() + "'.");
        }

        sesamLogger.info(method, "Sesam GUI-Server " + SepVersion.getString() + "   git_id: " + SepVersion.getGitId());
        sesamLogger.info(method, "  (C) SEP AG, Weyarn, Germany");
        sesamLogger.info(method, "    java.version " + System.getProperty("java.version"));
        sesamLogger.info(method, "    java.runtime " + PropertyStrings.getRuntime());
        sesamLogger.info(method, "    java.vm      " + PropertyStrings.getVm());
        sesamLogger.info(method, "    java.vendor  " + PropertyStrings.getVendor());
        sesamLogger.info(method, "    java.os      " + PropertyStrings.getOs());
        sesamLogger.info(method, "  Config file:                 " + System.getProperty("sep.sesam.config"));
        sesamLogger.info(method, "  Get default charset:         " + Charset.defaultCharset());
        sesamLogger.info(method, "  Local system file encoding:  " + System.getProperty("file.encoding"));
        sesamLogger.info(method, "  Initial verbose level is " + verbose + ".");
        sesamLogger.info(method, "  Authentication/Authorization: " + (param.skipRights ? "disabled" : "enabled"));
        sesamLogger.info(method, "  Full access from localhost:   " + (param.localfullAccess ? "enabled" : "disabled"));
        
        // A port of -1 skips both the RMI hostname setup and the service binding further down.
        if (param.rmiPort == -1)
            sesamLogger.info(method, "RMI will not start - no port set. (legacy mode disabled)");

        /*
         * read encoding from the sm_gui.ini: remoteMethods are needed for this
         * action
         */
        sesamLogger.debug(method, "Read content of sm_gui.ini...");
        // This is the first hard check on the ini: it exits the process when RemoteIni reports an
        // internal error, and it sets the static encoding.
        readEncodingFromSmIni();
        // In test mode an empty or missing auth_salt is kept as is. Otherwise it falls back to the
        // class default.
        systemSalt = remoteIni.get("UI", "auth_salt");
        if (!testMode && StringUtils.isEmpty(systemSalt)) {
            sesamLogger.info(method, "No salt value set in sm.ini [UI] auth_salt. Using default 'SESAM'.");
            systemSalt = "SESAM";
        }

        if (param.rmiPort != -1) {

            sesamLogger.debug(method, "Get rmi master server host name...");
            // getMasterServer reads this same property first, so a hostname given with -D is kept;
            // otherwise the ini or local name is stored here.
            System.setProperty("java.rmi.server.hostname", getMasterServer());

            // port 0: search the next free port above the GUI server port
            if (param.rmiPort == 0) {
                // Port 0 means probe upward from the GUI port. For port 11401 the loop tries 11402
                // through 12400. If every probe fails, rmiPort leaves the loop at port+1000 and is
                // used without a probe.
                param.rmiPort = param.port+1;
                while (param.rmiPort < param.port+1000){
                    ServerSocket socket = null;
                    try {
                        // A successful bind means the port is free at this moment; the socket is
                        // closed again right away.
                        socket = new ServerSocket(param.rmiPort);
                        socket.setReuseAddress(true);
                        
                        try {
                            socket.close();
                            socket = null;
                        } catch (IOException io) {
                            //ignore
                        }
                        
                        
                        // Leaving before the increment keeps rmiPort at the port that just bound.
                        break;
                    } catch (IOException e) {
                        //already in use....
                    } finally {
                        // Only a socket whose inner close failed is still non-null here, so this
                        // is a second attempt to close it.
                        if (socket!=null){
                            try {
                                socket.close();
                                socket = null;
                            } catch (IOException io) {
                                //ignore
                            }
                        }
                    }
                    
                    param.rmiPort++;
                }
            }            
            
            System.setProperty("java.rmi.server.port", String.valueOf(param.rmiPort));
            sesamLogger.debug(method, "Bind RMI ItemServer internally on " + param.rmiPort);
            // Receives the probed or configured RMI port together with the GUI port that clients
            // connect to.
            bindRmiServices(param.rmiPort, param.port);

        }

        if (!testMode) {
            /*
             * Create and install a security manager:
             */
            sesamLogger.debug(method, "Create and install a security manager...");
            // After this call, connections accepted through Java's socket APIs are checked by the
            // checkAccept override installed in setUpRMISecurityManager.
            setUpRMISecurityManager();

        }

        // LoginService gets the final merged parameters, whether they came from the file or only
        // from the command line.
        LoginService.setParam(param);

        try {
            localHost = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            sesamLogger.warn(method, LogGroup.ERROR,
                    "GUI-Server UnknownHostException when try to get the local host name ");
        }
        // A name with an underscore stops the process with status 5. If the lookup failed,
        // localHost is empty and passes this check.
        if (localHost.contains("_")) {
            sesamLogger.info(method, "Invalid char '_' in Servername '" + localHost + "'");
            System.exit(5);
        }

        long start = System.currentTimeMillis();
        sesamLogger.info(method, "Starting GUI Server on " + localHost + ":" + param.port);
        ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_start_server_") + "'" + localHost + ":"
                + param.port + "'");

        if (!testMode) {
            /*
             * write sem file and put into thread file
             */
            sesamLogger.debug(method, "Write build and semaphore files...");
            writeBuildFile();
            writeSemFile();
        }

        /*
         * Start web server
         */
        NettyProtocolServer server = 
                new NettyProtocolServer(argStaticLocation, param.skipRights, "127.0.0.1", param.rmiPort);
        
        server.start(param.port);

        sesamLogger.info(method,
                "Successfully started the Server on " + param.port + " (" + ((System.currentTimeMillis() - start)/1000) + "s)");

        if (!testMode) {
            start = System.currentTimeMillis();
            sesamLogger.info(method, "Setup the spring application context...");
            // The Spring context is loaded only after the Netty server is already listening. The
            // DAO and service beans fetched below come from this context.
            SpringUtils.initClassPathXmlContext("/META-INF/spring/applicationContext.xml");
            sesamLogger.info(method,
                    "Spring application context initialized. (" + ((System.currentTimeMillis() - start)/1000) + "s)");

            sesamLogger.info(method, "Db Product ID: " + SpringUtils.getDbProduct() + SpringUtils.getDbInfo());
        }
        // Set before the performance fetcher, RSS reader, VM buffer and consistency checks run, so
        // isRunning is already true while they start.
        running = true;

        HwDrivesDao hwDrivesDao = SpringUtils.getBean(HwDrivesDao.class);
        hwDrivesDao.startPerfFetcher();

        if (param.startRssFeed) {
            sesamLogger.info(method, "Starting the RSS Feed Reader");
            ProtLogger.smProtLogInfo("Starting the RSS Feed Reader");
            RssComponent.setUp();
        } else {
            sesamLogger.info(method, "Skip starting the RSS Feed Reader");
            ProtLogger.smProtLogInfo("Skip starting the RSS Feed Reader");
        }

        try {
            // A failure to set up the trust manager is logged and startup continues.
            SSLUtils.initTrustManager();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            sesamLogger.error(method, e);
        }
//		starting the vm buffer if needed
        if (param.startVmBuffer) {
            sesamLogger.info(method, "Starting the VM buffer");
            ProtLogger.smProtLogInfo("Starting the VM buffer");
            VMBuffer.getInstance().initializeBuffer();
        } else {
            sesamLogger.info(method, "Skip starting the VM buffer");
            ProtLogger.smProtLogInfo("Skip starting the VM buffer");
        }

        // checkRootUser always runs with the resetRoot flag. The permission and admin-group checks
        // run only with checkPermissions. Any exception from these checks is ignored and startup
        // continues.
        try {
            ConsistencyCheckService ccs = SpringUtils.getBean(ConsistencyCheckService.class);
            if (param.checkPermissions)
                ccs.checkDaoPermissions();

            ccs.checkRootUser(param.resetRoot);
            if (param.checkPermissions)
                ccs.checkAdminGroup();
        } catch (Exception e) {
            ;
        }

        // Only when both skipRights and localfullAccess are off must root exist with a non-empty
        // password; otherwise the process exits with status 1. This runs after checkRootUser has
        // had its chance to act on resetRoot.
        if (!param.skipRights && !param.localfullAccess) {
            UsersDao usersDao = SpringUtils.getBean(UsersDao.class);
            Users u = usersDao.get("root");
            if (u == null || StringUtils.isEmpty(u.getPassword())) {
                sesamLogger.fatal(method, ErrorMessages.REQUEST_ERROR,
                        "The root user must exist and have a password set.\n"
                                + "Enable skipRights or localfullAccess in sm.ini and set a password before disabling both.");
                System.exit(1);
            }
        }

        String mess = "GUI Server is up.";
        sesamLogger.info(method, mess);
        ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_start_server_finished"));
    }

    /**
     * Read the master server name from System.property or command line argument.
     * <br>If no property found, then read the masterServer from 
     * sm_gui.ini file. If no sm_gui.ini is available, read maserServer
     * from InetAddress.getLocalHost().getHostName()
     * 
     * @return String: the masterServer
     */
    private static String getMasterServer() {

        final String method = "getMasterServer";
        // The lookup order is the system property, then [SERVER] gv_server from the ini, then the
        // local host name. A failed local lookup exits with status 1. Once main has stored the
        // result in the property, later calls return it at the first step.
        masterServer = System.getProperty("java.rmi.server.hostname");
        if (masterServer == null || masterServer.length() == 0) {
            RemoteIni remoteIni = RemoteIni.getInstance();
            masterServer = remoteIni.get("SERVER", "gv_server");
            sesamLogger.info(method, "Get masterServer from sm.ini = '" + masterServer + "'");
        }
        if (masterServer == null || masterServer.length() == 0) {
            try {
                masterServer = InetAddress.getLocalHost().getHostName();
                sesamLogger.info(method, "masterServer from InetAddress.getLocalHost().getHostName() = '" + masterServer
                        + "'");
            }
            catch (UnknownHostException nhe) {
                sesamLogger.fatal(method, ErrorMessages.EXCEPTION, nhe);
                sesamLogger.fatal(method, ErrorMessages.EXCEPTION, "process was terminated.");
                System.exit(1);
            }
        }

        return masterServer;
    }

    /**
     * Get setupLang from sm.ini
     */
    private static String getSetupLang() {

        final String method = "getSetupLang";
        RemoteIni remoteIni = RemoteIni.getInstance();
        // May return null when the key is absent; the value is passed straight to LocaleSetter.
        String setupLang = remoteIni.get("SETUP", "lang");
        sesamLogger.info(method, "Get setupLang from sm.ini = '" + setupLang + "'");
        return setupLang;
    }

    /**
     * Get encoding from sm.ini
     */
    private static String getSetupEncoding() {

        final String method = "getSetupEncoding";
        RemoteIni remoteIni = RemoteIni.getInstance();
        // This local shadows the static encoding field; readEncodingFromSmIni assigns the returned
        // value to the field.
        String encoding = remoteIni.get("SETUP", "encoding");
        sesamLogger.info(method, "Get encoding from sm.ini = '" + encoding + "'");
        return encoding;
    }

    private static void bindRmiServices(int rmiCajoPort, int masterPort) {

        final String method = "bindRmiServices";
        try {
            RemoteIni remoteIni = RemoteIni.getInstance();
            // Loopback plus the RMI port matches the host and port that main passes to
            // NettyProtocolServer.
            String serverHost = "127.0.0.1";
            int serverPort = rmiCajoPort;
            String clientHost = getMasterServer();
            int clientPort = masterPort;
            sesamLogger.info(method, "bindItemServer" + " serverHost=" + serverHost + " serverPort=" + serverPort
                    + " clientHost=" + clientHost + " clientPort=" + clientPort);
            // Configures cajo with the local listening side on loopback and the advertised side as
            // the master server and GUI port; this must happen before any bindItem call.
            Remote.config(serverHost, serverPort, clientHost, clientPort);
            // Binds eight objects under fixed names. An unknown host or an export failure exits
            // with status 1. Any other RemoteException is only logged, and the objects after the
            // failing one stay unbound.
            bindItem(new LegacyUpdateRemote(), "CajoRemoteInfo");
            bindItem(getRemoteExec(), "CajoRemoteExec");
            bindItem(new RemoteAccessNew(true), "CajoRemoteExecNew");
            // Exports the same RemoteIni singleton that the rest of startup reads from.
            bindItem(remoteIni, "CajoRemoteIni");
            ExtendedRemotePermission extendedRemotePermission = new ExtendedRemotePermission();
            bindItem(extendedRemotePermission, "CajoRemoteExtPerm");
            RemotePermission remotePermission = new RemotePermission();
            bindItem(remotePermission, "CajoRemotePermission");
            bindItem(new RemoteData(), "CajoRemoteData");
            bindItem(new RemoteVSphere(), "CajoRemoteVSphere");
        }
        catch (UnknownHostException e) {
            sesamLogger.fatal(method, ErrorMessages.EXCEPTION,
                    "UnknownHostException when try to bind the cajo rmi services", e);
            sesamLogger.fatal(method, ErrorMessages.EXCEPTION, "process was terminated.");
            System.exit(1);
        }
        catch (ExportException e) {
            sesamLogger.fatal(method, ErrorMessages.EXCEPTION,
                    "ExportException when try to bind the cajo rmi services", e);
            sesamLogger.fatal(method, ErrorMessages.EXCEPTION, "process was terminated.");
            System.exit(1);
        }
        catch (RemoteException e) {
            sesamLogger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION,
                    "RemoteException when try to bind the cajo rmi services", e);
        }

    }

    /**
     * bind the Remote Item on registry
     * 
     * @param item
     * @param name 
     * @throws java.rmi.RemoteException
     */
    private static void bindItem(final Object item, final String name) throws java.rmi.RemoteException {

        final String method = "bindItem";
        // On failure the exception goes to bindRmiServices, and the debug line below is not
        // written.
        ItemServer.bind(item, name);
        sesamLogger.debug(method, item.getClass().getName() + BOUNDINREGISTRY);

    }

    /**
     * Creates a new RMISecurityManager and installs this in the system context.
     */
    private static void setUpRMISecurityManager() {

        // Create and install a security manager
        final String method = "setUpRMISecurityManager";
        // When a security manager is already installed, it is left in place and the checkAccept
        // override is never used.
        if (System.getSecurityManager() == null) {
            sesamLogger.info(method, "setSecurityManager");
            // checkAccept runs the policy check only when host or port differs from the last
            // accepted call. The policy is refreshed each time, so edits to the policy file take effect
            // without a restart.
            System.setSecurityManager(new RMISecurityManager() {

                // Remembers the last peer that passed the policy check. The initial empty host and
                // -1 port ensure the first connection is always checked.
                public String lastHost = "";

                public int lastPort = -1;

                @Override
                public synchronized void checkAccept(String host, int port) {

                    // After an accept from A:5000 passes, further accepts from A:5000 skip the
                    // check, while B:5000 or A:5001 trigger it. A denied peer never updates these
                    // fields, so it is checked again on every attempt. The method is synchronized,
                    // so the host and port are read and written together.
                    if (!this.lastHost.equals(host) || this.lastPort != port) {
                        try {
                            // The fields change only after super.checkAccept returns without
                            // exception.
                            policy = Policy.getPolicy();
                            policy.refresh();
                            super.checkAccept(host, port);
                            this.lastHost = host;
                            this.lastPort = port;
                        } catch (AccessControlException e) {
                            // On denial, three local commands are run through RemoteExec with a
                            // 1000 timeout and their output is logged. A ServiceException is
                            // logged, a SocketException is ignored, and then a SecurityException
                            // without a message rejects the connection.
                            String mess = "Host " + host + " on port  " + port + " denied.";
                            sesamLogger.warn(method, LogGroup.ERROR, mess);
                            try {
                                try {
                                    sesamLogger.info(
                                            method,
                                            getRemoteExec().executeLocal(
                                                    "sm_info\"S\"0\"" + LocalStrings.getString("GUIServer._GUI_client_rejected"),
                                                    1000));
                                    sesamLogger.info(method, getRemoteExec().executeLocal(
                                            "sm_info\"M\"0\"" + e + " ", 1000));
                                    sesamLogger.info(
                                            method,
                                            getRemoteExec().executeLocal(
                                                    "sm_prot\"-w\"" + LocalStrings.getString("GUIServer._GUI_client_rejected") + " " + e,
                                                    1000));
                                }
                                catch (ServiceException e2) {
                                    sesamLogger.error(method, e2);
                                }
                            } catch (SocketException e1) {
                                ;
                            }
                            throw new SecurityException();
                        }
                    }
                }
            });

        }
    }

    /**
     * Read encoding from the sm_gui.ini
     */
    private static void readEncodingFromSmIni() {

        final String method = "readEncodingFromSmIni";
        RemoteIni remoteIni = RemoteIni.getInstance();

        // A negative internal error code from RemoteIni stops the process with status 1 after
        // logging its error text.
        if (remoteIni.getInternalError() < 0) {
            sesamLogger.info(method, "GUI-Server err: " + remoteIni.getErrorText());
            System.exit(1);
        }

        encoding = getSetupEncoding();
        // Only a null value falls back to ISO8859-1 with a warning; an empty string is kept as the
        // encoding.
        if (encoding == null) { // the encoding is not set in the sm.ini
            encoding = "ISO8859-1";
            sesamLogger.warn(
                    method,
                    LogGroup.ERROR,
                    LocalStrings.getString("ServersDB.kein_[setup]_encoding_in_sm_ini") + " : set encoding to: "
                            + encoding);
        }

        sesamLogger.info(method, "Resulting encoding: " + encoding);
    }

    /**
     * Has effect only if called before main, because main reads testMode during startup.
     */
    public static void enableTestMode() {
        testMode = true;
    }

    /**
     * Returns an empty string before main resolves the name or when the lookup failed.
     */
    public static String getHostName() {
    	return localHost;
    }
    
    public static boolean isRunning() {
        return running;
    }

    /**
     * Returns null before main has parsed the arguments.
     */
    public static GUIServerParam getServerParams() {
        return param;
    }
    
    /**
     * Before main assigns the [UI] auth_salt value, this returns the class default.
     */
    public static String getSystemsalt(){
        return systemSalt;
    }
}
