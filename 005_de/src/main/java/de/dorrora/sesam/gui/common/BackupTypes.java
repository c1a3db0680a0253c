/*
 * Holds the display names of the supported backup types as string constants and joins them into
 * one comma-separated list. getString appends each of the public constants in declaration order,
 * with the separator after every name except the last, so the result has no leading or trailing
 * comma. The class keeps no state beyond these constants, so the calls need no particular order.
 */
package de.dorrora.sesam.gui.common;

public class BackupTypes {
    /**
     * Used only as the separator in getString. None of the names below contain a comma, so
     * splitting the joined list on this character gives back each name unchanged.
     */
    private final static String COMMA = ",";

    public final static String ABAS = "ABAS";
    public final static String BSR_Windows = "BSR_Windows";
    /**
     * Several values contain spaces, hyphens or slashes, so callers must match whole entries
     * rather than treat them as simple tokens.
     */
    public final static String CITRIX_XEN_SERVER = "Citrix XenServer";
    public final static String COURIER_IMAP = "Courier IMAP";
    public final static String CYRUS_IMAP = "Cyrus IMAP";
    public final static String DB2_UDB = "DB2_UDB";
    public final static String DOVECOT_IMAP = "Dovecot IMAP";
    public final static String EDIRECTORY = "eDirectory";
    public final static String ESX_SERVER = "ESX Server";
    public final static String EXCHANGE_SERVER_2003 = "Exchange Server 2003";
    /**
     * This value is the bare text "Exchange Server", which also occurs inside other values such as
     * "Exchange Server 2003" and "Exchange Server DAG". A substring search on the joined list
     * therefore finds it even when only those other entries are meant.
     */
    public final static String EXCHANGE_SERVER_2007_2010 = "Exchange Server";
    public final static String EXCHANGE_SERVER_5_X = "Exchange Server 5.x";
    public final static String EXCHANGE_SERVER_DAG = "Exchange Server DAG";
    public final static String EXCHANGE_SERVER_SINGLE_MAILBOX = "Exchange Server Single Mailbox";
    public final static String GROUPWISE = "GroupWise";
    public final static String HYPERV = "Hyper-V";
    public final static String IFOLDER = "iFolder";
    public final static String INFORMIX = "INFORMIX";
    public final static String INGRES = "Ingres";
    public final static String LOTUS_NOTES = "Lotus Notes";
    public final static String MARATHON_EVERRUN = "Marathon everRun";
    public final static String MAX_DB = "MaxDB";
    public final static String MS_SQL_SERVER = "MS SQL Server";
    public final static String MY_SQL = "MySQL";
    public final static String NDMP = "NDMP";
    public final static String NET_APP = "NetApp";
    public final static String NSS_FILE_SYSTEM = "NSS File System";
    public final static String OES_NOVELL_DIRECTORY = "OES Novell Directory";
    public final static String OPEN_EXCHANGE_SERVER = "Open-Exchange Server";
    public final static String OPEN_LDAP = "OpenLDAP";
    public final static String ORACLE = "ORACLE";
    /**
     * "Path" also occurs inside "VMware vSphere as Path", so only an exact comparison against a
     * split entry tells the two apart.
     */
    public final static String PATH = "Path";
    public final static String POSTGRESQL = "PostgreSQL";
    public final static String SAP_R3 = "SAP/R3";
    public final static String SCALIX = "Scalix";
    public final static String SHAREPOINT_SERVER = "SharePoint Server";
    public final static String SHAREPOINT_SITES = "SharePoint Sites";
    public final static String SUSE_LINUX_OPENEXCHANGE_SERVER = "SuSE Linux Openexchange Server";
    public final static String SYSTEM_RECOVERY = "System Recovery";
    public final static String SYSTEM_STATE = "System State";
    public final static String VCB_FILE = "VCB File";
    public final static String VCB_IMAGE = "VCB Image";
    public final static String VM_WARE_VSPHERE = "VMware vSphere";
    /**
     * This value begins with the full VMware vSphere value and ends with the Path value, so it
     * must be compared as a whole string.
     */
    public final static String VM_WARE_VSPHERE_AS_PATH = "VMware vSphere as Path";
    public final static String ZARAFA = "Zarafa";

    /**
     * Builds the list by appending each constant with a trailing comma, then the last one without
     * it. For example, the result starts "ABAS,BSR_Windows,Citrix XenServer," and ends ",VMware
     * vSphere as Path,Zarafa". A new constant appears in the list only if it is also appended
     * here.
     */
    public static String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(ABAS).append(COMMA);
        sb.append(BSR_Windows).append(COMMA);
        sb.append(CITRIX_XEN_SERVER).append(COMMA);
        sb.append(COURIER_IMAP).append(COMMA);
        sb.append(CYRUS_IMAP).append(COMMA);
        sb.append(DB2_UDB).append(COMMA);
        sb.append(DOVECOT_IMAP).append(COMMA);
        sb.append(EDIRECTORY).append(COMMA);
        sb.append(ESX_SERVER).append(COMMA);
        sb.append(EXCHANGE_SERVER_2003).append(COMMA);
        sb.append(EXCHANGE_SERVER_2007_2010).append(COMMA);
        sb.append(EXCHANGE_SERVER_5_X).append(COMMA);
        sb.append(EXCHANGE_SERVER_DAG).append(COMMA);
        sb.append(EXCHANGE_SERVER_SINGLE_MAILBOX).append(COMMA);
        sb.append(GROUPWISE).append(COMMA);
        sb.append(HYPERV).append(COMMA);
        sb.append(IFOLDER).append(COMMA);
        sb.append(INFORMIX).append(COMMA);
        sb.append(INGRES).append(COMMA);
        sb.append(LOTUS_NOTES).append(COMMA);
        sb.append(MARATHON_EVERRUN).append(COMMA);
        sb.append(MAX_DB).append(COMMA);
        sb.append(MS_SQL_SERVER).append(COMMA);
        sb.append(MY_SQL).append(COMMA);
        sb.append(NDMP).append(COMMA);
        sb.append(NET_APP).append(COMMA);
        sb.append(NSS_FILE_SYSTEM).append(COMMA);
        sb.append(OES_NOVELL_DIRECTORY).append(COMMA);
        sb.append(OPEN_EXCHANGE_SERVER).append(COMMA);
        sb.append(OPEN_LDAP).append(COMMA);
        sb.append(ORACLE).append(COMMA);
        sb.append(PATH).append(COMMA);
        sb.append(POSTGRESQL).append(COMMA);
        sb.append(SAP_R3).append(COMMA);
        sb.append(SCALIX).append(COMMA);
        sb.append(SHAREPOINT_SERVER).append(COMMA);
        sb.append(SHAREPOINT_SITES).append(COMMA);
        sb.append(SUSE_LINUX_OPENEXCHANGE_SERVER).append(COMMA);
        sb.append(SYSTEM_RECOVERY).append(COMMA);
        sb.append(SYSTEM_STATE).append(COMMA);
        sb.append(VCB_FILE).append(COMMA);
        sb.append(VCB_IMAGE).append(COMMA);
        sb.append(VM_WARE_VSPHERE).append(COMMA);
        sb.append(VM_WARE_VSPHERE_AS_PATH).append(COMMA);
        // The final entry takes no separator. A constant added after it needs the comma moved onto
        // this line, or two names run together.
        sb.append(ZARAFA);
        return sb.toString();
    }

}
