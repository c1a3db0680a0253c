/*
 * Proxy for the VM service: nearly every method passes its arguments in declaration order to the
 * inherited callRestService or callListRestService helper under its operation name and returns the
 * reply unchanged. filter is the exception. After fetching the matching VMs, it uses the
 * RMIDataAccess given to the constructor to find, for each VM, the client registered for it, and
 * it writes that client's name onto the VM. That reference is the only field this class declares.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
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
import de.dorrora.sesam.restapi.service.VMService;

import java.util.List;
import java.util.Map;

public class VMServiceRestImpl extends AbstractRestClient implements VMService {

    /**
     * Used only by filter, to resolve the client that belongs to each VM.
     */
    private final RMIDataAccess parent;

    public VMServiceRestImpl(RMIDataAccess parent, RestSession session) {
        super("vmService", session);
        // The assert runs only when assertions are enabled with -ea. Otherwise a null parent is
        // stored, and filter throws a NullPointerException the first time it receives a non-empty
        // list.
        assert parent != null;
        this.parent = parent;
    }

    @Override
    public boolean loginVSphere(Clients server) throws ServiceException {
        // Boolean.TYPE is the same Class object as boolean.class. The helper's Boolean is unboxed
        // into the primitive result, so a null reply would throw here; isVMExist and isVMRunning
        // behave the same way.
        return callRestService("loginVSphere", Boolean.TYPE, server);
    }

    @Override
    public List<VMDataStoreDto> getDatastores(VMServer vmServer, String hostsystem) throws ServiceException {
        return callListRestService("getDatastores", VMDataStoreDto.class, vmServer, hostsystem);
    }

    @Override
    public List<String> getDatacenters(VMServer vmServer) throws ServiceException {
        return callListRestService("getDatacenters", String.class, vmServer);
    }

    @Override
    public List<String> getHostSystems(VMServer vmServer, String datacenter) throws ServiceException {
        return callListRestService("getHostSystems", String.class, vmServer, datacenter);
    }

    @Override
    public String getApiVersion(VMServer vmServer) throws ServiceException {
        return callRestService("getApiVersion", String.class, vmServer);
    }

    @Override
    public String getVMAccess(Clients server, String path) throws ServiceException {
        return callRestService("getVMAccess", String.class, server, path);
    }

    @Override
    public Boolean isCBTEnabled(VMDto vmDto) throws ServiceException {
        return callRestService("isCBTEnabled", Boolean.class, vmDto);
    }

    @Override
    public Boolean enableCBT(VMDto vmDto, boolean enableCBT) throws ServiceException {
        return callRestService("enableCBT", Boolean.class, vmDto, enableCBT);
    }

    @Override
    public List<VMDto> getAllVM(String vSphereServer, String folder) throws ServiceException {
        return callListRestService("getAllVM", VMDto.class, vSphereServer, folder);
    }

    @Override
    public List<VMDto> filter(VMFilter filter) throws ServiceException {
        // Null and empty results skip the client lookup and are returned as they are, so a caller
        // can receive null from this method.
        List<VMDto> vms = callListRestService("filter", VMDto.class, filter);
        if (vms != null && !vms.isEmpty()) {
            for (VMDto vm : vms) {
                // One DAO lookup per VM, keyed by server name, data center and VM name; a reply
                // with 50 VMs leads to 50 lookups after the single service call.
                Clients c = parent.getClientsDao().getClientByVmName(vm.getServerName(), vm.getDataCenter(), vm.getName());
                if (c != null) {
                    // The VM objects are changed in place. A VM with no matching client keeps
                    // whatever vmClient value the reply gave it.
                    vm.setVmClient(c.getName());
                }
            }
        }
        // Returns the same list instance that the helper produced, now carrying client names where
        // a match was found.
        return vms;
    }

    @Override
    public VMDto getVMByClient(Clients vmServer, String name) throws ServiceException {
        return callRestService("getVMByClient", VMDto.class, vmServer, name);
    }

    @Override
    public boolean isVMExist(VMServer vmServer, String vm) throws ServiceException {
        return callRestService("isVMExist", Boolean.TYPE, vmServer, vm);
    }

    @Override
    public boolean isVMRunning(VMDto vmDto) throws ServiceException {
        return callRestService("isVMRunning", Boolean.TYPE, vmDto);
    }

    @Override
    public Boolean resetCBT(VMDto vmDto) throws ServiceException {
        return callRestService("resetCBT", Boolean.class, vmDto);
    }

    @Override
    public Boolean softResetCBT(VMDto vmDto) throws ServiceException {
        return callRestService("softResetCBT", Boolean.class, vmDto);
    }

    @Override
    public VMLicenseDto getVSphereLicense(VMLic createLic) throws ServiceException {
        return callRestService("getVSphereLicense", VMLicenseDto.class, createLic);
    }

    @Override
    public List<VMSnapshotDto> listSnapshots(VMDto vmDto) throws ServiceException {
        return callListRestService("listSnapshots", VMSnapshotDto.class, vmDto);
    }

    @Override
    public List<Tasks> filterVMTasksWithoutExistingVM(TasksFilter tf) throws ServiceException {
        return callListRestService("filterVMTasksWithoutExistingVM", Tasks.class, tf);
    }

    @Override
    public List<Tasks> getAllVMTasksWithoutExistingVM(TasksFilter filter) throws ServiceException {
        return callListRestService("getAllVMTasksWithoutExistingVM", Tasks.class, filter);
    }

    @Override
    public VMGroupRetvalDto createVMtaskGroup(VMGroupDto vmGroupDto) throws ServiceException {
        return callRestService("createVMtaskGroup", VMGroupRetvalDto.class, vmGroupDto);
    }

    @Override
    public List<Tasks> cleanVMTask(String taskGroup, Boolean force, Boolean refreshVMCache) throws ServiceException {
        // force and refreshVMCache are boxed Booleans and are passed through as given, null
        // included. The reply is read as a list of Tasks.
        return callListRestService("cleanVMTask", Tasks.class, taskGroup, force, refreshVMCache);
    }

    @Override
    public Boolean clearAllCaches() throws ServiceException {
        // Takes no arguments besides the operation name and the result type.
        return callRestService("clearAllCaches", Boolean.class);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Map<String, Double> getVmdkSizes(String saveset) throws ServiceException {
        // Map.class cannot express Map<String, Double>, so the raw Map is returned through an
        // unchecked conversion, which the annotation silences. The key and value types are not
        // verified at this point.
        return callRestService("getVmdkSizes", Map.class, saveset);
    }

    @Override
    public List<VMNetworkDto> getNetworks(String server, String hostSystem) throws ServiceException {
        return callListRestService("getNetworks", VMNetworkDto.class, server, hostSystem);
    }

    @Override
    public List<VMFolderDto> getFolders(String server) throws ServiceException {
        return callListRestService("getFolders", VMFolderDto.class, server);
    }

    @Override
    public List<VMResourcePoolDto> getResourcePools(String server) throws ServiceException {
        return callListRestService("getResourcePools", VMResourcePoolDto.class, server);
    }

    @Override
    public VSphereCheckDto checkConnection(Clients clients, boolean access) throws ServiceException {
        // The access flag travels with the client record; the result is a single VSphereCheckDto
        // rather than a plain Boolean.
        return callRestService("checkConnection", VSphereCheckDto.class, clients, access);
    }

    @Override
    public String buildCliCommand(ManageVMFilterDto filter) throws ServiceException {
        return callRestService("buildCliCommand", String.class, filter);
    }

    @Override
    public Boolean refreshVmBuffer(String client, Boolean sync) throws ServiceException {
        return callRestService("refreshVmBuffer", Boolean.class, client, sync);
    }

}
