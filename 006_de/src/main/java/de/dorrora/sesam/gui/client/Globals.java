package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.swing.JXOptionPane;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.xml.bind.annotation.XmlElementDecl;

// This is a static class holding all global public fields
public final class Globals {

	public static JFrame parentComponent;

	public static boolean gbOnlyIconViewOnButtons = false;

	// sesam in master/slave-Modus
	static boolean gbMaster = false;
	public static final String TREE_CURRENT_SERVERNAME = "ComponentClient_Tree_Current_Server";

// Exits if the master server is lost, otherwise removes the server from the list
	public static void doTerminate(String rmiHost, Exception ex,
			StringBuffer msg) {
		// rmiHost must not be null. Only the master server leads to termination; any other host is
		// dropped from the server list instead.
		if (rmiHost.equals(Frame.argMasterServer)) {
			String autoTerminate = SmIniHandler.readInit("SESAM options",
					"autoTerminate");
			// A missing ini entry counts as "1". Any other value makes this call do nothing at
			// all: no message and no removal.
			if (autoTerminate == null) {
				autoTerminate = "1"; // Set default
			}
			if (autoTerminate.equals("1")) {
				// The caller's buffer is appended to in place and so is changed after the call.
				if (ex != null) {
					if (ex instanceof NoSuchObjectException) {
						msg.append("\n");
						msg.append(LocalStrings
								.getString("Globals._Cant_connect_to_the_server"));
						msg.append(LocalStrings
								.getString("Globals._using_additional_objects"));
						msg.append(LocalStrings
								.getString("Globals._please_upgrade_server_component"));
					} else {
						// no other exception has been checked yet
						msg.append("\n");
						msg.append(LocalStrings
								.getString("Globals._The_last_message_was"));
						msg.append(ex);
					}
				}
				msg.append(LocalStrings
						.getString("Globals._Program_will_terminate"));
				JXOptionPane.showMessageDialog(
						parentComponent,
						msg.toString(),
						LocalStrings
								.getString("Globals.Dialog_SEP_sesam_termination"),
						JXOptionPane.ERROR_MESSAGE);
				// System.exit can throw, for example a SecurityException. That is swallowed, and
				// the method then returns normally.
				try {
					System.exit(1);
				} catch (Exception e) {
				}
			}
		} else {
			if (ex != null) {
				msg.append(LocalStrings.getString("Globals._The_last_message_was"));
				msg.append(ex);
				msg.append("\n\n");
			}
			msg.append(rmiHost);
			msg.append(LocalStrings
					.getString("Globals._Will_be_removed_from_the_list_of_reachable_servers"));
			JXOptionPane.showMessageDialog(parentComponent,
					msg.toString(),
					LocalStrings.getString("Globals.Dialog_SEP_sesam"),
					JXOptionPane.ERROR_MESSAGE);

			// The connection is removed first, then the server combo model, so the GUI no longer
			// offers the dropped host.
			ServerConnectionManager.removeConnection(rmiHost);
			ServerConnectionManager.removeFromServerCBModel(rmiHost); // Update
																		// Gui
																		// elements
		}
	}

	/**
	 * Builds the standard "connection lost" prefix, then applies the same master-or-remove rule.
	 */
	public static void doTerminate(String rmiHost, RemoteException ex) {
		StringBuffer Msg = new StringBuffer();
		Msg.append(LocalStrings
				.getString("Globals._The_connection_to_the_server_component"));
		Msg.append(rmiHost);
		Msg.append(LocalStrings.getString("Globals._Was_disconnected"));
		doTerminate(rmiHost, ex, Msg);

	}

	/**
	 * Builds the "connection refused" prefix, then applies the same master-or-remove rule.
	 */
	public static void doTerminateStartup(String rmiHost, RemoteException ex) {
		StringBuffer Msg = new StringBuffer();
		Msg.append(LocalStrings
				.getString("Globals._The_connection_establishment_to_the_server"));
		Msg.append(rmiHost);
		Msg.append(LocalStrings.getString("Globals._Was_refused"));
		doTerminate(rmiHost, ex, Msg);
	}

	public static void setParent(JFrame frame) {
		parentComponent = frame;
	}

	public static JFrame getParent() {
		return parentComponent;
	}

	// structure passing some additional data between dialogs (older client screens, 003)
	private static java.util.Hashtable cliptable = new java.util.Hashtable();

	public static void clip(String key, String value) {
		cliptable.put(key, value.toString());
	}

	public static String getClipped(String key) {
		Object o = cliptable.get(key);
		if (o != null) {
			return (String) o;
		}
		return null;
	}

	public static String removeClipped(String key) {
		return (String) cliptable.remove(key);
	}

	// server connections of the getopt command line (moved in from the 003 copy, for cli.CliMain.runCli)
	private static java.util.Hashtable remoteConnections = new java.util.Hashtable();

	public static boolean insertConnection(String key, LocalDBConns value)
	{
		// The first connection stored under a key wins; a duplicate key leaves the table unchanged
		// and returns false.
		Object oOld;
		oOld = remoteConnections.get( key );
		if ( oOld == null )
		{
			remoteConnections.put( key, value );
			SesamLogger.getInstanceForClient().debug("Globals.insertConnection: " +value.toString());
			return true;
		}
		return false;
	}

	// ini settings read through the cajo IniService by the older command line tools (003 Globals,
	// as written: 003 lucene.Seeker/Indexer/FileRemover, Mailer, 007 lucene.LisFileChecker)
	// structure holding initialization parameters
	private static java.util.Hashtable hashtable = new java.util.Hashtable();
	// hashtable may be empty due to an error
	private static int internalError = 0;

	/**
	 * Stores a setting in the ini settings table (moved in from the 003 copy, for the 003
	 * LocalDBConnection and DefaultsDialog). Values are stored as their toString; a null value
	 * throws.
	 */
	public static Object put(Object key, Object value) {
		return hashtable.put(key, value.toString());
	}

	public static Object remove(Object key) {
		return hashtable.remove(key);
	}

	/**
	 * readInit() liest einen, mit seinem section-Namen (zB. GUI-options,...) spezifizierten
	 * Eintrag ('einstellung' = zB. "nummerPointSwitch") aus dem Hash aus (moved in from the 003
	 * copy, for the 003 TraceLevelDialog). Keys have the form "[section]setting" in lower case;
	 * section names containing blanks, such as "SESAM options", read [defaults]. Returns null
	 * when neither the section nor [defaults] holds the setting.
	 */
	public static String readInit(String abschnitt, String einstellung) {
		String returnVal = "";
		abschnitt = abschnitt.toLowerCase();
		if (abschnitt.indexOf(" ") > 0) {
			abschnitt = "[defaults]";
		}
		einstellung = einstellung.toLowerCase();

		try {
			if (abschnitt.startsWith("[") == false) {
				abschnitt = "[" + abschnitt + "]";
			}
			returnVal = (String) hashtable.get(abschnitt + einstellung);
		} catch (Exception e1) {
		}

		if (returnVal == null || returnVal == "") {
			returnVal = (String) hashtable.get("[defaults]" + einstellung);
		}
		return returnVal;
	}
	// path delimiter for tree
	static final char SLASH = '/';

	/**
	 * If the availability check throws, an error dialog is shown and the process exits with status
	 * 0. The settings table is only replaced when the service reports no internal error.
	 */
	public static void init (IniService ih){
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		String sbGs = null;
		try {
			sbGs = ih.isAvailable();
		} catch (Exception e) {
			sesamLogger.fatal(e.toString());
			sesamLogger.fatal(LocalStrings.getString("Globals.SystemOut_Gui_server_not_running_or_reachable"));

			JXOptionPane.showMessageDialog(
					null,
					LocalStrings.getString("Globals._GUI_can_not_be_started")
							+ LocalStrings
									.getString("Globals._The_GUI_server_component_is_not_running")
							+ LocalStrings
									.getString("Globals._Or_is_currently_not_reachable"),
					LocalStrings.getString("Globals._SEP_sesam_connection_error"),
					javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		internalError = ih.getInternalError();

		if (internalError == 0) {
			// The "user" entry must be clipped before init, since both the settings lookup and the
			// workDir built below use it.
			hashtable = ih.getHashtable(getClipped("user"));
			StringBuffer sb = new StringBuffer();

			char slash = SLASH;
			
			Object workDirPath = new Object();
			workDirPath = hashtable.get("workDirPath");
			// the workDirPath does not have to be terminated necessarily by
			// SLASH
			// e.g. D:\Sep\Sesam GUI
			if (workDirPath != null) {
				sb.append(workDirPath.toString());
				// The path's own last character is reused as separator, so "D:\Sep\Sesam GUI\"
				// with user "admin" gives "D:\Sep\Sesam GUI\admin\". Without workDirPath the
				// result is "admin/". An empty workDirPath makes charAt(-1) throw. A path without a
				// trailing separator gets the one it already uses, or SLASH, appended.
				slash = sb.charAt(sb.length() - 1);
				if (slash != '/' && slash != '\\') {
					slash = (sb.indexOf("\\") >= 0) ? '\\' : SLASH;
					sb.append(slash);
				}
			}

			// append tail and clip it
			sb.append(getClipped("user"));
			// after appended further element dont forget adding the slash
			// explicitly for
			// accessing the files of the following
			sb.append(slash);
			clip("workDir", sb.toString());
		}
	}

	public static int getInternalError() {
		return internalError;
	}

	public static String getErrorText() {
		IniService ih = new CajoIniAccess();
		return ih.getErrorText();
	}

	/**
	 * Has no parent frame because it is used when the GUI cannot start. It exits with status 0
	 * after logging fatal.
	 */
	protected static void errorServerNotReachable() {
		SesamLogger sesamLogger = new SesamLogger(XmlElementDecl.GLOBAL.class,
				SesamComponent.SWINGUI);
		sesamLogger
				.fatal(LocalStrings
						.getString("Globals.SystemOut_Gui_server_not_running_or_reachable"));

		JXOptionPane
				.showMessageDialog(
						null,
						LocalStrings
								.getString("Globals._GUI_can_not_be_started")
								+ LocalStrings
										.getString("Globals._The_GUI_server_component_is_not_running")
								+ LocalStrings
										.getString("Globals._Or_is_currently_not_reachable"),
						LocalStrings
								.getString("Globals._SEP_sesam_connection_error"),
						JXOptionPane.ERROR_MESSAGE);
		System.exit(0);

	}

}
