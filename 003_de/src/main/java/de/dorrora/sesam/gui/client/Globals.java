package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Static holder for the ini settings, a clip table passing values between dialogs, the server
 * connections and the server combo model; it cannot be instantiated.
 */
public final class Globals {

	// structure holding initialization parameters
	private static Hashtable hashtable = new Hashtable();
	// structure passing some additional data between dialogs
	private static Hashtable cliptable = new Hashtable();
	// hashtable may be empty due to an error
	private static int internalError = 0;
	// path delimiter for tree
	static final char SLASH = '/';
	// hashtable of server connections (composed of servername:portnumber, server connection)
	private static Hashtable remoteConnections = new Hashtable();
	// combo box model for server combo box
	private static StringComboBoxModel serverCBModel = new StringComboBoxModel();

	// use of static doTerminate() function
	static SepFrame parentComponent;
	
	// sesam in master/slave-Modus
	static boolean gbMaster = false;

	public static boolean gbOnlyIconViewOnButtons = false;

	/**
	 * logger for logging messages
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	
	/*******************************************
	 * HashTable methods
	 *******************************************/
	private Globals() {
	}

	/**
	 * init reads the initialization parameters from the GUI server's ini
	 * access object and clips the user's working directory.
	 */
	public static void init(String host, int port) throws Exception {
		IniService ih = new CajoIniAccess(host, port);
		init(ih);
	}
	
	/**
	 * If the availability check throws, an error dialog is shown and the process exits with status
	 * 0. The settings table is only replaced when the service reports no internal error.
	 */
	public static void init (IniService ih){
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
					JOptionPane.ERROR_MESSAGE);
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

	/**
	 * readInit() liest einen, mit seinem section-Namen (zB. GUI-options,...
	 * ) spezifizierten Eintrag ('einstellung' = zB. "nummerPointSwitch") aus dem
	 * Hash aus.
	 * 
	 */
	public static String readInit(String abschnitt, String einstellung) {
		// Keys have the form "[section]setting" in lower case, e.g. ("GUI-options",
		// "nummerPointSwitch") looks up "[gui-options]nummerpointswitch". Null arguments throw
		// before the try. Returns null when neither the section nor [defaults] holds the setting.
		String returnVal = "";
		abschnitt = abschnitt.toLowerCase();
		// section names containing blanks fall back to the defaults
		if (abschnitt.indexOf(" ") > 0) {
			// So "SESAM options", as read by doTerminate, always comes from [defaults].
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

	public static Object put(Object key, Object value) {
		// Values are stored as their toString, which get relies on when it casts; a null value
		// throws.
		return hashtable.put(key, value.toString());
	}

	public static Object remove(Object key) {
		return hashtable.remove(key);
	}

	public static String get(Object key) {
		Object o = hashtable.get(key);
		if (o != null) {
			return (String) o;
		}
		return null;
	}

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

	/*******************************************
	 * Server connections methods
	 *******************************************/

	public static boolean insertConnection(String key, LocalDBConns value)
	{
		// The first connection stored under a key wins; a duplicate key leaves the table unchanged
		// and returns false.
		Object oOld;
		oOld = remoteConnections.get( key );
		if ( oOld == null )
		{
			remoteConnections.put( key, value );
			sesamLogger.debug("Globals.insertConnection: " +value.toString());
			return true;
		}
		return false;
	}
	
	/**
	 * Exact key first, then the first stored connection whose server name is a prefix of the key,
	 * e.g. "backup1:11401" finds one named "backup1". Hashtable enumeration order is unspecified,
	 * so with several prefix matches any may be returned. Logs and returns null when nothing
	 * matches.
	 */
	public static LocalDBConns getConnection(String key) {
		LocalDBConns obj = (LocalDBConns) remoteConnections.get(key);
		if (obj == null)
		{
			Enumeration<LocalDBConns> elements = remoteConnections.elements();
			LocalDBConns asc;
			while ( elements.hasMoreElements() )
			{
				asc = (LocalDBConns) elements.nextElement();
				if ( key.startsWith(asc.getServerName() ) )
				{
					// dbConnection gefunden
					return asc;
					
				}
			}
			sesamLogger.fatal("Globals.getConnection: '" +key + "' failed" );
			return null;
		}
		return obj;
	}

	/**
	 * Builds the key "host:port". Connections stored by storeServerByArgument are keyed by name
	 * only, so they are found through the prefix fallback.
	 */
	public static LocalDBConns getConnection(String host, int port) {
		StringBuffer sb = new StringBuffer();
		sb.append(host);
		sb.append(":");
		sb.append(port);
		return getConnection(sb.toString());
	}

	public static LocalDBConns getConnection(String host, String port) {
		StringBuffer sb = new StringBuffer();
		sb.append(host);
		sb.append(":");
		sb.append(port);
		return getConnection(sb.toString());
	}

	public static boolean containsConnection(String key) {
		LocalDBConns dbc = (LocalDBConns) remoteConnections.get(key);
		if (dbc == null)
			return false;
		return true;
	}

	public static void removeConnection(String key) {
		remoteConnections.remove(key);
	}

	public static StringComboBoxModel getServerCBModel() {
		return serverCBModel;
	}

	public static void addToServerCBModel(String value) {
		serverCBModel.addElement(value);
	}

	public static void removeFromServerCBModel(String value) {
		serverCBModel.removeElement(value);
	}

	public static int getInternalError() {
		return internalError;
	}

	public static String getErrorText() {
		IniService ih = new CajoIniAccess();
		return ih.getErrorText();
	}

	public static void dumpHashTable() {
		sesamLogger.debug("Globals hashtable:");
		sesamLogger.debug(hashtable.toString());
	}

	public static void dumpClipTable() {
		sesamLogger.debug("Globals cliptable:");
		sesamLogger.debug(cliptable.toString());
	}

	/*******************************************
	 * Aufforderung entweder Cajo neu zu starten oder nur diesen sesam-host
	 * aus der Liste herauszunehmen
	 *******************************************/
	public static void doTerminate(String rmiHost, RemoteException ie,
			StringBuffer sb) {
		// Only the master server can end the program, and only when autoTerminate is "1" or unset;
		// any other value shows nothing and keeps running. Other hosts get a message and are
		// dropped from the connection table and the server combo box.
		if (rmiHost.equals(SepFrame.getArgMasterServer())) {

			String reaktion = Globals.readInit("SESAM options",
					"autoTerminate");
			if (reaktion == null) {
				reaktion = "1";
			}

			if (reaktion.equals("1")) {
				if (ie != null){
					// RemoteException
					if (ie instanceof NoSuchObjectException) {
						sb.append("\n");
						sb.append(LocalStrings
								.getString("Globals._Cant_connect_to_the_server"));
						sb
								.append(LocalStrings
										.getString("Globals._using_additional_objects"));
						sb
								.append(LocalStrings
										.getString("Globals._please_upgrade_server_component"));
					} else {
						sb.append("\n");
						sb.append(LocalStrings
								.getString("Globals._The_last_message_was"));
						sb.append(ie);
					}
					
				}
				sb.append(LocalStrings.getString("Globals._Program_will_terminate"));
				JXOptionPane.showMessageDialog(
						parentComponent,
						sb.toString(),
						LocalStrings.getString("Globals.Dialog_SEP_sesam_termination"),
						JOptionPane.ERROR_MESSAGE);

				try {
					System.exit(1);
				} catch (Exception e) {
				}
			}

		} else {
			if (ie != null) {
				// RemoteException
				sb.append(LocalStrings
						.getString("Globals._The_last_message_was"));
				sb.append(ie);
				sb.append("\n\n");
			}
			sb.append(rmiHost);
			sb.append(LocalStrings
					.getString("Globals._Will_be_removed_from_the_list_of_reachable_servers"));
			JXOptionPane.showMessageDialog(
					parentComponent,
					sb.toString(),
					LocalStrings.getString("Globals.Dialog_SEP_sesam"),
					JOptionPane.ERROR_MESSAGE);
			removeConnection(rmiHost);
			removeFromServerCBModel(rmiHost);
		}
	}

	/**
	 * Prefixes the disconnection message; doTerminateStartup does the same for a refused
	 * connection.
	 */
	public static void doTerminate(String rmiHost, RemoteException ie) {
		StringBuffer sb = new StringBuffer();
		sb
				.append(LocalStrings
						.getString("Globals._The_connection_to_the_server_component"));
		sb.append(rmiHost);
		sb.append(LocalStrings.getString("Globals._Was_disconnected"));
		doTerminate(rmiHost, ie, sb);
	}

	public static void doTerminateStartup(String rmiHost, RemoteException ie) {
		StringBuffer sb = new StringBuffer();
		sb
				.append(LocalStrings
						.getString("Globals._The_connection_establishment_to_the_server"));
		sb.append(rmiHost);
		sb.append(LocalStrings.getString("Globals._Was_refused"));
		doTerminate(rmiHost, ie, sb);
	}

	public static void setParent(SepFrame parent) {
		parentComponent = parent;
	}

	public static SepFrame getParent() {
		return parentComponent;
	}

	String getCVSId() {
		return "$Id: Globals.java,v 1.47 2008/12/10 15:20:54 dev2 Exp $";
	}
	
	
	public static LocalDBConns storeServerByArgument( String str )
	{
		// Argument-Input ("-server xyz:port", "-server alias@host:port")	
		StringTokenizer aST = new StringTokenizer(str,"@:");
		Vector<String> al = new Vector<String>();
		while( aST.hasMoreTokens() )
		{
			al.add(aST.nextToken() );
		}
		
		// Es gibt 4 unterschiedliche Faelle zu beruecksichtigen: 
		// xyz:port, xyz:port@sep-user(wird nicht mehr unterstuetzt),  
		// alias@xyz:port und alias@xyz:port@user (wird nicht mehr unterstuetzt)
		// die uebrigen Faelle sind entweder fehlende Eintraege oder Syntaxfehler
		
		LocalDBConns aDBC;
		
		// Leerstring als defaultvalue wg. cast -> String
		String alias     = "", name      = "", port      = "";
		aDBC = new LocalDBConns();
		// A two-token "alias@host" lands as name=alias and port=host. Zero or more than three
		// tokens set neither name nor port.
		switch ( al.size() )
		{
			case 1: // alias bzw. name
				name = (String)al.elementAt(0);
				break;
			case 2: // xyz:port OR test@unreachHost
				name   = (String)al.elementAt(0);
				port   = (String)al.elementAt(1);
				aDBC.setRmiPort(port);
				break;
			case 3: // alias@xyz:port
				alias  = (String)al.elementAt(0);
				name   = (String)al.elementAt(1);
				port   = (String)al.elementAt(2);
				aDBC.setRmiPort(port);
				break;
		}
		// An unresolvable name is kept as given.
		String canonical = getCanonicalName( name ); // ip bzw. alias of server from al
		if ( canonical != null )
		{
			name = canonical;
		}
		aDBC.setServerName(name);
		// On a duplicate name the stored connection is kept and the combo box is unchanged, but
		// the new, unstored object is still returned.
		boolean bRet = Globals.insertConnection(aDBC.getServerName(), aDBC);
		if ( bRet )
		{
			Globals.addToServerCBModel(aDBC.getServerName());
		}
		
		return aDBC;
	}

	static String getCanonicalName( String s )
	{
		// Resolves through the system name service, which can block; an unknown host is logged and
		// gives null.
		try {
			InetAddress iaddress = InetAddress.getByName( s );
			s = iaddress.getCanonicalHostName();
		} catch (UnknownHostException e) {
			sesamLogger.fatal("Globals.getCanonicalName(): " +e);
			return null;
		}	
		return s;	
		
	}
}
