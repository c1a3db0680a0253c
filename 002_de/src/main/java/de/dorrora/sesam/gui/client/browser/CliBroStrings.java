package de.dorrora.sesam.gui.client.browser;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Generic Strings for Client Browser. 
 */
public class CliBroStrings {

	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.CliBroStrings"; //$NON-NLS-1$

	/**
	 * Loaded once, for the default locale, when the class initializes. If the bundle cannot be
	 * found, the first use of this class fails, because this lookup has no fallback to the !key!
	 * strings.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);
	/** Constants. */
	static final String DB_SLOX = "SuSE Linux Openexchange Server";
	
	/** Documentum backup session. */
	static final String DB_DOCU = "Documentum";
	static final String DB_EXCH2000 = "Exchange Server"; //$NON-NLS-1$
	static final String DB_EXCH5X   = "Exchange Server 5.x";
	static final String DB_EXCH_SINGLE_MAILBOX = "Exchange Server Single Mailbox"; //$NON-NLS-1$
	static final String DB_MSSQL = "MS SQL Server"; //$NON-NLS-1$
	static final String DB_LOTUS = "Lotus Notes"; //$NON-NLS-1$
	static final String DB_ORA7 = "ORACLE7"; //$NON-NLS-1$
	static final String DB_ORA = "ORACLE"; //$NON-NLS-1$
	static final String DB_INFORMIX = "INFORMIX"; //$NON-NLS-1$
	static final String DB_IFOLDER = "iFolder"; //$NON-NLS-1$
	static final String DB_INGRES = "Ingres"; //$NON-NLS-1$
	static final String DB_SAPR3 = "SAP/R3"; //$NON-NLS-1$
	static final String DB_MYSQL = "MySQL"; //$NON-NLS-1$;
	static final String DB_POSTGRES = "PostgreSQL"; //$NON-NLS-1$;

	/** System state backup session.
	 * <b>Do NOT</b> translate it */
	static final String DB_SYSTEM = "system_state"; //$NON-NLS-1$

	static final String DB_SCALIX = "Scalix"; //$NON-NLS-1$;

	static final String DB_ZARAFA = "Zarafa"; //$NON-NLS-1$;

	static final String DB_OX = "Open-Xchange";//$NON-NLS-1$;

	static final String DB_NETWARE = "NetWare";//$NON-NLS-1$;
	static final String DB_GROUPWISE = "GroupWise";//$NON-NLS-1$;
	/** Novell EDirectory. */
	static final String DB_EDIRECTORY = "eDirectory"; //$NON-NLS-1$;

	static final String DB_ESX = "ESX Server"; //$NON-NLS-1$;
	/** ESX Backup with VCB. */
	static final String DB_VCB = "VCB Proxy"; //$NON-NLS-1$;
	/** VCB Image Backup. */
	static final String DB_VCBIMAGE = "VCB Image"; //$NON-NLS-1$;
	/** VCB Backup for Single Files . */
	static final String DB_VCBFILE = "VCB File"; //$NON-NLS-1$;

	static final String NOT_SAVEABLE = "not_saveable"; //$NON-NLS-1$

	static final String BSR_WINDOWS = "BSR_Windows"; //$NON-NLS-1$	
	static final String DB_LINUX = "BSR_Linux"; //$NON-NLS-1$
	/**
	 * sep Bare System Recovery Catalog.
	 */
	static final String BSR = "BSR"; //$NON-NLS-1$

	
	/**
	 * Slash as File separator used by server, should be platform independant.
	 */
	static final String SLASH = "/"; //$NON-NLS-1$

	/**
	 * Instantiates a new cli bro strings.
	 */
	private CliBroStrings() {
	}

	/**
	 * Gets the string.
	 * 
	 * @param key
	 *            the key
	 * @return the string
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back wrapped in exclamation marks, so "title" gives "!title!"
			// and untranslated entries show on screen instead of throwing. A null key is not
			// caught here, because ResourceBundle throws NullPointerException for it.
			return '!' + key + '!';
		}
	}
	
	/**
	 * Gets the string.
	 * 
	 * @param key
	 *            the key
	 * @param locale
	 *            the locale
	 * @return the string
	 */
	public static String getString(String key, Locale locale) {
		try {
			// Looked up again on every call for the given locale. A missing bundle also throws
			// MissingResourceException here, so it yields the !key! form as well.
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Retrieve cvs Tag
	 */
	String getCVSId() {
		return "$Id: CliBroStrings.java,v 1.15.6.1 2009/11/09 14:03:46 dev Exp $"; //$NON-NLS-1$
	}
}
