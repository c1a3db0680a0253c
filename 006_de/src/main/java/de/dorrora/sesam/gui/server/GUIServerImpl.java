/*
 * Starts the server process and keeps a little state that other code reads afterwards. main swaps
 * the thread's context class loader around mainImpl, which configures logback, merges command-line
 * options with a properties file into one GUIServerParam, and applies process-wide settings (temp
 * dir, mail timeout, uncaught-exception handler, locale, encoding, salt). It then starts the Netty
 * protocol server, builds the Spring context, verifies the database, starts background services,
 * registers the local user certificate and, when authentication is on, requires an Administrator
 * password. The statics param, systemSalt and encoding are filled during that run; hasWebInterface
 * and getSystemsalt read them and give defaults (false, "SESAM") until it has happened.
 */
package de.dorrora.sesam.gui.server;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.security.SSLUtils;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.rss.RssComponent;
import de.dorrora.sesam.gui.server.socket.netty.NettyProtocolServer;
import de.dorrora.sesam.server.utils.ParameterPreprocessor;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.service.ConsistencyCheckService;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.service.StatisticServiceServer;
import de.dorrora.sesam.restapi.service.impl.LoginServiceImpl;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;
import de.dorrora.sesam.security.CertificateGenerateUtils;
import de.dorrora.sesam.security.SesamLocalCertificateLoginUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.util.LocaleSetter;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

/**
 * All members are static; startup and later queries work through class-level state, and the
 * constructor creates nothing.
 */
public class GUIServerImpl {

    /**
     * Filled by readEncodingFromSmIni from [SETUP] encoding, falling back to "ISO8859-1"; it stays
     * null until that method has run.
     */
    public static String encoding = null;

    /**
     * Only read by the startup log line, which prints whatever value it holds at that moment.
     */
    private static String verbose = null;// to set the initial verbose level

    private static ContextLogger logger = new ContextLogger(GUIServerImpl.class, SesamComponent.SERVER);

	private static RemoteExec remoteExec = null;

    /**
     * Creates the instance on first call and hands the same one to every later caller; in mainImpl
     * the first call comes when the Netty server is built, and the sm_prot calls reuse it.
     */
    private static RemoteExec getRemoteExec() {
        if (remoteExec == null) {
            remoteExec = new RemoteExec(true);
        }
        return remoteExec;
    }

    /**
     * Stays empty if the host-name lookup fails; startup then goes on with "" in its log messages
     * and passes the underscore check.
     */
    private static String localHost = ""; // full name of the local host

    /**
     * Null until mainImpl parses the command line; replaced by the file-based instance when the
     * config file is read without error.
     */
    private static GUIServerParam param;

    /**
     * Overwritten from [UI] auth_salt during startup; an empty or missing value falls back to
     * "SESAM" again.
     */
    private static String systemSalt = "SESAM";

    /**
     * name of the context to access the application dashboard
     */
    public static final String WEB_APP_DASHBOARD = "dashboard";

    /**
     * name of the context to access the apihelp pages
     */
    public static final String WEB_APP_APIHELP = "apihelp";

    public GUIServerImpl() throws RemoteException {
    }
    
    // --------------------------------------------------------

    /**
	 * Die Startmethode des GUI-Servers. Die Servicemethode muss public static sein.
	 */
    public static void main(String[] args) {
    	final String METHOD = "main";

    	// The previous loader is kept so the finally block can restore it; during startup, lookups
    	// through the thread's context class loader resolve against this class's loader.
    	ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
    	try {
    		Thread.currentThread().setContextClassLoader(GUIServerImpl.class.getClassLoader());
    		mainImpl(args);
    	} catch (Exception e) {  
            System.out.println(e.toString());
            return;
        } finally {
        	Thread.currentThread().setContextClassLoader(originalClassLoader);
        }
    }
    
    private static void mainImpl(String args[]) {
    	final String METHOD = "main";
    	LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // Reset discards the configuration logback loaded on its own, so only the file chosen
            // below is active.
            context.reset();
            // The environment variable takes precedence over the system property; when neither is
            // set, the logback-server.xml bundled on the classpath is used.
            String logConfig = System.getenv("SEP_SESAM_LOGCONFIG");
            if (logConfig == null) {
                logConfig = System.getProperty("SEP_SESAM_LOGCONFIG");
            }
            if (logConfig == null) {
                configurator.doConfigure(context.getClass().getResourceAsStream("/logback-server.xml"));
            } else {
                configurator.doConfigure(logConfig);
            }
            
            // Existing java.util.logging root handlers are removed and JUL is routed through
            // SLF4J, so its output lands in the logback configuration just loaded.
            SLF4JBridgeHandler.removeHandlersForRootLogger();
            SLF4JBridgeHandler.install();
        } catch (JoranException je) {
        	je.printStackTrace();
        }
    	
        File argStaticLocation = null;
        
        // read the command line parameters
        param = new GUIServerParam();
        
        // This first parse only serves the help check and the config-file path; the final
        // parameters come from the second parse further down.
        JCommander jc = new JCommander(param);
        jc.parse(ParameterPreprocessor.preprocessParameter(args));
        // A config path from the environment or a system property replaces any path given on the
        // command line, with the environment variable winning.
        if(System.getenv("sep.sesam.config")!=null){
            param.configFile=System.getenv("sep.sesam.config");
        }
        else if (System.getProperty("sep.sesam.config") != null) {
            param.configFile = System.getProperty("sep.sesam.config");
        }
        // Usage is printed and the process exits with 1 when help is requested, or when there are
        // neither arguments nor a config file.
        if (param.help || (StringUtils.isEmpty(param.configFile) && args.length == 0)) {
            System.out.println("   ");
            System.out.println("GUI-Server " + SepVersion.getFullBuildString());
            System.out.println("     -classpath <installation path name>/bin/gui/sm_ui.jar");
            System.out.println("     -Djava.rmi.server.hostname=<hostname>");
            System.out.println("     -Dsep.sesam.config=<installation path name>/var/ini/sm.ini");
            System.out.println("     -Djava.security.policy=<installation path name>/var/ini/sm_java.policy ");
            System.out.println("     de.dorrora.sesam.gui.server.GUIServer");
            System.out.println("   ");
            jc.usage();
            System.exit(1);
        }
        if (param.configFile != null) {
            // read command line parameter from config file
            File configFile = new File(param.configFile);
            logger.info(METHOD, "Reading configuration from ", configFile.getAbsolutePath());
            if (!configFile.canRead()) {
                logger.warn(METHOD, LogGroup.ERROR, "Unable to read property file: ", param.configFile, ". Continue with command line parameter");
            } else {
                // Setting the property lets later code and the startup log report the file that
                // was actually read.
                System.setProperty("sep.sesam.config", param.configFile);
                try {
                    // A fresh object is filled from the file first and then the command line is
                    // parsed over it, so a command-line value overrides the same key in the file.
                    GUIServerParam paramFile = new GUIServerParam();
                    JCommander jc2 = new JCommander(paramFile);
                    Properties conf = new Properties();
                    try (FileReader reader = new FileReader(configFile)) {
                        conf.load(reader);
                    }
                    Set<String> propertyNames = conf.stringPropertyNames();
                    // The older key skipRights counts only when authEnabled is absent from the
                    // file; if both are present, authEnabled decides.
                    boolean hasSkipRightsOnly = propertyNames.contains("skipRights") && !propertyNames.contains("authEnabled");
                    // Each property name is matched to a public field of GUIServerParam by
                    // reflection; unknown keys are ignored, empty values keep the field default,
                    // and only String, boolean, int and long fields are filled. A value such as
                    // "abc" for an int field logs the parse error and leaves the default.
                    for (Iterator<String> keys = propertyNames.iterator(); keys.hasNext(); ) {
                        String key = keys.next();
                        Field field = null;
                        try {
                            field = paramFile.getClass().getField(key);
                        } catch (NoSuchFieldException e) {
                            // ignore
                        }
                        if (field != null && conf.getProperty(key).length() > 0) {
                            try {
                                if (field.getType() == String.class) {
                                    field.set(paramFile, conf.getProperty(key));
                                } else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
                                    // parseBoolean is true only for "true" in any case, so "yes"
                                    // or "1" yield false.
                                    field.set(paramFile, Boolean.parseBoolean(conf.getProperty(key)));
                                } else if (field.getType() == Integer.class || field.getType() == int.class) {
                                    field.set(paramFile, Integer.parseInt(conf.getProperty(key)));
                                } else if (field.getType() == Long.class || field.getType() == long.class) {
                                    field.set(paramFile, Long.parseLong(conf.getProperty(key)));
                                }
                            } catch (NumberFormatException e) {
                                logger.error(METHOD, e, "Failed to parse number from value '" + conf.getProperty(key) + "' of property '" + key + "'");
                            }
                        }
                    }
                    // skipRights=true becomes authEnabled=false, and skipRights=false becomes
                    // authEnabled=true.
                    if(hasSkipRightsOnly && conf.getProperty("skipRights").length() > 0){
                        boolean skipRights = Boolean.parseBoolean(conf.getProperty("skipRights"));
                        Field field = null;
                        try {
                            field = paramFile.getClass().getField("authEnabled");
                        } catch (NoSuchFieldException e) {
                            // ignore
                        }
                        if (field != null) {
                            field.set(paramFile, !skipRights);
                        }
                    }
                    // calculate this implicitly from the authentication setting
                    paramFile.policyBasedPermissions = !paramFile.authEnabled;
                    jc2.parse(ParameterPreprocessor.preprocessParameter(args));
                    // param is swapped only when the whole block succeeds; on any exception the
                    // command-line values stay in force and the partial file values are dropped.
                    param = paramFile;
                } catch (Exception e) {
                    logger.error(METHOD, e, "Unable to read property file. Continue with command line parameter.");
                }
            }

        }

        // set tempDir
        RemoteIni remoteIni = RemoteIni.getInstance();
        String tempDir = remoteIni.get("PATHES", "gv_rw_tmp");
        // The temp dir is set only for a non-empty value, and this early because the JDK reads
        // java.io.tmpdir once for File.createTempFile.
        if (tempDir != null && !tempDir.isEmpty()) {
            System.setProperty("java.io.tmpdir", tempDir);
            logger.info(METHOD, "set java.io.tmpdir to {0}", System.getProperty("java.io.tmpdir"));
        }

        // configure the mail timeout
        if (param.mailSendTimeout > 1) {
            logger.info(METHOD, "got MailSender param.mailSendTimeout " + param.mailSendTimeout ); 
            MailSender.setTimeOut(param.mailSendTimeout * 1000);
        }
        logger.info(METHOD, "Set the mail sending timeout to {0} milliseconds", MailSender.getTimeOut());

        // configure global default exception handler
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        // determine location of static files for the web interface
        // if the value is "true" we stick to the default from the jar File
        // if the value is "false" we don't provide an webinterface
        // if the value is any other, we assume it is a file path
        if (param.webInterface != null && !"false".equalsIgnoreCase(param.webInterface) && !"true".equalsIgnoreCase(param.webInterface)) {
            File f = new File(param.webInterface);
            // Each failed check exits with 1, so the server never starts with a static-file
            // location it cannot serve from.
            if (!f.exists()) {
                logger.fatal(METHOD, ErrorMessages.EXCEPTION, "Html file location " + param.webInterface + " does not exist. Please specify a valid folder.");
                System.exit(1);
            }
            if (!f.isDirectory()) {
                logger.fatal(METHOD, ErrorMessages.EXCEPTION, "Html file location " + param.webInterface + " is not a folder. Please specify a valid folder.");
                System.exit(1);
            }
            if (!f.canRead()) {
                logger.fatal(METHOD, ErrorMessages.EXCEPTION, "Html file location " + param.webInterface + " is not readable. Please check the file permissions.");
                System.exit(1);
            }
            // argStaticLocation stays null when the value is true, false (in any case) or unset.
            argStaticLocation = f;
        }

        // set locale/language
        if (param.resources != null) {
            LocaleSetter.setLocale(param.resources);
            logger.info(METHOD, "Overwrite locale from resources to " + "'" + Locale.getDefault() + "'.");
        } else {
            LocaleSetter.setLocale(getSetupLang());
            logger.info(METHOD, "Set locale from sm.ini to " + "'" + Locale.getDefault() + "'.");
        }

        logger.info(METHOD, "Sesam GUI-Server " + SepVersion.getFullBuildString());
        logger.info(METHOD, "  (C) Example Vendor, Example City");
        logger.info(METHOD, "    java.version " + System.getProperty("java.version"));
        logger.info(METHOD, "    java.runtime " + PropertyStrings.getRuntime());
        logger.info(METHOD, "    java.vm      " + PropertyStrings.getVm());
        logger.info(METHOD, "    java.vendor  " + PropertyStrings.getVendor());
        logger.info(METHOD, "    java.os      " + PropertyStrings.getOs());
        logger.info(METHOD, "    available CPU cores " + Runtime.getRuntime().availableProcessors());
        logger.info(METHOD, "  Config file:                 " + System.getProperty("sep.sesam.config"));
        logger.info(METHOD, "  Get default charset:         " + Charset.defaultCharset());
        logger.info(METHOD, "  Local system file encoding:  " + System.getProperty("file.encoding"));
        logger.info(METHOD, "  Initial verbose level is " + verbose + ".");
        logger.info(METHOD, "  Authentication/Authorization: " + (param.authEnabled ? "enabled" : "disabled"));
        logger.info(METHOD, "  Policy based permissions: " + (param.policyBasedPermissions ? "enabled" : "disabled"));
        logger.info(METHOD, "  Full access from localhost:   " + (param.localFullAccess ? "enabled" : "disabled"));
        try {
            // Logs the merged parameter object as JSON; a serialisation failure is only printed.
            logger.info(METHOD, "  Active Configuration: {0}", JsonUtil.getString(param, false, null));
        } catch (IOException e) {
            e.printStackTrace();
        }

        logger.debug(METHOD, "Read content of sm.ini...");
        // Exits with 1 when the ini reports an internal error, so this is where an unreadable ini
        // stops startup.
        readEncodingFromSmIni();

        // set the salt
        systemSalt = remoteIni.get("UI", "auth_salt");
        if (StringUtils.isEmpty(systemSalt)) {
            logger.info(METHOD, "No salt value set in sm.ini [UI] auth_salt. Using default 'SESAM'.");
            systemSalt = "SESAM";
        }

        // Both login classes get the same merged param object, which is why this comes after the
        // file and command line have been combined.
        LoginServiceImpl.setParam(param);
        LoginService.setParam(param);
        
        try {
            localHost = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            logger.warn(METHOD, LogGroup.ERROR, "GUI-Server UnknownHostException when try to get the local host name ");
        }

    	// A host name containing an underscore ends the process with exit code 5 before any server
    	// is started.
    	if (localHost.contains("_")) {
            logger.info(METHOD, "Invalid char '_' in Servername '" + localHost + "'");
            System.exit(5);
        }

        long start = System.currentTimeMillis();

        // start the java NIO server
        logger.info(METHOD, "Starting GUI Server on " + localHost + ":" + param.gv_port_rmi);
        ProtLogger.smProtLogInfo(I18n.get("GuiServer.Message_start_server_") + "'" + localHost + ":" + param.gv_port_rmi + "'");

        // The shared RemoteExec and the static-file location go to the server; it is started
        // before the Spring context exists.
        NettyProtocolServer server = new NettyProtocolServer(param, argStaticLocation, "127.0.0.1", getRemoteExec());
        server.start(param.gv_port_rmi);
        // Elapsed time uses integer division, so 2500 ms is logged as 2s.
        logger.info(METHOD, "Successfully started the Server on " + param.gv_port_rmi + " (" + ((System.currentTimeMillis() - start) / 1000) + "s)");

        start = System.currentTimeMillis();
        logger.info(METHOD, "Setup the spring application context...");
        // the context's DataSource takes db_url_resolved, the database URL of sm.ini [UI] db_url unless given
        System.setProperty("db_url_resolved", System.getProperty("db_url_resolved", SesamIni.getInstance().get("UI", "db_url")));
        SpringUtils.initClassPathXmlContext("/META-INF/spring/applicationContext.xml");
        // the DAOs look their beans up through server.utils.SpringUtils
        de.dorrora.sesam.server.utils.SpringUtils.init(SpringUtils.getContext());
        logger.info(METHOD, "Spring application context initialized. (" + ((System.currentTimeMillis() - start) / 1000) + "s)");
        logger.info(METHOD, "Database: " + SpringUtils.getDbProduct() + " " + SpringUtils.getDbVersion());
        try {
            ClientsDao clientDao = SpringUtils.getBean(ClientsDao.class);
            // The client with id 0 serves as a probe; null means an empty database (sm_prot E019,
            // exit 1), and any exception means no database access (E020, exit 1).
            Clients client = clientDao.get(0L);
            if (client == null) {
                logger.error(METHOD, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Error: SEP sesam DB is empty -- shutting down the GUI Server.");
        		logger.info(METHOD, getRemoteExec().executeLocal("\"sm_prot\" \"-l\" \"E019\" \"-w \"Error: SEP sesam DB is empty.\"", 1000));
                System.exit(1);
            }
        } catch (Exception e) {
            logger.error(METHOD, LogGroup.ERROR, ErrorMessages.EXCEPTION, "Error: Cannot access the SEP sesam database -- shutting down the GUI Server.", e);
            try {
                logger.info(METHOD, getRemoteExec().executeLocal("\"sm_prot\" \"-l\" \"E020\" \"-w \"Cannot access the Sesam database.\"", 1000));
            } catch (Exception e1) {
                // ignore
            }
            System.exit(1);
        }
        
        // start the PerfFetcher thread
        SpringUtils.getBean(StatisticServiceServer.class).startPerfFetcher();
        
        // set up rss reader thread
        if (param.startRssFeed) {
            logger.info(METHOD, "Starting the RSS Feed Reader");
            ProtLogger.smProtLogInfo("Starting the RSS Feed Reader");
            RssComponent.setUp();
        } else {
            logger.info(METHOD, "Skip starting the RSS Feed Reader");
            ProtLogger.smProtLogInfo("Skip starting the RSS Feed Reader");
        }

        // initialize the trust manager
        try {
            // A trust-manager failure is logged and startup continues.
            SSLUtils.initTrustManager();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            logger.error(METHOD, e);
        }

        // start the VM buffer instance
        if (param.startVmBuffer) {
            logger.info(METHOD, "Starting the VM buffer");
            ProtLogger.smProtLogInfo("Starting the VM buffer");
            VMBuffer.getInstance().initializeBuffer();
        } else {
            logger.info(METHOD, "Skip starting the VM buffer");
            ProtLogger.smProtLogInfo("Skip starting the VM buffer");
        }
        
        try {
        	// run the database consistency checks
            ConsistencyCheckService ccs = SpringUtils.getBean(ConsistencyCheckService.class);
            // cyclicStart and cyclicDone bracket the checks; the finally block makes sure
            // cyclicDone runs even when a check throws.
            RecurringLogFilter.cyclicStart();
            try {
                ccs.checkDB();
                // resetRoot from the parameters is passed to the system-user check.
                ccs.checkSystemUsers(param.resetRoot);
                ccs.checkAdminGroup();
            } finally {
                RecurringLogFilter.cyclicDone();
            }

            CertificateAuthenticationHandler authenticationHandler = server.getAuthenticationHandler();
            File certFile = null;
            // An empty or "auto" setting generates a key and certificate at the default locations
            // on every start; a generation failure is only logged, and the certificate file is
            // still registered. Any other value is used as a path without generating anything.
            if (StringUtils.isEmpty(param.sesamUserSSLCertificate) || "auto".equals(param.sesamUserSSLCertificate)) {
                certFile = SesamLocalCertificateLoginUtil.getSesamCert();
                File keyFile = SesamLocalCertificateLoginUtil.getSesamPrivateKey();
                logger.info(METHOD, "Generating Sesam User Certificate File {0}", certFile.getAbsolutePath());
                try {
                    CertificateGenerateUtils.generateKeyWithCert(keyFile, certFile);
                } catch (Exception e) {
                    logger.error(METHOD, e);
                }
            } else {
                certFile = new File(param.sesamUserSSLCertificate);
            }
            if (certFile != null) {
                logger.info(METHOD, "Enabling User Certificate File {0} for {1}", certFile.getAbsolutePath(), "sesam");
                authenticationHandler.add(certFile, "sesam");
            }

            // Runs after the certificate registration and receives the DaoAccessor bean from the
            // Spring context.
            authenticationHandler.initUsers(SpringUtils.getBean(DaoAccessor.class));
        } catch (Exception e) {
            // Any failure in the checks or the certificate setup is logged, and startup continues.
            logger.error(METHOD, e);
        }

        // With authentication on and no local full access, the Administrator user must exist and
        // have a non-empty password, otherwise exit 1; this runs after checkSystemUsers.
        if (param.authEnabled && !param.localFullAccess) {
            UsersDaoServer usersDao = SpringUtils.getBean(UsersDaoServer.class);
            Users u = usersDao.getByNameInternal("Administrator");
            if (u == null || StringUtils.isEmpty(u.getPassword())) {
                logger.fatal(METHOD, ErrorMessages.EXCEPTION, "The administrator user must exist and have a password set.\n" +
                    "Disable authentication or enable local full access in sm.ini and set a password before turning authentication back on.");
                System.exit(1);
            }
        }

        // Reached only when no earlier step exited; the port is the one the Netty server was
        // started on.
        logger.info(METHOD, "GUI Server is up and reachable as http://localhost:{0}", param.gv_port_rmi);
        ProtLogger.smProtLogInfo(I18n.get("GuiServer.Message.StartServerFinished"));



    }

    /**
     * Read "lang" value from section "[setup]" from sm.ini.
     * 
     * @return language in sm.ini
     */
    private static String getSetupLang() {
    	// May return null when the key is missing; the value goes straight to
    	// LocaleSetter.setLocale.
    	final String METHOD = "getSetupLang";
        RemoteIni remoteIni = RemoteIni.getInstance();
        String setupLang = remoteIni.get("SETUP", "lang");
        logger.info(METHOD, "Get setupLang from sm.ini = " + "'" + setupLang + "'");
        return setupLang;
    }

    /**
     * Read "encoding" value from section "[setup]" from sm.ini.
     * 
     * @return encoding in sm.ini
     */
    private static String getSetupEncoding() {
    	// Returns null when [SETUP] encoding is missing; readEncodingFromSmIni then applies the
    	// fallback.
    	final String METHOD = "getSetupEncoding";
        RemoteIni remoteIni = RemoteIni.getInstance();
        String encoding = remoteIni.get("SETUP", "encoding");
        logger.info(METHOD, "Get encoding from sm.ini = " + "'" + encoding + "'");
        return encoding;
    }

    /**
     * Try to read special encoding property from sm.ini, default "ISO8859-1"
     */
    private static void readEncodingFromSmIni() {
    	final String METHOD = "readEncodingFromSmIni";
        RemoteIni remoteIni = RemoteIni.getInstance();
        // A negative internal error from the ini reader ends the process with exit code 1 after
        // logging its error text.
        if (remoteIni.getInternalError() < 0) {
            logger.info(METHOD, "GUI-Server err: " + remoteIni.getErrorText());
            System.exit(1);
        }
        encoding = getSetupEncoding();
        if (encoding == null) {
            encoding = "ISO8859-1";
            logger.warn(METHOD, LogGroup.ERROR, I18n.get("ServersDBConnection.kein_[setup]_encoding_in_sm_ini") + " : set encoding to: " + encoding);
        }
        logger.info(METHOD, "Resulting encoding: " + encoding);
    }

    /**
     * False before startup; afterwards true for any set value except exactly "false". The
     * comparison is case-sensitive here, so "FALSE" returns true.
     */
    public static boolean hasWebInterface() {
        return param != null && param.webInterface != null && !"false".equals(param.webInterface);
    }

    /**
     * Adds a per-application switch [UI] webInterface.<application>; a missing key means enabled,
     * and "no" parses to false. A null application always gives false.
     */
    public static boolean hasWebInterface(String application) {
        boolean result = hasWebInterface() && application != null;
        if (result) {
            RemoteIni remoteIni = RemoteIni.getInstance();
            String value = remoteIni.get("UI", "webInterface." + application);
            if (value == null) {
                result = true;
            } else {
                result = Boolean.parseBoolean(value);
            }
        }
        return result;
    }

    /**
     * @return the systemSalt
     */
    public static String getSystemsalt() {
        // Returns "SESAM" until mainImpl has read [UI] auth_salt.
        return systemSalt;
    }
}
