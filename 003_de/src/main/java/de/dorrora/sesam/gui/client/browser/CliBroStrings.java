package de.dorrora.sesam.gui.client.browser;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings defined in resource file
 */
public class CliBroStrings {

	// Name of Ressource file
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.CliBroStrings";

	// Access to Ressource
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	// --- databases which occurs infront of each file/directory tree
	// databases
	// !!! do not modify these definitions, they fit to sesam database strings !!!
	final static String DB_SLOX = "SuSE Linux Openexchange Server";
	/**
	 * These names are compared with database strings, so any change in spelling or case breaks
	 * matching.
	 */
	final static String DB_DOCU = "Documentum";
	final static String DB_EXCH2000 = "Exchange Server";
	final static String DB_EXCH5X = "Exchange Server 5.x";
	final static String DB_MSSQL = "MS SQL Server";
	final static String DB_LOTUS = "Lotus Notes";
	final static String DB_ORA7 = "ORACLE7";
	final static String DB_ORA = "ORACLE";
	final static String DB_INFORMIX = "INFORMIX";
	final static String DB_IFOLDER = "iFolder";
	final static String DB_SAPR3 = "SAP/R3";
	final static String DB_MYSQL = "MySQL";
	final static String DB_POSTGRES = "PostgreSQL";
	final static String DB_SYSTEM = "system_state";
	final static String DB_SCALIX = "Scalix";
	final static String DB_ZARAFA = "Zarafa";
	final static String DB_OX = "Open-Xchange";
	final static String DB_NETWARE = "NetWare";
	final static String DB_GROUPWISE = "GroupWise";
	final static String DB_EDIRECTORY = "eDirectory";
	final static String DB_ESX = "ESX Server";
	final static String DB_VCB = "VCB Proxy";
	final static String DB_VCBIMAGE = "VCB Image";
	final static String DB_VCBFILE = "VCB File";

	// Bare System Recovery
	final static String BSR_WINDOWS = "BSR_Windows";
	final static String DB_LINUX = "BSR_Linux";
	final static String BSR = "BSR";

	// character to delete in display string
	final static String SLASH = "/";

	// Default Kontruktor
	private CliBroStrings() {
	}

	// Get String for Key from Ressource
	public static String getString(final String key) {
		// A missing key never throws. It yields the key wrapped in '!', e.g.
		// "!CliBroDialog.Text_icon_db!", so the gap is visible on screen.
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	// Get String for Key from Ressource with code page
	public static String getString(final String key, final Locale locale) {
		try {
			// The bundle is looked up for the given locale on every call and is not cached in this
			// class. A missing bundle or missing key gives the same '!' marker.
			final ResourceBundle myResources = ResourceBundle.getBundle(
					BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	//	 get CVSId
	String getCVSId() {
		return "$Id: CliBroStrings.java,v 1.10.12.2 2009/03/17 08:31:20 dev Exp $";
	}

}
