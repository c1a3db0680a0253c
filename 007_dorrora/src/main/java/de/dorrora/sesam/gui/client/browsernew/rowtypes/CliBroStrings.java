/*
 * Supplies the text used by client browser rows. Fixed literals serve as task types, module paths
 * and labels, and further labels are looked up by key in the CliBroStrings resource bundle. The
 * bundle is loaded once for the default locale at class initialization, and the LABEL_* fields
 * that read it are filled right after, in declaration order. A missing key never throws: getString
 * returns the key wrapped in exclamation marks, so a gap in the bundle shows up as visible marker
 * text.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CliBroStrings {
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.CliBroStrings"; //$NON-NLS-1$

	/**
	 * Must stay declared above the LABEL_* fields, because their initializers call getString. A
	 * null bundle at that point would raise a NullPointerException, which getString does not
	 * catch. If the bundle cannot be found at all, getBundle throws MissingResourceException and
	 * class initialization fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Plain literals, not localized; row constructors assign several DB_* values as their task
	 * type, for example DB_ESX in DbEsxDatabaseRow.
	 */
	public static final String BACKUP_TYPE_XEN    = "Citrix XenServer";

	public static final String DB_ORA     ="ORACLE";
	public static final String DB_ORA7    ="ORACLE7";
	public static final String DB_ESX     ="ESX Server";
	public static final String DB_VCB     ="VCB Proxy";
	public static final String DB_VCBIMAGE = "VCB Image";
	public static final String DB_VCBFILE = "VCB File";
	public static final String DB_XEN     ="XEN Server";
	public static final String DB_MS_SQL_SERVER = "MS SQL Server";
	public static final String DB_SYSTEM_RECOVERY = "System Recovery";
	public static final String DB_EDIRECTORY = "eDirectory";

	public static final String OS_CITRIX_XEN = "Citrix Xen Server";
	public static final String BSR = "BSR";
	public static final String BSR_WINDOWS = "BSR_Windows";
	/**
	 * Unlike its neighbours, this value begins with a slash.
	 */
	public static final String VSPHERE = "/VMware vSphere";

	public static final String DB_DOCU    ="Documentum";
	public static final String DB_GROUPWISE="GroupWise";
	public static final String DB_LOTUS   ="Lotus Notes";
	public static final String DB_NETWARE ="NetWare";
	public static final String DB_NSS     ="NSS File System";
	public static final String DB_SLOX    ="SuSE Linux Openexchange Server";
	public static final String DB_SYSTEM_STATE ="system_state";

	
	public static final String NOT_SAVEABLE = "not_saveable";
	/**
	 * The leading dot is part of the stored value.
	 */
	public static final String NOVELL_DIRECTORY = ".Novell Directory";
	/**
	 * Separator that DbEsxDatabaseRow and DBSystemDatabaseRow prepend in getPath.
	 */
	public static final String SLASH = "/";

	/**
	 * Resolved once with the default locale. A missing key yields "!CliBroDialog.Text_icon_char!"
	 * as the label text.
	 */
	public static final String LABEL_CHAR =      CliBroStrings.getString("CliBroDialog.Text_icon_char");
	public static final String LABEL_DISK =      CliBroStrings.getString("CliBroDialog.Text_icon_win32_drive");
	public static final String LABEL_FOLDER =    CliBroStrings.getString("CliBroDialog.Text_icon_dir");
	public static final String LABEL_FILE =      CliBroStrings.getString("CliBroDialog.Text_icon_file");
	public static final String LABEL_FILE_LINK = CliBroStrings.getString("CliBroDialog.Text_icon_link");
	public static final String LABEL_MOUNT =     CliBroStrings.getString("CliBroDialog.Text_icon_netdrive");
	public static final String LABEL_CDROM =     CliBroStrings.getString("CliBroDialog.Text_icon_win32_cdrom");
	public static final String LABEL_SOCKET =    CliBroStrings.getString("CliBroDialog.Text_icon_socket");
	public static final String LABEL_PIPE =      CliBroStrings.getString("CliBroDialog.Text_icon_pipe");
	/**
	 * Reads the same key as LABEL_CHAR, so both labels hold the same text.
	 */
	public static final String LABEL_BLOCKDEV =  CliBroStrings.getString("CliBroDialog.Text_icon_char");
	public static final String LABEL_DB =        CliBroStrings.getString("CliBroDialog.Text_icon_database");
	public static final String LABEL_VIRTUAL_MACHINE = CliBroStrings.getString("CliBroDialog.Text_icon_esx");
	/**
	 * From here on the labels are fixed literals that do not follow the locale.
	 */
	public static final String LABEL_CYRUS_IMAP = "Cyrus Imap";
	public static final String LABEL_MAIL_FOLDER = "Mail Folder";
	public static final String LABEL_EXCHANGE2010DAG_SERVER = "Exchange 2010 DAG Server";
	public static final String LABEL_EXCHANGE2010_SERVER = "Exchange 2010 Server";
	public static final String LABEL_EXCHANGE_SERVER = "Exchange Server";
	public static final String LABEL_EXCHANGE_SERVER_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
	public static final String LABEL_EXCHANGE_SERVER5X = "Exchange Server 5x";
	public static final String LABEL_EXEC = "Exec";
	public static final String LABEL_FOLDER_LINK = "Folder Link";
	public static final String LABEL_NOVELL_DIRECTORY = "Novell Directory";
	public static final String LABEL_SHARE_POINT = "Share Point";
	public static final String LABEL_SHARE_POINT_SERVER = "Share Point Server";
	public static final String LABEL_SHARE_POINT_SITES = "Share Point Sites";
	public static final String LABEL_SQLSERVER_DB = "SQL Server DB";
	public static final String LABEL_VIRTUAL_CONFIGURATION = "Virtual Configuration";
	public static final String LABEL_VIRTUAL_DISK = "Virtual Disk";
	public static final String LABEL_VIRTUAL_SNAPSHOT = "Virtual Snapshot";

	public static final String LABEL_SYSTEM_STATE = "System State";
	
	public static final String DB_IFOLDER ="iFolder";
	
	public static final String DB_ZARAFA ="Zarafa";
	public static final String DB_OX    ="Open-Xchange";
	public static final String DB_SCALIX ="Scalix";
	public static final String DB_EXCH5X ="Exchange Server 5.x";
	public static final String DB_EXCH2003 ="Exchange Server 2003";
	public static final String DB_EXCH2007 ="Exchange Server";
	public static final String DB_EXCH2010 ="Exchange Server 2010";
	public static final String DB_EXCH_SINGLE_MAILBOX ="Exchange Server Single Mailbox";
	public static final String DB_EXCH2010DAG ="Exchange Server DAG";
	public static final String DB_SHAREPOINT = "SharePoint";
	/**
	 * The trailing colon is part of both SharePoint values.
	 */
	public static final String DB_SHAREPOINT_SITES = "SharePoint Sites:";
	public static final String DB_SHAREPOINT_SERVER = "SharePoint Server:";
	public static final String DB_FARM = "Farm";
	public static final String DB_MYSQL    ="MySQL";
	public static final String DB_POSTGRES    ="PostgreSQL";
	public static final String DB_DB2    ="DB2";
	public static final String DB_DB2_UDB = "DB2_UDB";
	public static final String DB_MAX = "MaxDB";
	public static final String DB_INFORMIX = "INFORMIX";
	public static final String DB_SAPR3 = "SAP/R3";
	public static final String DB_LINUX = "BSR_Linux";
	public static final String DB_INGRES = "Ingres";

	private CliBroStrings() {
	}

	/**
	 * Uses the default-locale bundle loaded at class initialization, so key "A.b" missing from it
	 * gives "!A.b!". A null key is not caught, because ResourceBundle.getString throws
	 * NullPointerException for it.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// The char '!' followed by a String concatenates as text rather than adding
			// numerically.
			return '!' + key + '!';
		}
	}

	/**
	 * Loads the bundle for the given locale on every call instead of using RESOURCE_BUNDLE, with
	 * the standard fallback toward the default locale and base bundle. A missing bundle and a
	 * missing key both end in the same marker text.
	 */
	public static String getString(String key, Locale locale) {
		try {
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

}
