/*
 * Supplies text for the client browser rows. Two lookups read keys from one resource bundle and
 * return the key wrapped in exclamation marks when it is absent. The rest are fixed constants:
 * task-type names, row name prefixes, selection markers and icon labels, which the row classes
 * compare against or store. The LABEL_ fields in the first label block are looked up once, when
 * the class is initialised, through the default-locale bundle.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * CliBroStrings.
 */
public class CliBroStrings {

	/**
	 * Base name of the properties bundle. Both getString overloads use it, so the keys named below
	 * must exist there.
	 */
	private static final String BUNDLE_NAME = "de.dorrora.sesam.gui.client.resources.CliBroStrings";

    /**
     * Static fields are initialised in the order they are written, so this field must stay above
     * the LABEL_ fields that call getString. Moved below them, those calls would see null and
     * throw a NullPointerException, which the catch does not handle. A missing bundle fails class
     * loading.
     */
    private static final ResourceBundle RESOURCE_BUNDLE =
        ResourceBundle.getBundle(BUNDLE_NAME);
	
	/**
	 * Only static members exist, so the class is never instantiated.
	 */
	private CliBroStrings() {
		
	}

	/**
	 * A key that is absent falls back to a marked form instead of throwing, so a row still shows
	 * text. Example: a missing key "X" returns "!X!", because a char plus a String concatenates.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * The bundle is fetched on every call, and the try block covers getBundle as well as
	 * getString. When no bundle can be found for the locale, the result is the same "!key!"
	 * fallback.
	 */
	public static String getString(String key, Locale locale) {
		try {
			ResourceBundle myResources = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return myResources.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * The fixed names from here to the end are plain literals, not bundle lookups, so they are the
	 * same in every locale.
	 */
	public static final String BACKUP_TYPE_XEN = "Citrix XenServer";

	public static final String OS_CITRIX_XEN = "Citrix XenServer";
	public static final String OS_NETAPP = "NetApp";

	/**
	 * The _COLON variants carry the trailing colon that prefixes a row name or path, as NET_APP
	 * does further down.
	 */
	public static final String BSR = "BSR";
	public static final String BSR_WINDOWS = "BSR_Windows";
	public static final String LINUX_BSR = "Linux BSR";
	public static final String LINUX_BSR_COLON = "Linux BSR:";
	public static final String BSR_WINDOWS_COLON = "BSR Windows:";
	public static final String VSPHERE = "/VMware vSphere";

	/**
	 * DB_ names are task types; for example, DbExch2003DatabaseRow stores DB_EXCH2003 as its task
	 * type.
	 */
	public static final String DB_DOCU = "Documentum";
	public static final String DB_EDIRECTORY = "eDirectory";
	public static final String DB_ESX = "ESX Server";
	public static final String DB_EXCH2003 = "Exchange Server 2003";
	public static final String DB_EXCH2007 = "Exchange Server";
	public static final String DB_EXCH2010 = "Exchange Server 2010";
	public static final String DB_EXCH2010DAG = "Exchange Server DAG";
	public static final String DB_EXCH5X = "Exchange Server 5.x";
	public static final String DB_EXCH_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
	public static final String DB_GROUPWISE = "GroupWise";
	public static final String DB_IFOLDER = "iFolder";
	public static final String DB_LOTUS = "Lotus Notes";
	public static final String DB_MS_SQL_SERVER = "MS SQL Server";
	public static final String DB_MYSQL = "MySQL";
	public static final String DB_NETWARE = "NetWare";
	public static final String DB_NSS = "NSS File System";
	public static final String DB_ORA = "ORACLE";
	public static final String DB_ORA7 = "ORACLE7";
	public static final String DB_OX = "Open-Xchange";
	public static final String DB_POSTGRES = "PostgreSQL";
	public static final String DB_SCALIX = "Scalix";
	public static final String DB_SHAREPOINT = "SharePoint";
	public static final String DB_DB2 = "DB2";
	public static final String DB_DB2_UDB = "DB2_UDB";
	public static final String DB_SHAREPOINT_SERVER = "SharePoint Server:";
	public static final String DB_SHAREPOINT_SITES = "SharePoint Sites:";
	public static final String DB_FARM = "Farm";
	public static final String DB_SLOX = "SuSE Linux Openexchange Server";
	public static final String DB_SYSTEM_RECOVERY = "System Recovery";
	public static final String DB_SYSTEM_RECOVERY_COLON = "System Recovery:";
	public static final String DB_SYSTEM_STATE = "system_state";
	public static final String DB_VCB = "VCB Proxy";
	public static final String DB_VCBFILE = "VCB File";
	public static final String DB_VCBIMAGE = "VCB Image";
    public static final String DB_XEN = "XEN Server";
	public static final String DB_ZARAFA = "Zarafa";
	public static final String NOT_SAVEABLE = "not_saveable";
	public static final String NOT_SELECTABLE = "not_selectable";
	public static final String NOVELL_DIRECTORY = ".Novell Directory";
	public static final String SLASH = "/";

	public static final String DB_INFORMIX = "INFORMIX";
	public static final String DB_INFORMIX_ROW = "Informix:";
	public static final String DB_INGRES = "Ingres";
	public static final String DB_LINUX = "BSR_Linux";
	public static final String DB_SAPR3 = "SAP/R3";
	public static final String DB_MAX = "MaxDB";

	public static final String HYPERV = "Hyper-V";

	/**
	 * These values are fixed at class load from the default locale, so a later locale change does
	 * not update them. A key that is absent leaves its label as the "!key!" form.
	 */
	public static final String LABEL_CHAR = getString("CliBroDialog.Text_icon_char");
	public static final String LABEL_DISK = getString("CliBroDialog.Text_icon_win32_drive");
	public static final String LABEL_FOLDER = getString("CliBroDialog.Text_icon_dir");
	public static final String LABEL_PATH = getString("CliBroDialog.Text_icon_path");
	public static final String LABEL_FILE = getString("CliBroDialog.Text_icon_file");
	public static final String LABEL_FILE_LINK = getString("CliBroDialog.Text_icon_link");
	public static final String LABEL_MOUNT = getString("CliBroDialog.Text_icon_netdrive");
	public static final String LABEL_CDROM = getString("CliBroDialog.Text_icon_win32_cdrom");
	public static final String LABEL_SOCKET = getString("CliBroDialog.Text_icon_socket");
	public static final String LABEL_PIPE = getString("CliBroDialog.Text_icon_pipe");
	public static final String LABEL_BLOCKDEV = getString("CliBroDialog.Text_icon_char");
	public static final String LABEL_DB = getString("CliBroDialog.Text_icon_database");
	public static final String LABEL_VIRTUAL_MACHINE = getString("CliBroDialog.Text_icon_esx");

	/**
	 * These labels are literal English strings and are never looked up in the bundle.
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

	// vSphere icon labels
	public static final String LABEL_VSPHERE_DATASTORE = "vSphere Data Center";

	public static final String LABEL_SYSTEM_STATE = "System State";

	/**
	 * NET_APP is the prefix that the storage-appliance row removes with replaceAll, which treats
	 * it as a regular expression. ESX_SERVER is the task type that IMAPRow.setIcon compares
	 * against.
	 */
	public static final String NET_APP = "NetApp:";
	public static final String MARATHON_EVERRUN = "Marathon EverRun:";
	public static final String ESX_SERVER = "ESX Server";


}
