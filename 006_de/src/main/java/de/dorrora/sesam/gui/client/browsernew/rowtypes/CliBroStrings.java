/*
 * Shared string constants of the client browser: fixed names of backup sources and database types,
 * flag words, and display labels. It has no behaviour. Most values are literals; DB_NSS comes from
 * the BackupType enum, and the first LABEL_ group is looked up through I18n.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.types.BackupType;

public class CliBroStrings {
	/**
	 * BSR_WINDOWS equals the constant mod path of BareSystemRecoveryRootRow. BSR_WINDOWS_COLON is
	 * the same text that BareSystemRecoveryRow strips as a prefix, and BSR_WINDOWS_COLON_2 is the
	 * label the root row sets.
	 */
	public static final String BSR = "BSR";
	public static final String BSR_WINDOWS = "BSR_Windows";
	public static final String LINUX_BSR = "Linux BSR";
	public static final String LINUX_BSR_COLON = "Linux BSR:";
	public static final String BSR_WINDOWS_COLON = "BSR Windows:";
	public static final String BSR_WINDOWS_COLON_2 = "Bare System Recovery";
	public static final String VIRTUOZZO = "Virtuozzo-HS";
	/**
	 * This value and NDMP start with a slash, and several others end in a colon, so an equality or
	 * prefix test with them only matches text written in exactly that form.
	 */
	public static final String VSPHERE = "/VMware vSphere";
	public static final String DB_EXCH2003 = "Exchange Server 2003";
	/**
	 * "Exchange Server" is also the start of DB_EXCH2003, DB_EXCH2010, DB_EXCH2010DAG, DB_EXCH5X
	 * and DB_EXCH_SINGLE_MAILBOX, so a prefix or contains test with it matches all of them.
	 */
	public static final String DB_EXCH2007 = "Exchange Server";
	public static final String DB_EXCH2010 = "Exchange Server 2010";
	public static final String DB_EXCH2010DAG = "Exchange Server DAG";
	public static final String DB_EXCH5X = "Exchange Server 5.x";
	public static final String DB_EXCH_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
	public static final String DB_GROUPWISE = "GroupWise";
	public static final String DB_LOTUS = "Lotus Notes";
	public static final String DB_MS_SQL_SERVER = "MS SQL Server";
	public static final String DB_MYSQL = "MySQL";
	public static final String DB_NETWARE = "NetWare";
	/**
	 * Taken from the enum constant's toString when the class is initialised, so it follows that
	 * text rather than a literal.
	 */
	public static final String DB_NSS = BackupType.NSS_FILE_SYSTEM.toString();
	public static final String DB_ORA = "ORACLE";
	public static final String DB_ORA7 = "ORACLE7";
	public static final String DB_OX = "Open-Xchange";
	public static final String DB_POSTGRES = "PostgreSQL";
	public static final String DB_SCALIX = "Scalix";
	public static final String DB_SHAREPOINT = "SharePoint";
	public static final String DB_DB2 = "DB2";
	public static final String DB_DB2_UDB = "DB2_UDB";
	public static final String DB_SAP_HANA = "SAP HANA:";
	public static final String DB_SHAREPOINT_SERVER = "SharePoint Server:";
	public static final String DB_SHAREPOINT_SITES = "SharePoint Sites:";
	public static final String DB_FARM = "Farm";
	public static final String DB_SLOX = "SuSE Linux Openexchange Server";
	/**
	 * "System Recovery" is also contained in BSR_WINDOWS_COLON_2, so a contains test with it
	 * matches the bare system recovery label as well.
	 */
	public static final String DB_SYSTEM_RECOVERY = "System Recovery";
	public static final String DB_SYSTEM_RECOVERY_COLON = "System Recovery:";
	public static final String DB_SYSTEM_STATE = "system_state";
	public static final String DB_SYSTEM_STATE_2 = "System State:";
	public static final String DB_XEN = "XEN Server";
	public static final String DB_ZARAFA = "Zarafa";
	public static final String NDMP = "/NDMP:";
	public static final String NETWORK = "NETWORK";
	public static final String NETWORK_COLON = "NETWORK:";
	/**
	 * Plain flag words; they carry no logic here, so any check against them must use exactly these
	 * spellings.
	 */
	public static final String NOT_SAVEABLE = "not_saveable";
	public static final String NOT_SELECTABLE = "not_selectable";
	public static final String SINGLE_SELECTION = "single_selection";
	public static final String NOT_EXPANDABLE = "not_expandable";
	public static final String EXCLUDE_ONLY = "exclude_only";
	public static final String HIDDEN = "hidden";
	public static final String NOVELL_DIRECTORY = ".Novell Directory";
	public static final String SLASH = "/";
	public static final String DB_INFORMIX_ROW = "Informix:";
	public static final String KOPANO = "Kopano";
	/**
	 * These static final labels are fetched from I18n.get once, when the class is first
	 * initialised; later changes to what I18n.get returns are not seen.
	 */
	public static final String LABEL_CHAR = I18n.get("CliBroDialog.Text_icon_char");
	public static final String LABEL_DISK = I18n.get("CliBroDialog.Text_icon_win32_drive");
	public static final String LABEL_FOLDER = I18n.get("CliBroDialog.Text_icon_dir");
	public static final String LABEL_PATH = I18n.get("CliBroDialog.Text_icon_path");
	public static final String LABEL_FILE = I18n.get("CliBroDialog.Text_icon_file");
	public static final String LABEL_FILE_LINK = I18n.get("CliBroDialog.Text_icon_link");
	public static final String LABEL_MOUNT = I18n.get("CliBroDialog.Text_icon_netdrive");
	public static final String LABEL_CDROM = I18n.get("CliBroDialog.Text_icon_win32_cdrom");
	public static final String LABEL_SOCKET = I18n.get("CliBroDialog.Text_icon_socket");
	public static final String LABEL_PIPE = I18n.get("CliBroDialog.Text_icon_pipe");
	public static final String LABEL_DB = I18n.get("CliBroDialog.Text_icon_database");
	public static final String LABEL_VIRTUAL_MACHINE = I18n.get("CliBroDialog.Text_icon_esx");
	public static final String LABEL_PDF = I18n.get("CliBroDialog.Text_icon_pdf");
	public static final String LABEL_EXEC = I18n.get("CliBroDialog.Text_icon_exec");
	public static final String LABEL_EXCEL = I18n.get("CliBroDialog.Text_icon_excel");
	public static final String LABEL_FOLDER_LINK = I18n.get("CliBroDialog.Text_icon_folder_link");
	public static final String LABEL_MAIL = I18n.get("CliBroDialog.Text_icon_mail");
	public static final String LABEL_MAIL_FOLDER = I18n.get("CliBroDialog.Text_icon_mail_folder");
	/**
	 * From here on the labels are fixed literals and are not translated through I18n.
	 */
	public static final String LABEL_CYRUS_IMAP = "Cyrus Imap";
	public static final String LABEL_EXCHANGE2010DAG_SERVER = "Exchange 2010 DAG Server";
	public static final String LABEL_EXCHANGE2010_SERVER = "Exchange 2010 Server";
	public static final String LABEL_EXCHANGE_SERVER = "Exchange Server";
	public static final String LABEL_EXCHANGE_SERVER_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
	public static final String LABEL_EXCHANGE_SERVER5X = "Exchange Server 5x";
	public static final String LABEL_NOVELL_DIRECTORY = "Novell Directory";
	public static final String LABEL_HCL_DOMINO = "HCL Domino";
	public static final String LABEL_IBM_DB2 = "IBM Db2";
	public static final String LABEL_REDHAT_VIRTUALIZATION = "Red Hat Virtualization";
	public static final String LABEL_SHARE_POINT = "Share Point";
	public static final String LABEL_SHARE_POINT_SERVER = "Share Point Server";
	public static final String LABEL_SHARE_POINT_SITES = "Share Point Sites";
	public static final String LABEL_SQLSERVER_DB = "SQL Server DB";
	public static final String LABEL_VIRTUAL_CONFIGURATION = "Virtual Configuration";
	public static final String LABEL_VIRTUAL_DISK = "Virtual Disk";
	public static final String LABEL_VIRTUAL_SNAPSHOT = "Virtual Snapshot";
	public static final String LABEL_VSPHERE_DATASTORE = "vSphere Data Center";
	public static final String LABEL_SYSTEM_STATE = "System State";
	public static final String MARATHON_EVERRUN = "Marathon EverRun:";
	public static final String NET_APP = "NetApp:";
	public static final String LABEL_JIRA = "JIRA";
	public static final String VSS = "VSS:";
	public static final String ESX_HOST = "ESX_HOST:";
}
