/*
 * Catalog of backup types. Each constant carries a display name that serves as its text form, a
 * license key, a source default, a flag for removing a leading slash from the source, and a Web UI
 * support flag. Jackson writes a constant through toString and reads it back through
 * BackupTypeJsonDeserializer, which calls fromString. JSON therefore holds display names such as
 * Hyper-V, and unknown text becomes NONE rather than an error. Helper predicates group constants
 * into Exchange, NetWare, virtual and task-based families, and sorter orders constants with nulls
 * first.
 */
package de.dorrora.sesam.model.core.types;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.util.Comparator;

import lombok.Getter;

import org.apache.commons.lang3.Strings;

/**
 * Serializer and deserializer must stay paired: toString output such as Hyper-V is matched back by
 * the display-name comparison in fromString.
 */
@JsonSerialize(using = ToStringSerializer.class)
@JsonDeserialize(using = BackupType.BackupTypeJsonDeserializer.class)
@Schema(description = "The backup type.")
public enum BackupType {
    /**
     * Each allowableValues entry documents the accepted value in the OpenAPI schema; fromString
     * never reads it.
     */
    @Schema(allowableValues = "ABAS")
    ABAS(null, false, "ABAS", "free", false),
    @Schema(allowableValues = "Azure-VM")
    AZURE_VM(null, false, "Azure-VM", "azure_vm", true),
    @Schema(allowableValues = "BSR_Windows")
    BSR_WINDOWS("all", false, "BSR_Windows", "bsr_windows", true),
    @Schema(allowableValues = "Citrix XenServer")
    CITRIX_XEN_SERVER("all", true, "Citrix XenServer", "xen_server_seats", true),
    /**
     * Three-argument constructor: source is null and slash removal is off.
     */
    @Schema(allowableValues = "Courier IMAP")
    COURIER_IMAP("Courier IMAP", "imap", true),
    @Schema(allowableValues = "Cyrus IMAP")
    CYRUS_IMAP("all", false, "Cyrus IMAP", "imap", true),
    @Schema(allowableValues = "DB2_UDB")
    DB2_UDB(null, false, "DB2_UDB", "db2_udb", false),
    @Schema(allowableValues = "Dovecot IMAP")
    DOVECOT_IMAP("Dovecot IMAP", "imap", true),
    @Schema(allowableValues = "eDirectory")
    EDIRECTORY(null, false, "eDirectory", "free", true),
    @Schema(allowableValues = "Exchange Server 2003")
    EXCHANGE_SERVER_2003(null, true, "Exchange Server 2003", "msexchange", true),
    @Schema(allowableValues = "Exchange Server")
    EXCHANGE_SERVER_2007_2010("all", false, "Exchange Server", "msexchange", true),
    @Schema(allowableValues = "Exchange Server 2010")
    EXCHANGE_SERVER_2010("all", false, "Exchange Server 2010", "msexchange", true),
    @Schema(allowableValues = "Exchange Server 5.x")
    EXCHANGE_SERVER_5_X(null, false, "Exchange Server 5.x", "msexchange", true),
    @Schema(allowableValues = "Exchange Server DAG")
    EXCHANGE_SERVER_DAG("all", false, "Exchange Server DAG", "msexchange", true),
    @Schema(allowableValues = "Exchange Server Single Mailbox")
    EXCHANGE_SERVER_SINGLE_MAILBOX(null, false, "Exchange Server Single Mailbox", "msexchange", true),
    @Schema(allowableValues = "GroupWise")
    GROUPWISE(null, false, "GroupWise", "groupwise", true),
    @Schema(allowableValues = "Hyper-V")
    HYPERV("all", false, "Hyper-V", "hyper-v_seats", true),
    @Schema(allowableValues = "iFolder")
    IFOLDER(null, false, "iFolder", "free", true),
    @Schema(allowableValues = "INFORMIX")
    INFORMIX(null, false, "INFORMIX", "informix", false),
    @Schema(allowableValues = "Ingres")
    INGRES(null, false, "Ingres", "ingres", false),
    @Schema(allowableValues = "JIRA")
    JIRA(null, false, "JIRA", "jira", false),
    @Schema(allowableValues = "Kopano")
    KOPANO("all", true, "Kopano", "zarafa", true),
    @Schema(allowableValues = "KVM-QEMU")
    KVM_QEMU(null, false, "KVM-QEMU", "kvm_server_seats", true),
    @Schema(allowableValues = "Linux File System")
    LINUX_BSR("all", false, "Linux BSR", "bsr_linux", false),
    @Schema(allowableValues = "Lotus Notes")
    LOTUS_NOTES("all", false, "Lotus Notes", "lotus_notes", true),
    /**
     * Three-argument form with a null license key.
     */
    @Schema(allowableValues = "Marathon everRun", deprecated = true)
    MARATHON_EVERRUN("Marathon everRun", null, false),
    @Schema(allowableValues = "MaxDB")
    MAX_DB(null, false, "MaxDB", "sap", false),
    @Schema(allowableValues = "MS SQL Server")
    MS_SQL_SERVER("all", true, "MS SQL Server", "sqlserver", true),
    @Schema(allowableValues = "MySQL")
    MY_SQL("all", true, "MySQL", "mysql", true),
    @Schema(allowableValues = "NDMP")
    NDMP(null, false, "NDMP", "ndmp", true),
    @Schema(allowableValues = "NetApp")
    NET_APP(null, false, "NetApp", "netappclients", false),
    @Schema(allowableValues = "NetWare", deprecated = true)
    NETWARE(null, false, "NetWare", null, true),
    /**
     * One-argument constructor: display name only, null source and license key, and both flags
     * false. Its text and JSON form is an empty string.
     */
    NONE(""),
    @Schema(allowableValues = "Nutanix-AHV")
    NUTANIX("Nutanix-AHV", "nutanix_server_seats", true),
    @Schema(allowableValues = "NSS File System")
    NSS_FILE_SYSTEM(null, true, "NSS File System", "free", true),
    @Schema(allowableValues = "OES Novell Directory")
    OES_NOVELL_DIRECTORY(null, false, "OES Novell Directory", "free", false),
    @Schema(allowableValues = "Open-Exchange Server")
    OPEN_EXCHANGE_SERVER(null, false, "Open-Exchange Server", "ox", false),
    @Schema(allowableValues = "OpenNebula")
    OPEN_NEBULA(null, false, "OpenNebula", "opennebula_server_seats", true),
    @Schema(allowableValues = "OpenLDAP")
    OPEN_LDAP(null, false, "OpenLDAP", "openldap", false),
    @Schema(allowableValues = "Oracle")
    ORACLE(null, false, "ORACLE", "oracle_sids", false),
    @Schema(allowableValues = "Oracle-VM")
    ORACLE_VM(null, false, "Oracle-VM", "olvm_server_seats", true),
    @Schema(allowableValues = "Path")
	PATH(null, false, "Path", "free", true),
    /**
     * Path# begins with Path, and PATH is declared earlier, so for inputs that are not exact
     * matches the substring pass in fromString reaches PATH first.
     */
    @Schema(allowableValues = "Path#")
    PATH_ALL(null, false, "Path#", "free", false),
    @Schema(allowableValues = "PostgreSQL")
	POSTGRESQL("all", true, "PostgreSQL", "postgresql", true),
    @Schema(allowableValues = "Proxmox-VE")
	PROXMOX("Proxmox-VE", "proxmox_server_seats", true),
    @Schema(allowableValues = "RHEV")
    RHEV(null, false, "RHEV", "rhev_server_seats", true),
    @Schema(allowableValues = "SAP ASE")
    SAP_ASE(null, false, "SAP ASE", "sap_ase", false),
    @Schema(allowableValues = "SAP/R3")
    SAP_R3(null, false, "SAP/R3", "sap", false),
    @Schema(allowableValues = "SAP HANA")
    SAP_HANA(null, false, "SAP HANA", "sap", false),
    @Schema(allowableValues = "Scalix")
    SCALIX(null, true, "Scalix", "scalix", false),
    @Schema(allowableValues = "SharePoint Server")
    SHAREPOINT_SERVER("/", false, "SharePoint Server", "mssharepointserver", false),
    @Schema(allowableValues = "SharePoint Sites")
    SHAREPOINT_SITES("/", false,"SharePoint Sites", "MSSharePointServer", false),
    @Schema(allowableValues = "SuSE Linux Openexchange Server")
    SUSE_LINUX_OPENEXCHANGE_SERVER("all", false, "SuSE Linux Openexchange Server", "free", false),
    @Schema(allowableValues = "System Recovery")
    SYSTEM_RECOVERY("all", false, "System Recovery", "free", false),
    @Schema(allowableValues = "System State", deprecated = true)
    SYSTEM_STATE(null, false, "System State", null, false),
    @Schema(allowableValues = "Virtuozzo-HS")
    VIRTUOZZO(null, false, "Virtuozzo-HS", "virtuozzo_server_seats", true),
    @Schema(allowableValues = "VMware vSphere")
    VM_WARE_VSPHERE(null, false, "VMware vSphere", "esx_server_seats", true),
    @Schema(allowableValues = "win32-unicode", deprecated = true)
    WIN32_UNICODE(null, false, "win32-unicode", null, false),
    @Schema(allowableValues = "Zarafa")
    ZARAFA("all", true, "Zarafa", "zarafa", false);

	/**
	 * Source default passed to the five-argument constructor (values here are all, / or null); the
	 * other constructors set it to null.
	 */
	@Getter
	private final String source;
	@Getter
	private final String licenseKey;
	/**
	 * Display name; toString, getTypeName and every predicate below compare against it.
	 */
	private final String backupType;
    /**
     * Set only through the five-argument constructor; the other two constructors set it false.
     */
    @Getter
    private final boolean removeSlashAtBeginningOfSource;
    /**
     * The one-argument constructor sets this false.
     */
    @Getter
    private final boolean supportedByWebUI;

	BackupType(String source, boolean removeSlashAtBeginningOfSource, String backupType, String licenseKey, boolean isSupportedByWebUI) {
		this.source = source;
		this.backupType = backupType;
		this.licenseKey = licenseKey;
		this.removeSlashAtBeginningOfSource = removeSlashAtBeginningOfSource;
        this.supportedByWebUI = isSupportedByWebUI;
	}

	BackupType(String backupType) {
		this.source = null;
	    this.backupType = backupType;
	    this.licenseKey = null;
	    this.removeSlashAtBeginningOfSource = false;
	    this.supportedByWebUI = false;
	}

	BackupType(String backupType, String licenseKey, boolean isSupportedByWebUI) {
		this.source = null;
		this.backupType = backupType;
		this.licenseKey = licenseKey;
		this.removeSlashAtBeginningOfSource = false;
        this.supportedByWebUI = isSupportedByWebUI;
	}

    /**
     * Resolves text to a constant in stages, and the first hit wins. Null gives NONE. The aliases
     * AZURE, KVM and ONE map to AZURE_VM, KVM_QEMU and OPEN_NEBULA, since neither loop below would
     * match them. Next comes an exact case-insensitive match on constant name or display name,
     * then a case-sensitive substring search in declaration order. Anything else returns NONE.
     */
    public static BackupType fromString(String s) {
    	if(s == null) {
    		return NONE;
    	}
        if(Strings.CI.equals(s, "AZURE")) {
            return AZURE_VM;
        }
        if(Strings.CI.equals(s, "KVM")) {
            return KVM_QEMU;
        }
        if(Strings.CI.equals(s, "ONE")) {
            return OPEN_NEBULA;
        }
        // Exact pass: both hyperv and Hyper-V give HYPERV.
        for(BackupType val : BackupType.values()) {
            if(val.name().equalsIgnoreCase(s) || val.backupType.equalsIgnoreCase(s)) {
                return val;
            }
        }
        // Substring pass, which depends on declaration order. For "Exchange Server 2010 DAG" the
        // exact pass fails. EXCHANGE_SERVER_2007_2010, whose display name Exchange Server is
        // contained in the input and which is declared before EXCHANGE_SERVER_2010 and
        // EXCHANGE_SERVER_DAG, is returned. Reordering constants changes such results. NONE is
        // skipped so a substring hit never resolves to it.
        for(BackupType val : BackupType.values()) {
            if(val != NONE && (s.contains(val.name()) || s.contains(val.backupType))) {
                return val;
            }
        }

        return BackupType.NONE;
    }

    /**
     * Used by ToStringSerializer as the JSON value.
     */
    @Override
    public String toString() {
        if( this == NONE )
            return "";
        return backupType;
    }

    /**
     * Raw display name, equal to toString for every constant.
     */
    public String getTypeName() {
        return backupType;
    }

    /**
     * Maps a tree path to a type by case-sensitive substring, since each regex is wrapped in .*.
     * Branches are tried in order, so a path holding both iFolder Store and Novell Directory gives
     * IFOLDER. Linux File System and NetWare File System both give NSS_FILE_SYSTEM. Returns null,
     * not NONE, when nothing matches, and path must not be null.
     */
    public static BackupType checkTaskTypeAtTree( String path ) {
        if( path.matches(".*iFolder Store.*")) {
            return IFOLDER;
        } else if( path.matches(".*Linux File System.*")) {
            return NSS_FILE_SYSTEM;
        } else if( path.matches(".*NetWare File System.*")) {
            return NSS_FILE_SYSTEM;
        } else if( path.matches(".*Novell Directory.*") || path.matches(".*NetIQ Directory.*")) {
            return EDIRECTORY;
        }
        return null;
    }

    /**
     * Case-sensitive prefix test, true for the six constants whose display name starts with
     * Exchange Server, from 2003 through Single Mailbox.
     */
    public boolean isExchangeServer() {
        return backupType.startsWith("Exchange Server");
    }

    /**
     * Compares display names rather than identity; since these are distinct, it is true exactly
     * for NETWARE, IFOLDER, NSS_FILE_SYSTEM, EDIRECTORY and GROUPWISE.
     */
    public boolean isNetware() {
        return ( NETWARE.toString().equals(backupType) || IFOLDER.toString().equals(backupType) ||
                 NSS_FILE_SYSTEM.toString().equals(backupType) || EDIRECTORY.toString().equals(backupType) ||
                 GROUPWISE.toString().equals(backupType) );
    }

    /**
     * True for the eleven hypervisor and cloud VM types listed; excluded from JSON.
     */
    @JsonIgnore
    public boolean isVirtual() {
        return( AZURE_VM.toString().equals(backupType) || CITRIX_XEN_SERVER.toString().equals(backupType) ||
                HYPERV.toString().equals(backupType) || KVM_QEMU.toString().equals(backupType) ||
                NUTANIX.toString().equals(backupType) ||
                OPEN_NEBULA.toString().equals(backupType) || ORACLE_VM.toString().equals(backupType) ||
                PROXMOX.toString().equals(backupType) || RHEV.toString().equals(backupType) ||
                VIRTUOZZO.toString().equals(backupType) || VM_WARE_VSPHERE.toString().equals(backupType));
    }

    /**
     * True only for PATH and KOPANO.
     */
    @JsonIgnore
    public boolean isTaskBased() {
    	return PATH.toString().equals(backupType) || KOPANO.toString().equals(backupType);
    }

    /**
     * Puts null before any constant and otherwise orders by declaration order through compareTo,
     * so ABAS sorts before ZARAFA. Two nulls compare equal through the identity check.
     */
    @JsonIgnore
    private static final Comparator<BackupType> comparator = (o1, o2) -> {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null && o1.backupType == null && o2 != null && o2.backupType == null) {
                return 0;
            }
            if (o1 == null && o2 != null) {
                return -1;
            }
            if (o1 != null && o2 == null) {
                return 1;
            }
            return o1.compareTo(o2);
        };
    @JsonIgnore
    public static Comparator<BackupType> sorter() {
        return comparator;
    }

    /**
     * Delegates to fromString, so unrecognized text deserializes to NONE instead of failing.
     */
    public static class BackupTypeJsonDeserializer extends JsonDeserializer<BackupType> {

        @Override
        public BackupType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            return fromString(jp.getText());
        }

    }
}
