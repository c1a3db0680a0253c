/*
 * Gives each backup type a display label, a source value ("all", "/" or null), a leading-slash
 * removal flag and a useInCliTask flag. fromString resolves free text by exact name or label and
 * then by substring, falling back to NONE, and toString returns the label, with NONE as null;
 * checkTaskTypeAtTree instead picks a type from phrases in a tree path.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum BackupType implements Serializable {
	ABAS(null, false, "ABAS"),
	BSR_WINDOWS("all", false, "BSR_Windows"),
	BSR_LINUX("all", false, "BSR_Linux"),
	CITRIX_XEN_SERVER("all", true, "Citrix XenServer"),
	COURIER_IMAP("Courier IMAP"),
	CYRUS_IMAP("all", false, "Cyrus IMAP"),
	DB2_UDB(null, false, "DB2_UDB"),
	DOVECOT_IMAP("Dovecot IMAP"),
	EDIRECTORY(null, false, "eDirectory"),
	ESX_SERVER(null, false, "ESX Server"),
	EXCHANGE_SERVER_2003(null, true, "Exchange Server 2003"),
	EXCHANGE_SERVER_2007_2010("all", false, "Exchange Server"),
	EXCHANGE_SERVER_2010("all", false, "Exchange Server 2010"),
	EXCHANGE_SERVER_5_X(null, false, "Exchange Server 5.x"),
	EXCHANGE_SERVER_DAG("all", false, "Exchange Server DAG"),
	EXCHANGE_SERVER_SINGLE_MAILBOX(null, false, "Exchange Server Single Mailbox"),
	GROUPWISE(null, false, "GroupWise"),
	HYPERV("all", false, "Hyper-V"),
	IFOLDER(null, false, "iFolder"),
	INFORMIX(null, false, "INFORMIX"),
	INGRES(null, false, "Ingres"),
	JIRA(null, false, "JIRA"),
	LINUX_BSR("all", false, "Linux BSR"),
	LOTUS_NOTES("all", false,  "Lotus Notes"),
	MARATHON_EVERRUN("Marathon everRun"),
	MAX_DB(null, false, "MaxDB"),
	MS_SQL_SERVER("all", true, "MS SQL Server"),
	MY_SQL("all", true, "MySQL"),
	NDMP(null, false,  "NDMP"),
	NET_APP(null, false, "NetApp"),
	NETWARE(null, false, "NetWare"),
	NSS_FILE_SYSTEM(null, true, "NSS File System"),
	OES_NOVELL_DIRECTORY(null, false, "OES Novell Directory"),
	OPEN_EXCHANGE_SERVER(null, false, "Open-Exchange Server"),
	OPEN_LDAP(null, false, "OpenLDAP"),
	ORACLE(null, false, "ORACLE"),
	PATH(null, false, "Path"),
	POSTGRESQL("all", true, "PostgreSQL"),
	RHEV(null, false, "RHEV"),
	SAP_R3(null, false, "SAP/R3"),
	SAP_HANA(null, false, "SAP HANA"),
	SCALIX(null, true, "Scalix"),
	SHAREPOINT_SERVER("/", false, "SharePoint Server"),
	SHAREPOINT_SITES("/", false, "SharePoint Sites"),
	SUSE_LINUX_OPENEXCHANGE_SERVER("all", false, "SuSE Linux Openexchange Server"),
	SYSTEM_RECOVERY("all", false,  "System Recovery"),
	SYSTEM_STATE(null, false, "System State"),
	VCB_FILE(null, false,  "VCB File"),
	VCB_IMAGE(null, false,  "VCB Image"),
	VCB_PROXY("VCB Proxy"),
	VM_WARE_VSPHERE(null, false,  "VMware vSphere"),
	WIN32_UNICODE(null, false, "win32-unicode"),
	ZARAFA("all", true, "Zarafa"),
	NONE(""),
	PATH_ALL(null, false, "Path#");

	private final String source;
	private final String backupType;
	private final boolean removeSlashAtBeginningOfSource;

	private final boolean useInCliTask;

	/**
	 * The three-argument form sets useInCliTask to true; constants built from a label alone get a
	 * null source, no slash removal and useInCliTask false.
	 */
	BackupType(String source, boolean removeSlashAtBeginningOfSource,
			String backupType) {
		this.source = source;
		this.backupType = backupType;
		this.removeSlashAtBeginningOfSource = removeSlashAtBeginningOfSource;
		this.useInCliTask = true;
	}

	BackupType(String backupType) {
		this.source = null;
		this.backupType = backupType;
		this.removeSlashAtBeginningOfSource = false;
		this.useInCliTask = false;
	}

	/**
	 * @param s
	 * @return the BackupType
	 */
	public static BackupType fromString(String s) {
		final String val_s = s;
		if (val_s == null) {
			return NONE;
		}
		// Exact pass: a constant matches when its name or its label equals s ignoring case, so
		// "path_all" and "path#" both give PATH_ALL.
		for (final BackupType val : BackupType.values()) {
			if (val.name().equalsIgnoreCase(val_s)
					|| val.backupType.equalsIgnoreCase(val_s)) {
				return val;
			}
		}
		// Substring pass, case-sensitive and in declaration order, so the first declared constant
		// whose name or label occurs in s wins: "Path#x" is no exact match but contains "Path",
		// giving PATH. NONE's empty label is contained in every string, so this pass stops there
		// at the latest, and PATH_ALL, declared after NONE, is reachable only through the exact
		// pass.
		for (final BackupType val : BackupType.values()) {
			if (val_s.contains(val.name())
					|| val_s.contains(val.backupType)) {
				return val;
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		if (this == NONE) {
			return null;
		}
		return this.backupType;
	}

	public String getSource() {
		return source;
	}

	public boolean isRemoveSlashAtBeginningOfSource() {
		return removeSlashAtBeginningOfSource;
	}

	public boolean isUseInCliTask() {
		return useInCliTask;
	}

	/**
	 * Requires a non-null path; the phrases are tested in this order and the first hit wins, so a
	 * path holding both a file system phrase and a directory phrase gives NSS_FILE_SYSTEM. Unlike
	 * fromString, no match returns null, not NONE.
	 */
	public static BackupType checkTaskTypeAtTree(String path) {
		if (path.matches(".*iFolder Store.*")) {
			return BackupType.IFOLDER;
		} else if (path.matches(".*Linux File System.*")) {
			return BackupType.NSS_FILE_SYSTEM;
		} else if (path.matches(".*NetWare File System.*")) {
			return BackupType.NSS_FILE_SYSTEM;
		} else if (path.matches(".*Novell Directory.*")
				|| path.matches(".*NetIQ Directory.*")) {
			return BackupType.EDIRECTORY;
		}
		return null;
	}

	/**
	 * Tests only the label prefix, so it holds for every constant whose label starts with that
	 * text and never for NONE.
	 */
	public boolean isExchangeServer() {
		return this.backupType.startsWith("Exchange Server");
	}
}
