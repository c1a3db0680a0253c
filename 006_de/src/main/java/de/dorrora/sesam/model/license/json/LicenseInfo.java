/*
 * Holds a license report as a Jackson-mapped bean whose JSON keys are the readable labels in each
 * @JsonProperty, such as "Server Name" or "Storage Backend". Lombok generates the no-argument
 * constructor and the accessors, apart from the two list fields that have hand-written setters.
 * Fields without @NonAutoMapped start non-null, with either a fixed string or a new nested object.
 * Fields with @NonAutoMapped stay null until set, except virtualEnvironment. Two overloaded
 * setters take a boolean that, when true, overwrites the name fields of every list element with
 * one shared placeholder before the list is stored.
 */
package de.dorrora.sesam.model.license.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.annotations.license.NonAutoMapped;
import de.dorrora.sesam.model.license.dto.BackendByStorageType;
import de.dorrora.sesam.model.license.dto.DataSizeByStorageType;
import de.dorrora.sesam.model.license.dto.DataSizeByTasks;
import de.dorrora.sesam.model.license.dto.LblsResults;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class LicenseInfo {

	/**
	 * A fresh instance holds these initializer strings as field values, so any of these fields a
	 * caller does not set keeps that string under its key when serialized.
	 */
	@JsonProperty("Server Name")
	private String serverName = "host";
	@JsonProperty("Name in license")
	private String nameLicense = "SERVER";
	@JsonProperty("IP Address")
	private String ipaddress = "ipAddresses";
	@JsonProperty("IP Address in license")
	private String addressInLic = "TCPIP";
	@JsonProperty("Date of Installation")
	private String installDate = "installation_date";
	@JsonProperty("Expiration Date")
	private String expiremaintenance = "expireMaintenance";
	@JsonProperty("Customer")
	private String customer = "CUSTOMER";
	@JsonProperty("Customer No.")
	private String customerNumber = "Customer Number";
	@JsonProperty("SEP LicenseID")
	private String licenseid = "licenseid";
	@JsonProperty("Serial No.")
	private String serial_number = "serial_number";
	@JsonProperty("Issued")
	private String created = "Created";
	@JsonProperty("Time")
	private String time = "dateTimeNow";
	@JsonProperty("Build")
	private String gitId = "gitId";
	@JsonProperty("Package Name")
	private String packageName = "packageName";
	@JsonProperty("Edition")
	private String edition = "Edition";
	@JsonProperty("Service Modality")
	private String serviceModality = "SUPPORT";
	@JsonProperty("Support")
	private String support = "support";
	@JsonProperty("Service")
	private String service = "Service";
	@JsonProperty("eMail")
	private String email = "eMail";
	@JsonProperty("Hotline")
	private String supportHotline = "SUPPORT_HOTLINE";
	@JsonProperty("Version")
	private String version = "version";
	@JsonProperty("Brand")
	private String brand = "brand";
	@JsonProperty("Authentication/Authorization")
	private String authEnDis = "authEnDis";
	@JsonProperty("Policy based permissions")
	private String policyBasePerm = "policyBasedEnDis";
	@JsonProperty("Full access from localhost")
	private String fullAccessLocal = "fullAccessLocal";
	@JsonProperty("All permissions")
	private String allPermissions = "allPermOnOff";
	@JsonProperty("Service pack")
	private String servicePackNumber = "servicePack";
	@NonAutoMapped
	@JsonProperty("WARNING")
	private String notLicensed;
	/**
	 * Created eagerly, so on a fresh instance getAddInfo() returns an object rather than null and
	 * callers can fill it in place.
	 */
	@JsonProperty("Additional Info")
	private AdditionalInfo addInfo = new AdditionalInfo();
	@NonAutoMapped
	@JsonProperty("SEP Unit Tier 3")
	private ServersTask licenseL3Tier;
	@NonAutoMapped
	@JsonProperty("SEP Unit Tier 2")
	private ServersTask licenseL2Tier;	
	@NonAutoMapped
	@JsonProperty("SEP Unit Tier 1")
	private ServersTask licenseL1Tier;	
	@NonAutoMapped
	@JsonProperty("Frontside Level L2 (total)")
	private String totalFrontsideL2;
	@NonAutoMapped
	@JsonProperty("Frontside Level L3 (total)")
	private String totalFrontsideL3;
	@NonAutoMapped
	@JsonProperty("Message")
	private String illegalupdate;
	@NonAutoMapped
	@JsonProperty("Virtual Environments")
	private VirtualEnvironment virtualEnvironment = new VirtualEnvironment();	
	@JsonProperty("Used Storage GB")
	private String usedStorage = "usedStorage";
	@NonAutoMapped
	@JsonProperty("LBLS")
	private List<LblsResults> lblsResults;
	@NonAutoMapped
	@JsonProperty("FrontSide / Backup Task")
	private List<DataSizeByTasks> dataSizeByTasks;
	@NonAutoMapped
	@JsonProperty("Storage Overview")
	private List<DataSizeByStorageType> dataSizeByStorage;
	@NonAutoMapped
	@JsonProperty("Storage Backend")
	private List<BackendByStorageType> backendStorageType;
	@NonAutoMapped
	@JsonProperty("Automatic Media Check")
	private String autoMediaCheck;
	@NonAutoMapped
	@JsonProperty("Backup Clients Count")
	private Long backupClientsCount;
	@NonAutoMapped
	@JsonProperty("Max Backup Clients")
	private Long backupClientsCountTotal;
	@NonAutoMapped
	@JsonProperty("Non-backup Clients")
	private Long nonBackupClient;
	@NonAutoMapped
	@JsonProperty("Unlimited Clients")
	private Long unlimitedClients;
	@NonAutoMapped
	@JsonProperty("Backup Clients")
	private ClientsResult backupClients;
	@NonAutoMapped
	@JsonProperty("Non Backup Clients")
	private ClientsResult nonBackupClients;
	@NonAutoMapped
	@JsonProperty("Locked Clients")
	private Long lockedClients;
	@NonAutoMapped
	@JsonProperty("File Option Clients")
	private Long fileOptionClients;
	@NonAutoMapped
	@JsonProperty("Configured Clients")
	private Long configuredClients;
	@NonAutoMapped
	@JsonProperty("Clients")
	private Long clientsCount;	
	/**
	 * Also created eagerly, like addInfo, so the nested object exists before any setter runs.
	 */
	@JsonProperty("Volume Based License")
	private VolumeBasedLicense volumeBasedLicense = new VolumeBasedLicense();
	@JsonProperty("Slots")
	private String slots = "slots";
	@NonAutoMapped
	@JsonProperty("NDMP")
	private ServersTask ndmp;
	@NonAutoMapped
	@JsonProperty("BSR Linux")
	private ServersTask bsrLinux;
	@NonAutoMapped
	@JsonProperty("BSR Pro Windows Workstation - dissimilar Hardware")
	private ServersVms bsrWinWorkstation;
	@NonAutoMapped
	@JsonProperty("BSR Pro Windows Server - dissimilar Hardware")
	private ServersVms bsrWinServer;
	@NonAutoMapped
	@JsonProperty("IBM DB2/UDB")
	private ServersTask ibmUdb;
	@NonAutoMapped
	@JsonProperty("HCL Domino")
	private ServersTask hclDomino;
	@NonAutoMapped
	@JsonProperty("Informix")
	private ServersTask informix;
	@NonAutoMapped
	@JsonProperty("Oracle Database Agent")
	private ServersTask oracleDbAgent;
	@NonAutoMapped
	@JsonProperty("Oracle SIDs")
	private ServersTask oracleSids;
	@NonAutoMapped
	@JsonProperty("SAP")
	private ServersTask sap;
	@NonAutoMapped
	@JsonProperty("SAP ASE")
	private ServersTask sapAse;
	@NonAutoMapped
	@JsonProperty("Atlassian JIRA")
	private ServersTask jira;
	@NonAutoMapped
	@JsonProperty("PostgreSQL")
	private ServersTask postgreSql;
	@NonAutoMapped
	@JsonProperty("Courier, Dovecot or Cyrus IMAP")
	private ServersTask imaps;
	@NonAutoMapped
	@JsonProperty("MySQL")
	private ServersTask mySql;
	@NonAutoMapped
	@JsonProperty("Microsoft SQLServer")
	private ServersTask msSql;
	@NonAutoMapped
	@JsonProperty("Microsoft SharePoint")
	private ServersTask sharepoint;
	@NonAutoMapped
	@JsonProperty("Novell GroupWise")
	private ServersTask	groupWise;
	@NonAutoMapped
	@JsonProperty("OpenLDAP")
	private ServersTask openLdap;
	@NonAutoMapped
	@JsonProperty("Kopano (Zarafa)")
	private ServersTask kopano;
	@NonAutoMapped
	@JsonProperty("Microsoft Exchange DAG Nodes")
	private ServersTask	msDagNodes;
	@NonAutoMapped
	@JsonProperty("HPE Catalyst Store TB")
	private StorageResults hpeCatalystStore;
	@NonAutoMapped
	@JsonProperty("HPE Cloud Bank TB")
	private StorageResults hpeCatalystBank;
	@NonAutoMapped
	@JsonProperty("SEP Si3T DeDup Replication")
	private ServersVms si3DedupReplications;
	@NonAutoMapped
	@JsonProperty("SEP Si3T DeDup TB")
	private StorageResults sepSi3DedupTb;
	@NonAutoMapped
	@JsonProperty("SEP Si3S DeDup Clients")
	private ClientsResult	si3DedupClients;

	// When obfuscate is set, client and task names are replaced by placeholders
	public void setDataSizeByTasks(final List<DataSizeByTasks> dataSizeByTasks, boolean obfuscate) {
		// With the flag true, the elements of the caller's own list are changed in place, so the
		// caller sees the placeholders too. A null list then fails with a NullPointerException in
		// forEach, while with the flag false null is simply stored.
		if (obfuscate) {
			dataSizeByTasks.forEach(d -> {
				// Every element gets the same two values, so afterwards the entries can no longer
				// be told apart by client or task name.
				d.setClientName("client-");
				d.setTask("task-");
			});
			// Both branches keep the passed reference itself, not a copy, so later changes to that
			// list show up in this object.
			this.dataSizeByTasks = dataSizeByTasks;
		} else {
			this.dataSizeByTasks = dataSizeByTasks;
		}
	}

	// When obfuscate is set, data store names are replaced by a placeholder
	public void setLblsResults(final List<LblsResults> lblsResults, boolean obfuscate) {
		if (obfuscate) {
			// This is the same in-place overwrite as above: each element's name becomes the one
			// shared placeholder, and a null list throws here.
			lblsResults.forEach(l -> l.setName("data_store-"));
			this.lblsResults = lblsResults;
		} else {
			this.lblsResults = lblsResults;
		}
	}

	// Lombok skips these setters because methods with the same name exist
	public void setLblsResults(final List<LblsResults> lblsResults) {
		// Jackson only treats one-argument methods as setters, so this overload, not the
		// two-argument one above, is the one it can call for the "LBLS" key; it stores the list
		// unchanged.
		this.lblsResults = lblsResults;
	}

	/**
	 * Stores the list as given, which matches calling the two-argument overload with false; this
	 * is the overload Jackson can use for the "FrontSide / Backup Task" key.
	 */
	public void setDataSizeByTasks(final List<DataSizeByTasks> dataSizeByTasks) {
		this.dataSizeByTasks = dataSizeByTasks;
	}
}
