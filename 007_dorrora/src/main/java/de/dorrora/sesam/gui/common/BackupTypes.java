/*
 * Defines fixed display strings, one for each backup type, as public constants for other code to
 * compare against or show. The constant names and their values do not always match in form. Some
 * values keep underscores and capitals, such as "BSR_Windows" and "DB2_UDB". Others are readable
 * labels with spaces, such as "Citrix XenServer". The class has no methods or state, so matching a
 * type means comparing against these exact strings, including case and spacing.
 */
package de.dorrora.sesam.gui.common;

public class BackupTypes {
    public static final String BSR_Windows = "BSR_Windows";
    public static final String ABAS = "ABAS"; 
	public static final String CITRIX_XEN_SERVER = "Citrix XenServer";
    public static final String CYRUS_IMAP = "Cyrus IMAP";
    public static final String DB2_UDB = "DB2_UDB"; 
	public static final String EDIRECTORY = "eDirectory";
	public static final String ESX_SERVER = "ESX Server";
    public static final String EXCHANGE_SERVER_2003 = "Exchange Server 2003";
    /**
     * Despite the version numbers in the name, the value is plain "Exchange Server". Code
     * comparing strings sees only that label, which differs from the 2003, 5.x, DAG and Single
     * Mailbox values.
     */
    public static final String EXCHANGE_SERVER_2007_2010 = "Exchange Server";
    public static final String EXCHANGE_SERVER_5_X = "Exchange Server 5.x";
    public static final String EXCHANGE_SERVER_DAG = "Exchange Server DAG";
    public static final String EXCHANGE_SERVER_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
    public static final String GROUPWISE = "GroupWise";
    public static final String IFOLDER = "iFolder";
    public static final String INFORMIX = "INFORMIX"; 
    public static final String INGRES = "Ingres";
    public static final String LOTUS_NOTES = "Lotus Notes";
    public static final String MAX_DB = "MaxDB";
    public static final String MS_SQL_SERVER = "MS SQL Server";
    public static final String MY_SQL = "MySQL";
    public static final String NDMP = "NDMP";
	public static final String NSS_FILE_SYSTEM = "NSS File System";
	public static final String OES_NOVELL_DIRECTORY = "OES Novell Directory";
	public static final String OPEN_LDAP = "OpenLDAP";
    /**
     * OPEN_EXCHANGE_SERVER and SUSE_LINUX_OPENEXCHANGE_SERVER hold different strings, so a value
     * equal to one never equals the other.
     */
    public final static String OPEN_EXCHANGE_SERVER = "Open-Exchange Server";
	public static final String PATH = "Path";
	public static final String POSTGRESQL = "PostgreSQL";
    public static final String SAP_R3 = "SAP/R3";
	public static final String SCALIX = "Scalix";
    public static final String ORACLE = "ORACLE"; 
	public static final String SHAREPOINT_SERVER = "SharePoint Server";
	public static final String SHAREPOINT_SITES = "SharePoint Sites";
    public static final String SUSE_LINUX_OPENEXCHANGE_SERVER = "SuSE Linux Openexchange Server";
    public static final String SYSTEM_RECOVERY = "System Recovery";
	public static final String SYSTEM_STATE = "System State";
    public static final String VCB_FILE = "VCB File";
    public static final String VCB_IMAGE = "VCB Image";
    public static final String ZARAFA = "Zarafa";
}
