/*
 * Starts the GUI server process from main. It builds the options from the command line, or from a
 * readable properties file with the command line parsed on top. It then applies the temp
 * directory, mail timeout, log level, locale and encoding, mostly read through RemoteIni. Next it
 * installs an RMI security manager, binds the cajo remote objects and writes the build and
 * semaphore files. Finally it loads the Spring context and starts the Restlet, RSS and VM buffer
 * parts. The static fields carry state between main and its helpers, and the host name and
 * security manager are set up before any item is bound.
 */
package de.dorrora.sesam.gui.server;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.LocaleSetter;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.communication.RestletComponent;
import de.dorrora.sesam.gui.server.rss.RssComponent;
import de.dorrora.sesam.server.utils.ParameterPreprocessor;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.io.MailSender;

import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.ItemServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.security.AccessControlException;
import java.security.Policy;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Locale;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Level;

/**
 * Server process which enables the communication from the swing client to
 * the server.
 */
class GUIServer {

	private static final String BOUNDINREGISTRY = " bound in registry";
	/**
	 * Package-visible; set by readEncodingFromSmIni to the [SETUP] encoding of sm.ini, or to
	 * ISO8859-1 when that entry is missing.
	 */
	static String encoding = null;
	/**
	 * Holds the policy last fetched and refreshed by the security manager's checkAccept.
	 */
	private static Policy policy;
	/**
	 * Recomputed on every getMasterServer call, not cached between calls.
	 */
	private static String masterServer = null;
	private static String verbose = null;
	private static SesamLogger sesamLogger = null;
	/**
	 * One RemoteExec shared by the CajoRemoteExec binding and the rejection reports of the
	 * security manager.
	 */
	private static RemoteExec remoteExec = null;

	
	/**
	 * Creates the instance on first use, so the bound item and the security manager work on the
	 * same object.
	 */
	private static RemoteExec getRemoteExec() {
		
		if (remoteExec == null) {
			remoteExec = new RemoteExec();
		}
		
		return remoteExec;
	}

	public GUIServer() throws RemoteException {
		// We need no object of this class. The main method will do the work!
	}

	/**
	 * Write the build number und current time into a file.
	 */
	private static void writeFile(String fileName) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		// The file name is appended directly to gv_rw_tmp, so that value must end with a path
		// separator for the file to land inside the directory.
		String aFileName = remoteIni.get("PATHES", "gv_rw_tmp") + fileName;
		try {
			// Create file
			OutputStream semFile = new FileOutputStream(aFileName);
			// Autoflush is on; PrintStream does not throw on write errors but only sets its error
			// flag, so only a failure to open the file reaches the catch.
			PrintStream outStream = new PrintStream(semFile, true);
			outStream.print("Sesam GUI-Server ");
			outStream.println(Brand.getString() + "   gitId: "
					+ Brand.getGitId());
			outStream.print("is up since ");
			outStream.println(RemoteTime.currentDateTime());
			outStream.close();
		} catch (FileNotFoundException e) {
			sesamLogger.warn(
					"WARNING: writeFile throws FileNotFoundException " + e);
		}

	}

	private static void writeSemFile() {
		// Both files get the same version and start-time text; only the name differs.
		writeFile("sm_rmigui.sem");
	}

	private static void writeBuildFile() {
		writeFile("sm_rmigui.tmp");
	}

	/**
	 * Here we start the cajo server.
	 * 
	 * @see gnu.cajo.invoke.Remote
	 */
	public static void main(String[] args) {
		File argStaticLocation = null;
		// Starts with the defaults declared in GUIServerParam; it is replaced below when a
		// properties file is read successfully.
		GUIServerParam param = new GUIServerParam();
		sesamLogger = SesamLogger.getInstanceWithServerFileAppender();

		// The constructor parses the preprocessed arguments into param at once; jc is kept for the
		// usage text.
		JCommander jc = new JCommander(param,
				ParameterPreprocessor.preprocessParameter(args));

		// The environment variable wins over the system property, and either one overrides a
		// configFile given on the command line.
		if (System.getenv("sep.sesam.config") != null) {
			param.configFile = System.getenv("sep.sesam.config");
		} else if (System.getProperty("sep.sesam.config") != null) {
			param.configFile = System.getProperty("sep.sesam.config");
		}
		
		// Help is printed and the process exits with 1 only when no config file is known; with a
		// config file, -h and empty arguments are ignored.
		if (param.configFile == null && (param.help || args.length == 0)) {
			System.out.println("   ");
			System.out.println(
					"GUI-Server " + Brand.getString() 
					+ "   gitId: " + Brand.getGitId());
			System.out.println("     -Djava.rmi.server.codebase=file://"
					+ "<hostname>//<installation path name>/guiserver.jar");
			System.out.println(
					"     -Djava.rmi.server.hostname=<hostname>");
			System.out.println(
					"     -Djava.security.policy=<policy path name>/java.policy "
					+ "de.dorrora.sesam.gui.server.GUIServer");
			System.out.println("   ");
			jc.usage();
			System.exit(1);
		}
		
		if (param.configFile != null) {
			File configFile = new File(param.configFile);
			// An unreadable file is not fatal, and the values parsed from the command line stay in
			// effect.
			if (!configFile.canRead()) {
				sesamLogger.warn("Unable to read property file: ", param.configFile, ". Continue with command line parameter");
			} else {
				// Records the file actually used, so later lookups of sep.sesam.config see this
				// path.
				System.setProperty("sep.sesam.config", param.configFile);
				try {
					GUIServerParam paramFile = new GUIServerParam();
					// Created without arguments so the file values can be set first; the parse
					// below then lets command-line options override file entries.
					JCommander jc2 = new JCommander(paramFile);
					PropertiesConfiguration conf = new PropertiesConfiguration(
							configFile);
					Iterator<String> keys = conf.getKeys();
					while (keys.hasNext()) {
						String key = keys.next();
						Field field = null;
						try {
							// Keys are matched against public field names, not option names: a key
							// rmiHttpPort=8080 sets that field, while a key http_port finds no
							// field and is ignored.
							field = paramFile.getClass().getField(key);
						} catch (NoSuchFieldException nfe) {
							// field is not existing
						}
						if (field != null) {
							// Empty values keep the field default; fields of types other than
							// String, boolean, int and long (or their wrappers) are left
							// unchanged.
							if (conf.getString(key).length() > 0) {
								if (field.getType() == String.class) {
									field.set(paramFile, conf.getString(key));
								} else if (field.getType() == Boolean.class
										|| field.getType() == boolean.class) {
									field.set(paramFile, conf.getBoolean(key));
								} else if (field.getType() == Integer.class
										|| field.getType() == int.class) {
									field.set(paramFile, conf.getInt(key));
								} else if (field.getType() == Long.class
										|| field.getType() == long.class) {
									field.set(paramFile, conf.getLong(key));
								}
							}
						}
					}
					jc2.parse(ParameterPreprocessor.preprocessParameter(args)); // to
																				// patch
																				// parameters
																				// from
																				// commandline
					param = paramFile;
				} catch (Exception e) {
					// Any failure, such as a non-numeric value for an int field, skips the
					// assignment to paramFile, so param stays as parsed from the command line.
					sesamLogger.warn("Unable to read property file. Continue with command line parameter.", e);
				}
			}
		}

		RemoteIni remoteIni = RemoteIni.getInstance();
		String tempDir = remoteIni.get("PATHES", "gv_rw_tmp");
		// Only a non-empty gv_rw_tmp replaces the JVM temp directory.
		if(tempDir != null && !tempDir.isEmpty()) {
			System.setProperty("java.io.tmpdir", tempDir);
			sesamLogger.info("set java.io.tmpdir to", System.getProperty("java.io.tmpdir"));
		}
		
		// The option is in seconds and MailSender takes milliseconds: the default 300 becomes
		// 300000, and 0 or 1 leave MailSender's own timeout.
		if (param.mailSendTimeout > 1) {
			sesamLogger.info("got  MailSender param.mailSendTimeout " + param.mailSendTimeout);
			MailSender.setTimeOut(param.mailSendTimeout * 1000);
		}
		sesamLogger.info("Set the mail sending timeout to " + MailSender.getTimeOut() + " milliseconds");

		// log4j's Level.toLevel(int) returns DEBUG for any integer that is not a level value, for
		// example the default verbose of 2.
		sesamLogger.setLevel(Level.toLevel(param.verbose));
		sesamLogger.debug("Set verbose level to " + param.verbose + " (" + sesamLogger.getLevel().toString() + ")");

		if (param.globalExceptionListener) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		}

		// A -F location must exist, be a directory and be readable; otherwise the process exits
		// with 1 before any service starts.
		if (param.fileStoreLocation != null) {
			File f = new File(param.fileStoreLocation);
			if (!f.exists()) {
				sesamLogger.fatal("Html file location "
						+ param.fileStoreLocation + " does not exist. "
						+ "Please specify a valid folder.");
				sesamLogger.showLevelHelp();
				System.exit(1);
			}
			if (!f.isDirectory()) {
				sesamLogger.fatal("Html file location "
						+ param.fileStoreLocation + " is not a folder. "
						+ "Please specify a valid folder.");
				sesamLogger.showLevelHelp();
				System.exit(1);
			}

			if (!f.canRead()) {
				sesamLogger.fatal("Html file location "
						+ param.fileStoreLocation
						+ " is not readble. "
						+ "Please check the file permissions.");
				sesamLogger.showLevelHelp();
				System.exit(1);
			}

			argStaticLocation = f;
		}

		// An explicit resources value takes precedence over the [SETUP] lang entry of sm.ini.
		if (param.resources != null) {
			LocaleSetter.setLocale(param.resources);
			sesamLogger.info("Overwrite locale from resources to '" + Locale.getDefault() + "'.");
		} else {
			LocaleSetter.setLocale(getSetupLang());
			sesamLogger.info("Set locale from sm.ini to '" + Locale.getDefault() + "'.");
		}

		sesamLogger.info(
				"Sesam GUI-Server " + Brand.getString() + "   git_id: " + Brand.getGitId());
		sesamLogger.info("  (C) Example Vendor Corp., Sampletown");
		sesamLogger.info("    java.version " + System.getProperty("java.version"));
		sesamLogger.info("    java.runtime " + PropertyStrings.getRuntime());
		sesamLogger.info("    java.vm      " + PropertyStrings.getVm());
		sesamLogger.info("    java.vendor  " + PropertyStrings.getVendor());
		sesamLogger.info("    java.os      " + PropertyStrings.getOs());
		sesamLogger.info("Get default charset:        " + Charset.defaultCharset());
		sesamLogger.info("Local system file encoding: " + System.getProperty("file.encoding"));

		sesamLogger.info("Initial verbose level is " + verbose + ".");

		// The sesam.server.cyclic property follows the effective log level and is true only at
		// DEBUG.
		if (sesamLogger.getLevel() == Level.DEBUG) {
			System.setProperty("sesam.server.cyclic", "true");
		} else {
			System.setProperty("sesam.server.cyclic", "false");
		}

		// A port of -1 means no RMI items are bound below, although the port property is still
		// set.
		if (param.rmiCajoPort != -1) {
			sesamLogger.info("RMI using port " + param.rmiCajoPort + ".");
		} else {
			sesamLogger.info("RMI will not start - no port set.");
		}

		// read encoding from sm.ini and set to variable encoding
		sesamLogger.debug("Read content of sm_gui.ini...");
		// Exits with 1 when RemoteIni reports an internal error, before any service is bound.
		readEncodingFromSmIni();

		sesamLogger.debug("Get rmi master server host name...");
		// Must be set before objects are exported, because RMI stubs carry this host name for
		// clients to connect to.
		System.setProperty("java.rmi.server.hostname", getMasterServer());
		
		System.setProperty("java.rmi.server.port", String.valueOf(param.rmiCajoPort));

		// Create and install a security manager ...
		sesamLogger.debug("Create and install a security manager...");
		// Installed before binding so that incoming RMI connections pass through its checkAccept.
		setUpRMISecurityManager();

		sesamLogger.debug("Bind RMI ItemServer...");
		if (param.rmiCajoPort != -1) {
			bindRmiServices(param.rmiCajoPort);
		}

		String localHost = "";
		try {
			localHost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e1) {
			sesamLogger.warn(
					"GUI-Server UnknownHostException when try to get the local host name ");
		}
		// A host name containing an underscore ends the process with exit code 5, even though RMI
		// may already be bound.
		if (localHost.contains("_")) {
			sesamLogger.info(
					"Invalid char '_' in Servername '" + localHost + "'");
			System.exit(5);
		}

		sesamLogger.info(
				"Starting GUI Server on " + localHost + ":" + param.rmiCajoPort);
		ProtLogger.smProtLogInfo(
				LocalStrings.getString("GuiServer.Message_start_server_") + "'" + localHost
						+ ":" + param.rmiCajoPort + "'");
		sesamLogger.debug("Write build and semaphore files...");
		// Written after RMI setup and before Spring starts; the start time inside comes from
		// RemoteTime at this point.
		writeBuildFile();
		writeSemFile();

		sesamLogger.info("Setup the spring application context...");

		// An exception from loading the context is not caught here and ends main before REST, RSS
		// and the VM buffer start.
		SpringUtils.initClassPathXmlContext("/META-INF/spring/applicationContext.xml");

		sesamLogger.info("Spring application context initialized.");

		// initialize RMI-Server for REST optional, default = yes
		if (param.rmiHttpPort > 0) {
			// A port of 0 or below skips REST; a setup exception is logged as fatal, and startup
			// still continues with RSS and the VM buffer.
			ProtLogger.smProtLogInfo("Starting the Restlet Communication Server");
			try {
				String[] beanNames = SpringUtils.getContext().getBeanDefinitionNames();
				sesamLogger.debug("beans loaded:");
				for(String string:beanNames) {
					sesamLogger.debug("  " + string);
				}
				RestletComponent
						.setUp(param.rmiHttpPort, argStaticLocation, param.skipRights);
			} catch (Exception e) {
				sesamLogger.fatal(
						"Initializing of Spring ApplicationCcontext failed. REST SERVICE DISABLED.", e);
				e.printStackTrace();
			}
		}
		ProtLogger.smProtLogInfo("Starting the RSS Feed Reader");

		// Started unconditionally; main does not read the startRssFeed or startVmBuffer options.
		RssComponent.setUp();

		ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_start_server_finished"));

		VMBuffer.getInstance().initializeBuffer();
		String mess = "GUI Server is up.";
		sesamLogger.info(mess);

	} // end of main

	/**
	 * Resolves the host in three steps: the java.rmi.server.hostname property, then [SERVER]
	 * gv_server in sm.ini, then the local host name. If the last lookup fails, the process exits
	 * with 1. Once main has set the property, later calls such as the one in bindRmiServices
	 * return the same value directly.
	 */
	private static String getMasterServer() {
		masterServer = System.getProperty("java.rmi.server.hostname");
		if (masterServer == null || masterServer.length() == 0) {
			RemoteIni remoteIni = RemoteIni.getInstance();
			masterServer = remoteIni.get("SERVER", "gv_server");
			sesamLogger.info(
					"Get masterServer from sm.ini = '" + masterServer + "'");
		}

		// if masterServer is not set, use this machine !
		if (masterServer == null || masterServer.length() == 0) {
			try {
				masterServer = InetAddress.getLocalHost().getHostName();
				sesamLogger.info(
						"masterServer from InetAddress.getLocalHost().getHostName() = '" + masterServer + "'");
			} catch (UnknownHostException nhe) {
				sesamLogger.fatal("UnknownHostException: " + nhe);
				sesamLogger.fatal("process was terminated.");
				System.exit(1);
			}
		}
		return masterServer;
	}

	private static String getSetupLang() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		// Returns null when sm.ini has no lang entry, and LocaleSetter receives that value as is.
		String setupLang = remoteIni.get("SETUP", "lang");
		sesamLogger.info("Get setupLang from sm.ini = '" + setupLang + "'");
		return setupLang;
	}

	private static String getSetupEncoding() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		// Returns null when the entry is absent, and readEncodingFromSmIni then substitutes
		// ISO8859-1.
		String encoding = remoteIni.get("SETUP", "encoding");
		sesamLogger.info("Get encoding from sm.ini = '" + encoding + "'");
		return encoding;
	}

	/**
	 * ExportException, for example a port already in use, is a RemoteException and must be caught
	 * before it to end the process. Plain RemoteException and SQLException are only logged, and
	 * startup continues with the items bound so far.
	 */
	private static void bindRmiServices(int rmiCajoPort) {
		try {
			bindItemServer(getMasterServer(), rmiCajoPort);
		} catch (UnknownHostException e) {
			sesamLogger.fatal(
					"UnknownHostException when try to bind the cajo rmi services" + e);
			sesamLogger.fatal("process was terminated.");
			System.exit(1);
		} catch (ExportException e) {
			sesamLogger.fatal(
					"ExportException when try to bind the cajo rmi services" + e);
			sesamLogger.fatal("process was terminated.");
			System.exit(1);
		} catch (RemoteException e) {
			sesamLogger.warn(
					"RemoteException when try to bind the cajo rmi services" + e);
		} catch (SQLException e) {
			sesamLogger.warn(
					"SQLException when try to bind the cajo rmi services" + e);
		}
	}

	/**
	 * bind the server objects to the serverhosst
	 * 
	 * @param rmiHost
	 * @param rmiRegistryPort
	 * @throws UnknownHostException
	 * @throws RemoteException
	 * @throws SQLException
	 */
	private static void bindItemServer(String rmiHost, int rmiRegistryPort)
			throws UnknownHostException, RemoteException, SQLException {
		RemoteIni remoteIni = RemoteIni.getInstance();

		String serverHost;
		int serverPort;
		String clientHost;
		int clientPort;

		// The server socket listens on all interfaces, while clientHost is the name given to
		// clients in exported references; both sides use the same port.
		serverHost = "0.0.0.0";
		serverPort = rmiRegistryPort;
		clientHost = rmiHost;
		clientPort = rmiRegistryPort;

		sesamLogger.info("bindItemServer serverHost=" + serverHost
				+ " serverPort=" + serverPort + " clientHost=" + clientHost
				+ " clientPort=" + clientPort);

		// Runs before the first bind so every item is exported with this host and port
		// configuration.
		Remote.config(serverHost, serverPort, clientHost, clientPort);

		// Binds the shared RemoteExec and the RemoteIni singleton; the other items are new
		// instances created here.
		bindItem(getRemoteExec(), "CajoRemoteExec");
		bindItem(new RemoteAccessNew(), "CajoRemoteExecNew");
		bindItem(new RemoteInfo(), "CajoRemoteInfo");
		bindItem(new RemoteTime(), "CajoRemoteTime");
		bindItem(remoteIni, "CajoRemoteIni");

		ExtendedRemotePermission extendedRemotePermission = new ExtendedRemotePermission();
		bindItem(extendedRemotePermission, "CajoRemoteExtPerm");

		RemotePermission remotePermission = new RemotePermission();
		bindItem(remotePermission, "CajoRemotePermission");

		RemoteMail remoteMail = new RemoteMail();
		bindItem(remoteMail, "CajoRemoteMail");

		bindItem(new RemoteData(), "CajoRemoteData");

		bindItem(new RemoteLucene(), "CajoRemoteLucene");

		RemoteCli remoteCli = new RemoteCli();
		bindItem(remoteCli, "CajoRemoteCli");

		bindItem(new RemoteVSphere(), "CajoRemoteVSphere");
	}

	/**
	 * Registers the item under the given name in cajo's ItemServer; the name is what clients look
	 * up.
	 */
	private static void bindItem(Object item, String name)
			throws RemoteException {
		ItemServer.bind(item, name);
		sesamLogger.debug(item.getClass().getName() + BOUNDINREGISTRY);

	}

	/**
	 * Create and install a security manager. Incoming connections are checked
	 * against the refreshed policy; rejected hosts are logged.
	 */
	private static void setUpRMISecurityManager() {
		// Installs a manager only when none is present, so a manager installed earlier stays in
		// place.
		if (System.getSecurityManager() == null) {
			// Create and install a security manager
			sesamLogger.info("setSecurityManager");
			System.setSecurityManager(new RMISecurityManager() {
				public String lastHost = "";
				public int lastPort = -1;

				@Override
				public synchronized void checkAccept(String host, int port) {
					// A host and port equal to the last accepted pair skip the check and the
					// policy reload; the method is synchronized because connection threads share
					// lastHost and lastPort.
					if (!lastHost.equals(host) || lastPort != port) {
						sesamLogger.info("Host " + host + " on port " + port
								+ " tries to connect...");
						try {
							// Refreshing re-reads the policy, so edits to the policy file apply to
							// the next check without a restart.
							policy = Policy.getPolicy();
							policy.refresh();
							super.checkAccept(host, port);
							// Updated only on acceptance, so a denied host is checked again on
							// every attempt.
							lastHost = host;
							lastPort = port;
							String mess = "Host " + host + " on port " + port
									+ " accepted.";
							sesamLogger.info(mess);
						} catch (AccessControlException e) {
							String mess = "Host " + host + " on port  " + port
									+ " denied.";
							sesamLogger.warn(mess);
							try {
								// Reports the rejection through sm_info and sm_prot with the
								// argument 1000; a SocketException while reporting is ignored so
								// the SecurityException below is still thrown.
								sesamLogger.info(getRemoteExec().executeLocal(
										"sm_info\"S\"0\""
												+ LocalStrings.getString("GUIServer._GUI_client_rejected"),
										1000));

								sesamLogger.info(getRemoteExec().executeLocal(
										"sm_info\"M\"0\"" + e + " ", 1000));

								sesamLogger.info(getRemoteExec().executeLocal(
										"sm_prot\"-w\""
												+ LocalStrings.getString("GUIServer._GUI_client_rejected")
												+ " " + e,
										1000));
							} catch (SocketException ignored) {
							}
							// Throwing here rejects the incoming connection.
							throw new SecurityException();
						}
					}
				}
			});
		}
	}

	// read encoding from sm.ini and set to variable encoding
	private static void readEncodingFromSmIni() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		// A negative internal error code ends the process with exit code 1, after logging
		// RemoteIni's error text.
		if (remoteIni.getInternalError() < 0) {
			sesamLogger.info("GUI-Server err: " + remoteIni.getErrorText());
			System.exit(1);
		}

		encoding = getSetupEncoding();
		if (encoding == null) {
			encoding = "ISO8859-1";
			sesamLogger.warn(
					LocalStrings.getString("ServersDB.kein_[setup]_encoding_in_sm_ini")
							+ " : set encoding to: " + encoding);
		}
		sesamLogger.info("Resulting encoding: " + encoding);

	}

	public static String getDecription() {
		return "Main process for GUI on server side";
	}
} // end of class GUIServer
