/*
 * Client-side implementation of the virtual machine service that forwards every call to helpers
 * inherited from AbstractRestClient. The constructor fixes the object name "vms" for all calls.
 * Each method then names one operation by a string and passes the expected result type plus its
 * own arguments on unchanged. Methods returning lists go through callListRestService with the
 * element class. Single-value methods use callRestService, except the remote server state, which
 * alone uses callRestServiceGet. The class declares no fields of its own, so all shared state
 * lives in the base class and its session.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesService;
import de.dorrora.sesam.restapi.v2.vms.dto.RegisterVirtualMachineDto;
import de.dorrora.sesam.restapi.v2.vms.dto.RemoteServerStateDto;
import de.dorrora.sesam.restapi.v2.vms.dto.UploadVirtualMachineFileDto;
import de.dorrora.sesam.restapi.v2.vms.filter.DataCenterFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.DataStoreFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.FolderFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemByVirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.NetworkFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.ResourcePoolFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualAppFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineChangedBlockTrackingFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineSnapshotFilter;

import java.util.List;

/**
 * The methods fall into groups: remote servers, virtual machines and their lifecycle, then data
 * centers, data stores, folders, host systems, networks, resource pools, virtual apps, snapshots
 * and changed block tracking. Most inventory groups follow one pattern: a list of names, a list of
 * summary objects and, where offered, one full object selected by the same filter type.
 */
public class VirtualMachinesServiceRestImpl extends AbstractRestClient implements VirtualMachinesService {

	/**
	 * Hands the object name "vms", the session and the flag true to AbstractRestClient, the same
	 * flag AbstractServiceRestClient passes for its own object names.
	 */
	public VirtualMachinesServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("vms", session, true);
	}

	/**
	 * Server names come back as plain strings, and the filter is the only argument, so narrowing
	 * the list depends entirely on the fields set on it.
	 */
	@Override
	public List<String> listRemoteServer(RemoteServerFilter filter) throws ServiceException {
		return callListRestService("servers", String.class, filter);
	}

	/**
	 * The server name goes to callRestService as a bare String rather than inside a filter object.
	 */
	@Override
	public String getFullRemoteServerVersion(String server) throws ServiceException {
		return callRestService("version", String.class, server);
	}

	/**
	 * This is the only method that uses callRestServiceGet. It passes the extra flag true and
	 * wraps the server name in an explicit Object array instead of listing it as a trailing
	 * argument like the other calls.
	 */
	@Override
	public RemoteServerStateDto getRemoteServerState(String server) throws ServiceException {
		return callRestServiceGet("state", true, RemoteServerStateDto.class, new Object[]{server});
	}

	/**
	 * The filter and the waitForRefresh flag are passed on as two separate arguments in that
	 * order, and the Boolean result is returned as the service reports it.
	 */
	@Override
	public Boolean refreshRemoteServer(RemoteServerFilter filter, Boolean waitForRefresh) throws ServiceException {
		return callRestService("refresh", Boolean.class, filter, waitForRefresh);
	}

	/**
	 * The "names" and "machines" operations share VirtualMachineFilter. This one yields only name
	 * strings, while listMachines returns summary objects for the same filter.
	 */
	@Override
	public List<String> listNames(VirtualMachineFilter filter) throws ServiceException {
		return callListRestService("names", String.class, filter);
	}

	@Override
	public List<IBufferVirtualMachineSummaryObject> listMachines(VirtualMachineFilter filter) throws ServiceException {
		return callListRestService("machines", IBufferVirtualMachineSummaryObject.class, filter);
	}

	/**
	 * Returns the full IBufferVirtualMachineObject rather than the summary type. The machine to
	 * fetch is identified only through the filter.
	 */
	@Override
	public IBufferVirtualMachineObject getMachineByName(VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineByName", IBufferVirtualMachineObject.class, filter);
	}

	/**
	 * Takes its own filter type, and the host system comes back as a single String rather than a
	 * summary object.
	 */
	@Override
	public String getHostSystemForMachine(HostSystemByVirtualMachineFilter filter) throws ServiceException {
		return callRestService("hostSystemForMachine", String.class, filter);
	}

	@Override
	public Boolean checkMachineExists(VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineExists", Boolean.class, filter);
	}

	/**
	 * Start, stop, remove and unregister each send only the filter under their own operation name
	 * and return the Boolean reported by the service.
	 */
	@Override
	public Boolean startVirtualMachine(final VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineStart", Boolean.class, filter);
	}

	@Override
	public Boolean stopVirtualMachine(final VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineStop", Boolean.class, filter);
	}

	@Override
	public Boolean removeVirtualMachine(final VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineRemove", Boolean.class, filter);
	}

	@Override
	public Boolean unregisterVirtualMachine(final VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineUnregister", Boolean.class, filter);
	}

	/**
	 * Registration is the one lifecycle call that takes a DTO instead of a filter and yields a
	 * String rather than a Boolean.
	 */
	@Override
	public String registerVirtualMachine(final RegisterVirtualMachineDto dto) throws ServiceException {
		return callRestService("machineRegister", String.class, dto);
	}

	/**
	 * Machine information comes back as one String, not as a structured object.
	 */
	@Override
	public String getVirtualMachineInfo(final VirtualMachineFilter filter) throws ServiceException {
		return callRestService("machineInfo", String.class, filter);
	}

	/**
	 * The upload takes its whole description in the DTO and reports the outcome as a Boolean.
	 */
	@Override
	public Boolean uploadVirtualMachineFile(final UploadVirtualMachineFileDto dto) throws ServiceException {
		return callRestService("machineUploadFile", Boolean.class, dto);
	}

	/**
	 * Data centers offer names and summaries only; there is no call for a single full data center
	 * object.
	 */
	@Override
	public List<String> listDataCenterNames(DataCenterFilter filter) throws ServiceException {
		return callListRestService("datacenterNames", String.class, filter);
	}
	@Override
	public List<IBufferDataCenterSummaryObject> listDataCenters(DataCenterFilter filter) throws ServiceException {
		return callListRestService("datacenters", IBufferDataCenterSummaryObject.class, filter);
	}

	@Override
	public List<String> listDataStoreNames(DataStoreFilter filter) throws ServiceException {
		return callListRestService("datastoreNames", String.class, filter);
	}

	@Override
	public List<IBufferDataStoreSummaryObject> listDataStores(DataStoreFilter filter) throws ServiceException {
		return callListRestService("datastores", IBufferDataStoreSummaryObject.class, filter);
	}

	/**
	 * There is no separate id parameter, so whatever identifies the data store has to be carried
	 * by the DataStoreFilter.
	 */
	@Override
	public IBufferDataStoreObject getDataStoreById(DataStoreFilter filter) throws ServiceException {
		return callRestService("datastoreById", IBufferDataStoreObject.class, filter);
	}

	/**
	 * Folders, like data centers, are available only as names or summary objects.
	 */
	@Override
	public List<String> listFolderNames(FolderFilter filter) throws ServiceException {
		return callListRestService("folderNames", String.class, filter);
	}

	@Override
	public List<IBufferFolderSummaryObject> listFolders(FolderFilter filter) throws ServiceException {
		return callListRestService("folders", IBufferFolderSummaryObject.class, filter);
	}

	/**
	 * Host systems are listed by name or summary. The host of a particular machine is fetched
	 * separately through getHostSystemForMachine.
	 */
	@Override
	public List<String> listHostSystemNames(HostSystemFilter filter) throws ServiceException {
		return callListRestService("hostsystemNames", String.class, filter);
	}

	@Override
	public List<IBufferHostSystemSummaryObject> listHostSystems(HostSystemFilter filter) throws ServiceException {
		return callListRestService("hostsystems", IBufferHostSystemSummaryObject.class, filter);
	}

	/**
	 * Networks are available only as names or summary objects, both selected by NetworkFilter.
	 */
	@Override
	public List<String> listNetworkNames(NetworkFilter filter) throws ServiceException {
		return callListRestService("networkNames", String.class, filter);
	}

	@Override
	public List<IBufferNetworkSummaryObject> listNetworks(NetworkFilter filter) throws ServiceException {
		return callListRestService("networks", IBufferNetworkSummaryObject.class, filter);
	}

	@Override
	public List<String> listResourcePoolNames(ResourcePoolFilter filter) throws ServiceException {
		return callListRestService("resourcepoolNames", String.class, filter);
	}

	@Override
	public List<IBufferResourcePoolSummaryObject> listResourcePools(ResourcePoolFilter filter) throws ServiceException {
		return callListRestService("resourcepools", IBufferResourcePoolSummaryObject.class, filter);
	}

	/**
	 * As with data stores, the pool to fetch must be identified inside the ResourcePoolFilter.
	 */
	@Override
	public IBufferResourcePoolObject getResourcePoolById(ResourcePoolFilter filter) throws ServiceException {
		return callRestService("resourcepoolById", IBufferResourcePoolObject.class, filter);
	}

	@Override
	public List<String> listVirtualAppNames(VirtualAppFilter filter) throws ServiceException {
		return callListRestService("virtualappNames", String.class, filter);
	}

	@Override
	public List<IBufferVirtualAppSummaryObject> listVirtualApps(VirtualAppFilter filter) throws ServiceException {
		return callListRestService("virtualapps", IBufferVirtualAppSummaryObject.class, filter);
	}

	/**
	 * Returns the full virtual app object, selected solely through the VirtualAppFilter.
	 */
	@Override
	public IBufferVirtualAppObject getVirtualAppById(VirtualAppFilter filter) throws ServiceException {
		return callRestService("virtualappById", IBufferVirtualAppObject.class, filter);
	}

	/**
	 * Snapshots exist only as summary objects. There is neither a names list nor a single-object
	 * call for them.
	 */
	@Override
	public List<IBufferSnapshotSummaryObject> listSnapshots(VirtualMachineSnapshotFilter filter) throws ServiceException {
		return callListRestService("snapshots", IBufferSnapshotSummaryObject.class, filter);
	}

	/**
	 * Reads the changed block tracking state for the machine selected by the filter.
	 */
	@Override
	public Boolean getChangedBlockTracking(VirtualMachineChangedBlockTrackingFilter filter) throws ServiceException {
		return callRestService("cbt", Boolean.class, filter);
	}

	/**
	 * Filter and new value are sent as two arguments, filter first. The result is the Boolean
	 * returned by the "setcbt" operation.
	 */
	@Override
	public Boolean setChangedBlockTracking(VirtualMachineChangedBlockTrackingFilter filter, Boolean value) throws ServiceException {
		return callRestService("setcbt", Boolean.class, filter, value);
	}


	/**
	 * The soft flag travels as the second argument after the filter to the "resetcbt" operation.
	 */
	@Override
	public Boolean resetChangedBlockTracking(VirtualMachineChangedBlockTrackingFilter filter, Boolean soft) throws ServiceException {
		return callRestService("resetcbt", Boolean.class, filter, soft);
	}

}
