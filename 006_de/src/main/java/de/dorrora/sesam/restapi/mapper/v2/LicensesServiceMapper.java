/*
 * MyBatis queries that collect the figures needed for license checks: stored data sizes, storage
 * backends, client counts and lists, per-tier clients and database agents. No method carries SQL
 * annotations, so each is bound to a statement by its method name. Most list queries take a single
 * DynamicSqlPropertiesProvider whose properties the statement reads as clause parts; the rest take
 * no arguments or named flags. Totals come back as Double and counts as Long, and several methods
 * return plain strings such as server names.
 */
package de.dorrora.sesam.restapi.mapper.v2;

import de.dorrora.sesam.model.license.dto.AllServersDto;
import de.dorrora.sesam.model.license.dto.BackendByStorageType;
import de.dorrora.sesam.model.license.dto.BackupClientsDto;
import de.dorrora.sesam.model.license.dto.ClientsDto;
import de.dorrora.sesam.model.license.dto.DataSizeByStorageType;
import de.dorrora.sesam.model.license.dto.DataSizeByTasks;
import de.dorrora.sesam.model.license.dto.GeneralStorageResultDto;
import de.dorrora.sesam.model.license.dto.LblsResults;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LicensesServiceMapper {

	Double totalDataStored();

	Double storage();

	List<DataSizeByTasks> getL3TotalDataSizeByBackupType();

	List<DataSizeByTasks> getL2TotalDataSizeByBackupType();

	List<DataSizeByTasks> getDataByTasks(DynamicSqlPropertiesProvider providerClause);

	List<DataSizeByStorageType> getDataByStorageType();

	List<AllServersDto> getAllServers(@Param("h2") boolean h2, @Param("obfuscate") boolean obfuscate, @Param("backupTypes") String[] backupTypes);

	/**
	 * sourceNotIn lists sources to leave out, in the same named form as backupTypes; both are
	 * arrays the statement can iterate.
	 */
	List<String> getSourcesFromTasks(@Param("h2") boolean h2, @Param("obfuscate") boolean obfuscate, @Param("sourceNotIn") String[] sourceNotIn, @Param("backupTypes") String[] backupTypes);

	List<ClientsDto> getNonBackupClients(DynamicSqlPropertiesProvider providerClause);

	List<BackupClientsDto> getBackupClients(DynamicSqlPropertiesProvider providerClause);

	Long countBackupClients();

	Long countUnlimitedClients();

	Long countLicensedClients();

	Long countLockedClients();

	Long countConfiguredClients();

	List<LblsResults> getLblsResults(DynamicSqlPropertiesProvider providerClause);

	List<LblsResults> getLblsSecondResult(DynamicSqlPropertiesProvider providerClause);

	String installationDate();


	List<GeneralStorageResultDto> getEasyArchiveStorage(DynamicSqlPropertiesProvider providerClause);

	List<GeneralStorageResultDto> getHpeCatalystStorage(DynamicSqlPropertiesProvider providerClause);

	List<GeneralStorageResultDto> getHpeCloudBankStorage(DynamicSqlPropertiesProvider providerClause);

	List<GeneralStorageResultDto> getHpeCatalystReplication(DynamicSqlPropertiesProvider providerClause);

	List<String> getWinBsrWorkstation(DynamicSqlPropertiesProvider providerClause);

	List<String> getWinBsrServer(DynamicSqlPropertiesProvider providerClause);

	List<AllServersDto> getOracleDbAgent(DynamicSqlPropertiesProvider providerClause);

	List<AllServersDto> getOracleSids(DynamicSqlPropertiesProvider providerClause);

	List<BackendByStorageType> getBackendByStorageType();

	List<String> getRemoteDeviceServers();

	List<String> getSanRemoteDeviceServers();

	Double getUsedStorage();

	List<String> getSi3DedupReplication(DynamicSqlPropertiesProvider providerClause);

	List<GeneralStorageResultDto> getSi3Deduplications(DynamicSqlPropertiesProvider providerClause);

	List<ClientsDto> getSi3DedupClients(DynamicSqlPropertiesProvider providerClause);

	List<ClientsDto> getSisClients(DynamicSqlPropertiesProvider providerClause);

	List<ClientsDto> getTierL3(DynamicSqlPropertiesProvider providerClause);

	List<ClientsDto> getTierL2(DynamicSqlPropertiesProvider providerClause);

	List<ClientsDto> getTierL1Client(DynamicSqlPropertiesProvider providerClause);

	List<ClientsDto> getTierL1Vm(DynamicSqlPropertiesProvider providerClause);
}
