/*
 * Lists the backup kinds as constants, each carrying a display label that may differ from the
 * constant's name. fromString accepts either form and toString returns the label, so a value
 * parsed from its name prints as its label.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum BackupType {

	ABAS("ABAS"), BSR_WINDOWS("BSR_Windows"), BSR_LINUX("BSR_Linux"),
	CITRIX_XEN_SERVER("Citrix XenServer"), COURIER_IMAP("Courier IMAP"),
	CYRUS_IMAP("Cyrus IMAP"), DB2_UDB("DB2_UDB"), DOVECOT_IMAP("Dovecot IMAP"),
	EDIRECTORY("eDirectory"), ESX_SERVER("ESX Server"), EXCHANGE_SERVER_2003(
			"Exchange Server 2003"), EXCHANGE_SERVER_2007_2010(
			"Exchange Server"), EXCHANGE_SERVER_2010("Exchange Server 2010"),
	EXCHANGE_SERVER_5_X("Exchange Server 5.x"), EXCHANGE_SERVER_DAG(
			"Exchange Server DAG"), EXCHANGE_SERVER_SINGLE_MAILBOX(
			"Exchange Server Single Mailbox"), GROUPWISE("GroupWise"),
	HYPERV("Hyper-V"), IFOLDER("iFolder"), INFORMIX("INFORMIX"), INGRES(
			"Ingres"), LINUX_BSR("Linux BSR"), LOTUS_NOTES("Lotus Notes"),
	MARATHON_EVERRUN("Marathon everRun"), MAX_DB("MaxDB"), MS_SQL_SERVER(
			"MS SQL Server"), MY_SQL("MySQL"), NDMP("NDMP"), NET_APP("NetApp"),
	NSS_FILE_SYSTEM("NSS File System"), OES_NOVELL_DIRECTORY(
			"OES Novell Directory"), OPEN_EXCHANGE_SERVER(
			"Open-Exchange Server"), OPEN_LDAP("OpenLDAP"), ORACLE("ORACLE"),
	PATH("Path"), POSTGRESQL("PostgreSQL"), SAP_R3("SAP/R3"), SCALIX("Scalix"),
	SHAREPOINT_SERVER("SharePoint Server"), SHAREPOINT_SITES(
			"SharePoint Sites"), SUSE_LINUX_OPENEXCHANGE_SERVER(
			"SuSE Linux Openexchange Server"), SYSTEM_RECOVERY(
			"System Recovery"), SYSTEM_STATE("System State"), VCB_FILE(
			"VCB File"), VCB_IMAGE("VCB Image"), VCB_PROXY("VCB Proxy"),
	VM_WARE_VSPHERE("VMware vSphere"), ZARAFA("Zarafa"), NONE("");

	private String backupType;

	private BackupType(String backupType) {
		this.backupType = backupType;
	}

	/**
	 * Each constant is tested in declaration order against both its name and its label, ignoring
	 * case, and the first hit wins; e.g. both "ms_sql_server" and "MS SQL Server" give
	 * MS_SQL_SERVER. Null or no match gives NONE.
	 */
	public static BackupType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (BackupType val : BackupType.values()) {
			if (val.name().equalsIgnoreCase(s)
					|| val.backupType.equalsIgnoreCase(s))
				return val;
		}
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// NONE prints as null; every other constant prints its label, not its name.
		if (this == NONE)
			return null;
		return backupType;
	}
}
