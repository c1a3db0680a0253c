/*
 * Starts the server process that offers remote services to GUI clients over classic Java RMI, over
 * the cajo ItemServer, or over both, and also starts an RmiJdbcServer. main parses the
 * command-line options with Getopt and turns each port option into an int, where -1 means that
 * channel is off. It then reads ini settings, resolves the host name, installs a logging security
 * manager, creates the registry and binds each service in a fixed order. The static fields
 * rmiHost, encoding, remoteLR, policy and verbose hold state shared between main and the helpers.
 * After the binding steps, two status files holding the brand and the start time are written into
 * the ini's temp directory.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;

import de.dorrora.sesam.rest.exceptions.ServiceException;

import gnu.cajo.invoke.Remote;
import gnu.cajo.utils.ItemServer;
import gnu.getopt.Getopt;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.rmi.server.RemoteServer;
import java.security.AccessControlException;
import java.security.Policy;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Main process for GUI on server side.
 * 
 */
class GUIServer {

	/**
	 * Suffix appended to a service or class name in the log line written after a successful bind.
	 */
	static final String BOUNDINREGISTRY = " bound in registry";

	String url;
	String usr;
	String pwd;

	/**
	 * Character encoding read from the SETUP section of the ini by readContentOfSmIni; it falls
	 * back to ISO8859-1 when the key is missing.
	 */
	static String encoding = null;

	/**
	 * Holds the LR service object bound by bindRemoteLRServer, which keeps a strong reference to
	 * it for the life of the process.
	 */
	static RemoteLRServer remoteLR;
	/**
	 * Policy obtained in checkAccept; it is reassigned on every incoming connection check.
	 */
	static Policy policy;

	/**
	 * Host name used in the classic RMI URLs, for cajo's client host and as
	 * java.rmi.server.hostname; it stays null until getRmiHost fills it, and later calls reuse it.
	 */
	static String rmiHost = null;

	/**
	 * Verbose level string from the first -v/-V option; later occurrences reapply this first value
	 * to the logger instead of their own.
	 */
	static String verbose = null;

	/**
	 * Public Constructor.
	 */
	public GUIServer() throws RemoteException {

	}

	/**
	 * Prints usage text to stdout; main calls it for -?, -h or -H and then exits with status 1.
	 */
	static void printOptions() {
		System.out.println("   ");
		System.out.println("GUIserver " + Brand.getString());
		System.out.println("   ");
		System.out.println("Usage: java  [-native]");
		System.out
				.println("     -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/guiserver.jar");
		System.out.println("     -Djava.rmi.server.hostname=<hostname>");
		System.out
				.println("     -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.server.GUIServer");
		System.out.println("    [-options]");
		System.out.println("   ");
		System.out.println("          where options include:");
		System.out
				.println("          -P <classic_RMI-port> set the classic RMI registry port");
		System.out
				.println("          -C <cajo_RMI_port>    set optional cajo RMI port");
		System.out
				.println("          -D <RMI_DB_port>      set optional RMI DB port");
		System.out
				.println("          -R {de|en}            set language");
		System.out
				.println("          -V <verboselevel>     set the level of internal tracing");
		System.out
				.println("          -W <milliseconds>     set optional sleep time for Service Startup");
		System.out
				.println("          -? -help              print this help message");
		System.out.println("   ");
	}

	/**
	 * Write a status file with brand and start time into the temp directory
	 */
	private static void writeFile(String fileName) {
		RemoteIni remoteIni = RemoteIni.getInstance();

		// Path is plain concatenation of the PATHES/gv_rw_tmp value and the file name, so that
		// value needs a trailing separator for the file to land inside the directory.
		String szName = remoteIni.get("PATHES", "gv_rw_tmp") + fileName;

		try {
			// FileOutputStream opens in overwrite mode, so a file from an earlier start is
			// replaced. If the path cannot be opened, the warning below is logged and startup
			// continues.
			OutputStream sem_file = new FileOutputStream(szName);
			PrintStream out = new PrintStream(sem_file, true);

			// show sesam-brand infos
			RemoteTime remoteTime = new RemoteTime();
			out.print("sesam GUIserver ");
			out.println(Brand.getString());
			out.print("is up since ");
			out.println(RemoteTime.currentDateTime());

			out.close();

		} catch (FileNotFoundException e) {
			sesamLogger.warn("WARNING: writeFile throws FileNotFoundException "
					+ e);
		}
	}

	/**
	 * Write the semaphore file sm_rmigui.sem
	 */
	private static void writeSemFile() {
		// Written after the build file, as the last step before main prints that the server is up.
		writeFile("sm_rmigui.sem");
	}

	/**
	 * Write the build file sm_rmigui.tmp
	 */
	private static void writeBuildFile() {
		writeFile("sm_rmigui.tmp");
	}

	/**
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		String argUser = null;
		String argRmiRegistryPort = null;
		String argRmiCajoPort = null;
		String argRmiDBPort = null;
		String argResources = null;
		String argWait = null;

		// -1 marks a disabled channel: the registry and cajo stay off unless their option is
		// given, while the DB port defaults to 11402, so the RmiJdbcServer starts by default.
		int rmiRegistryPort = -1;
		int rmiDBPort = 11402;
		int rmiCajoPort = -1;
		int waitTime = 0;

		/* Init logging */
		sesamLogger.info("* Set up the server logger...");

		/*
		 * Now check for optional command line arguments.
		 * 
		 * -P <classic port> set RMI port -C <cajo port> set Cajo port -D <db port> set DB port -r <lang> set Resource
		 * Language -v <verbose> set verbose level -w <milliseconds> set wait time
		 */
		sesamLogger.info("* Parsing argument list...");

		// Each letter followed by ':' takes an argument; upper and lower case map to the same
		// action. Options a/A and u/U are accepted but reach the default branch and have no
		// effect.
		Getopt argParser = new Getopt("GuiServer", args,
				"hH?p:P:c:C:d:D:d:r:R:v:V:w:W:a:A:u:U:");
		int getopt = -1;
		while ((getopt = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();
			switch (getopt) {
			// Getopt also returns '?' for an unknown option or a missing argument, so those cases
			// print usage and exit with status 1 too.
			case '?':
			case 'h':
			case 'H':
				printOptions();
				System.exit(1);
				break;
			case 'p':
			case 'P':
				argRmiRegistryPort = currentString;
				break;
			case 'c':
			case 'C':
				argRmiCajoPort = currentString;
				break;
			case 'd':
			case 'D':
				argRmiDBPort = currentString;
				break;
			case 'r':
			case 'R':
				argResources = currentString;
				break;
			case 'v':
			case 'V':
				if (verbose == null) {
					verbose = new String(currentString);
				}
				// setLevel returns false for an unknown level, which ends the process before any
				// port is opened.
				if (!sesamLogger.setLevel(verbose)) {
					sesamLogger.fatal("invalid verbose Parameter");
					sesamLogger.showlevelhelp();
					System.exit(1);
				}
				break;
			case 'w':
			case 'W':
				argWait = currentString;
				break;
			default:
				break;
			}
		}

		// No option sets argUser, so it always comes from the user.name system property.
		if (argUser == null) {
			argUser = System.getProperty("user.name");
		}
		if (argRmiRegistryPort == null) {
			argRmiRegistryPort = String.valueOf(rmiRegistryPort);
		}
		// Port strings are parsed with Integer; e.g. "-P 1099" gives 1099, and no option gives
		// "-1", which parses back to -1.
		rmiRegistryPort = new Integer(argRmiRegistryPort).intValue();

		if (argRmiDBPort == null) {
			argRmiDBPort = String.valueOf(rmiDBPort);
		}
		rmiDBPort = new Integer(argRmiDBPort).intValue();

		if (argRmiCajoPort == null) {
			argRmiCajoPort = String.valueOf(rmiCajoPort);
		}
		rmiCajoPort = new Integer(argRmiCajoPort).intValue();

		// Without -w the wait stays 0, which setUpRMIRegistry treats as no pause.
		if (argWait != null) {
			waitTime = new Integer(argWait).intValue();
		}
		if (argResources != null) {
			// Only the language is set: "-R DE" becomes locale "de" with an empty country, which
			// affects resource lookups made afterwards.
			Locale.setDefault(new Locale(argResources.toLowerCase(), ""));
		}
		sesamLogger.debug("Set verbose level from argument '-v': " + verbose
				+ ".");

		sesamLogger.debug("Argument Results:");
		sesamLogger.debug("    argUser=" + argUser);
		sesamLogger.debug("    argRmiRegistryPort=" + argRmiRegistryPort);
		sesamLogger.debug("    argRmiCajoPort=" + argRmiCajoPort);
		sesamLogger.debug("    argRmiDBPort=" + argRmiDBPort);
		sesamLogger.debug("    argResources=" + argResources);

		sesamLogger.info("sesam GUIserver " + Brand.getString());
		sesamLogger.info("   (C) Example Vendor, Example City");
		sesamLogger.info("Java-VM Version: "
				+ System.getProperty("java.vm.version"));
		System.out.println("Local system file encoding: "
				+ System.getProperty("file.encoding"));
		sesamLogger.info("User " + argUser
				+ ", initial verbose level is " + verbose + ".");

		// Logging only: e.g. -P 1099 -C 1200 reports DUAL, and -C alone reports CAJO. The start
		// decisions further down repeat the same -1 checks.
		if (rmiRegistryPort != -1) {
			if (rmiCajoPort != -1) {
				sesamLogger
						.info("RMI working in DUAL mode (classic an cajo), using ports "
								+ rmiRegistryPort
								+ " and "
								+ rmiCajoPort
								+ ".");
			} else {
				sesamLogger.info("RMI working in CLASSIC mode, using port "
						+ rmiRegistryPort + ".");
			}
		} else {
			if (rmiCajoPort != -1) {
				sesamLogger.info("RMI working in CAJO mode, using port "
						+ rmiCajoPort + ".");
			} else {
				sesamLogger.info("RMI will not start - no port set.");
			}
		}
		if (rmiDBPort == -1) {
			sesamLogger
					.info("RmiJdbcServer will not start -- no port set.");
		} else {
			sesamLogger.info("RmiJdbcServer will start, using port "
					+ rmiDBPort + ".");
		}
		/* read content of sm_gui.ini */
		sesamLogger.debug("* Read content of sm_gui.ini...");
		// First setup step; it exits the process on an ini error before any network resource is
		// created.
		readContentOfSmIni(argUser);

		/* get host name */
		sesamLogger.debug("* Get rmi host name...");
		// Sets java.rmi.server.hostname before any registry or export exists, so remote references
		// created afterwards carry this host name.
		getRmiHost();

		/** Create and install a security manager */
		sesamLogger.debug("* Create and install a security manager...");
		// Installed before the registry is created, so inbound RMI connections pass through its
		// checkAccept.
		setUpRMISecurityManager();

		sesamLogger.debug("* Set up the RMIRegistry...");
		// The registry must exist before the classic binds, because Naming.rebind talks to the
		// registry on this port.
		if (rmiRegistryPort != -1) setUpRMIRegistry(rmiRegistryPort, waitTime);

		sesamLogger.debug("* Bind cajo ItemServer...");
		if (rmiCajoPort != -1) bindCajoRmiServices(rmiCajoPort);

		sesamLogger.debug("* Bind classic RMI services...");
		if (rmiRegistryPort != -1) bindClassicRmiServices(argRmiRegistryPort, rmiRegistryPort,
				argUser);

		sesamLogger.debug("* Bind RmiJdbcServer...");
		// The RmiJdbcServer registers on the cajo port if one is set, otherwise on the classic
		// registry port, otherwise on its own DB port. E.g. -C 1200 with the default DB port
		// registers on 1200 and starts an extra server on 11402.
		if (rmiDBPort != -1) {
			if (rmiCajoPort != -1) {
				bindRmiJdbcServer(rmiCajoPort, rmiDBPort);
			} else if (rmiRegistryPort != -1) {
				bindRmiJdbcServer(rmiRegistryPort, rmiDBPort);
			} else {
				bindRmiJdbcServer(rmiDBPort, rmiDBPort);
			}
		}

		/** write the build file sm_rmigui.tmp */
		sesamLogger.debug("* Write build and semaphore files...");
		writeBuildFile();

		/** write the semaphore file sm_rmigui.sem */
		writeSemFile();

		String mess = "GUIServer is up.";
		System.out.println(mess);
	}

	/**
	 * Static initializers finish before main runs, so this logger is already set when main and the
	 * helpers use it, even though it is declared below them.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstance();

	private static String getRmiHost() {
		RemoteIni remoteIni = RemoteIni.getInstance();

		// Lookup order: cached field, then gv_server from the SERVER section, then the local host
		// name. A failed lookup ends the process. Every call sets the system property again to the
		// same value.
		if (rmiHost == null || rmiHost.length() == 0) {
			/* read content of sms.ini */
			rmiHost = remoteIni.get("SERVER", "gv_server");
			sesamLogger.info(" rmiHost from sms.ini = '" + rmiHost
					+ "'");
		}

		if (rmiHost == null || rmiHost.length() == 0) {
			try {

				rmiHost = InetAddress.getLocalHost().getHostName();
				sesamLogger
						.info(" rmiHost from InetAddress.getLocalHost().getHostName() = '"
								+ rmiHost + "'");

			} catch (UnknownHostException nhe) {
				sesamLogger.fatal("UnknownHostException: " + nhe);
				sesamLogger.fatal("process terminated.");
				System.exit(1);
			}
		}
		System.setProperty("java.rmi.server.hostname", rmiHost);
		return rmiHost;
	}

	private static void bindClassicRmiServices(String argRmiRegistryPort, int rmiRegistryPort,
			String argUser) {
		// Yields e.g. "//host:1099/", to which each helper appends its service name, giving
		// "//host:1099/IniService".
		String rmiURL = "//" + getRmiHost() + ":" + argRmiRegistryPort
				+ "/";
		sesamLogger.info("rmiURL is " + rmiURL + ".");

		// Failures in the ini, time, info, exec and LR binds exit the process. Failures in mail,
		// extended permission, permission and preference are only logged, so the server can come
		// up without those four services.
		bindRemoteIniServer(rmiURL, rmiRegistryPort);
		bindRemoteTimeServer(rmiURL, rmiRegistryPort);
		bindRemoteInfoServer(rmiURL, rmiRegistryPort);
		bindRemoteExeServer(rmiURL, rmiRegistryPort);
		bindRemoteMailServer(rmiURL, rmiRegistryPort);
		bindExtendedRemotePermissionServer(rmiURL, rmiRegistryPort);
		bindRemotePermissionServer(rmiURL, rmiRegistryPort);
		bindRemoteLRServer(rmiURL);
		bindRemotePreferenceServer(rmiURL, rmiRegistryPort);
	}

	private static void bindCajoRmiServices(int rmiCajoPort) {
		// ExportException is caught before RemoteException because it is a subclass, and the
		// reverse order would not compile. Other RemoteExceptions and SQLExceptions are only
		// warned about, so main continues even if only some items were bound.
		try {
			bindItemServer(getRmiHost(), rmiCajoPort);
		} catch (UnknownHostException e) {
			sesamLogger.fatal("UnknownHostException " + e);
			sesamLogger.fatal("process terminated.");
			System.exit(1);
		} catch (ExportException e) {
			sesamLogger.fatal("ExportException " + e);
			sesamLogger.fatal("process terminated.");
			System.exit(1);
		} catch (RemoteException e) {
			sesamLogger.warn("RemoteException " + e);
		} catch (SQLException e) {
			sesamLogger.warn("SQLException " + e);
		}
	}

	private static void bindItemServer(String rmiHost, int rmiRegistryPort)
			throws UnknownHostException, RemoteException, SQLException {
		RemoteIni remoteIni = RemoteIni.getInstance();

		String serverHost;
		int serverPort;
		String clientHost;
		int clientPort;

		// take cajoport as main port
		serverHost = "0.0.0.0";
		serverPort = rmiRegistryPort;

		clientHost = rmiHost;
		clientPort = rmiRegistryPort;

		sesamLogger.info("bindItemServer serverHost=" + serverHost
				+ " serverPort=" + serverPort + " clientHost=" + clientHost
				+ " clientPort=" + clientPort);

		// Called before any bindItem, so the items below are exported with these host and port
		// settings.
		Remote.config(serverHost, serverPort, clientHost, clientPort);

		// bind items
		bindItem(new RemoteExec(), "CajoRemoteExec");
		bindItem(new RemoteInfo(), "CajoRemoteInfo");
		bindItem(new RemoteTime(), "CajoRemoteTime");

		// Binds the shared ini singleton rather than a new instance, so remote callers reach the
		// same object that the rest of this process reads.
		bindItem(remoteIni, "CajoRemoteIni");

		ExtendedRemotePermission extendedRemotePermission = new ExtendedRemotePermission();
		bindItem(extendedRemotePermission, "CajoRemoteExtPerm");

		RemotePermission remotePermission = new RemotePermission();
		bindItem(remotePermission, "CajoRemotePermission");

		RemoteMail remoteMail = new RemoteMail();
		bindItem(remoteMail, "CajoRemoteMail");

		bindItem(new RemotePreference(), "CajoRemotePreference");

		bindItem(new RemoteData(), "CajoRemoteData");
		bindItem(new RemoteLucene(), "CajoRemoteLucene");

		RemoteCli remoteCli = new RemoteCli();
		bindItem(remoteCli, "CajoRemoteCli");
	}

	private static void bindItem(Object item, String name)
			throws RemoteException {
		ItemServer.bind(item, name);
		// Logs the item's class name, not the name it was bound under.
		sesamLogger.debug(item.getClass().getName() + BOUNDINREGISTRY);
	}

	private static void setUpRMISecurityManager() {
		// Installs only when no manager is present; a manager already installed, for example from
		// the command line, is left alone and this logging override is not used.
		if (System.getSecurityManager() == null) {
			sesamLogger.info("setSecurityManager");
			System.setSecurityManager(new RMISecurityManager() {
				// lastHost and lastPort suppress repeated "tries to connect" lines for consecutive
				// checks from the same host and port. The synchronized block guards them because
				// checkAccept can run on several connection threads at once.
				public String lastHost = "";
				public int lastPort = -1;

				public void checkAccept(final String host, final int port) {
					synchronized (this) {
					if (!lastHost.equals(host) || lastPort != port) {
						sesamLogger.info("Host " + host
								+ " on port "
								+ port + " tries to connect...");
						lastHost = host;
						lastPort = port;
					}
					}

						try {
							// Refreshing the policy on each check lets changes to the policy
							// source take effect without restarting the server.
							policy = Policy.getPolicy();
							policy.refresh();
							// Throws AccessControlException when the policy grants no accept
							// permission for this host and port, which leads to the denial branch.
							super.checkAccept(host, port);
							String mess = "Host " + host + " on port "
									+ port + " accepted.";
							sesamLogger.info(mess);
						} catch (AccessControlException e) {
							String mess = "Host " + host + "on port  "
									+ port + " denied.";
							sesamLogger.warn(mess);
							// On denial, runs the local sm_info and sm_prot commands to report the
							// rejection. Failures of those commands are swallowed, so the
							// SecurityException below is still thrown.
							try {
								RemoteExec exec = new RemoteExec();
								sesamLogger
										.info(exec
												.executeLocal(
														"sm_info\"S\"0\""
																+ LocalStrings
																		.getString("GUIServer._GUI_client_rejected"),
														1000));
								sesamLogger.info(exec.executeLocal(
										"sm_info\"M\"0\"" + e + " ", 1000));
								sesamLogger.info(exec.executeLocal("sm_prot\"-w\""
										+ LocalStrings
												.getString("GUIServer._GUI_client_rejected")
										+ e, 1000));
							} catch (SocketException | ServiceException s_ex) {
							}
							// Throwing SecurityException makes the RMI runtime refuse the
							// connection.
							throw new SecurityException();
						}
				}
			});
		}
	}

	// the RMI call log through its public API (java.rmi.server.RemoteServer), which keeps the same state
	public static void setLog(OutputStream out) {
		RemoteServer.setLog(out);
	}

	/**
	 * Returns the stream that RemoteServer currently uses for its RMI call log.
	 */
	public static PrintStream getLog() {
		return RemoteServer.getLog();
	}

	/**
	 * @param rmiRegistryPort
	 * @param waitTime
	 */
	private static void setUpRMIRegistry(int rmiRegistryPort, int waitTime) {
		try {
			sesamLogger.info("   ");
			sesamLogger.info("Creating RMIRegistry on port " + rmiRegistryPort
					+ " ...");
			// Creates the registry inside this JVM. A RemoteException, such as the port already
			// being in use, ends the process.
			LocateRegistry.createRegistry(rmiRegistryPort);
		} catch (RemoteException e) {
			sesamLogger.fatal("GUIServer err after creating RMIRegistry: "
					+ e.getMessage());
			sesamLogger.fatal("process terminated.");
			System.exit(1);
		}

		// Delays the service binds that follow in main; an interrupt only ends the wait early.
		if (waitTime > 0) {
			Thread w_thread = Thread.currentThread();
			sesamLogger.info("Wait " + waitTime + " milliseconds before Service startup");
			try {
				Thread.sleep(waitTime);
			} catch (InterruptedException i_ex) {
				;
			}
		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemoteIniServer(String rmiHost, int rmiRegistryPort) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		try {
			sesamLogger.info("Bind RemoteIniServer on port "
					+ rmiRegistryPort);
			// The rmiHost parameter holds the full URL prefix built in bindClassicRmiServices, so
			// the service name is appended to it directly.
			RemoteIniServer obj = new RemoteIniServer(rmiRegistryPort,
					remoteIni);
			sesamLogger.info("Rebind RemoteIniServer to " + rmiHost
					+ "IniService");
			// rebind replaces an existing binding with the same name instead of failing as bind
			// would.
			Naming.rebind(rmiHost + "IniService", obj);
			sesamLogger.info("IniService"
					+ BOUNDINREGISTRY);

		} catch (Exception e) {
			sesamLogger.fatal("GUIServer err after instance of IniService: "
					+ e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @param user
	 */
	private static void readContentOfSmIni(String user) {
		RemoteIni remoteIni = RemoteIni.getInstance();
		// A negative internal error code ends the process after logging the ini's error text.
		if (remoteIni.getInternalError() < 0) {
			sesamLogger.info("GUIServer err: " + remoteIni.getErrorText());
			System.exit(1);
		}

		encoding = remoteIni.get("SETUP", "encoding");
		if (encoding == null) {
			encoding = "ISO8859-1";
			sesamLogger
					.warn(LocalStrings
							.getString("ServersDBConnection.kein_[setup]_encoding_in_sm_ini")
							+ " : set encoding to: " + encoding);
		}
		sesamLogger.info("encoding from sms.ini: " + encoding);
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemoteTimeServer(String rmiHost, int rmiRegistryPort) {
		try {
			RemoteTime remoteTime = new RemoteTime();
			RemoteTimeServer obj = new RemoteTimeServer(rmiRegistryPort,
					remoteTime);

			Naming.rebind(rmiHost + "TimeService", obj);
			sesamLogger.info("TimeService"
					+ BOUNDINREGISTRY);
			// After binding, logs the current server date and time from RemoteTime.
			sesamLogger.info(RemoteTime.currentDateTime());

		} catch (Exception e) {
			sesamLogger.fatal("GUIServer err: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemoteInfoServer(String rmiHost, int rmiRegistryPort) {
		try {
			RemoteInfo remoteInfo = new RemoteInfo();
			RemoteInfoServer obj = new RemoteInfoServer(rmiRegistryPort,
					remoteInfo);
			Naming.rebind(rmiHost + "InfoService", obj);
			sesamLogger.info("InfoService"
					+ BOUNDINREGISTRY);

		} catch (Exception e) {
			sesamLogger.fatal("GUIServer err: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemoteExeServer(String rmiHost, int rmiRegistryPort) {
		try {
			RemoteExec exec = new RemoteExec();
			RemoteExeServer obj = new RemoteExeServer(rmiRegistryPort,
					exec);
			Naming.rebind(rmiHost + "ExeService", obj);
			sesamLogger.info("ExeService"
					+ BOUNDINREGISTRY);

		} catch (Exception e) {
			sesamLogger.fatal("GUIServer err: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @param rmiPort
	 * @param registerPort
	 */
	private static void bindRmiJdbcServer(int registerPort, int rmiPort) {
		try {
			//-- no RMIRegistry here !
			sesamLogger.debug("Binding RmiJdbcServer...");

			RmiJdbcServer theServer = new RmiJdbcServer();

			// only init an extra server if both ports differ
			if (rmiPort == registerPort) {
				sesamLogger.debug("no extra RJJdbcServer started.");
			} else {
				theServer.Init(rmiPort);
			}
			String mess = "RmiJdbcServer bound on port " + (rmiPort);
			sesamLogger.debug(mess);
			sesamLogger.info(mess);

			theServer.register("RmiJdbcServer", registerPort, false);
			mess = "RmiJdbcServer bound in registry on port " + (registerPort);
			sesamLogger.debug(mess);
			sesamLogger.info(mess);

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemoteMailServer(String rmiHost, int rmiRegistryPort) {
		try {
			RemoteMail remoteMail = new RemoteMail();
			RemoteMailServer obj = new RemoteMailServer(rmiRegistryPort,
					remoteMail);
			Naming.rebind(rmiHost + "MailService", obj);
			sesamLogger.info("MailService"
					+ BOUNDINREGISTRY);
		} catch (Exception e) {
			// Logged at info level only; startup continues without the mail service.
			sesamLogger.info("GUIServer err: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindExtendedRemotePermissionServer(String rmiHost,
			int rmiRegistryPort) {
		try {
			ExtendedRemotePermission extendedRemotePermission = new ExtendedRemotePermission();
			ExtendedRemotePermissionServer obj = new ExtendedRemotePermissionServer(
					rmiRegistryPort, extendedRemotePermission);
			Naming.rebind(rmiHost + "ExtendedPermissionService",
					obj);
			sesamLogger
					.info("ExtendedPermissionService"
							+ BOUNDINREGISTRY);
		} catch (Exception e) {
			// Logged at info level only; startup continues without the extended permission
			// service.
			sesamLogger.info("GUIServer err: " + e.getMessage());
			e.printStackTrace();

		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemotePermissionServer(String rmiHost,
			int rmiRegistryPort) {
		try {
			RemotePermission remotePermission = new RemotePermission();
			RemotePermissionServer obj = new RemotePermissionServer(
					rmiRegistryPort, remotePermission);
			Naming.rebind(rmiHost + "PermissionService", obj);
			sesamLogger.info("PermissionService"
					+ BOUNDINREGISTRY);
		} catch (Exception e) {
			// Logged as a warning; startup continues without the permission service.
			sesamLogger.warn("GUIServer err: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * @param rmiHost
	 */
	private static void bindRemoteLRServer(String rmiHost) {
		try {
			// Unlike the other services, it is built without a port argument and is stored in the
			// static remoteLR.
			remoteLR = new RemoteLRServer();
			Naming.rebind(rmiHost + "LRService", remoteLR);
			sesamLogger.info("LRService"
					+ BOUNDINREGISTRY);
		} catch (Exception e) {
			sesamLogger.fatal("GUIServer err after instance of LRService: "
					+ e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * @param rmiHost
	 * @param rmiRegistryPort
	 */
	private static void bindRemotePreferenceServer(String rmiHost,
			int rmiRegistryPort) {
		try {
			RemotePreference remotePreference = new RemotePreference();
			RemotePreferenceServer obj = new RemotePreferenceServer(
					rmiRegistryPort, remotePreference);
			Naming.rebind(rmiHost + "PreferenceService", obj);
			sesamLogger.info("PreferenceService"
					+ BOUNDINREGISTRY);
		} catch (Exception e) {
			// Logged as a warning; startup continues without the preference service.
			sesamLogger.warn("GUIServer err: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns a fixed keyword string, independent of the instance's fields.
	 */
	String getCVSId() {
		return "$Id: GUIServer.java,v 1.78 2008/11/28 15:13:31 builder Exp $";
	}
	
	/**
	 * Returns a constant description matching the class Javadoc.
	 */
	public static String getDecription() {
		return "Main process for GUI on server side";
	}
}
