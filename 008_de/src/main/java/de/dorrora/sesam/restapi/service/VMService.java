/*
 * Declares the REST service registered as "vmService" for vSphere work. It covers logging in and
 * checking connections, listing datacenters, datastores, hosts, networks, folders and resource
 * pools, and finding VMs. It also manages CBT and snapshots, reads licenses and handles VM backup
 * tasks. Every call carries a RestMethod annotation, and only createVMtaskGroup and
 * refreshVmBuffer list permissions.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ManageVMFilterDto;
import de.dorrora.sesam.model.dto.VMDataStoreDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMFolderDto;
import de.dorrora.sesam.model.dto.VMGroupDto;
import de.dorrora.sesam.model.dto.VMGroupRetvalDto;
import de.dorrora.sesam.model.dto.VMLic;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.dto.VMNetworkDto;
import de.dorrora.sesam.model.dto.VMResourcePoolDto;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.model.vms.dto.VMSnapshotDto;
import de.dorrora.sesam.model.dto.VSphereCheckDto;
import de.dorrora.sesam.restapi.dao.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import java.util.List;
import java.util.Map;

@RestService(name = "vmService")
public interface VMService extends IRestService {

	@RestMethod()
	boolean loginVSphere(Clients task) throws ServiceException;

	/**
	 * These lookups take a VMServer for the server to query; the datastore and host lookups also
	 * narrow it to one datacenter by name.
	 */
	@RestMethod()
	List<VMDataStoreDto> getDatastores(VMServer vServer, String dataCenter) throws ServiceException;

	@RestMethod()
	List<String> getDatacenters(VMServer vServer) throws ServiceException;

	@RestMethod()
	List<String> getHostSystems(VMServer vServer, String dataCenter) throws ServiceException;

	@RestMethod()
	String getApiVersion(VMServer vServer) throws ServiceException;

	@RestMethod()
	String getVMAccess(Clients vhostOrCluster, String healthCheckVmName) throws ServiceException;

	@RestMethod()
	Boolean isCBTEnabled(VMDto vm) throws ServiceException;

	/**
	 * A single flag switches CBT both on and off; resetCBT and softResetCBT below are separate
	 * calls on the same VMDto.
	 */
	@RestMethod()
	Boolean enableCBT(VMDto vm, boolean enable) throws ServiceException;

	@RestMethod()
	List<VMDto> getAllVM(String vHost, String taskName) throws ServiceException;

	/**
	 * Returns the same type as getAllVM, but selects VMs by a VMFilter rather than by host and
	 * task name.
	 */
	@RestMethod()
	List<VMDto> filter(VMFilter filter) throws ServiceException;

	@RestMethod()
	VMDto getVMByClient(Clients taskClient, String vmHostname) throws ServiceException;

	@RestMethod()
	boolean isVMExist(VMServer vServer, String vmName) throws ServiceException;

	@RestMethod()
	boolean isVMRunning(VMDto vm) throws ServiceException;

	@RestMethod()
	Boolean resetCBT(VMDto vm) throws ServiceException;

	@RestMethod()
	Boolean softResetCBT(VMDto vm) throws ServiceException;

	@RestMethod()
	VMLicenseDto getVSphereLicense(VMLic lic) throws ServiceException;

	@RestMethod()
	List<VMSnapshotDto> listSnapshots(VMDto vm) throws ServiceException;

	@RestMethod()
	List<Tasks> filterVMTasksWithoutExistingVM(TasksFilter taskFilter) throws ServiceException;

	@RestMethod()
	List<Tasks> getAllVMTasksWithoutExistingVM(TasksFilter filter) throws ServiceException;

	/**
	 * Lists both COMMON_CREATE and COMMON_UPDATE, while the other calls here, apart from
	 * refreshVmBuffer, name no permissions.
	 */
	@RestMethod(permissions = {"COMMON_CREATE", "COMMON_UPDATE"})
	VMGroupRetvalDto createVMtaskGroup(VMGroupDto dto) throws ServiceException;

	@RestMethod()
	List<Tasks> cleanVMTask(String taskName, Boolean self, Boolean avi) throws ServiceException;

	@RestMethod()
	Boolean clearAllCaches() throws ServiceException;

	@RestMethod()
	Map<String, Double> getVmdkSizes(String vmName) throws ServiceException;

	@RestMethod()
	List<VMNetworkDto> getNetworks(String vHost, String taskName) throws ServiceException;

	@RestMethod()
	List<VMFolderDto> getFolders(String vHost) throws ServiceException;

	@RestMethod()
	List<VMResourcePoolDto> getResourcePools(String vHost) throws ServiceException;

	/**
	 * Takes a Clients object and a flag for whether it is a vCenter, and returns a
	 * VSphereCheckDto.
	 */
	@RestMethod()
	VSphereCheckDto checkConnection(Clients client, boolean vCenter) throws ServiceException;

	@RestMethod()
	String buildCliCommand(ManageVMFilterDto filter) throws ServiceException;

	/**
	 * Restricted to SUPERUSER, the only call here naming that permission. Because wait is a
	 * Boolean object, it can be sent as null.
	 */
	@RestMethod(permissions = {"SUPERUSER"})
	Boolean refreshVmBuffer(String vmName, Boolean wait) throws ServiceException;

}
