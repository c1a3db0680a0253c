/*
 * A command-line check that takes a client IP and a GUI user and logs the client's host name,
 * canonical name and whether the user counts as admin for that host. Before anything else it
 * installs an RMISecurityManager whose checkAccept refreshes the security policy and logs each new
 * connection attempt. A denied attempt is reported through local sm_info and sm_prot commands run
 * by a shared RemoteExec, then rejected with a SecurityException. main runs the steps in order:
 * install the manager, read the arguments, resolve the address and check admin rights.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.RMISecurityManager;
import java.security.AccessControlException;
import java.security.Policy;

import org.xbill.DNS.Address;

/**
 * 
 * Test hostName and adminRights by IP address method <br>
 * 
 */
public class TestInetAddress {

	/**
	 * Static so the static helpers and the anonymous security manager can log through it.
	 */
	private static ContextLogger sesamLogger = new ContextLogger(TestInetAddress.class, SesamComponent.UNKNOWN);
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.UNKNOWN);
	private static RemoteExec remoteExec = null;
	private static Policy policy;

	/**
	 * One RemoteExec is created lazily and reused for every denial report.
	 */
	public static RemoteExec getRemoteExec() {
		if (remoteExec == null) {
			remoteExec = new RemoteExec(true);
		}
		  return remoteExec;
	}

	/**
	 * set up security manager
	 */
	private static void setUpRMISecurityManager() {
		String method = "setUpRMISecurityManager";
		// An already installed security manager is left in place and none of the checks below
		// apply.
		if (System.getSecurityManager() == null) {
			sesamLogger.info(method, "setSecurityManager");
			System.setSecurityManager(new RMISecurityManager() {

				public String lastHost = "";
				public int lastPort = -1;

				@Override
				public synchronized void checkAccept(String host, int port) {

					// Only the last accepted host and port pair is remembered. A repeat of that
					// pair returns without checking or logging, while alternating hosts are
					// checked every time.
					if (lastHost.equals(host) && (lastPort == port)) {
						return;
					}

					sesamLogger.info(method, "Host " + host + " on port " + port + " tries to connect...");

					try {
						// The policy is refreshed before each uncached check, so policy file
						// changes take effect without a restart; the policy object is kept in the
						// static field.
						policy = Policy.getPolicy();
						policy.refresh();
						super.checkAccept(host, port);
						// The pair is remembered only after a successful check, so a denied host
						// and port are checked and reported again on each attempt.
						lastHost = host;
						lastPort = port;
						String mess = "Host " + host + " on port " + port + " accepted.";
						sesamLogger.info(method, mess);

					} catch (AccessControlException e) {
						String mess = "Host " + host + " on port  " + port + " denied.";
						sesamLogger.error(method, e);
						// Reporting failures do not stop the rejection: a SocketException is
						// ignored, a ServiceException is printed, and the SecurityException is
						// thrown either way.
						try {
							sesamLogger.info(method, getRemoteExec().executeLocal(
									"sm_info" + "\"S\"0\""
											+ LocalStrings.getString("GUIServer._GUI_client_rejected"), 1000));
							sesamLogger.info(method, getRemoteExec().executeLocal(
									"sm_info" + "\"M\"0\"" + e + " ", 1000));
							sesamLogger.info(method, getRemoteExec().executeLocal(
									"sm_prot" + "\"-w\""
											+ LocalStrings.getString("GUIServer._GUI_client_rejected") + " " + e,
									1000));
						} catch (SocketException e2) {
						} catch (ServiceException e1) {
							e1.printStackTrace();
						}
						throw new java.lang.SecurityException();
					}
				}

			});
		}
	}

	/**
	 * Test hostName and adminRights by IP address method
	 * 
	 * @param args
	 *            clientIP, guiUser
	 */
	public static void main(String[] args) {
		String method = "main";
		sesamLogger.info(method, "Starting TestInetAddress...");

		// args
		String clientIP = null;
		String guiUser = null;

		// Create and install a security manager
		sesamLogger.debug(method, "Create and install a security manager...");
		// The manager is installed before the arguments are read, so it is in place for the rest
		// of the run.
		setUpRMISecurityManager();

		// args
		try {
			// With fewer than two arguments the usage is logged and the program exits with status
			// 0.
			clientIP = args[0];
			guiUser = args[1];
			sesamLogger.info(method, "Arguments:");
			sesamLogger.info(method, "  clientIP=" + clientIP);
			sesamLogger.info(method, "  guiUser=" + guiUser);
		} catch (ArrayIndexOutOfBoundsException e) {
			sesamLogger.info(method, "Invalid Arguments:");
			sesamLogger.info(method, "  Arguments must be clientIP guiUser");
			sesamLogger.info(method, "  e.g. 172.16.60.52 root");
			sesamLogger.info(method, "Exit TestInetAddress");
			System.exit(0);
		}

		// getByAddress, isAdmin
		String hostName = null;
		String canonicalHostName = null;
		boolean isAdmin = false;
		try {
			// The argument is parsed as an IP literal; text that is not a valid address raises
			// UnknownHostException. getHostName then does a reverse lookup and falls back to the
			// textual address if the lookup fails.
			InetAddress clientAddress = (InetAddress) Address.getByAddress(clientIP);
			hostName=clientAddress.getHostName();
			canonicalHostName=clientAddress.getCanonicalHostName();
			ExtendedRemotePermission perm = new ExtendedRemotePermission();
			// The admin check uses the short host name, not the canonical one.
			isAdmin = perm.isAdmin(guiUser, hostName);
		} catch (UnknownHostException e) {
			// After a failed parse the results are still logged, with null names and isAdmin
			// false.
			sesamLogger.info(method, e.toString());
		}
		
		sesamLogger.info(method, "Results:");
		sesamLogger.info(method, "  hostName="+hostName);
		sesamLogger.info(method, "  canonicalHostName(FQDN)="+canonicalHostName);
		sesamLogger.info(method, "  isAdmin="+isAdmin);
		sesamLogger.info(method, "Finished TestInetAddress");
	}

}
