/*
 * Carries the collected license report: client counts, stored data sizes, server and client lists,
 * storage details and per-tier license seats. Lombok supplies getters, setters and a no-argument
 * constructor but no builder, so instances are filled one setter at a time. Lists and wrapper
 * numbers start out null, and only the additional-info map is created with the object.
 */
package de.dorrora.sesam.restapi.v2.licenses.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.license.VmSummary;
import de.dorrora.sesam.model.license.dto.AllServersDto;
import de.dorrora.sesam.model.license.dto.BackendByStorageType;
import de.dorrora.sesam.model.license.dto.BackupClientsDto;
import de.dorrora.sesam.model.license.dto.ClientsDto;
import de.dorrora.sesam.model.license.dto.DataSizeByStorageType;
import de.dorrora.sesam.model.license.dto.DataSizeByTasks;
import de.dorrora.sesam.model.license.dto.GeneralStorageResultDto;
import de.dorrora.sesam.model.license.dto.LblsResults;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class LicenseInfoDto extends AbstractSerializableObject {

	/**
	 * JsonIgnore keeps this constant out of the JSON form of the report.
	 */
	@JsonIgnore
	private static final long serialVersionUID = -3827042186826491685L;

	/**
	 * A free-form map, so its keys and value types are not fixed by this class.
	 */
	private Map<String, Object> general;

	private Double totalDataStored;

	private Long usedStorage;

	private Double storage;

	private List<DataSizeByTasks> l3TotalDataSizeByBackupType;

	private List<DataSizeByTasks> l2TotalDataSizeByBackupType;

	private List<DataSizeByTasks> dataSizeByTasks;

	private List<DataSizeByStorageType> dataSizeByStorageTypes;

	private List<AllServersDto> allServers;

	private List<LblsResults> lblsResults;

	private Long backupClientsCount;

	private Long unlimitedClients;

	private Long licensedClients;

	private Long lockedClients;

	private Long configuredClients;

	private Long clientsCount;

	private List<ClientsDto> nonBackupClients;

	private List<BackupClientsDto> backupClients;

	/**
	 * Capacity is held as text rather than as a number, so callers must parse it before doing any
	 * arithmetic.
	 */
	private String si3TotalCapacityGB;

	/**
	 * The text summary and the structured VmSummary below are separate fields, and nothing here
	 * keeps them consistent.
	 */
	private String vmSummary;

	private VmSummary vmSummaryJson;

	/**
	 * A primitive int, unlike the other counters, so it reads 0 when never set rather than null.
	 */
	private int totalVCenters;

	private List<GeneralStorageResultDto> easyArchiveStorage;

	private List<GeneralStorageResultDto> hpeCatalystStorage;

	private List<GeneralStorageResultDto> hpeCloudBankStorage;

	private List<GeneralStorageResultDto> hpeCatalystReplication;

	private List<String> winBsrWorkstation;

	private List<String> winBsrServer;

	private List<AllServersDto> oracleDbAgent;

	private List<AllServersDto> oracleSids;

	private List<BackendByStorageType> backendByStorageType;

	/**
	 * The only field initialised at construction. ConcurrentHashMap throws NullPointerException on
	 * null keys or values, and the setter can replace the whole map, including with a map that is
	 * not concurrent.
	 */
	private Map<String, Object> additionalInfo = new ConcurrentHashMap<>();

	private List<String> remoteDeviceServers;

	private List<String> sanRemoteDeviceServers;

	private List<String> si3DedupReplication;

	private List<GeneralStorageResultDto> si3Deduplications;

	private List<ClientsDto> si3DedupClients;

	private List<ClientsDto> sisClients;

	/**
	 * Each tier list is paired with a separate total, and the two are set independently, so a
	 * total need not equal its list's size.
	 */
	private List<ClientsDto> licenseL3Tier;

	private Long licenseL3Total;

	private List<ClientsDto> licenseL2Tier;

	private Long licenseL2Total;

	private List<ClientsDto> licenseTierL1Client;

	private Long licenseL1Total;

	private List<ClientsDto> licenseTierL1Vm;

	private Long backupTypeL3TotalSeats;

	private Long backupTypeL2TotalSeats;

	private Long backupTypeL1TotalSeats;
}
