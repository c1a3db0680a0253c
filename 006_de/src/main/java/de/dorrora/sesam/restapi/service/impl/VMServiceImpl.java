/*
 * Serves virtual-machine queries, change-block-tracking (CBT) actions and VM task-group generation
 * for the REST layer. Live calls follow one pattern. A client is loaded through the DAOs, a
 * PrintInventory or VMGuiAccess session is opened on its server, one query runs, and the session
 * logs out in a finally block. Any failure is wrapped as OperationNotPossibleException
 * EXTERNAL_PROCESS_FAILED. Listing and filtering read the shared VMBuffer singleton instead, after
 * waiting for any fill running for that server, and join the cached machines to stored tasks by
 * the last segment of each task source. createVMtaskGroup chains these pieces into task creation
 * and orphan cleanup, while buildCliCommand renders a filter as a shell pipeline.
 */
package de.dorrora.sesam.restapi.service.impl;

import com.vmware.vim25.deprecated.MethodFault;

import de.dorrora.sesam.common.core.VMException;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.PrintInventory;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ManageVMFilterDto;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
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
import de.dorrora.sesam.model.type.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.filter.VMFilter;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.VMService;
import de.dorrora.sesam.restapi.service.VMServiceServer;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.sesam.server.impl.VMBuffer;
import de.dorrora.sesam.server.impl.VMGuiAccess;
import de.dorrora.sesam.server.impl.VMLicense;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service registered under the bean name "vSphereAccessService". The DAO accessor is
 * injected, and the logger is static, so all instances share it.
 */
@Service("vSphereAccessService")
public class VMServiceImpl implements ContextLoggable, VMServiceServer {

    @Autowired
    private DaoAccessor daos;

    /**
     * The log category is VMService rather than this class. logger() returns this same instance to
     * the ContextLoggable callers.
     */
    private static ContextLogger logger = new ContextLogger(VMService.class, SesamComponent.DATA_ACCESS);

    /**
     * Is client reachable. Param access allows to read data from server e.g. Clients's version. Otherwise client data
     * are read from local buffer e.g. version.
     *
     * @param clients
     * @param access
     * @return
     * @throws ServiceException
     */
    @Override
    public VSphereCheckDto checkConnection(Clients clients, final boolean access) throws ServiceException {
        // The client is reloaded from the DAO first, so the branches below work with stored
        // credentials rather than the caller's bare object.
        VSphereCheckDto retVal = null;
        clients = daos.getClientsDao().find(clients);

        // The buffer-refresh state is checked only for buffered reads. A busy buffer is rejected
        // with VMBUFFER_BUSY and carries the version the buffer already holds for this client. A
        // live check ignores the refresh state.
        if (!access && VMBuffer.getInstance().refreshVMBufferInProgress()) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.VMBUFFER_BUSY,
                    VMBuffer.getInstance().checkBuffer(clients).getVersion());
        }
        // A live check first runs loginVSphere, which throws when the API version is below 4, and
        // then opens a second session just to read the full name that becomes the version.
        if (access) {
            loginVSphere(clients);
            final String version = retrieveVersion(clients);
            retVal = new VSphereCheckDto();
            retVal.setVersion(version);
        } else {
            // Without live access the buffered check result is returned as it is, with no server
            // contact.
            retVal = VMBuffer.getInstance().checkBuffer(clients);
        }
        return retVal;
    }

    /**
     * Opens its own session and returns the full-name string of the server. Any failure, including
     * the DAO lookup, becomes EXTERNAL_PROCESS_FAILED. Logout errors are swallowed so they never
     * replace the result or the original exception.
     */
    private String retrieveVersion(Clients clients) throws ServiceException {
        PrintInventory access = null;
        String result = null;
        try {
            clients = daos.getClientsDao().find(clients);
            final VMServer server = new VMServer(clients);
            access = new PrintInventory(server);
            result = access.getFullName();
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
        return result;
    }

    /**
     * Check login on vSphere.
     *
     * @param clients
     * @return
     * @throws ServiceException
     */
    @Override
    public boolean loginVSphere(Clients clients) throws ServiceException {
        // A deactivated client returns false before any connection is attempted. A successful
        // check always returns true, and every other failure throws.
        clients = daos.getClientsDao().find(clients);
        if (isClientDeactivated(clients)) {
            return false;
        }
        PrintInventory access = null;
        try {
            final VMServer server = new VMServer(clients);
            access = new PrintInventory(server);
            final String apiVersion = access.getApiVersion();
            // The major version must be 4 or more. That means a single digit 4-9, or a multi-digit
            // number not starting with 0, optionally followed by a non-digit and anything. For
            // example, "6.7" and "10.0" pass, while "3.5" fails and so does "04".
            if (!apiVersion.matches("([4-9]|[1-9]\\d+)(\\D.*)?")) {
                // The VMException built here is caught by the catch below, so callers only see it
                // as the cause of OperationNotPossibleException, with its API version and vCenter
                // flag attached.
                final VMException vmException = new VMException(
                        "Version incompatible: apiversion '" + apiVersion + "' of vcenter '" + server.getUrl()
                                + "'is deprecated, require at least '4.0'");
                vmException.setApiVersion(apiVersion);
                vmException.setvCenter(access.isVCenter());
                throw vmException;
            }
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
        // Reached only when the session opened and the version check passed.
        return true;
    }

    @Override
    public List<VMDataStoreDto> getDatastores(final VMServer vmServer, final String hostsystem)
            throws ServiceException {
        // Opens a PrintInventory session on the given server, asks for the datastores of one host
        // system, and closes the session before the list is returned. The returned list is read
        // before the finally block runs.
        PrintInventory access = null;
        try {
            access = new PrintInventory(vmServer);
            final List<VMDataStoreDto> retVal = access.getDataStores(hostsystem, false);
            return retVal;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
    }

    @Override
    public List<String> getDatacenters(final VMServer vmServer) throws ServiceException {
        // Same open-query-logout pattern. It returns the data-center names the session reports.
        PrintInventory access = null;
        try {
            access = new PrintInventory(vmServer);
            final List<String> retVal = access != null ? access.getDataCenter() : null;
            return retVal;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
    }

    @Override
    public List<String> getHostSystems(final VMServer vmServer, final String datacenter) throws ServiceException {
        // Same pattern. It lists the host systems of the named data center.
        PrintInventory access = null;
        try {
            access = new PrintInventory(vmServer);
            final List<String> retVal = access.getHostSystems(datacenter);
            return retVal;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
    }

    @Override
    public String getApiVersion(final VMServer vmServer) throws ServiceException {
        // Same pattern. It returns the raw API version string without the minimum-version check
        // that loginVSphere applies.
        PrintInventory access = null;
        try {
            access = new PrintInventory(vmServer);
            final String retVal = access.getApiVersion();
            return retVal;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
    }

    /**
     * Synchronized, so one instance serves a single path lookup at a time. The wait uses the name
     * on the caller's object, before the client is reloaded from the DAO.
     */
    @Override
    public synchronized String getVMAccess(Clients server, String elem) throws ServiceException {
        // wait until buffer not busy anymore
        VMBuffer.getInstance().waitUntilFillVMBufferCompleted(server.getName());

        final String method = "getVMAccess";
        server = daos.getClientsDao().find(server);
        PrintInventory access = null;

        try {
            String vmUser = server.getUserName();
            String password = server.getPassword();
            // A stored password is decrypted only when it is non-blank. A blank one is passed to
            // the session as it is.
            if (StringUtils.isNotBlank(password)) {
                password = PasswordController.getInstance().decrypt(password);
            }
            // This string is only used for logging. It masks the password with asterisks so the
            // decrypted secret never reaches the log.
            final String ret = "username=" + vmUser + ",password=********,url=https://" + server.getName()
                    + "/sdk,ignorecert=ignorecert ";
            logger().info(method, "access to vSphere server: " + ret);

            final Map<String, String> mVSphereAuthentificationData = new HashMap<>();
            mVSphereAuthentificationData.put("url", "https://" + server.getName() + "/sdk");
            mVSphereAuthentificationData.put("server", server.getName());
            mVSphereAuthentificationData.put("username", vmUser);
            mVSphereAuthentificationData.put("password", password);
            access = new PrintInventory(mVSphereAuthentificationData, true);

            String answer = null;

            // The path is normalised to start with a slash, so "dc1/vm/web01" and "/dc1/vm/web01"
            // look up the same buffer entry.
            if (!elem.startsWith("/")) {
                elem = "/" + elem;
            }

            // The buffered answer is preferred. The live session, which is already open at this
            // point, prints the data only when the buffer has nothing for the path.
            answer = VMBuffer.getInstance().retrieveByPath(elem);

            if (answer == null) {
                answer = access.printVMData(elem, null).toString();
            }
            return answer;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (final Exception e) {
                // nop
            }
        }
    }

    /**
     * Is CBT enabled?
     *
     * @param vmDto
     * @return
     * @throws ServiceException
     */
    @Override
    public Boolean isCBTEnabled(final VMDto vmDto) throws ServiceException {
        // The deactivation check uses the server name in the DTO as passed, before any task lookup
        // below replaces it. A deactivated client yields FALSE without contacting the server.
        if (isClientDeactivated(new Clients(vmDto.getServerName()))) {
            return Boolean.FALSE;
        }
        VMGuiAccess access = null;
        try {
            Tasks tasks = vmDto.getTask();
            // When a task name is given, the server, data center and VM name are replaced from the
            // stored task. Its source must split into exactly two non-empty parts. "dc1/web01"
            // gives data center dc1 and VM web01, and StringTokenizer ignores empty tokens, so
            // "/dc1/web01" works too. "web01" or "a/b/c" raise InvalidValueException, which the
            // catch then wraps as EXTERNAL_PROCESS_FAILED.
            if (tasks != null && StringUtils.isNotBlank(tasks.getName())) {
                tasks = daos.getTasksDao().get(tasks.getName());
                vmDto.setServerName(tasks.getClient().getName());
                final String source = tasks.getSource();
                if (source == null || !source.matches(".*/.*")) {
                    throw new InvalidValueException("source");
                }
                final StringTokenizer st = new StringTokenizer(source, "/");
                if (st.countTokens() != 2) {
                    throw new InvalidValueException("source");
                }
                vmDto.setDataCenter(st.nextToken());
                vmDto.setName(st.nextToken());
            }

            // Passing true makes createServer resolve the stored client by name, so the session
            // gets its credentials.
            final VMServer vmServer = createServer(vmDto, true);
            access = new VMGuiAccess(vmServer, vmDto);
            final boolean flag = access.isCBTEnabled();
            return flag;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) { // NOSONAR (squid:S1166)
                // nop
            }
        }
    }

    /**
     * Reloads the client and treats a permit of exactly Boolean.FALSE as deactivated.
     */
    private boolean isClientDeactivated(Clients client) throws ServiceException {
        client = daos.getClientsDao().find(client);
        return client.getPermit().equals(Boolean.FALSE);
    }

    /**
     * Enable CBT for VM.
     *
     * @param vmDto
     * @return
     * @throws ServiceException
     */
    @Override
    public Boolean enableCBT(final VMDto vmDto, final boolean enableCBT) throws ServiceException {
        // A deactivated client returns FALSE and leaves the VM untouched.
        if (isClientDeactivated(new Clients(vmDto.getServerName()))) {
            return Boolean.FALSE;
        }
        VMGuiAccess access = null;
        try {
            final VMServer vmServer = createServer(vmDto, true);
            access = new VMGuiAccess(vmServer, vmDto);
            // The requested flag is handed to the session unchanged. Only success leads to the
            // true returned at the end.
            access.setCBT(enableCBT);
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            // Unlike most methods here, a failing logout is rethrown as EXTERNAL_PROCESS_FAILED.
            // Thrown from finally, it takes the place of any exception from the try block.
            if (access != null) {
                try {
                    access.logOut();
                } catch (Exception e) {
                    throw new OperationNotPossibleException(
                            OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
                }
            }
        }
        return true;
    }

    @Override
    public List<VMDto> getAllVM(final String vSphereServer, final String folder) throws ServiceException {
        // Reads only the buffer. Waiting first keeps a running fill for this server from returning
        // a partial list.
        try {
            // wait until buffer not busy anymore
            VMBuffer.getInstance().waitUntilFillVMBufferCompleted(vSphereServer);

            final List<VMDto> vmData = VMBuffer.getInstance().getAllVM(vSphereServer, folder);
            // A null server makes fillVMWithTasks scan every task of every client, so tasks attach
            // to VMs by VM name alone, across all servers.
            fillVMWithTasks(vmData, null);
            return vmData;
        } catch (final ConnectionException e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        }
    }

    // Assign the names of the vSphere tasks to the VMs they back up (matched by the VM name in the task source)
    private void fillVMWithTasks(final List<VMDto> vmData, final String server) throws ServiceException {
        final Map<String, List<String>> mTasksByVM = new HashMap<>();
        List<Tasks> vmTasks = null;
        // A blank server scans all tasks. Otherwise only the tasks of that client are scanned, and
        // an unknown client name raises ObjectNotFoundException.
        if (StringUtils.isBlank(server)) {
            vmTasks = daos.getTasksDao().getAll();
        } else {
            final Clients c = daos.getClientsDao().getByName(server);
            if (c == null) {
                throw new ObjectNotFoundException("Client", server);
            }
            vmTasks = daos.getTasksDao().getByClient(c.getId());
        }

        for (final Tasks task : vmTasks) {
            // Only vSphere-type tasks whose source contains a slash count. The key is the text
            // after the last slash, so "dc1/web01" maps to "web01". Several tasks for the same VM
            // name collect into one list.
            if (task.getType().getBackupType() == BackupType.VM_WARE_VSPHERE) {
                final String source = task.getSource();
                if (source.matches(".*/.*")) {
                    final String vm = source.substring(source.lastIndexOf('/') + 1);
                    List<String> lTasks = mTasksByVM.get(vm);
                    if (lTasks == null) {
                        lTasks = new ArrayList<>();
                    }
                    lTasks.add(task.getName());
                    mTasksByVM.put(vm, lTasks);
                }
            }
        }

        // Each VM's task list is overwritten. A VM without a matching task gets null rather than
        // an empty list.
        for (final VMDto vm : vmData) {
            final List<String> lTasksByVM = mTasksByVM.get(vm.getName());
            vm.setTasks(lTasksByVM == null ? null : lTasksByVM);
        }
    }

    @Override
    public List<VMDto> filter(final VMFilter filter) throws ServiceException {
        // wait until buffer not busy anymore
        VMBuffer.getInstance().waitUntilFillVMBufferCompleted(filter.getServer());

        // The task filter is scoped to the same client and task group as the VM filter. It is used
        // only for the orphan lookups below.
        final TasksFilter taskFilter = new TasksFilter();
        taskFilter.setClient(filter.getServer());
        taskFilter.setTaskGroup(filter.getTaskgroup());

        // In this mode only placeholder DTOs for tasks whose VM is gone are returned. The buffer
        // filter, task-group references and sorting are all skipped.
        if (Boolean.TRUE.equals(filter.getFilterTasksWithoutExistingVM())) {
            final List<VMDto> lTaskWithoutExistingVM = convertTasksToVMDto(getAllVMTasksWithoutExistingVM(taskFilter));
            return lTaskWithoutExistingVM;
        }

        List<VMDto> vmData = VMBuffer.getInstance().filter(filter);
        fillVMWithTasks(vmData, filter.getServer());

        // add the non existing vm to the return value
        if (Boolean.TRUE.equals(filter.getAddNonExistingVMsToRetval())
                && Boolean.FALSE.equals(filter.getFilterTasksWithoutExistingVM())) {
            vmData.addAll(convertTasksToVMDto(getAllVMTasksWithoutExistingVM(taskFilter)));
        }

        // Runs after the orphans are appended, so their task names also receive group references.
        vmData = fillVMWithTaskGroupRefs(vmData, filter.getTaskgroup());
        // Sorts by VM name in case-sensitive String order. Every DTO, including the placeholders,
        // must have a non-null name.
        Collections.sort(vmData, new Comparator<VMDto>() {
            @Override
            public int compare(final VMDto o1, final VMDto o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return vmData;
    }

    private List<VMDto> fillVMWithTaskGroupRefs(final List<VMDto> vmData, final String taskGroup)
            throws ServiceException {
        // For each task of a VM, the groups containing that task are fetched, and the reference is
        // overwritten. The last task belonging to at least one group therefore decides the text,
        // and a task in no group leaves the previous value.
        for (final VMDto vmDto : vmData) {
            if (vmDto.getTasks() != null) {
                for (final String task : vmDto.getTasks()) {
                    final List<TaskGroups> taskGroups = daos.getTaskGroupsDao().getByTask(task);
                    final List<String> tgName = new ArrayList<>();
                    for (final TaskGroups tg : taskGroups) {
                        tgName.add(tg.getName());
                    }

                    if (tgName != null && !tgName.isEmpty()) {
                        // The list of group names is rendered as text through ArrayUtils.toString.
                        vmDto.setTaskGroupRef(ArrayUtils.toString(tgName));
                    }
                }
            }
        }
        return vmData;
    }

    /**
     * Turns orphaned tasks into placeholder VMs marked as not existing, each carrying its one task
     * and the name of its client.
     */
    private List<VMDto> convertTasksToVMDto(final List<Tasks> allVMTasksWithoutExistingVM) {
        final List<VMDto> retval = new ArrayList<>();
        for (final Tasks task : allVMTasksWithoutExistingVM) {
            final VMDto vmDto = new VMDto();
            // The name is the text after the last slash. A source without a slash gives
            // lastIndexOf -1, so the whole source is used, e.g. "web01" stays "web01" and
            // "dc1/web01" becomes "web01".
            vmDto.setName(task.getSource().substring(task.getSource().lastIndexOf('/') + 1));
            vmDto.setTasks(Arrays.asList(task.getName()));
            vmDto.setServerName(task.getClient().getName());
            vmDto.setExist(false);
            retval.add(vmDto);
        }

        return retval;
    }

    @Override
    public List<Tasks> getAllVMTasksWithoutExistingVM(final TasksFilter filter) throws ServiceException {
        // Plain delegate, so both interface methods share one implementation.
        return filterVMTasksWithoutExistingVM(filter);
    }

    @Override
    public List<Tasks> filterVMTasksWithoutExistingVM(TasksFilter filter) throws ServiceException {
        final List<Tasks> retVal = new ArrayList<>();
        // With a filter, the method waits for that client's buffer fill and restricts the query to
        // vSphere tasks. A null filter skips both, reads every buffered VM and passes null to the
        // task DAO.
        if (filter != null) {
            VMBuffer.getInstance().waitUntilFillVMBufferCompleted(filter.getClient());

            filter.setBackupType(BackupType.VM_WARE_VSPHERE.toString());
            // The client is reloaded by the filter's client id, and the id is written back only
            // when a client was found.
            if (filter.getClient() != null) {
                final Clients clients = daos.getClientsDao().get(filter.getClientId());
                if (clients != null) {
                    filter.setClientId(clients.getId());
                }
            }
        }
        final List<VMDto> vmData = VMBuffer.getInstance().getAllVM(filter == null ? null : filter.getClient(), null);

        // Buffered VMs are keyed as "<server>/<vm name>". VMs without a server name are left out
        // of the set.
        final Set<String> vmSet = new HashSet<>();
        final List<Tasks> vmTasks = daos.getTasksDao().filter(filter);

        for (final VMDto vm : vmData) {
            if (vm.getServerName() == null) {
                continue;
            }
            vmSet.add(vm.getServerName() + "/" + vm.getName());
        }

        for (final Tasks task : vmTasks) {
            final String source = task.getSource();

            // A task counts as orphaned when its source has no slash, or when "<client name>/<last
            // segment>" is absent from the set. For example, a task of client esx1 with source
            // "dc1/web01" is dropped only if a buffered VM has server esx1 and name web01. The
            // data-center part is ignored in this comparison.
            if (source.matches(".*/.*")) {
                final String vm = source.substring(source.lastIndexOf('/') + 1);

                final StringBuilder sb = new StringBuilder();
                sb.append(task.getClient().getName());
                sb.append("/");
                sb.append(vm);

                // If vm does not exist in vm list -> add to return value
                if (!vmSet.contains(sb.toString())) {
                    retVal.add(task);
                }
            } else {
                retVal.add(task);
            }
        }
        return retVal;
    }

    /**
     * Works in the opposite direction to filterVMTasksWithoutExistingVM. From a given VM list it
     * returns the VMs that no vSphere task backs up.
     */
    public List<VMDto> filterVMTasksWithExistingVM(final List<VMDto> sourceVMList, TasksFilter filter,
            final String folder) throws ServiceException {
        final List<VMDto> retVal = new ArrayList<>();
        // A filter without a client is replaced by a fresh vSphere-only filter, so any other
        // criteria it held are not applied and no buffer wait happens.
        if (filter != null && filter.getClient() != null) {
            VMBuffer.getInstance().waitUntilFillVMBufferCompleted(filter.getClient());

            filter.setBackupType(BackupType.VM_WARE_VSPHERE.toString());
            final Clients clients = daos.getClientsDao().get(filter.getClientId());
            if (clients != null) {
                filter.setClientId(clients.getId());
            }
        } else {
            filter = new TasksFilter();
            filter.setBackupType(BackupType.VM_WARE_VSPHERE.toString());
        }
        final List<VMDto> vmData = sourceVMList;

        final Set<String> sTaskSource = new HashSet<>();
        final List<Tasks> vmTasks = daos.getTasksDao().filter(filter);

        for (final Tasks vm : vmTasks) {
            sTaskSource.add(vm.getSource());
        }

        // Each VM is compared as "/<data center>/<name>", with and without the leading slash,
        // because stored sources can take either form. VM web01 in dc1 is left out when a task
        // source is "dc1/web01" or "/dc1/web01".
        for (final VMDto vm : vmData) {
            final StringBuilder sb = new StringBuilder();
            sb.append("/");
            sb.append(vm.getDataCenter());
            sb.append("/");
            sb.append(vm.getName());

            final String source = sb.toString();
            if (!sTaskSource.contains(source) && !sTaskSource.contains(StringUtils.removeStart(source, "/"))) {
                retVal.add(vm);
            }
        }
        return retVal;
    }

    /**
     * Build VM buffer.
     *
     * @param client
     *            {@code Clients}
     * @throws ServiceException
     */
    @Override
    public void bufferVSphereServer(final Clients client) throws ServiceException {
        // The fill runs on a new unnamed thread and the method returns at once. A ServiceException
        // from the fill is dropped, so the caller gets no signal of failure.
        final Thread runner = new Thread(new Runnable() { // NOSONAR
                    @Override
                    public void run() {
                        try {
                            VMBuffer.getInstance().bufferVSphereServer(client);
                        } catch (final ServiceException e) {
                            // nop
                        }
                    }
                });
        runner.start();
    }

    @Override
    public VMDto getVMByClient(Clients vmServer, final String name) throws ServiceException {
        // A null client yields null. Otherwise the buffer is tried first, and only on a miss does
        // a live session look the VM up by name.
        if (vmServer == null) {
            return null;
        }
        vmServer = daos.getClientsDao().find(vmServer);
        try {
            final String server = vmServer.getName();
            VMDto retVal = VMBuffer.getInstance().getVMByClient(server, name);
            if (retVal == null) {
                final VMGuiAccess access = new VMGuiAccess(new VMServer(vmServer));
                try {
                    retVal = access.getVMByClient(name);
                } finally {
                    try {
                        access.logOut();
                    } catch (Exception e) {
                        logger.error("getVMByClient", e, "Logout from serviceinstance '" + server + "' failed");
                    }
                }
            }
            return retVal;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        }
    }

    @Override
    public boolean isVMExist(final VMServer vmServer, final String vm) throws ServiceException {
        VMGuiAccess access = null;
        try {
            // The session is opened without a VM DTO. The VM is named only in the existence query.
            access = new VMGuiAccess(vmServer);
            return access.isVMExist(vm);
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + vmServer.getServer() + "' failed");
            }
        }
    }

    @Override
    public boolean isVMRunning(final VMDto vmDto) throws ServiceException {
        // A deactivated client yields false, the same as a VM that is not running.
        if (isClientDeactivated(new Clients(vmDto.getServerName()))) {
            return Boolean.FALSE;
        }
        VMGuiAccess access = null;
        try {
            final VMServer vmServer = createServer(vmDto, true);
            access = new VMGuiAccess(vmServer, vmDto);
            return access.isVMRunning();
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + vmDto.getServerName() + "' failed");
            }
        }
    }

    /**
     * Builds the server description for a VMGuiAccess session.
     */
    private VMServer createServer(final VMDto vmDto, final boolean getClient) throws ServiceException {
        VMServer server = null;
        // With lookup requested and a non-blank name, the stored client must exist, or
        // ObjectNotFoundException is raised. Otherwise a bare Clients holding only the name is
        // used, which carries no stored credentials.
        if (getClient && StringUtils.isNotBlank(vmDto.getServerName())) {
            final Clients c = daos.getClientsDao().getByName(vmDto.getServerName());
            if (c == null) {
                throw new ObjectNotFoundException("client", vmDto.getServerName());
            }
            server = new VMServer(c);
        }
        if (server == null) {
            server = new VMServer(new Clients(vmDto.getServerName()));
        }
        assert server != null;
        // VM name and data center are always copied from the DTO, so those fields of the DTO must
        // be settled before this call.
        server.setVm(vmDto.getName());
        server.setDataCenter(vmDto.getDataCenter());
        return server;
    }

    /**
     * Reset CBT. If vmDto.getTask().getName() holds an existing task, the data center and name of the VM are taken
     * from the source of that task.
     *
     * @param vmDto
     * @return alway true
     * @throws ServiceException
     */
    @Override
    public Boolean resetCBT(final VMDto vmDto) throws ServiceException {
        VMGuiAccess access = null;
        try {
            // The task is loaded, its status set to FULL and saved before the server is contacted,
            // so it stays FULL even when the reset itself fails below.
            if (vmDto.getTask() != null && StringUtils.isNotBlank(vmDto.getTask().getName())) {
                Tasks tasks = vmDto.getTask();
                tasks = daos.getTasksDao().get(tasks.getName());
                if (tasks == null) {
                    throw new ObjectNotFoundException("tasks.name", vmDto.getTask().getName());
                }
                tasks.setTaskSts(TaskSts.FULL);
                tasks = daos.getTasksDao().update(tasks);
                vmDto.setTask(tasks);

                vmDto.setServerName(vmDto.getTask().getClient().getName());
                // The source is applied only when it splits into exactly two parts. Any other
                // shape keeps the data center and name already in the DTO, whereas isCBTEnabled
                // rejects such sources.
                final StringTokenizer st = new StringTokenizer(vmDto.getTask().getSource(), "/");
                if (st.countTokens() == 2) {
                    vmDto.setDataCenter(st.nextToken());
                    vmDto.setName(st.nextToken());
                }
            }

            // A server name is required, either from the DTO or from the task's client.
            if (StringUtils.isBlank(vmDto.getServerName())) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL,
                        "task.client");
            }
            // A deactivated client is treated as an error here rather than returning FALSE. Being
            // thrown inside the try, it reaches the caller rewrapped as EXTERNAL_PROCESS_FAILED,
            // as do the lookup errors above.
            if (isClientDeactivated(new Clients(vmDto.getServerName()))) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE,
                        "Client is deactivated",
                        vmDto.getServerName());
            }

            final VMServer vmServer = createServer(vmDto, true);
            access = new VMGuiAccess(vmServer, vmDto);
            // The DTO flag chooses between a soft reset and a full reset of change tracking.
            if (vmDto.isResetCBTModeSoft()) {
                access.softResetCBT();
            } else {
                access.resetCBT();
            }
            return true;
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + vmDto.getServerName() + "' failed");
            }
        }
    }

    /**
     * Reset CBT soft.
     *
     * @param vmDto
     * @return
     * @throws ServiceException
     */
    @Override
    public Boolean softResetCBT(final VMDto vmDto) throws ServiceException {
        VMGuiAccess access = null;
        // A deactivated client returns FALSE. Unlike resetCBT, the session here is opened without
        // the VM DTO and no task is consulted.
        if (isClientDeactivated(new Clients(vmDto.getServerName()))) {
            return Boolean.FALSE;
        }
        try {
            final VMServer vmServer = createServer(vmDto, true);
            access = new VMGuiAccess(vmServer);
            access.softResetCBT();
            return true;
        } catch (Exception e) {
            // For a MethodFault with fault messages, the error text becomes "[<exception class
            // simple name>] <first fault message>". This gives the caller the server's own message
            // instead of a wrapped exception.
            if (e instanceof MethodFault) {
                final MethodFault methodFault = (MethodFault) e;
                if (ArrayUtils.isNotEmpty(methodFault.getFaultMessage())) {
                    final String error = "[" + e.getClass().getSimpleName() + "] "
                            + methodFault.getFaultMessage()[0].getMessage();
                    throw new OperationNotPossibleException(
                            OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, error);
                }
            }
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + vmDto.getServerName() + "' failed");
            }
        }
    }

    /**
     * List snapshot for a given VM.
     *
     * @param vmDto
     * @return
     * @throws ServiceException
     */
    @Override
    public List<VMSnapshotDto> listSnapshots(final VMDto vmDto) throws ServiceException {
        VMGuiAccess access = null;
        try {
            if (vmDto.getServerName() == null || !StringUtils.isNotEmpty(vmDto.getServerName())) {
                return null;
            }
            final VMServer vmServer = createServer(vmDto, true);
            access = new VMGuiAccess(vmServer, vmDto);
            return access.listSnapshots();
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + vmDto.getServerName() + "' failed");
            }
        }
    }

    /**
     * Get vSphere license.
     *
     * @param createLic
     * @return
     * @throws ServiceException
     */
    @Override
    public VMLicenseDto getVSphereLicense(final VMLic createLic) throws ServiceException {
        // The create flag forces a fresh license read and replaces the buffered one. Without it
        // the buffered license is used and computed only on the first call.
        if (createLic != null && createLic.getCreateLicense()) {
            final VMLicenseDto lic = new VMLicense().getVMLicense();
            VMBuffer.getInstance().setVSphereLicense(lic);
            return lic;
        }
        VMLicenseDto retVal = VMBuffer.getInstance().getVSphereLicense();
        if (retVal == null) {
            retVal = new VMLicense().getVMLicense();
            VMBuffer.getInstance().setVSphereLicense(retVal);
        }
        return retVal;
    }

    /**
     * Create VM task group. Add VM's to taskgroup <taskgroup name> as VM tasks. Add VM's
     * without parameter '-vm' as VM tasks. First remove all VM's from the taskgroup
     * <taskgroup name> and then add / remove tasks related to existing VM's. If VM's
     * does not exist, remove non existing VM task from the VM taskgroup.
     *
     * @param vmGroupDto
     * @return
     * @throws ServiceException
     */
    @Override
    public VMGroupRetvalDto createVMtaskGroup(final VMGroupDto vmGroupDto) throws ServiceException {
        final String method = "createVMtaskGroup";

        // Reading from STDIN requires the parsed VM list to be non-empty. Otherwise the request
        // fails with INVALID_ACTION before anything changes.
        if (vmGroupDto.getReadFromStdIn() && (vmGroupDto.getVms() == null || vmGroupDto.getVms().isEmpty())) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION,
                    "Parse VM data from STDIN failed, STDIN is empty.");
        }

        final VMGroupRetvalDto vmGroupRetValDto = new VMGroupRetvalDto();
        // The group name is preset so the normal exit paths report it.
        if (vmGroupDto.getTaskGroup() != null && StringUtils.isNotEmpty(vmGroupDto.getTaskGroup().getName())) {
            vmGroupRetValDto.setGrpName(vmGroupDto.getTaskGroup().getName());
        }
        List<Tasks> removedTasks = new ArrayList<>();

        // only
        // remove vm
        // group
        if (vmGroupDto.isRemoveOnly()) {
            removedTasks.addAll(cleanVMTask(vmGroupDto.getTaskGroup().getName(), true, false));
            final TaskGroups t = daos.getTaskGroupsDao().get(vmGroupDto.getTaskGroup().getPK());
            return new VMGroupRetvalDto(tasksOf(t).size(), t.getName(), 0, removedTasks);
        }

        Clients vSphereServer = null;
        final Tasks tasks = vmGroupDto.getTasks();
        if (tasks != null) {
            // The template task name has its German umlauts and ß transliterated before it is
            // used.
            tasks.setName(replaceInvalidTaskChars(tasks.getName()));
        }

        // A template client is resolved by id first, or by name when no id is set. An unknown name
        // fails, and the resolved client replaces the template's one. Without a template client,
        // an explicit VM list is required.
        if (vmGroupDto.getTasks().getClient() != null) {
            if (tasks.getClient().getId() != null) {
                vSphereServer = daos.getClientsDao().get(tasks.getClient().getId());
            } else if (tasks.getClient().getName() != null) {
                vSphereServer = daos.getClientsDao().getByName(tasks.getClient().getName());

                if (vSphereServer == null) {
                    throw new ObjectNotFoundException("client", tasks.getClient().getName());
                }
            }
            tasks.setClient(vSphereServer);
        } else {
            if (vmGroupDto.getVms() == null || vmGroupDto.getVms().isEmpty()) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "client");
            }
        }

        // A cache refresh fills the buffer for this client and waits for it. This step relies on
        // the template having a client.
        if (vmGroupDto.isRefreshVMCache()) {
            VMBuffer.getInstance().fillBufferByClient(vSphereServer == null ? null : vSphereServer);
            VMBuffer.getInstance().waitUntilFillVMBufferCompleted(tasks.getClient().getName());
        }
        final List<Tasks> vmTasks = new ArrayList<>();
        final Set<String> sVMSources = new HashSet<>();

        // In source-not-found mode, the sources of all existing vSphere tasks of the client are
        // collected, so VMs that already have a task are skipped when tasks are generated below.
        if (vmGroupDto.isSourceNotFound()) {
            final TasksFilter filter = new TasksFilter();
            filter.setBackupType(BackupType.VM_WARE_VSPHERE.toString());
            filter.setClient(tasks.getClient() == null ? null : tasks.getClient().getName());
            final List<Tasks> t = daos.getTasksDao().filter(filter);
            for (final Tasks t2 : t) {
                sVMSources.add(t2.getSource());
            }
        }

        // step 1: VM list passed as param (JSON)
        if (vmGroupDto.getVms() != null && !vmGroupDto.getVms().isEmpty()) {
            // Only VMs flagged exist TRUE get a generated task. In source-not-found mode the task
            // is kept only when its source is not yet taken.
            for (final VMDto vm : vmGroupDto.getVms()) {
                if (Boolean.TRUE.equals(vm.getExist())) {
                    final Tasks vmTask = generateVMTask(vm, tasks);
                    if (vmGroupDto.isSourceNotFound() && !sVMSources.contains(vmTask.getSource())) {
                        vmTasks.add(vmTask);
                    } else if (!vmGroupDto.isSourceNotFound()) {
                        vmTasks.add(vmTask);
                    }

                }
                // Remove non existing task
                else if (vm.getTasks() != null && !vm.getTasks().isEmpty()) {
                    // A listed VM that does not exist has its tasks removed. When a group is named
                    // and has references, only tasks in that group are removed. Otherwise every
                    // listed task is removed.
                    final Set<String> sTasksByGroup = new HashSet<>();
                    if (vmGroupDto.getTaskGroup() != null) {
                        final TaskGroupReferenceDto references = daos.getTaskGroupsDao()
                                .getReferences(vmGroupDto.getTaskGroup().getName());
                        if (references != null) {
                            for (final Tasks item : references.getTasks()) {
                                sTasksByGroup.add(item.getName());
                            }
                        }
                    }
                    for (final String task : vm.getTasks()) {
                        if (sTasksByGroup.isEmpty() || sTasksByGroup.contains(task)) {
                            try {
                                daos.getTasksDao().forceRemove(task);
                            } catch (final ObjectNotFoundException e) {
                                removedTasks.add(new Tasks(task));
                                continue;
                            }
                            removedTasks.add(new Tasks(task));
                        }
                    }
                }
            }
        } else {
            // step 2: query all VM
            final List<VMDto> allVMs = getAllVM(tasks.getClient() == null ? null : tasks.getClient().getName(), null);
            // Without a list, every buffered VM of the client gets a generated task. getAllVM also
            // waits for any running fill.
            for (final VMDto vm : allVMs) {
                final Tasks vmTask = generateVMTask(vm, tasks);
                if (vmGroupDto.isSourceNotFound() && !sVMSources.contains(vmTask.getSource())) {
                    vmTasks.add(vmTask);
                } else if (!vmGroupDto.isSourceNotFound()) {
                    vmTasks.add(vmTask);
                }
            }
        }

        TaskGroups taskgroup = vmGroupDto.getTaskGroup() == null ? null
                : daos.getTaskGroupsDao().get(vmGroupDto.getTaskGroup().getName());

        // For an existing group, removeAll first empties it and reports every previous member as
        // removed. tasksOf re-reads membership from the DAO on each call, so after emptying
        // nothing is pruned.
        if (taskgroup != null) {
            // give a fresh start to set of VM items in the vm group
            if (vmGroupDto.isRemoveAll()) {
                removedTasks.addAll(tasksOf(taskgroup));
                daos.getTaskGroupsDao().removeAllTasks(taskgroup.getName());
            }
            // New tasks are keyed by source. When two share a source the later one is kept in the
            // map, so a matching group member removes only that one instance from vmTasks.
            final Map<String, Tasks> sUniqueSource = new HashMap<>();
            for (final Tasks task : vmTasks) {
                sUniqueSource.put(task.getSource(), task);
            }
            if (tasksOf(taskgroup) != null) {
                for (final Tasks task : tasksOf(taskgroup)) {
                    if (task != null && sUniqueSource.get(task.getSource()) != null) {
                        vmTasks.remove(sUniqueSource.get(task.getSource()));
                    }
                }
            }
        }

        // The group name is the explicit one when non-blank, otherwise "vm_group_<client name>",
        // and null when neither exists.
        String groupName = null;
        if (vmGroupDto.getTaskGroup() != null && StringUtils.isNotBlank(vmGroupDto.getTaskGroup().getName())) {
            groupName = vmGroupDto.getTaskGroup().getName();
        } else if (tasks.getClient() != null) {
            groupName = "vm_group_" + tasks.getClient().getName();
        }

        // if there is no new vm to added and just need to remove vm
        if (vmTasks.isEmpty() && StringUtils.isNotBlank(groupName)) {
            if (vmGroupDto.isRemoveNonExistingVM()) {
                removedTasks.addAll(cleanVMTask(groupName, true, false));
            }
            vmGroupRetValDto.setGrpName(groupName);
            taskgroup = daos.getTaskGroupsDao().get(groupName);

            if (taskgroup != null && tasksOf(taskgroup) != null && !tasksOf(taskgroup).isEmpty()) {
                vmGroupRetValDto.setTaskInGrp(tasksOf(taskgroup).size());
            }
            vmGroupRetValDto.setRemovedTasks(removedTasks);
        }
        // The insert also runs with an empty task array when the template has a client. The group
        // name computed above is passed along.
        if (vmTasks.size() > 0 || tasks.getClient() != null) {
            daos.getTasksDao()
                    .insert(tasks, vmTasks.toArray(new Tasks[vmTasks.size()]), null, groupName, true, false, true);
        }

        // The orphan cleanup runs after the insert. It removes tasks of the group whose VM no
        // longer exists in the buffer.
        if (vmGroupDto.isRemoveNonExistingVM()) {
            removedTasks.addAll(cleanVMTask(groupName, true, false));
        }

        // Reloaded after the insert and cleanup, so the counts and copies below reflect the stored
        // state.
        final TaskGroups retVal = daos.getTaskGroupsDao().get(groupName);

        if (vmGroupDto.getTaskGroups() != null && !vmGroupDto.getTaskGroups().isEmpty()) {
            // Each extra group receives the task names of the main group. It is updated when it
            // exists and created otherwise, and then the same names are added through addTasks.
            for (final String tg : vmGroupDto.getTaskGroups()) {
                final TaskGroups taskGroups = new TaskGroups(tg);
                taskGroups.setTasks(retVal == null ? null : tasksOf(retVal).stream().map(Tasks::getName).toArray(String[]::new));
                if (daos.getTaskGroupsDao().get(taskGroups.getPK()) != null) {
                    daos.getTaskGroupsDao().update(taskGroups);
                } else {
                    daos.getTaskGroupsDao().create(taskGroups);
                }
                daos.getTaskGroupsDao().addTasks(tg, taskGroups.getTasks(), null);
            }
        }

        if (retVal != null) {
            vmGroupRetValDto.setTaskInGrp(tasksOf(retVal).size());
        }

        vmGroupRetValDto.setRemovedTasks(removedTasks);
        // The added tasks are those that survived pruning against the group, not every generated
        // task.
        vmGroupRetValDto.setAddedTasks(vmTasks);
        logger().info(method,
                "VM added:" + vmGroupRetValDto.getAdded() + ", VM removed:" + vmGroupRetValDto.getRemoved());
        return vmGroupRetValDto;
    }

    private Tasks generateVMTask(final VMDto vm, final Tasks rootTask) throws ServiceException {
        final Tasks tasks = new Tasks();
        final de.dorrora.sesam.model.vms.dto.VMDto vmDto = new de.dorrora.sesam.model.vms.dto.VMDto();
        // BeanUtils copies the properties with matching names from the REST DTO into the model
        // VMDto that the task carries.
        BeanUtils.copyProperties(vm, vmDto);
        tasks.setVmDto(vmDto);
        tasks.setType(new TaskTypes(BackupType.VM_WARE_VSPHERE));
        // Every generated task gets the template's transliterated name.
        String name = rootTask.getName();
        name = replaceInvalidTaskChars(name);
        tasks.setName(name);
        // The template's client wins. Without one, a bare client named after the VM's server is
        // used.
        tasks.setClient(rootTask.getClient() == null ? new Clients(vm.getServerName()) : rootTask.getClient());
        // The leading slash is stripped, so "/dc1/web01" is stored as "dc1/web01". The
        // source-not-found check and the group pruning compare against this form.
        tasks.setSource(StringUtils.removeStart(vm.getSource(), "/"));
        tasks.setSubType(rootTask.getSubType()); // Copy vm method
        tasks.setExcludeType(ExcludeType.PATTERN);
        tasks.setUsercomment("Autocreated VM task");
        tasks.setExclude(rootTask.getExclude());
        tasks.setUsercomment(rootTask.getUsercomment());
        tasks.setBackupOptions(rootTask.getBackupOptions());
        tasks.setRestoreOptions(rootTask.getRestoreOptions());
        tasks.setPrepost(rootTask.getPrepost());
        tasks.setrPrepost(rootTask.getrPrepost());
        tasks.setNfsMount(rootTask.getNfsMount());
        tasks.setCompressFlag(rootTask.getCompressFlag());
        tasks.setCryptFlag(rootTask.getCryptFlag());
        tasks.setCryptKey(rootTask.getCryptKey());
        tasks.setCryptSavekeyFlag(rootTask.getCryptSavekeyFlag());
        // Backup and restore options come from the template when non-empty. Otherwise the defaults
        // of the vSphere task type are loaded from the DAO.
        if (StringUtils.isEmpty(rootTask.getBackupOptions())) {
            tasks.setBackupOptions(daos.getTaskTypesDao().get(BackupType.VM_WARE_VSPHERE).getBackupOptions());
        } else {
            tasks.setBackupOptions(rootTask.getBackupOptions());
        }
        if (StringUtils.isEmpty(rootTask.getRestoreOptions())) {
            tasks.setRestoreOptions(daos.getTaskTypesDao().get(BackupType.VM_WARE_VSPHERE).getRestoreOptions());
        } else {
            tasks.setRestoreOptions(rootTask.getRestoreOptions());
        }
        return tasks;
    }

    // The tasks of a group: the built TaskGroups holds task names only, and its DAO fills none
    private List<Tasks> tasksOf(final TaskGroups group) throws ServiceException {
        // A null result becomes an empty list, so callers can call size() on it and iterate
        // without checks.
        final List<Tasks> tasks = daos.getTasksDao().getByGroup(group.getName());
        return tasks == null ? new ArrayList<>() : tasks;
    }

    /**
     * Transliterates German umlauts and ß, e.g. "Müller Größe" becomes "Mueller Groesse". The
     * patterns contain no regex metacharacters, so replaceAll acts as a literal replace. A null
     * name is passed through.
     */
    private String replaceInvalidTaskChars(String name) {
        if (name == null) {
            return null;
        }
        name = name.replaceAll("ä", "ae");
        name = name.replaceAll("ö", "oe");
        name = name.replaceAll("ü", "ue");
        name = name.replaceAll("Ä", "Ae");
        name = name.replaceAll("Ö", "Oe");
        name = name.replaceAll("Ü", "Ue");
        name = name.replaceAll("ß", "ss");
        return name;
    }

    @Override
    public List<Tasks> cleanVMTask(final String taskGroup, final Boolean force, final Boolean refreshVMCache)
            throws ServiceException {
        final String method = "cleanVMTask";
        // A refresh refills all buffers and waits with no server name before the orphans are
        // computed.
        if (Boolean.TRUE.equals(refreshVMCache)) {
            VMBuffer.getInstance().fillBuffer();
            // wait until buffer not busy anymore
            VMBuffer.getInstance().waitUntilFillVMBufferCompleted(null);
        }
        final TasksFilter tasksFilter = new TasksFilter();
        tasksFilter.setTaskGroup(taskGroup);
        // Orphans are the tasks of the group that filterVMTasksWithoutExistingVM reports. The
        // filter has no client, so every client's buffered VMs count.
        final List<Tasks> invalidTasks = filterVMTasksWithoutExistingVM(tasksFilter);
        final List<String> invalidTaskNames = new ArrayList<>();
        for (final Tasks task : invalidTasks) {
            invalidTaskNames.add(task.getName());
            // The force flag chooses forceRemove or remove. In both cases the group relations of
            // the task are then deleted by name.
            if (force) {
                daos.getTasksDao().forceRemove(task.getName());
            } else {
                daos.getTasksDao().remove(task.getName());
            }
            daos.getTaskGroupRelationsDao().removeByTask(task.getName());
        }
        logger().info(method, "Remove VM tasks: " + invalidTaskNames.toString() + " (" + invalidTasks.size() + ")");
        // Returns the tasks that were removed, so callers can report them.
        return invalidTasks;
    }

    @Override
    public ContextLogger logger() {
        return logger;
    }

    /**
     * Clear all vSphere caches. At least the buffer list will be cleared.
     *
     * @return Boolean.TRUE
     * @throws ServiceException
     */
    @Override
    public Boolean clearAllCaches() throws ServiceException {
        // Triggers a full buffer fill instead of clearing anything, and returns TRUE without
        // waiting for it.
        VMBuffer.getInstance().fillBuffer();
        return true;
    }

    /**
     * Get size in byte of vmdk. Returns a map for each of the vmdk that was part of saveset. Key of the map is the path
     * the vmdk, formatted as: <br>
     * [datastore] filename.vmdk <br>
     * e. g.<br>
     * [datastore1] example_vm/example_vm.vmdk
     *
     * @param saveset
     * @return
     * @throws ServiceException
     */
    @Override
    public Map<String, Double> getVmdkSizes(final String saveset) throws ServiceException {
        Map<String, Double> retVal = new HashMap<>();
        final Results results = daos.getResultsDao().get(saveset);

        // The source must contain a slash and a later comma. The part from the first slash up to
        // the comma is cut out, e.g. "x/dc1/web01,y" gives "/dc1/web01".
        String source = results.getSource();
        final int end = source.indexOf(",");
        int start = source.indexOf("/");
        source = source.substring(start, end);
        start = source.substring(1).indexOf("/");
        final ResultsFilter resultsFilter = new ResultsFilter();
        resultsFilter.setSessionId(saveset);
        final List<Results> lResults = daos.getResultsDao().filter(resultsFilter);
        // Because && binds before ||, this branch is taken for a VM image at FULL level, or for
        // any result at COPY level.
        if (results.getBackupSubType().equals(BackupSubType.VM_IMAGE)
                && results.getFdiType().getCfdiType().getCfdi().equals(Cfdi.FULL)
                || results.getFdiType().getCfdiType().getCfdi().equals(Cfdi.COPY)) {
            for (final Results result : lResults) {
                String vmdk = null;
                try {
                    // Each result source is URL-decoded as UTF-8, with "+" becoming a space, and
                    // mapped to the result's data size. UTF-8 is always supported, so the catch
                    // only guards the checked exception.
                    vmdk = URLDecoder.decode(result.getSource(), "UTF-8");
                    retVal.put(vmdk, result.getDataSize());
                } catch (final UnsupportedEncodingException e) {
                    // nop
                }
            }
        } else {
            // Otherwise the first result of the session names the meta file
            // "<task>-<date>_<count>_<name>.meta.vmdk.cbt". The count is zero-padded to three
            // digits, so task t1, count 7 and name web01 give "t1-<date>_007_web01.meta.vmdk.cbt".
            final Results result = lResults.get(0);
            final StringBuffer sb = new StringBuffer();
            sb.append(result.getTask());
            sb.append("-");
            sb.append(DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate()));
            sb.append("_");
            sb.append(String.format("%03d", result.getCnt()));
            sb.append("_");
            sb.append(result.getName());
            sb.append(".meta.vmdk.cbt");

            String content = null;
            try {
                // The file is read through the server service. An IOException leaves the map
                // returned empty.
                final FileContentDto fileContent = daos.getServerService().readTextFile(
                        "gv_rw_lis",
                        "lis", sb.toString(), null, null);
                assert fileContent != null;
                content = fileContent.getContent();
                retVal = parseMetaFile(content);
            } catch (final IOException e) {
                // nop
            }
        }
        return retVal;
    }

    private HashMap<String, Double> parseMetaFile(final String content) {
        final HashMap<String, Double> retVal = new HashMap<>();
        // Lines are split on newlines, and empty lines are skipped by the tokenizer.
        final StringTokenizer st = new StringTokenizer(content, "\n");

        String esx = null;

        while (st.hasMoreTokens()) {
            final String line = st.nextToken();

            String vmdk = null;
            long size = 0;

            // A header line carrying the info marker and an '@' sets the datastore to the text
            // after the first '@'.
            if (line.matches(".*Sesam VMDK info:.*@.*")) {
                esx = line.substring(line.indexOf("@") + 1);
            }

            if (esx != null) {
                final String vmPatternStr = "RW ([0-9]*) VMFS \"(.*)\"";
                final Pattern pattern = Pattern.compile("RW ([0-9]*) VMFS \"(.*)\"");
                final Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    size = Long.parseLong(matcher.group(1)) * 512;
                    vmdk = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\""));

                    final StringBuffer sb = new StringBuffer();
                    sb.append("[");
                    sb.append(esx);
                    sb.append("] ");
                    vmdk = vmdk.replace("-flat", "");
                    sb.append(vmdk);
                    retVal.put(sb.toString(), new Double(size));
                    // Clearing the datastore pairs each header with exactly one extent line.
                    // Extent lines before any header, or after the first one, are ignored.
                    esx = null;
                }
            }
        }
        return retVal;
    }

    /**
     * Get networks from esx hostsystem
     * 
     * @param server
     * @param hostSystem
     * @return
     * @throws ServiceException
     */
    @Override
    public List<VMNetworkDto> getNetworks(final String server, final String hostSystem) throws ServiceException {
        List<VMNetworkDto> retVal = new ArrayList<>();
        // The client is looked up by name, and a session on its server lists the networks of the
        // given ESX host system. Logout errors are only logged.
        final Clients clients = daos.getClientsDao().getByName(server);
        final VMServer vmServer = new VMServer(clients);
        VMGuiAccess access = null;
        try {
            access = new VMGuiAccess(vmServer);
            retVal = access.getNetworksByHostSystem(hostSystem);
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + server + "' failed");
            }
        }
        return retVal;
    }

    /**
     * Get VMFolders from vSphere server
     * 
     * @param server
     * @return
     * @throws ServiceException
     */
    @Override
    public List<VMFolderDto> getFolders(final String server) throws ServiceException {
        List<VMFolderDto> retVal = new ArrayList<>();
        // Same session pattern. It lists the VM folders of the named client's server.
        final Clients clients = daos.getClientsDao().getByName(server);
        final VMServer vmServer = new VMServer(clients);
        VMGuiAccess access = null;
        try {
            access = new VMGuiAccess(vmServer);
            retVal = access.getFolders();
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + server + "' failed");
            }
        }
        return retVal;
    }

    /**
     * Get resource pools
     * 
     * @param server
     * @return
     * @throws ServiceException
     */
    @Override
    public List<VMResourcePoolDto> getResourcePools(final String server) throws ServiceException {
        List<VMResourcePoolDto> retVal = new ArrayList<>();
        // Same session pattern. It lists the resource pools of the named client's server.
        final Clients clients = daos.getClientsDao().getByName(server);
        final VMServer vmServer = new VMServer(clients);
        VMGuiAccess access = null;
        try {
            access = new VMGuiAccess(vmServer);
            retVal = access.getResourcePools();
        } catch (Exception e) {
            throw new OperationNotPossibleException(
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
        } finally {
            try {
                if (access != null) {
                    access.logOut();
                }
            } catch (Exception e) {
                logger.error("resetCBT", e, "Logout from serviceinstance '" + server + "' failed");
            }
        }
        return retVal;
    }

    @Override
    public Boolean refreshVmBuffer(final String client, final Boolean sync) throws ServiceException {
        // A blank client is a no-op that reports TRUE. An unknown name raises
        // ObjectNotFoundException.
        if (StringUtils.isBlank(client)) {
            return Boolean.TRUE;
        }
        final Clients c = daos.getClientsDao().getByName(client);
        if (c == null) {
            throw new ObjectNotFoundException("client", client);
        }
        final VMBuffer buffer = VMBuffer.getInstance();
        assert buffer != null;

        // Only permitted clients are refilled. A sync request fills on the caller's thread, and
        // any other value fills on a new background thread. TRUE is returned in every case,
        // including for a deactivated client.
        if (Boolean.TRUE.equals(c.getPermit())) {
            if (Boolean.TRUE.equals(sync)) {
                buffer.fillBufferByClient(c);
            } else {
                final Thread t = new Thread(new Runnable() { // NOSONAR
                    @Override
                    public void run() {
                        buffer.fillBufferByClient(c);
                    }
                });
                t.start();
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public String buildCliCommand(final ManageVMFilterDto filter) throws ServiceException {
        final StringBuilder sb = new StringBuilder();
        sb.append("sm_cmd dir -F JSON vsphere ");
        // A null server is rejected, while a blank one just omits the server argument. A data
        // center is appended as "server/dc" inside the same quotes.
        if (filter.getServer() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "server");
        }

        if (StringUtils.isNotBlank(filter.getServer())) {
            sb.append("\"");
            sb.append(filter.getServer());

            if (StringUtils.isNotBlank(filter.getDataCenter())) {
                sb.append("/");
                sb.append(filter.getDataCenter());
            }
            sb.append("\"");
        }

        final String vmFilter = filter.getName();
        // The name pattern is wrapped in ".*" unless it is anchored. "web" becomes ".*web.*",
        // "^web" becomes "^web.*", and "web$" becomes ".*web$".
        if (StringUtils.isNotBlank(vmFilter)) {
            sb.append(" \"-i\" ");
            sb.append("\"");
            // prefix '.*' unless the pattern is anchored at the beginning with '^'
            if (!vmFilter.startsWith("^")) {
                sb.append(".*");
            }

            // add matching pattern to the parameter
            sb.append(vmFilter);

            // suffix '.*' unless the pattern already ends with '.*' or '$'
            if (!vmFilter.endsWith(".*") && !vmFilter.endsWith("$")) {
                sb.append(".*");
            }
            sb.append("\"");
        }

        // Each list filter is rendered by buildArg as a quoted alternation. The original passed in
        // is the same List, never an Object[], so the values go in without masking, e.g.
        // [poweredOn, suspended] becomes "(poweredOn|suspended)".
        Object original = filter.getPowerState();
        final String powerStateFilter = buildArg(filter.getPowerState(), original);
        if (StringUtils.isNotBlank(powerStateFilter)) {
            sb.append(" \"-P\" ");
            sb.append(powerStateFilter);
        }

        original = filter.getOperSystem();
        final String osFilter = buildArg(filter.getOperSystem(), original);
        if (StringUtils.isNotBlank(osFilter)) {
            sb.append(" \"-O\" ");
            sb.append(osFilter);
        }

        original = filter.getFolder();
        final String folderFilter = buildArg(filter.getFolder(), original);
        if (StringUtils.isNotBlank(folderFilter)) {
            sb.append(" \"-F\" ");
            sb.append(folderFilter);
        }

        original = filter.getVirtualApp();
        final String vappFilter = buildArg(filter.getVirtualApp(), original);
        if (StringUtils.isNotBlank(vappFilter)) {
            sb.append(" \"-V\" ");
            sb.append(vappFilter);
        }

        original = filter.getEsx();
        final String esxFilter = buildArg(filter.getEsx(), original);
        if (StringUtils.isNotBlank(esxFilter)) {
            sb.append(" \"-h\" ");
            sb.append(esxFilter);
        }

        original = filter.getDataStore();
        final String dsFilter = buildArg(filter.getDataStore(), original);
        if (StringUtils.isNotBlank(dsFilter)) {
            sb.append(" \"-d\" ");
            sb.append(dsFilter);
        }

        // The attribute filter is "-k" with the name, or name=value when a value is set, in one
        // quoted argument.
        final String attributeNameFilter = filter.getAttribute() == null ? "" : filter.getAttribute().getName();
        if (StringUtils.isNotBlank(attributeNameFilter)) {
            sb.append(" \"-k\" \"");
            sb.append(attributeNameFilter);
            final String attributeValueFilter = filter.getAttribute().getValue();
            if (StringUtils.isNotBlank(attributeValueFilter)) {
                sb.append("=");
                sb.append(attributeValueFilter);
            }
            sb.append("\"");
        }

        final String excludeFilter = filter.getExclude();
        if (StringUtils.isNotBlank(excludeFilter)) {
            sb.append(" \"-x\" \"");
            sb.append(excludeFilter);
            sb.append("\" ");
        }

        // The listing is piped into a task generator. The generator gets a name template, the
        // vSphere task type, an option that defaults to "source_not_found", an optional group, a
        // subtype unless it is NONE, and "-f -" as the final argument.
        sb.append(" | sm_cmd add taskgen \"vsphere_{{client}}_{{source}}_{{count}}\"");

        sb.append(" -t \"" + BackupType.VM_WARE_VSPHERE.toString() + "\"");
        if (StringUtils.isBlank(filter.getOption())) {
            sb.append(" -O \"source_not_found\"");
        } else {
            sb.append(" -O \"" + StringUtils.trim(filter.getOption()) + "\"");
        }
        final String group = filter.getTaskGroup();
        if (StringUtils.isNotEmpty(group)) {
            sb.append(" -G \"" + group + "\"");
        }

        final TasksSubType type = filter.getSubType();
        if (type != null && !type.equals(TasksSubType.NONE)) {
            sb.append(" -T \"" + type.toString() + "\"");
        }

        sb.append(" -f -");

        return sb.toString();
    }

    private String buildArg(final List<String> selectedObjects, final Object original) {
        // A null or empty selection yields an empty string, so the caller skips the flag entirely.
        if (selectedObjects == null || selectedObjects.isEmpty()) {
            return "";
        }
        final StringBuilder sbArg = new StringBuilder();
        sbArg.append("\"");

        sbArg.append("(");
        Object[] originalVals = null;
        if (original instanceof Object[]) {
            originalVals = (Object[]) original;
        }
        for (final Iterator<String> it = selectedObjects.iterator(); it.hasNext();) {
            String item = it.next();
            String org = null;

            // Masking applies only when the original is an Object[]. Because hasNext is checked
            // after next, it never applies to the last item.
            if (originalVals != null && it.hasNext()) {
                org = item;
            }
            // Add mask chars to the regex to select given string
            item = buildRegexToken(item, org);
            sbArg.append(item);
            if (it.hasNext()) {
                sbArg.append("|");
            }
        }
        sbArg.append(")");

        sbArg.append("\"");
        return sbArg.toString();
    }

    /**
     * Append mask char for the char that is used in regex and does appear in the original string.
     * 
     * if item contains metacharacter that does exist in the original string. Add mask to this character
     * 
     * before escaping metacharacters e.g. .xx -> \\.xx
     * 
     * after escaping metacharacters e.g. -> /-flat.vmdk -> /-flat\\.vmdk
     * 
     * @param item
     * @param org
     * @return
     */
    private String buildRegexToken(String item, final String org) {
        // When the item equals its original, the whole string is masked. Otherwise, characters are
        // compared position by position over the original's length. For example, item "a.b" with
        // original "a.c" gives "a\.b", and a null original leaves the item unchanged.
        if (item.equals(org)) {
            return maskChars(item);
        }
        final StringBuffer retVal = new StringBuffer();
        final int originalLength = org == null ? 0 : org.length(); // Check
                                                                   // the
                                                                   // length
                                                                   // of
                                                                   // both
                                                                   // strings

        for (int i = 0, j = 0; i < item.length(); i++) {
            String a = String.valueOf(item.charAt(i)); // Character that
                                                       // does appear in
                                                       // 'item'
            String o = null; // Matching character from the op string

            if (i < originalLength) {
                o = String.valueOf(org.charAt(j));
                // Check that both characters do match
                if (a.equals(o)) {
                    a = maskChars(a);
                }
                retVal.append(a);
                j++; // Increment counter of original string
            } else {
                retVal.append(a);
            }
        }
        return retVal.toString();
    }

    /**
     * Mask chars that are used in regex.
     * 
     * @param item
     *            string that contains a single character or segments.
     * @return same string after escaping the chars ( ) [ ] * . + that are used in regex.
     */
    protected static String maskChars(String item) {
        // Escapes ( ) [ ] * . + with a backslash, e.g. "vm(1).vmdk" becomes "vm\(1\)\.vmdk". The
        // order of the replacements does not matter because the inserted backslash is not one of
        // the escaped characters. Other metacharacters such as ? | ^ $ pass through, and null is
        // returned as null.
        if (item != null){
            item = item.replaceAll("\\(", "\\\\(");
            item = item.replaceAll("\\)", "\\\\)");
            item = item.replaceAll("\\[", "\\\\[");
            item = item.replaceAll("\\]", "\\\\]");
            item = item.replaceAll("\\*", "\\\\*");
            item = item.replaceAll("\\.", "\\\\.");
            item = item.replaceAll("\\+", "\\\\+");
        }
        return item;
    }

}
