package de.dorrora.sesam.restapi.v2.browser.impl;

import de.dorrora.sesam.buffer.DefaultBufferManager;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.generic.connection.AbstractBufferExternalBrowser;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.exec.core.impl.RemoteAccessNew;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.BrowserViewType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.browser.BrowserServiceServer;
import de.dorrora.sesam.restapi.v2.browser.factory.BrowserLisInfoFactory;
import de.dorrora.sesam.server.buffer.DefaultBufferManagerDataProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Browsing combines two sources: hypervisor view services from the buffer manager, and sm_sho run
 * on the client through the external browser. Results are then filtered, annotated with backup
 * tasks and sorted.
 */
@Service
public class BrowserServiceImpl extends AbstractRestServiceImpl implements BrowserServiceServer {

	/**
	 * -- GETTER --
	 *  Gets the buffer manager data provider to access all components and services.
	 *
	 * @return The buffer manager data provider.
	 */
	@Getter
    private final DefaultBufferManagerDataProvider dataProvider;
	/**
	 * -- GETTER --
	 *  returns the external browser instance
	 */
	@Getter(AccessLevel.PROTECTED)
    private final AbstractBufferExternalBrowser externalBrowser;

    /**
     * Instantiates a new browser service server impl.
     *
     * @param daos The DAO accessor for database access.
     * @param dataProvider The data provider for buffer data.
     */
    public BrowserServiceImpl(DaoAccessor daos, DefaultBufferManagerDataProvider dataProvider) {
        super(daos);
        assert daos != null;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        // The external browser is an inner instance bound to this service, so its remote access
        // and task lookups go through this service's DAOs.
        this.externalBrowser = new BrowserServiceExternalBrowser(daos);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<LisInfo> browse(BrowserFilter filter) throws ServiceException {

        // Stays null until a branch fills it. The method never returns null: an empty result
        // becomes an immutable empty list.
        List<LisInfo> items = null;

        if (Objects.nonNull(filter)) {

            // prepare the path details -> analyze and extract all necessary filters and
            // cleanup the actual part-path which should be processed further.
            BrowserPathDetails details = analyzeBrowserFilter(filter);
            assert Objects.nonNull(details);

            // whether the sm_sho command is executed at the client
            boolean executeSmSho = true;

            // ====================================================================================================================
            // Check for virtualization servers configured and configure in actual path details
            // ====================================================================================================================
            BackupType type = details.getBackupType();
            Clients c = null;
            // The backup type is resolved from the client only when none was given and VM-only
            // browsing is on, possibly set by analyzeBrowserFilter. The client found is reused
            // below to avoid a second lookup. Lookup errors count as "not found".
            if (Objects.isNull(type) && Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly()) && StringUtils.isNotBlank(details.getClient())) {
                try {
                    c = getDaos().getService(ClientsDaoServer.class).getByName(details.getClient());
                } catch (ServiceException se) {
                    // ignore service exception
                }

                if (Objects.nonNull(c)) {
                    type = BrowseableEntityUtils.getBackupTypeForEntity(c);
                    if (Objects.nonNull(type)) {
                        details.setBackupType(type);
                    }
                }

            }

            // ====================================================================================================================
            // Check for virtualization servers only
            // ====================================================================================================================

            if ((Objects.nonNull(type) && type.isVirtual()) || Strings.CI.equalsAny(filter.getPath(), "hypervisor")) {

                // Without a client, root and dc/ds/vapp are aggregated over all connected
                // hypervisor buffers, and sm_sho is never run.
                if (StringUtils.isBlank(details.getClient()) && Strings.CI.equalsAny(details.getPath(), "/", "dc", "ds", "vapp")) {
                    // special handling
                    executeSmSho = false;
                    items = handleVirtualizationSpecialMarkers(details, filter);
                } else {
                    // handling path
                    if (StringUtils.isBlank(details.getClient())) {
                        return Collections.singletonList(makeErrorItem(filter.getPath(), "Failed to determine client name from specified path.", null));
                    }
                    if (Objects.isNull(c)) {
                        try {
                            c = getDaos().getService(ClientsDaoServer.class).getByName(details.getClient());
                        } catch (ServiceException se) {
                            // ignore service exception
                        }
                    }
                    if (Objects.isNull(c)) {
                        return Collections.singletonList(makeErrorItem(filter.getPath(),
                                MessageFormat.format("A client with the name ''{0}'' is not configured. Please add the client first.", details.getClient()), null));
                    }

                    // check if we have a connectable for the external server
                    IBuffer buffer = null;
                    // A client without a connectable, or whose buffer is missing or uninitialized,
                    // gets no view-service result. Items stay null, and the flow continues into
                    // the task handling below and possibly sm_sho.
                    IBufferConnectable connectable = getDataProvider().getConnectable(c);
                    if (Objects.nonNull(connectable)) {
                        buffer = DefaultBufferManager.getInstance().getBuffer(connectable);
                    }
                    if (Objects.nonNull(buffer) && !IBufferState.State.ERROR.equals(buffer.getState().getState())
                            && !IBufferState.State.UNINITIALIZED.equals(buffer.getState().getState())) {
                        IBufferViewService delegate = buffer.getAdapter(IBufferViewService.class);
                        // Recorded so the sm_sho step is skipped even when the delegate returned
                        // nothing.
                        details.setViewServiceUsed(Objects.nonNull(delegate));
                        if (Objects.nonNull(delegate)) {
                            executeSmSho = false;
                            items = delegate.browse(details, filter);
                        }
                    } else if (Objects.nonNull(buffer) && IBufferState.State.ERROR.equals(buffer.getState().getState())) {
                        // construct an error item - could not get data from the server. Something was wrong!
                        return Collections.singletonList(makeErrorItem(details.getPath(),
                                MessageFormat.format("Failed to get data from the server. Lost connection or not reachable. Details: {0}",
                                        buffer.getState().getErrorDetail().getMessage()), null));
                    }

                    // include tasks without existing VM

                    if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly()) && Boolean.TRUE.equals(filter.getIncludeTasksWithoutExistingVm())
                            && Objects.nonNull(buffer)) {
                        // Task sources come from the view service. Without one the list is empty,
                        // so every matching task source counts as a missing VM.
                        IBufferViewService delegate = buffer.getAdapter(IBufferViewService.class);
                        items = addNonExistingVmsFromTasks(items, details,
                                Objects.nonNull(delegate) ? delegate.listTaskSources() : Collections.emptyList());
                    }

                    // filter item - filtering again, to get sure that all items respect the filter requirement from the user.
                    items = filterItems(items, details, filter);

                    // Tasks
                    Map<String, List<String>> tasksByVM = getTasksByVM(details, filter);

                    // Any VM-only or task-exclusion flag drops non-VM entries and items without a
                    // source. The other branch only annotates and keeps every item.
                    if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())
                            || Boolean.TRUE.equals(filter.getExcludeVmsWithExistingTask())
                            || Boolean.TRUE.equals(filter.getExcludeVmsWithoutExistingTask())) {
                        items = filterItemsByTask(items, filter, tasksByVM);
                    } else if (Boolean.TRUE.equals(filter.getIncludeTasksForExistingVm())) {
                        // fill the items with the task information!!
                        items = fillItemsWithTasks(items, filter, tasksByVM);
                    }

                    // vSphere never falls back to sm_sho, even when no buffer or view service was
                    // available.
                    if (BackupType.VM_WARE_VSPHERE.equals(details.getBackupType()) || Boolean.TRUE.equals(details.getViewServiceUsed())) {
                        executeSmSho = false;
                    }

                } // virtualization server handling

            }

            // ====================================================================================================================
            // Executing sm_sho command at the client.
            // ====================================================================================================================
            if (executeSmSho) {

                // Without a client, root and client markers list the configured clients instead of
                // running sm_sho.
                if (StringUtils.isBlank(details.getClient()) && Strings.CI.equalsAny(details.getPath(), "/", "client", "clients")) {
                    // special handling
                    executeSmSho = false;
                    items = handleSpecialMarkers(details, filter);
                } else {
                    // handling path
                    if (StringUtils.isBlank(details.getClient())) {
                        return Collections.singletonList(makeErrorItem(filter.getPath(), "Failed to determine client name from specified path.", null));
                    }
                    if (Objects.isNull(c)) {
                        try {
                            c = getDaos().getService(ClientsDaoServer.class).getByName(details.getClient());
                        } catch (ServiceException se) {
                            // ignore service exception
                        }
                    }
                    if (Objects.isNull(c)) {
                        return Collections.singletonList(makeErrorItem(filter.getPath(),
                                MessageFormat.format("A client with the name ''{0}'' is not configured. Please add the client first.", details.getClient()), null));
                    }

                    items = handleExecuteSmSho(c, details, filter);

                } // Executing sm_sho command at the client handling

            }

            // ====================================================================================================================
            // Cleanup and sort result set
            // ====================================================================================================================
            if (CollectionUtils.isNotEmpty(items)) {
                // Sorting happens after all branches, so results merged from several servers come
                // back in one order.
                items.sort(LisInfo.sorter());
            }

        } // if filter != null

        return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
    }

    /**
     * Connects the generic external browser to this service's remote access and task lookups. The
     * order of post-processing matters. Entries for missing VMs are added before the generic
     * filter, so they are filtered like real ones. Tasks are attached last, only to the items that
     * survived.
     */
    private class BrowserServiceExternalBrowser extends AbstractBufferExternalBrowser {

        private final DaoAccessor daos;

        public BrowserServiceExternalBrowser(DaoAccessor daos) {
            assert Objects.nonNull(daos);
            this.daos = daos;
        }

        @Override
        protected RemoteAccessNew getRemoteAccess() {
            // Remote execution uses the enclosing service's DAO accessor.
            return BrowserServiceImpl.this.getDaos().getRemoteAccess();
        }

        @Override
        protected List<LisInfo> postProcessItems(List<LisInfo> items, BrowserPathDetails details, BrowserFilter filter, List<String> taskSources) {
            List<LisInfo> out = items;

            if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly()) && Boolean.TRUE.equals(filter.getIncludeTasksWithoutExistingVm())) {
                out = BrowserServiceImpl.this.addNonExistingVmsFromTasks(out, details, taskSources);
            }

            // do the generic post-processing of filter
            out = super.postProcessItems(out, details, filter, taskSources);

            // include tasks for existing VM
            if (Boolean.TRUE.equals(filter.getIncludeTasksForExistingVm())) {
                Map<String, List<String>> tasksByVM = BrowserServiceImpl.this.getTasksByVM(details, filter);
                out = BrowserServiceImpl.this.fillItemsWithTasks(out, filter, tasksByVM);
            }

            return out;
        }

    }

    /**
     * Analyze browser filter.
     *
     * @param filter the browser filter from request
     * @return the browser path details
     */
    public BrowserPathDetails analyzeBrowserFilter(BrowserFilter filter) {

        assert Objects.nonNull(filter);

        // Builds the path details from the request and also changes the filter itself (VM-only
        // flag, client prefix). Accepted paths are <client>/[<backup type>[:vm]] plus the special
        // markers.
        BrowserPathDetails details = new BrowserPathDetails();
        details.setViewType(Objects.nonNull(filter.getViewType()) ? filter.getViewType() : BrowserViewType.DEFAULT);
        assert Objects.nonNull(details.getViewType());

        // apply backup type name filter from request to details if it is a filter against a backup type.
        if (StringUtils.isNotBlank(filter.getBackupType())) {
            BackupType type = BackupType.fromString(filter.getBackupType());
            if (Objects.nonNull(type) && !BackupType.NONE.equals(type)) {
                details.setBackupType(type);
            }
        }
        // special handling for vsphere
        if ((Boolean.TRUE.equals(filter.getForceRemoteBuffer()) || Strings.CI.equalsAny(filter.getPath(), "vsphere"))
                && (Objects.isNull(details.getBackupType()) || BackupType.NONE.equals(details.getBackupType()))) {
            // A vsphere path or a forced remote buffer implies vSphere only when the request named
            // no concrete type; an explicit type wins.
            details.setBackupType(BackupType.VM_WARE_VSPHERE);
        }

        // the flag to get only VMs will be set automatically if any of the corresponding include filters are specified.
        if (!Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())
                && (StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmDatacenterRegexIncludeFilter()))
                || StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmHostSystemRegexIncludeFilter()))
                || StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmDatastoreRegexIncludeFilter()))
                || StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmFolderRegexIncludeFilter()))
                || StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmVirtualAppRegexIncludeFilter()))
                || StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmPowerStateRegexIncludeFilter()))
                || StringUtils.isNotBlank(TextUtils.normalizeSpecial(filter.getVmOperSystemRegexIncludeFilter()))
        )) {
            // This changes the caller's filter, so browse() then treats the request as VM-only.
            // That in turn enables its client lookup, which derives a backup type from the client.
            // Any VM include regex that is still non-blank after normalization implies VM-only
            // browsing.
            filter.setIncludeVirtualMachinesOnly(Boolean.TRUE);
        }

        // ** allowed paths: <client>/[<backup type>[:vm]]**
        // if the path is blank or a special marker, the root path is used
        String p = filter.getPath(); // default
        // Blank and marker paths collapse to root. The marker itself survives only in
        // filter.getPath(), which browse() and the vSphere rule above still read.
        if (StringUtils.isBlank(p) || Strings.CI.equalsAny(p, "/", "client", "clients", "vsphere", "hypervisor")) {
            p = "/";
        }
        assert StringUtils.isNotBlank(p);

        // remove the path marker
        if (Boolean.TRUE.equals(filter.getFilterPathPrefix()) && Strings.CI.contains(p, "/path:")) {
            // Removes every "/path:" marker in any letter case, e.g. "client1/path:/etc" becomes
            // "client1/etc".
            p = RegExUtils.removeAll(p, "/[Pp][Aa][Tt][Hh]:");
        }
        assert StringUtils.isNotBlank(p);

        // do not process client name, only the special marker's
        if (Strings.CI.equalsAny(p, "/") || (BackupType.VM_WARE_VSPHERE.equals(details.getBackupType()) && Strings.CI.equalsAny(p, "dc", "ds", "vapp"))) {
            // do nothing
        } else {

            // p contains the client name with specification of the backup type (if required)
            String[] nodes = p.split("[/\\\\]");
            // Root, and dc/ds/vapp under vSphere only, never get here, so their client stays unset
            // and browse() routes them to marker handling. Any other first segment is taken as the
            // client, including "dc" without vSphere. Example: "/client1/type:DC1/vm01" splits
            // into "", "client1", "type:DC1" and "vm01". The client becomes "client1" and p
            // becomes "/type:DC1/vm01".
            Optional<String> clientName = Stream.of(nodes).filter(StringUtils::isNotBlank).findFirst();
            if (clientName.isPresent()) {
                details.setClient(clientName.get());
                // Both removals are prefix-only and case-sensitive. The client is removed only
                // when the path begins with it after at most one leading slash.
                p = Strings.CS.removeStart(p, "/");
                p = Strings.CS.removeStart(p, clientName.get());
            }

            // The backup type comes from the text before the colon in the first node that has one,
            // and it overrides the type from the request. An unknown or NONE type keeps the
            // earlier value.
            if (ArrayUtils.getLength(nodes) > 1) {
                // backup type filter is present
                Optional<String> backupTypeName = Stream.of(nodes).filter(n -> Strings.CS.contains(n, ":")).map(n -> StringUtils.substringBefore(n, ":")).findFirst();
                if (backupTypeName.isPresent()) {
                    BackupType type = BackupType.fromString(backupTypeName.get());
                    if (Objects.nonNull(type) && !BackupType.NONE.equals(type)) {
                        details.setBackupType(type);
                    }
                }
            }
            // remove the leading slash before the backup type data
            if (Strings.CS.startsWith(p, "/") && Strings.CS.contains(p, ":")) {
                // The slash is dropped only when type data follows. So "/type:DC1/vm01" becomes
                // "type:DC1/vm01", while a plain sub-path such as "/etc" keeps its slash.
                p = Strings.CS.removeStart(p, "/");
            }
            if (StringUtils.isBlank(p)) {
                p = "/";
            }
        }

		// Mount-point listing overrides everything parsed above except the client. The path
		// becomes "mount", the view and backup types are reset, and the caller's filter loses the
		// client prefix. With no backup type, browse() skips the virtualization branch unless the
		// raw path is "hypervisor".
		if (Boolean.TRUE.equals(filter.getIncludeMountPointsOnly())) {
            p = "mount";
            details.setViewType(BrowserViewType.DEFAULT);
            details.setBackupType(null);
            filter.setPrefixWithClient(Boolean.FALSE);
        }

        // Ensure the path is set
        assert StringUtils.isNotBlank(p);
        details.setPath(p);

        return details;
    }

	/**
	 * Maps hypervisor server types to backup types. Hyper-V server and cluster share one type, as
	 * do vCenter and ESX. Unmapped types are skipped. Returns null, never an empty list, for null,
	 * empty or fully unmapped input.
	 */
	private List<BackupType> getBackupTypeFromServerTypes(List<VmServerType> serverTypes) {
		if (CollectionUtils.isEmpty(serverTypes)) {
            return null;
        }
		List<BackupType> types = new ArrayList<>();
        for (VmServerType serverType : serverTypes) {
            BackupType type = null;
            if (VmServerType.CITRIX_HYPERVISOR.equals(serverType)) {
                type = BackupType.CITRIX_XEN_SERVER;
            } else if (VmServerType.HYPER_V_SERVER.equals(serverType) || VmServerType.HYPER_V_CLUSTER.equals(serverType)) {
                type = BackupType.HYPERV;
            } else if (VmServerType.KVM_SERVER.equals(serverType)) {
                type = BackupType.KVM_QEMU;
            } else if (VmServerType.NUTANIX.equals(serverType)) {
                type = BackupType.NUTANIX;
            } else if (VmServerType.OPENNEBULA_SERVER.equals(serverType)) {
                type = BackupType.OPEN_NEBULA;
            } else if (VmServerType.ORACLE_VM_SERVER.equals(serverType)) {
                type = BackupType.ORACLE_VM;
            } else if (VmServerType.PROXMOX.equals(serverType)) {
                type = BackupType.PROXMOX;
            } else if (VmServerType.RHV.equals(serverType)) {
                type = BackupType.RHEV;
            } else if (VmServerType.VIRTUOZZO.equals(serverType)) {
                type = BackupType.VIRTUOZZO;
            } else if (VmServerType.V_CENTER.equals(serverType) || VmServerType.ESX_SERVER.equals(serverType)) {
                type = BackupType.VM_WARE_VSPHERE;
            }
            if (Objects.nonNull(type)) {
				types.add(type);
            }
        }
		return CollectionUtils.isNotEmpty(types) ? types : null;
	}

    /**
     * Construct an error item.
     *
     * @param path       The path the error item is created for.
     * @param message    The detailed error message.
     * @param clientName The name of the client.
     * @return The error item.
     */
    private LisInfo makeErrorItem(String path, String message, String clientName) {
        assert Objects.nonNull(getExternalBrowser());
        return getExternalBrowser().makeErrorItem(path, message, clientName);
    }

    /**
     * Handle special markers within the given browser path details and browser filter.
     *
     * @param details the browser path details, which includes the path information.
     * @param filter  the browser filter, which can be used to filter the results.
     * @return A list of LisInfo objects that match the special markers, or null if the path is no special marker.
     */
    private List<LisInfo> handleSpecialMarkers(BrowserPathDetails details, BrowserFilter filter) {

        assert Objects.nonNull(details);
        assert Objects.nonNull(filter);

        List<LisInfo> items = null;

        if (Strings.CI.equalsAny(details.getPath(), "/", "client", "clients")) {
            // make an artificial list of all clients that are configured with all possible data
            items = handleListAllClients(details, filter);
        }

        return items;
    }

    /**
     * Handle the execution of the sm_sho command at the client through the external browser.
     *
     * @param entity  the entity, i.e. the client for which the command will be executed.
     * @param details the browser path details, which include the path information.
     * @param filter  the browser filter, which can be used to filter the results.
     * @return A list of LisInfo objects returned by the external browser.
     */
    private List<LisInfo> handleExecuteSmSho(IBrowsableEntity entity, BrowserPathDetails details, BrowserFilter filter) {
        assert Objects.nonNull(externalBrowser);
        return externalBrowser.browse(entity, details, filter);
    }

    /**
     * Filters the given list of LisInfo items based on the specified browser path details and browser filter.
     *
     * @param items   The list of LisInfo items to be filtered.
     * @param details The browser path details containing information about the path.
     * @param filter  The browser filter used for filtering the items.
     * @return The filtered list of LisInfo items.
     */
    private List<LisInfo> filterItems(List<LisInfo> items, BrowserPathDetails details, BrowserFilter filter) {
        assert Objects.nonNull(externalBrowser);
        return externalBrowser.filterItems(items, details, filter);
    }

    /**
     * Filters the list of LisInfo items based on the given browser filter and tasks by VM.
     *
     * @param items      The list of LisInfo items to be filtered.
     * @param filter     The browser filter used for filtering the items.
     * @param tasksByVM  The map of tasks by VM in which the key is a combination of client and source and the value is a list of task names.
     * @return The filtered list of LisInfo items.
     */
    private List<LisInfo> filterItemsByTask(List<LisInfo> items, BrowserFilter filter, Map<String, List<String>> tasksByVM) {

        assert Objects.nonNull(filter);
        assert Objects.nonNull(tasksByVM);

        // The input is returned unchanged, including null, when there are no items or no VM has a
        // task. In that case no filtering happens at all, even with exclusion flags set.
        List<LisInfo> out = items;

        if (CollectionUtils.isNotEmpty(out) && !tasksByVM.isEmpty()) {
            // Keeps only the VM entry types "dv", "fv" and "fV"; all other entries are dropped.
            out = out.stream()
                    .filter(i -> Strings.CS.equalsAny(i.getType(), "dv", "fv", "fV"))
                    .filter(i -> {
                        boolean matches = true;

                        // "fV" entries pass without task lookup or exclusion checks.
                        if (Strings.CS.equals(i.getType(), "fV")) {
                            return matches;
                        }

                        String source = null;
                        String datacenter = i.getKeyValuePair("datacenter");
                        if (StringUtils.isNotBlank(datacenter) && StringUtils.isNotBlank(i.getName())) {
                            // This key must match getTasksByVM exactly: "client::datacenter/name"
                            // (e.g. "esx1::DC1/vm01"), or "client::name" when there is no
                            // datacenter. A missing client name becomes "N/A" on both sides.
                            source = StringUtils.trim(datacenter) + "/" + StringUtils.trim(i.getName());
                        } else if (StringUtils.isNotBlank(i.getName())) {
                            source = StringUtils.trim(i.getName());
                        }
                        String clientName = StringUtils.isNotBlank(i.getClientName()) ? i.getClientName() : "N/A";
                        if (StringUtils.isNotBlank(source)) {
                            List<String> lTasks = tasksByVM.get(String.join("::", clientName, source));
                            if (CollectionUtils.isNotEmpty(lTasks)) {
                                // Tasks are attached even if the item is then excluded, because
                                // the item object is shared with the input list.
                                i.setTasks(lTasks);
                            }
                            // do not include the VMs with existing task or with non-existing task
                            if (Boolean.TRUE.equals(filter.getExcludeVmsWithExistingTask())
                                    || Boolean.TRUE.equals(filter.getExcludeVmsWithoutExistingTask())) {
                                if (Boolean.TRUE.equals(filter.getExcludeVmsWithExistingTask()) && CollectionUtils.isNotEmpty(lTasks)) {
                                    matches = false;
                                }
                                if (Boolean.TRUE.equals(filter.getExcludeVmsWithoutExistingTask()) && CollectionUtils.isEmpty(lTasks)) {
                                    matches = false;
                                }
                            }
                        } else {
                            // skip items without a source
                            matches = false;
                        }

                        return matches;
                    })
                    .collect(Collectors.toList());
        }

        return out;

    }

    /**
     * Fills the list of `LisInfo` items with tasks based on the given browser filter and tasks by VM.
     *
     * @param items       The list of `LisInfo` items to be filled with tasks.
     * @param filter      The browser filter used for filtering the items.
     * @param tasksByVM   The map of tasks by VM in which the key is a combination of client and source and the value is a list of task names.
     * @return The list of `LisInfo` items filled with tasks.
     */
    private List<LisInfo> fillItemsWithTasks(List<LisInfo> items, BrowserFilter filter, Map<String, List<String>> tasksByVM) {

        assert Objects.nonNull(filter);
        assert Objects.nonNull(tasksByVM);

        // Only "dv" and "fv" entries are annotated, using the same key as filterItemsByTask. Items
        // are changed in place, and the same list is returned.
        if (CollectionUtils.isNotEmpty(items) && !tasksByVM.isEmpty()) {
            items.forEach(i -> {
                if (Strings.CS.equalsAny(i.getType(), "dv", "fv")) {
                    String source = null;
                    String datacenter = i.getKeyValuePair("datacenter");
                    if (StringUtils.isNotBlank(i.getName())) {
                        source = (StringUtils.isNotBlank(datacenter) ? StringUtils.trim(datacenter) + "/" : "") + StringUtils.trim(i.getName());
                    }
                    String clientName = StringUtils.isNotBlank(i.getClientName()) ? i.getClientName() : "N/A";
                    if (StringUtils.isNotBlank(source)) {
                        List<String> lTasks = tasksByVM.get(String.join("::", clientName, source));
                        if (CollectionUtils.isNotEmpty(lTasks)) {
                            i.setTasks(lTasks);
                        }
                    }
                }
            });
        }

        return items;
    }

    /**
     * Returns a map of tasks by VM based on the given browser path details and browser filter.
     *
     * @param details The browser path details which include the path information.
     * @param filter  The browser filter used for filtering the items.
     * @return A map of tasks by VM, where the key is a combination of client and source and the value is a list of task names.
     */
    private Map<String, List<String>> getTasksByVM(BrowserPathDetails details, BrowserFilter filter) {
        // Returns an empty map, never null, when no task-related flag is set or the tasks can't be
        // loaded.
        Map<String, List<String>> tasksByVM = new HashMap<>();

        List<Tasks> tasks = null;

        if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())
                || Boolean.TRUE.equals(filter.getExcludeVmsWithExistingTask())
                || Boolean.TRUE.equals(filter.getExcludeVmsWithoutExistingTask())
                || Boolean.TRUE.equals(filter.getIncludeTasksForExistingVm())) {

            try {
                tasks = getDaos().getService(TasksDaoServer.class).getAll();
            } catch (ServiceException e) {
                // ignore service exception
            }

            if (CollectionUtils.isNotEmpty(tasks)) {
                for (Tasks task : tasks) {
                    String source, clientName;
                    // Only tasks whose virtual backup type equals the browsed one are counted. If
                    // the details carry no backup type, no task matches.
                    if (Objects.isNull(task)
                            || Objects.isNull(task.getType())
                            || Objects.isNull(task.getType().getBackupType())
                            || !task.getType().getBackupType().isVirtual()
                            || !task.getType().getBackupType().equals(details.getBackupType())) {
                        continue;
                    }
                    source = task.getSource();
                    clientName = task.getClient() != null && StringUtils.isNotBlank(task.getClient().getName()) ? task.getClient().getName() : "N/A";
                    // vSphere sources count only when they contain a slash (datacenter/vm); other
                    // hypervisor types accept any non-blank source. Several tasks with the same
                    // client and source collect under one key.
                    if (StringUtils.isNotBlank(source) && (source.matches(".*/.*") || !BackupType.VM_WARE_VSPHERE.equals(task.getType().getBackupType()))) {
                        // additional control for vsphere source to contain the slash for separation of data center and vm!
                        String key = String.join("::", clientName, source);
                        List<String> lTasks = tasksByVM.computeIfAbsent(key, k -> new ArrayList<>());
                        lTasks.add(task.getName());
                    }
                }
            }
        }
        return tasksByVM;
    }

    /**
     * Adds VMs which are referenced by tasks but not found in the given task sources to the given list of `LisInfo` items.
     *
     * @param items       The list of `LisInfo` items to which non-existing VMs will be added.
     * @param details     The browser path details which include the path information.
     * @param taskSources The list of task sources used to check if a VM already exists.
     * @return The modified list of `LisInfo` items with non-existing VMs added.
     */
    private List<LisInfo> addNonExistingVmsFromTasks(List<LisInfo> items, BrowserPathDetails details, List<String> taskSources) {
        assert Objects.nonNull(details);
        assert Objects.nonNull(taskSources);

        // A null list is replaced, so callers must use the returned list.
        if (Objects.isNull(items)) {
            items = new ArrayList<>();
        }

        Set<String> taskSourcesNotFound = null;
        List<Tasks> tasks = null;
        try {
            tasks = getDaos().getService(TasksDaoServer.class).getAll();
        } catch (ServiceException e) {
            // ignore service exception - no task can be found. This is ok and will be regarded in following steps.
        }
        if (CollectionUtils.isNotEmpty(tasks)) {
            // A missing VM is the source of a virtual task on the browsed client (names compared
            // case-sensitively) that is not in taskSources. The set collapses duplicate sources.
            taskSourcesNotFound = tasks.stream() // gets all the tasks
                    .filter(t -> Objects.nonNull(t.getType()) && Objects.nonNull(t.getType().getBackupType()) && t.getType().getBackupType().isVirtual())
                    .filter(t -> Objects.nonNull(t.getClient()) && Strings.CS.equals(t.getClient().getName(), details.getClient()))
                    .filter(t -> StringUtils.isNotBlank(t.getSource())
                            && (t.getSource().matches(".*/.*") || !BackupType.VM_WARE_VSPHERE.equals(t.getType().getBackupType())))
                    .map(Tasks::getSource)
                    .filter(s -> !CollectionUtils.containsAny(taskSources, s))
                    .collect(Collectors.toSet());
        }
        // Nothing is added without a backup type, because the synthetic line needs its type name.
        if (CollectionUtils.isNotEmpty(taskSourcesNotFound) && Objects.nonNull(details.getBackupType())) {
            // Effectively-final alias so the lambda can add to the list.
            List<LisInfo> finItems = items;
            taskSourcesNotFound.forEach(s -> {
                // Builds a synthetic listing line for a VM known only from a task. Example: client
                // "vc01" under vSphere with source "DC1/vm01" gives "/<type name>:DC1/vm01" dv - -
                // - - 0 - ,vcenter=vc01,vmname=vm01,datacenter=DC1,exists=false. Other types use
                // hostSystem=, and a source without a slash gets no datacenter.
                StringBuilder sb = new StringBuilder("\"/");
                sb.append(details.getBackupType().getTypeName());
                sb.append(":");
                sb.append(s);
                sb.append("\" dv - - - - 0 - ,");
                sb.append(BackupType.VM_WARE_VSPHERE.equals(details.getBackupType()) ? "vcenter=" : "hostSystem=");
                sb.append(details.getClient());
                sb.append(",vmname=");
                sb.append(Strings.CS.contains(s, "/") ? StringUtils.substringAfter(s, "/") : s);
                if (Strings.CS.contains(s, "/")) {
                    sb.append(",datacenter=");
                    sb.append(StringUtils.substringBefore(s, "/"));
                }
                sb.append(",exists=false");
                finItems.add(new LisInfo(null, sb.toString(), details.getClient()));
            });
        }

        return items;
    }

    /**
     * Handles the request to list all clients configured in the SESAM instance.
     *
     * @param details the browser path details, which include the path information.
     * @param filter  the browser filter, which can be used to filter the results.
     * @return A list of LisInfo objects representing all the clients configured in the SESAM instance.
     */
    private List<LisInfo> handleListAllClients(BrowserPathDetails details, BrowserFilter filter) {
        assert Objects.nonNull(details);
        assert Objects.nonNull(filter);

        List<LisInfo> items = null;

        List<Clients> clients = null;
        try {
            clients = getDaos().getService(ClientsDaoServer.class).getAll();
        } catch (ServiceException e) {
            // ignore service error
        }

        // Clients the factory can't convert are skipped. If the lookup fails, items stays null and
        // filterItems receives null.
        if (CollectionUtils.isNotEmpty(clients)) {
            items = clients.stream()
                    .map(c -> BrowserLisInfoFactory.getInstance().makeLisInfoFromObject(c, null))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
        }

        return filterItems(items, details, filter);
    }

    /**
     * Handles the virtualization special markers within the given browser path details and browser filter.
     *
     * @param details The browser path details, which include the path information.
     * @param filter  The browser filter, which can be used to filter the results.
     * @return A list of LisInfo objects that match the virtualization special markers, or null if no items are found.
     */
    private List<LisInfo> handleVirtualizationSpecialMarkers(BrowserPathDetails details, BrowserFilter filter) {

        assert Objects.nonNull(details);
        assert Objects.nonNull(filter);

        // Collects across all connectables. A server is skipped silently if its buffer is missing,
        // in error or uninitialized, or incompatible with the requested backup and server types.
        List<LisInfo> items = new ArrayList<>();

        // collect all the connectables and get the data.
        IBufferConnectable[] connectables = getDataProvider().getBufferConnectables();
        if (ArrayUtils.isNotEmpty(connectables)) {
            for (IBufferConnectable connectable : connectables) {
                IBuffer buffer = DefaultBufferManager.getInstance().getBuffer(connectable);
                if (Objects.nonNull(buffer)
                        && isConnectableCompatible(connectable, details.getBackupType(), filter.getServerTypes())
                        && !IBufferState.State.ERROR.equals(buffer.getState().getState())
                        && !IBufferState.State.UNINITIALIZED.equals(buffer.getState().getState())) {

                    String serverName = Objects.nonNull(buffer.getAdapter(IBufferConnectable.class)) ? buffer.getAdapter(IBufferConnectable.class).getServerName() : null;

                    List<? extends IBufferObject> objects = null;
                    // Datacenter, datastore and vApp listings are suppressed when VM-only browsing
                    // is on; then only the root marker yields entries.
                    if (Strings.CS.equalsAny(details.getPath(), "dc") && !Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())) {
                        IBufferDataCenterService service = buffer.getAdapter(IBufferDataCenterService.class);
                        if (Objects.nonNull(service)) {
                            try {
                                // A listing error from one server is ignored so the other servers
                                // still contribute.
                                objects = service.listDataCenters(null);
                            } catch (BufferException e) {
                                // ignore buffer exception
                            }
                        }
                    } else if (Strings.CS.equalsAny(details.getPath(), "ds") && !Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())) {
                        IBufferDataStoreService service = buffer.getAdapter(IBufferDataStoreService.class);
                        if (Objects.nonNull(service)) {
                            try {
                                objects = service.listDataStores(null);
                            } catch (BufferException e) {
                                // ignore buffer exception
                            }
                        }
                    } else if (Strings.CS.equalsAny(details.getPath(), "vapp") && !Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())) {
                        IBufferVirtualAppService service = buffer.getAdapter(IBufferVirtualAppService.class);
                        if (Objects.nonNull(service)) {
                            try {
                                objects = service.listVirtualApps(null);
                            } catch (BufferException e) {
                                // ignore buffer exception
                            }
                        }
                    } else if (Strings.CS.equalsAny(details.getPath(), "/")) {

                        IBufferViewService service = buffer.getAdapter(IBufferViewService.class);
                        if (Objects.nonNull(service)) {
                            // Works on JSON copies so the per-server client and backup type don't
                            // leak into the shared details or into the next server.
                            BrowserPathDetails d = JsonUtil.cloneModel(details);
                            assert Objects.nonNull(d);
                            d.setClient(serverName); // inject the client from the buffer.
                            if (Objects.isNull(d.getBackupType())) {
                                // injects the backup type derived from the VM server type of the connectable
                                IBrowsableEntity entity = connectable.getAdapter(IBrowsableEntity.class);
                                if (Objects.nonNull(entity) && Objects.nonNull(entity.getVmServerType())) {
                                    List<BackupType> backupTypes = getBackupTypeFromServerTypes(List.of(entity.getVmServerType()));
                                    if (CollectionUtils.isNotEmpty(backupTypes)) {
                                        backupTypes.stream().filter(bt -> Objects.nonNull(bt) && !BackupType.NONE.equals(bt)).findFirst().ifPresent(d::setBackupType);
                                    }
                                }
                            }
                            BrowserFilter f = JsonUtil.cloneModel(filter);
                            assert Objects.nonNull(f);
                            // Root results always use the client prefix and VM-only browsing,
                            // whatever the request said.
                            f.setPrefixWithClient(Boolean.TRUE);
                            f.setIncludeVirtualMachinesOnly(Boolean.TRUE);
                            List<LisInfo> l = service.browse(d, f);
                            if (CollectionUtils.isNotEmpty(l)) {
                                items.addAll(l);
                            }
                        }

                    }

                    if (CollectionUtils.isNotEmpty(objects)) {
                        // Datacenter, datastore and vApp entries carry the server name only when
                        // the request asked for the client prefix.
                        List<LisInfo> l = objects.stream()
                                .map(o -> BrowserLisInfoFactory.getInstance().makeLisInfoFromObject(o, Boolean.TRUE.equals(filter.getPrefixWithClient()) ? serverName : null))
                                .filter(Objects::nonNull)
                                .collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(l)) {
                            items.addAll(l);
                        }
                    }

                }
            }
        }

        // filter item - filtering again, to get sure that all items respect the filter requirement from the user.
        items = filterItems(items, details, filter);

        // Returns null rather than an empty list; browse() maps that to an empty result.
        return CollectionUtils.isNotEmpty(items) ? items : null;
    }

    /**
     * Checks if a connectable is compatible with the given backup type and server types.
     *
     * @param connectable The connectable to be checked for compatibility.
     * @param backupType  The backup type to be compared with the connectable's type.
     * @param serverTypes The list of server types to be compared with the connectable's adapter type.
     * @return True if the connectable is compatible with the given parameters, false otherwise.
     */
    private boolean isConnectableCompatible(IBufferConnectable connectable, BackupType backupType, List<VmServerType> serverTypes) {
        assert Objects.nonNull(connectable);

        boolean compatible = true;

        BackupType backupTypeResolved = backupType;
        IBrowsableEntity entity = connectable.getAdapter(IBrowsableEntity.class);
        // Without a requested backup type, the connectable's own server type supplies one.
        if (Objects.isNull(backupTypeResolved) && Objects.nonNull(entity) && Objects.nonNull(entity.getVmServerType())) {
            List<BackupType> backupTypes = getBackupTypeFromServerTypes(List.of(entity.getVmServerType()));
            if (CollectionUtils.isNotEmpty(backupTypes)) {
                backupTypeResolved = backupTypes.stream()
                        .filter(bt -> Objects.nonNull(bt) && !BackupType.NONE.equals(bt))
                        .findFirst().orElse(backupTypeResolved);
            }
        }

        // GENERIC connectables serve every virtual type except vSphere, VSPHERE ones only vSphere,
        // and any other kind none. If no type can be resolved, or the connectable has no type, it
        // stays compatible.
        if (Objects.nonNull(backupTypeResolved) && Objects.nonNull(connectable.getType())) {
            compatible = switch (connectable.getType()) {
                case GENERIC -> backupTypeResolved.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupTypeResolved);
                case VSPHERE -> BackupType.VM_WARE_VSPHERE.equals(backupTypeResolved);
                default -> false;
            };
        }
        // Requested server types narrow the match further, but only for connectables that report a
        // server type; the others pass.
        if (compatible && CollectionUtils.isNotEmpty(serverTypes) && Objects.nonNull(entity) && Objects.nonNull(entity.getVmServerType())) {
            compatible = CollectionUtils.containsAny(serverTypes, entity.getVmServerType());
        }

        return compatible;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public String generateCommand(GenerateCommandDto dto) throws ServiceException {

		// A null dto yields an empty string. Otherwise the result is a pipeline: the sm_cmd dir
		// listing feeds its items to sm_cmd add taskgen through "-f -".
		StringBuilder sb = new StringBuilder();

        if (Objects.nonNull(dto)) {

            // Validate the server name and server type and determine the backup type if not set.
            String fullPath = dto.getServer();
            VmServerType serverType = null;
            String serverName = null;
            if (StringUtils.isNotBlank(fullPath)) {
                serverName = fullPath;
                // Only the first path segment names the server, e.g. "vc01/DC1" looks up "vc01";
                // the full path is still used below.
                if (Strings.CS.contains(serverName, "/")) {
                    String[] nodes = serverName.split("[/\\\\]");
                    Optional<String> clientName = Stream.of(nodes).filter(StringUtils::isNotBlank).findFirst();
                    if (clientName.isPresent()) {
                        serverName = clientName.get();
                    }
				}
				// Unlike in browse(), lookup errors propagate here.
				Clients c = getDaos().getService(ClientsDaoServer.class).getByName(serverName);
                if (Objects.isNull(c)) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "The server with the name '" + serverName + "' is not yet configured.");
                }
                assert Objects.nonNull(c);
                if (Objects.isNull(c.getVmServerType())) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "The server with the name '" + serverName + "' is not a valid virtualization server.");
                }
                serverType = c.getVmServerType();
                assert Objects.nonNull(serverType);
            }

            BackupType backupType = dto.getType();
            // An explicit type from the dto wins; otherwise it is derived from the server type.
            // With neither, no type is set and no -t is emitted.
            if ((Objects.isNull(backupType) || BackupType.NONE.equals(backupType)) && Objects.nonNull(serverType)) {
                List<BackupType> backupTypes = getBackupTypeFromServerTypes(List.of(serverType));
				if (CollectionUtils.isNotEmpty(backupTypes)) {
                    backupType = backupTypes.stream()
                            .filter(bt -> Objects.nonNull(bt) && !BackupType.NONE.equals(bt))
                            .findFirst().orElse(null);
				}
                if (Objects.isNull(backupType) || BackupType.NONE.equals(backupType)) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to determine backup type to use for virtualization server with the name '"
                            + serverName + "'. Please specify a backup type.");
                }
            }
            // Non-virtual types are rejected even when given explicitly.
            if (Objects.nonNull(backupType) && !backupType.isVirtual()) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "The backup type '" + backupType + "' is not a virtual backup type.");
            }

			sb.append("sm_cmd dir -F JSON");

			// path
            sb.append(BackupType.VM_WARE_VSPHERE.equals(backupType) ? " vsphere " : " hypervisor ");
            if (StringUtils.isNotBlank(fullPath)) {
                sb.append("\"");
				sb.append(fullPath);
                if (StringUtils.isNotBlank(dto.getDataCenter())) {
                    if (Strings.CS.endsWithAny(fullPath, ":", "/")) {
                        sb.append("/");
                    }
					sb.append(dto.getDataCenter());
                }
				sb.append("\"");
			}

			// item name filter (include)
            String vmFilter = dto.getName();
            if (StringUtils.isNotBlank(vmFilter)) {
				sb.append(" \"-i\" ");
				sb.append("\"");
                // Unanchored name filters become substring matches: "web" gives ".*web.*", "^web"
                // gives "^web.*", and "web$" gives ".*web$".
                if (!vmFilter.startsWith("^")) {
                    sb.append(".*");
                }
				sb.append(vmFilter);
                if (!vmFilter.endsWith(".*") && !vmFilter.endsWith("$")) {
                    sb.append(".*");
                }
				sb.append("\"");
			}

			// item type filter
            String itemType = dto.getItemType();
            if (StringUtils.isNotBlank(itemType)) {
				sb.append(" \"-y\" ");
				sb.append("\"");
				sb.append(itemType);
				sb.append("\"");
			}

			// POWERSTATE
            Object original = dto.getPowerState();
            String powerStateFilter = this.buildArg(dto.getPowerState(), original);
            if (StringUtils.isNotBlank(powerStateFilter)) {
				sb.append(" \"-P\" ");
				sb.append(powerStateFilter);
			}

			// OPERATING SYSTEM
            original = dto.getOperSystem();
            String osFilter = this.buildArg(dto.getOperSystem(), original);
            if (StringUtils.isNotBlank(osFilter)) {
				sb.append(" \"-O\" ");
				sb.append(osFilter);
			}

			// FOLDER
            original = dto.getFolder();
            String folderFilter = this.buildArg(dto.getFolder(), original);
            if (StringUtils.isNotBlank(folderFilter)) {
				sb.append(" \"-F\" ");
				sb.append(folderFilter);
			}

			// VIRTUAL APP
            original = dto.getVirtualApp();
            String vappFilter = this.buildArg(dto.getVirtualApp(), original);
            if (StringUtils.isNotBlank(vappFilter)) {
				sb.append(" \"-V\" ");
				sb.append(vappFilter);
			}

			// ESX
            original = dto.getEsx();
            String esxFilter = this.buildArg(dto.getEsx(), original);
            if (StringUtils.isNotBlank(esxFilter)) {
				sb.append(" \"-h\" ");
				sb.append(esxFilter);
			}
			// DATA STORE
            original = dto.getDataStore();
            String dsFilter = this.buildArg(dto.getDataStore(), original);
            if (StringUtils.isNotBlank(dsFilter)) {
				sb.append(" \"-d\" ");
				sb.append(dsFilter);
			}

			// TAGS
            original = dto.getVirtualApp();
            String tagFilter = this.buildArg(dto.getTags(), original);
            if (StringUtils.isNotBlank(tagFilter)) {
				sb.append(" \"-A\" ");
				sb.append(tagFilter);
			}

			// ATTRIBUTES
            String attributeNameFilter = dto.getAttribute() == null ? "" : dto.getAttribute().getName();
            if (StringUtils.isNotBlank(attributeNameFilter)) {
				sb.append(" \"-k\" ");
                if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
					// For vSphere the attribute is matched inside the listing's attributes field.
					// Example: name "env" with value "prod" gives
					// "attributes=.*\(.*name=env,value=prod\).*". Other types get "env=prod".
					sb.append("\"attributes=.*\\(.*name=");
					sb.append(attributeNameFilter);
                    String attributeValueFilter = dto.getAttribute().getValue();
                    if (StringUtils.isNotBlank(attributeValueFilter)) {
						sb.append(",value=");
						sb.append(attributeValueFilter);
					}
					sb.append("\\).*\"");
                } else {
                    sb.append("\"").append(attributeNameFilter);
                    String attributeValueFilter = dto.getAttribute().getValue();
                    if (StringUtils.isNotBlank(attributeValueFilter)) {
                        sb.append("=").append(attributeValueFilter);
                    }
                    sb.append("\"");
                }
			}

			// EXCLUDE
            String excludeFilter = dto.getExclude();
            if (StringUtils.isNotBlank(excludeFilter)) {
				sb.append(" \"-x\" \"");
				sb.append(excludeFilter);
				sb.append("\" ");
			}

            // The task name template depends on the task type for the backup type; without a
            // backup type the lookup receives null. A blank template aborts the command.
            TaskTypes taskType = (Objects.nonNull(backupType)) ? getDaos().getService(TaskTypesDaoServer.class).get(backupType) : null;
            String taskNameTemplate = getDaos().getService(TasksDaoServer.class).getTaskNameTemplate(taskType);
            if (StringUtils.isBlank(taskNameTemplate)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
                        "Failed to determine backup task name template" + (Objects.nonNull(taskType) ? " from task type '" + taskType.getName() + "'" : "") + ".");
            }
            assert StringUtils.isNotBlank(taskNameTemplate);

			// add task option
			sb.append(" | sm_cmd add taskgen \"").append(taskNameTemplate).append("\"");

			// add the task type (if there is)
            if (Objects.nonNull(backupType)) {
				sb.append(" -t \"").append(backupType).append("\"");
			}

			//add the task sub type
            TasksSubType subType = dto.getSubType();
            if (Objects.nonNull(subType) && !TasksSubType.NONE.equals(subType)) {
				sb.append(" -T \"").append(subType).append("\"");
			}

			// add the options
            if (StringUtils.isBlank(dto.getOption())) {
				// Without explicit options the generator gets "source_not_found".
				sb.append(" -O \"source_not_found\"");
            } else {
                sb.append(" -O \"").append(StringUtils.trim(dto.getOption())).append("\"");
            }

			// add the group
            String group = dto.getTaskGroup();
            if (StringUtils.isNotEmpty(group)) {
				sb.append(" -G \"").append(group).append("\"");
			}

			// the items to add to the task
			sb.append(" -f -");

		}

		return StringUtils.trim(sb.toString());
	}

	/**
	 * Building a quoted regex alternation from a list of tokens.
	 *
	 * @param selectedObjects
	 *            The list of selected tokens.
	 * @param oldString
	 *            The original value; only an array enables the char by char
	 *            masking of special chars
	 * @return The generated string, or an empty string if no tokens are given.
	 */
	private String buildArg(List<String> selectedObjects, Object oldString) {
        // Items form one quoted group, e.g. ["a","b"] gives "(a|b)". A null or empty list yields
        // "", and the caller then omits the flag.
        if (Objects.nonNull(selectedObjects) && !selectedObjects.isEmpty()) {
			StringBuilder sbArg = new StringBuilder();
			sbArg.append("\"");
			sbArg.append("(");
			Object[] originalVals = null;
            if (oldString instanceof Object[]) {
                originalVals = (Object[]) oldString;
            }
			Iterator<String> it = selectedObjects.iterator();
			while (it.hasNext()) {
				String item = it.next();
				String org = null;
                // An item is passed to buildRegexToken as its own original only when oldString is
                // an array and more items follow. Such items are escaped whole; all others go in
                // verbatim.
                if (Objects.nonNull(originalVals) && it.hasNext()) {
					org = item;
				}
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
		return "";
	}

	/**
	 * When text equals org1, the whole text is escaped. Otherwise only characters equal to org1's
	 * character at the same position are escaped, and characters beyond org1's length are copied
	 * raw. With a null org1, the text is returned unchanged.
	 */
	private String buildRegexToken(String text, String org1) {
        if (Strings.CS.equals(text, org1)) {
            return maskChars(text);
        }
		StringBuilder retVal = new StringBuilder();
        int originalLength = Objects.isNull(org1) ? 0 : org1.length();
		int j = 0;
		for (int i = 0; i < text.length(); i++) {
			String a = String.valueOf(text.charAt(i));
			String o = null;
            if (i < originalLength) {
                o = String.valueOf(org1.charAt(j));
                if (a.equals(o)) {
                    a = maskChars(a);
                }
                retVal.append(a);
				j++;
            } else {
                retVal.append(a);
            }
		}
		return retVal.toString();
	}

    /**
     * maskes a single regex token
     *
     * @param regex the regex to mask
     * @return the masked regex
     */
    private String maskChars(String regex) {
        // Escapes only ( ) [ ] * . and +. Example: "a.b(1)" becomes "a\.b\(1\)". Other regex
        // characters such as ?, ^, $, | and braces pass through unchanged, and blank or null input
        // is returned as is.
        if (StringUtils.isNotBlank(regex)) {
            regex = regex.replaceAll("\\(", "\\\\(");
            regex = regex.replaceAll("\\)", "\\\\)");
            regex = regex.replaceAll("\\[", "\\\\[");
            regex = regex.replaceAll("\\]", "\\\\]");
            regex = regex.replaceAll("\\*", "\\\\*");
            regex = regex.replaceAll("\\.", "\\\\.");
            regex = regex.replaceAll("\\+", "\\\\+");
        }
        return regex;
    }

}
