/*
 * Lists the backup types, each with a source value, a flag for stripping a leading slash from that
 * source, a display name and a flag for web UI support. fromString turns free text into a constant
 * through fixed aliases, then exact and then partial matching, falling back to NONE, while
 * checkTaskTypeAtTree reads a tree path instead. The is-methods group constants into families by
 * comparing display names, and sorter supplies a null-tolerant comparator over declaration order.
 */
package de.dorrora.sesam.model.core.types;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;

public enum BackupType {
    // ordered by type

    ABAS(null, false, "ABAS", false),
    BSR_WINDOWS("all", false, "BSR_Windows", true),
    CITRIX_XEN_SERVER("all", true, "Citrix XenServer", true),
    COURIER_IMAP("Courier IMAP", true),
    CYRUS_IMAP("all", false, "Cyrus IMAP", true),
    DB2_UDB(null, false, "DB2_UDB", false),
    DOVECOT_IMAP("Dovecot IMAP", true),
    EDIRECTORY(null, false, "eDirectory", true),
    EXCHANGE_SERVER_2003(null, true, "Exchange Server 2003", true),
    EXCHANGE_SERVER_2007_2010("all", false, "Exchange Server", true),
    EXCHANGE_SERVER_2010("all", false, "Exchange Server 2010", true),
    EXCHANGE_SERVER_5_X(null, false, "Exchange Server 5.x", true),
    EXCHANGE_SERVER_DAG("all", false, "Exchange Server DAG", true),
    EXCHANGE_SERVER_SINGLE_MAILBOX(null, false, "Exchange Server Single Mailbox", true),
    GROUPWISE(null, false, "GroupWise", true),
    HYPERV("all", false, "Hyper-V", true),
    IFOLDER(null, false, "iFolder", true),
    INFORMIX(null, false, "INFORMIX", false),
    INGRES(null, false, "Ingres", false),
    JIRA(null, false, "JIRA", false),
    KOPANO("all", true, "Kopano", true),
    KVM_QEMU(null, false, "KVM-QEMU", true),
    LINUX_BSR("all", false, "Linux BSR", false),
    LOTUS_NOTES("all", false, "Lotus Notes", true),
    MARATHON_EVERRUN("Marathon everRun", false),
    MAX_DB(null, false, "MaxDB", false),
    MS_SQL_SERVER("all", true, "MS SQL Server", true),
    MY_SQL("all", true, "MySQL", true),
    NDMP(null, false, "NDMP", true),
    NET_APP(null, false, "NetApp", false),
    NETWARE(null, false, "NetWare", true),
    NONE(""),
    NUTANIX("Nutanix-AHV", true),
    NSS_FILE_SYSTEM(null, true, "NSS File System", true),
    OES_NOVELL_DIRECTORY(null, false, "OES Novell Directory", false),
    OPEN_EXCHANGE_SERVER(null, false, "Open-Exchange Server", false),
    OPEN_NEBULA(null, false, "OpenNebula", true),
    OPEN_LDAP(null, false, "OpenLDAP", false),
    ORACLE(null, false, "ORACLE", false),
    ORACLE_VM(null, false, "Oracle-VM", true),
    PATH(null, false, "Path", true),
    PATH_ALL(null, false, "Path#", false),
    POSTGRESQL("all", true, "PostgreSQL", true),
    PROXMOX("Proxmox-VE", true),
    RHEV(null, false, "RHEV", true),
    SAP_ASE(null, false, "SAP ASE", false),
    SAP_R3(null, false, "SAP/R3", false),
    SAP_HANA(null, false, "SAP HANA", false),
    SCALIX(null, true, "Scalix", false),
    SHAREPOINT_SERVER("/", false, "SharePoint Server", false),
    SHAREPOINT_SITES("/", false, "SharePoint Sites", false),
    SUSE_LINUX_OPENEXCHANGE_SERVER("all", false, "SuSE Linux Openexchange Server", false),
    SYSTEM_RECOVERY("all", false, "System Recovery", false),
    SYSTEM_STATE(null, false, "System State", false),
    VM_WARE_VSPHERE(null, false, "VMware vSphere", true),
    WIN32_UNICODE(null, false, "win32-unicode", false),
    ZARAFA("all", true, "Zarafa", false);

    /**
     * Source value carried for this type: "all", "/", or null for constants built without one.
     */
    private final String source;

    private final String backupType;

    private final boolean removeSlashAtBeginningOfSource;
    private final boolean isSupportedByWebUI;

    private BackupType(final String source, final boolean removeSlashAtBeginningOfSource, final String backupType, final boolean isSupportedByWebUI) {

        this.source = source;
        this.backupType = backupType;
        this.removeSlashAtBeginningOfSource = removeSlashAtBeginningOfSource;
        this.isSupportedByWebUI = isSupportedByWebUI;

    }

    /**
     * Used only by NONE: no source, no slash stripping and no web UI support.
     */
    private BackupType(final String backupType) {
        this.source = null;
        this.backupType = backupType;
        this.removeSlashAtBeginningOfSource = false;
        this.isSupportedByWebUI = false;
    }

    /**
     * Used where only the web UI flag is given; the source stays null and slash stripping off.
     */
    private BackupType(final String backupType, final boolean isSupportedByWebUI) {
        this.source = null;
        this.backupType = backupType;
        this.removeSlashAtBeginningOfSource = false;
        this.isSupportedByWebUI = isSupportedByWebUI;
    }

    public static BackupType fromString(final String s) {
        if (s == null) {
            return NONE;
        }
        // "KVM" and "ONE" are checked first because neither equals nor contains any constant name
        // or display name, so both loops would return NONE for them.
        if (StringUtils.equalsIgnoreCase(s, "KVM")) {
            return KVM_QEMU;
        }
        if (StringUtils.equalsIgnoreCase(s, "ONE")) {
            return OPEN_NEBULA;
        }
        // First pass: case-insensitive equality with either the constant name or the display name,
        // in declaration order; "exchange_server_2010" and "Exchange Server 2010" both return
        // EXCHANGE_SERVER_2010, and "Path#" returns PATH_ALL.
        for (final BackupType val : values()) {
            // get full string match
            if (val.name().equalsIgnoreCase(s) || val.backupType.equalsIgnoreCase(s)) {
                return val;
            }
        }
        // Second pass: case-sensitive containment, first hit in declaration order wins, so order
        // decides overlaps; "Exchange Server 2010 DAG" returns EXCHANGE_SERVER_2007_2010 because
        // its "Exchange Server" is declared earlier. NONE is left out so that text matching
        // nothing else falls through to NONE below.
        for (final BackupType val : values()) {
            // get partial string match
            if (val != NONE && (s.contains(val.name()) || s.contains(val.backupType))) {
                return val;
            }
        }
        return NONE;
    }

    /**
     * NONE prints as an empty string; every other constant prints its display name, which the
     * is-methods compare against.
     */
    @Override
    public String toString() {
        if (this == NONE) {
            return "";
        }
        return backupType;
    }

    public String getSource() {
        return source;
    }

    public String getTypeName() {
        return backupType;
    }

    public boolean isSupportedByWebUI() {
        return isSupportedByWebUI;
    }

    public boolean isRemoveSlashAtBeginningOfSource() {
        return removeSlashAtBeginningOfSource;
    }

    /**
     * Classifies a tree path by substring regex checks in a fixed order, so a path naming both
     * iFolder Store and a file system returns IFOLDER; it returns null, not NONE, when nothing
     * matches, and a null path throws NullPointerException.
     */
    public static BackupType checkTaskTypeAtTree(final String path) {
        if (path.matches(".*iFolder Store.*")) {
            return IFOLDER;
        }
        if (path.matches(".*Linux File System.*")) {
            return NSS_FILE_SYSTEM;
        }
        if (path.matches(".*NetWare File System.*")) {
            return NSS_FILE_SYSTEM;
        }
        if (path.matches(".*Novell Directory.*") || path.matches(".*NetIQ Directory.*")) {
            return EDIRECTORY;
        }
        return null;
    }

    /**
     * Prefix test, so it holds for EXCHANGE_SERVER_5_X, EXCHANGE_SERVER_DAG and every other
     * constant whose display name starts with "Exchange Server".
     */
    public boolean isExchangeServer() {
        return backupType.startsWith("Exchange Server");
    }

    /**
     * None of the listed constants is NONE, so their toString is their display name and the check
     * amounts to membership in that set.
     */
    public boolean isNetware() {
        return NETWARE.toString().equals(backupType) || IFOLDER.toString().equals(backupType) || NSS_FILE_SYSTEM.toString().equals(backupType)
                || EDIRECTORY.toString().equals(backupType) || GROUPWISE.toString().equals(backupType);
    }

    /**
     * Same display-name membership test, over the hypervisor and virtualization platforms listed.
     */
    @JsonIgnore
    public boolean isVirtual() {
        return CITRIX_XEN_SERVER.toString().equals(backupType) || HYPERV.toString().equals(backupType) || KVM_QEMU.toString().equals(backupType)
                || NUTANIX.toString().equals(backupType) || OPEN_NEBULA.toString().equals(backupType) || ORACLE_VM.toString().equals(backupType)
                || PROXMOX.toString().equals(backupType) || RHEV.toString().equals(backupType) || VM_WARE_VSPHERE.toString().equals(backupType);

    }
    
    /**
     * True only for PATH and KOPANO; PATH_ALL prints "Path#" and so does not count.
     */
    @JsonIgnore
    public boolean isTaskBased() {
        return PATH.toString().equals(backupType)
                ||KOPANO.toString().equals(backupType);
    }
    
    /**
     * Same instance gives 0 (this includes null against null), null sorts before any constant, and
     * otherwise enum declaration order decides via compareTo.
     */
    @JsonIgnore
    private static final Comparator<BackupType> comparator = (o1, o2) -> {
            if (o1 == o2) return 0;
            if (o1 != null && o1.backupType == null && o2 != null && o2.backupType == null) return 0;
            if (o1 == null && o2 != null) return -1;
            if (o1 != null && o2 == null) return 1;
            return o1.compareTo(o2);
        };
    
    /**
     * Hands out the same shared comparator on every call.
     */
    @JsonIgnore
    public static Comparator<BackupType> sorter() { return comparator; }
}
