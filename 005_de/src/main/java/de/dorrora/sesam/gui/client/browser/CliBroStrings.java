package de.dorrora.sesam.gui.client.browser;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives access to the browser's localized strings and to fixed type names that are never
 * translated.
 */
public class CliBroStrings {
	/**
	 * Bundle für dieses Package
	 */

	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.CliBroStrings";

	/**
	 * Wert der Resource (Property oder String)
	 */
	private static final ResourceBundle RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * These are literal names, not bundle keys, so they are the same in every locale.
	 */
	static final String BACKUP_TYPE_XEN = "Citrix XenServer";
	static final String BSR = "BSR";
	static final String BSR_WINDOWS = "BSR_Windows";
	static final String DB_DOCU = "Documentum";
	static final String DB_EDIRECTORY = "eDirectory";
	static final String DB_ESX = "ESX Server";
	static final String DB_EXCH2000 = "Exchange Server";
	static final String DB_EXCH2010 = "Exchange Server 2010";
	static final String DB_EXCH2010DAG = "Exchange Server DAG";
	static final String DB_EXCH5X = "Exchange Server 5.x";
	static final String DB_EXCH_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
	static final String DB_GROUPWISE = "GroupWise";
	static final String DB_IFOLDER = "iFolder";
	static final String DB_LOTUS = "Lotus Notes";
	static final String DB_MS_SQL_SERVER = "MS SQL Server";
	static final String DB_MYSQL = "MySQL";
	static final String DB_NETWARE = "NetWare";
	static final String DB_NSS = "NSS File System";
	static final String DB_ORA = "ORACLE";
	static final String DB_ORA7 = "ORACLE7";
	static final String DB_OX = "Open-Xchange";
	static final String DB_POSTGRES = "PostgreSQL";
	static final String DB_SCALIX = "Scalix";
	static final String DB_SHAREPOINT = "SharePoint";
	static final String DB_SHAREPOINT_SERVER = "SharePoint Server:";
	static final String DB_SHAREPOINT_SITES = "SharePoint Sites:";
	static final String DB_SLOX = "SuSE Linux Openexchange Server";
	static final String DB_SYSTEM_RECOVERY = "System Recovery";
	static final String DB_SYSTEM_STATE = "system_state";
	static final String DB_VCB = "VCB Proxy";
	static final String DB_VCBFILE = "VCB File";
	static final String DB_VCBIMAGE = "VCB Image";
	static final String DB_XEN = "XEN Server";
	static final String DB_ZARAFA = "Zarafa";
	static final String NOT_SAVEABLE = "not_saveable";
	static final String NOVELL_DIRECTORY = ".Novell Directory";
	static final String SLASH = "/";

	private static final String DB_INFORMIX = "INFORMIX";
	private static final String DB_INGRES = "Ingres";
	private static final String DB_LINUX = "BSR_Linux";
	private static final String DB_SAPR3 = "SAP/R3";

	/**
	 * Privater Cosntructor. Verhindert das Erzeugen des Objektes.
	 */
	private CliBroStrings() {}

	/**
	 * Lädt das passende String-Property aus der Resource
	 * 
	 * @param key String der gesucht werden sollen.
	 *
	 * @return String das String-Property oder ein Ausrufezeichen vor und nach dem Property-Key.
	 */
	public static String getString(String key) {
		// A missing key does not throw. It returns the key wrapped in exclamation marks, so
		// "CliBroDialog.X" gives "!CliBroDialog.X!" and the gap shows up in the interface. A null
		// key still throws NullPointerException, which is not caught here.
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Lädt das passende String-Property aus der Resource
	 * 
	 * @param key String der gesucht werden sollen.
	 * @param locale Locale das Sprach-Tripel
	 *
	 * @return String das String-Property oder ein Ausrufezeichen vor und nach dem Property-Key.
	 */
	public static String getString(String key, Locale locale) {
		// Looks up the bundle on every call for the given locale, falling back by the usual
		// ResourceBundle rules. A missing bundle also ends in MissingResourceException and yields
		// the "!key!" form.
		try {
			final ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		}
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Gibt die Versionsinformation für CVS zurück.
	 * 
	 * @return String Versions-String.
	 */
	String getCVSId() {
		return "$Id: CliBroStrings.java,v 1.27 2010/08/31 13:00:07 devuser Exp $"; //$NON-NLS-1$
	}
}
