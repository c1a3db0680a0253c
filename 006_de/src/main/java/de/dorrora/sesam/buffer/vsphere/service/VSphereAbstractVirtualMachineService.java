/*
 * Lists, looks up and checks vSphere virtual machines for the buffer layer, with a filter that can
 * narrow results by VM reference, host, parent resource pool and parent vApp. Both list methods
 * work the same way. They read the filter sets and VM references before building a callable, then
 * run a property search against the connection inside that callable. Each returned object is
 * turned into a VirtualMachine with its fetched properties attached, and the filters run on
 * parallel streams. The single-VM lookup reuses the summary listing with a filter that holds only
 * the VM id, and the name-based methods reuse the listing or a per-name existence check.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5VirtualMachineSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

public abstract class VSphereAbstractVirtualMachineService extends VSphereAbstractService implements IBufferVirtualMachineService {
    public VSphereAbstractVirtualMachineService(IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Each row is the property set fetched for one remote object type: the VM itself and the
     * inventory objects a VM can refer to (compute resources, datacenters, datastores, folders,
     * hosts, resource pools, vApps). A search with these rows brings back all of those types, so
     * callers must pick out the VirtualMachine entries themselves.
     */
    @Override
    protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
        return new String[][]{ VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES,
                VSphereRemoteObjectProperties.COMPUTERESOURCE_PROPERTIES,
                VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
                VSphereRemoteObjectProperties.DATASTORE_PROPERTIES,
                VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
                VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
                VSphereRemoteObjectProperties.RESOURCEPOOL_PROPERTIES,
                VSphereRemoteObjectProperties.VIRTUALAPP_PROPERTIES
        };
    }

    /**
     * Returns the unmasked names of non-template VMs that pass every filter set given, or an empty
     * list when nothing matches. A null filter means no narrowing at all.
     */
    @Override
    public List<String> listVirtualMachineNames(IBufferVirtualMachineServiceFilter filter) throws BufferException {
        assert this.getConnection() != null;
        assert this.getConnection().getConnectable() != null;
        final String method = "listVirtualMachineNames";

        final long startTime = System.currentTimeMillis();

        // The filter sets are read here, outside the callable, so the lambdas below capture fixed
        // final values. filterNullValues drops null entries, and an empty or null set turns that
        // filter off.
        final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;
        final Set<String> parentResPoolsToMatch = filter != null ? filterNullValues(filter.getParentResourcePools()) : null;
        final Set<String> parentVAppsToMatch = filter != null ? filterNullValues(filter.getParentVirtualApps()) : null;

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, this.getConnection()){
            public List<String> call() throws Exception {
                List<String> namesList = null;

                // Only the name property set is requested, which keeps this search lighter than
                // the one in listVirtualMachines. A null or empty reference list is passed as null
                // rather than as an empty list.
                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractVirtualMachineService.this.getConnection(), morefs != null && !morefs.isEmpty() ? morefs : null, new String[][]{VSphereRemoteObjectProperties.VIRTUALMACHINE_NAME_PROPERTIES});
                if (CollectionUtils.isNotEmpty(objects)) {
                    // Each object is mapped to a name, or to "" or null when it is rejected.
                    // Rejected entries are removed by the blank check at the end of the stream, so
                    // "" serves as the "filtered out" marker.
                    namesList = objects.parallelStream().filter(s -> s.getObj() != null && s.getPropSet() != null && s.getPropSet().size() > 0 ).map(s -> {
                        try {
                            final ManagedObjectReference moref = s.getObj();
                            assert moref != null;
                            final List<DynamicProperty> properties = s.getPropSet();
                            assert properties != null;
                            assert properties.size() > 0;

                            // Attaching the search result as prefetched properties lets property
                            // getters on the VirtualMachine use the values already fetched.
                            final VirtualMachine obj = (VirtualMachine)MorUtil.createExactManagedEntity(VSphereAbstractVirtualMachineService.this.getConnection(), moref);
                            if (obj != null)
                                obj.setPrefetchedProperties(properties);
                            final VirtualMachineConfigInfo config = obj != null ? obj.getConfig() : null;
                            // Templates are skipped, and so is any reference for which no
                            // VirtualMachine could be created.
                            if (obj == null || config != null && config.isTemplate())
                                return "";

                            // Filter by host
                            if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                final ManagedObjectReference host = obj.getRuntime() != null ? obj.getRuntime().getHost() : null;
                                // A VM with no host is excluded. A VM whose host reference has a
                                // blank value passes, because the set check only runs for
                                // non-blank values. Example: hosts {"host-1"} keeps a VM on host-1
                                // and drops one on host-2.
                                if (host == null || StringUtils.isNotBlank(host.getValue()) && !CollectionUtils.containsAny(hostsToMatch,  host.getValue()))
                                    return "";
                            }

                            // Filter by parent resource pool ("unset" matches VMs without a parent resource pool)
                            if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {
                                ResourcePool parentResPool = null;
                                // If the resource-pool lookup fails, parentResPool stays null.
                                // That VM is then excluded unless the filter is in "unset" mode.
                                try {
                                    parentResPool = obj.getResourcePool();
                                } catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
                                    // Ignore
                                }

                                // "unset" acts as a special value only when it is the sole entry.
                                // Then only VMs without a resource pool are kept. Sets such as
                                // {"unset", "resgroup-8"} are matched literally by reference
                                // value.
                                if (CollectionUtils.size(parentResPoolsToMatch) == 1 && CollectionUtils.containsAny(parentResPoolsToMatch, "unset")) {
                                    if (parentResPool != null && parentResPool.getMor() != null)
                                        return "";
                                }
                                else {
                                    // Outside "unset" mode, a VM must have a parent pool whose
                                    // reference value is in the set. A blank reference value
                                    // passes, in the same way as the host check.
                                    if (parentResPool == null || parentResPool.getMor() == null
                                            || (StringUtils.isNotBlank(parentResPool.getMor().getValue()) && !CollectionUtils.containsAny(parentResPoolsToMatch, parentResPool.getMor().getValue())))
                                        return "";
                                }
                            }

                            // Filter by parent vApp ("unset" matches VMs without a parent vApp)
                            if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {
                                ManagedEntity parentVApp = obj.getParentVApp();
                                // Same "unset" rule as for resource pools, applied to the parent
                                // vApp.
                                if (CollectionUtils.size(parentVAppsToMatch) == 1 && CollectionUtils.containsAny(parentVAppsToMatch, "unset")) {
                                    if (parentVApp != null && parentVApp.getMor() != null)
                                        return "";
                                }
                                else {
                                    if (parentVApp == null || parentVApp.getMor() == null
                                            || (StringUtils.isNotBlank(parentVApp.getMor().getValue()) && !CollectionUtils.containsAny(parentVAppsToMatch, parentVApp.getMor().getValue())))
                                        return "";
                                }
                            }

                            // Names are unmasked before they are returned, so callers get the
                            // display form rather than the form stored on the server.
                            return DefaultBufferUtils.unmaskCharactersInName(obj.getName());
                        }
                        catch (RuntimeException e) {
                            // A runtime failure for one VM is logged and that VM is dropped. The
                            // rest of the listing still completes.
                            VSphereAbstractVirtualMachineService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
                        }
                        return null;
                    }).filter(StringUtils::isNotBlank).collect(Collectors.toList());
                }

                final long duration = System.currentTimeMillis() - startTime;
                StringBuilder sb = new StringBuilder();
                // The duration shows as hours:minutes:seconds.millis; for example, 3723004 ms
                // formats as 01:02:03.004. The count is zero when the search found nothing.
                sb.append(MessageFormat.format("Successfully enumerated virtual machine names of server ''{0}''. (Duration = {1}, count of VMs matched = {2}",
                        VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        namesList != null ? namesList.size() : 0));
                if (filter != null)
                    sb.append(" (filtered)");
                // The full list of matched names is added to the message only when trace logging
                // is on, because it can be long.
                if (VSphereAbstractVirtualMachineService.this.getLogger().isEnabled(SepLogLevel.TRACE) && namesList != null && !namesList.isEmpty()) {
                    sb.append(", Matched VMs = [ ");
                    sb.append(Joiner.on(", ").join(namesList));
                    sb.append(" ]");
                }
                sb.append(")");
                VSphereAbstractVirtualMachineService.this.getLogger().debug(method, sb.toString());

                return namesList != null ? namesList : Collections.emptyList();
            }
        };
        return this.execute(callable);

    }

    /**
     * Builds summary objects for VMs that pass the filter sets, using the full property search so
     * each summary also gets its referenced inventory objects and tag names. Unlike
     * listVirtualMachineNames, templates are not skipped here. The result is null, not an empty
     * list, when the search returns no objects.
     */
    @Override
    public List<IBufferVirtualMachineSummaryObject> listVirtualMachines(IBufferVirtualMachineServiceFilter filter) throws BufferException {
        assert this.getConnection() != null;
        assert this.getConnection().getConnectable() != null;
        final String method = "listVirtualMachines";

        final long startTime = System.currentTimeMillis();

        final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;
        final Set<String> parentResPoolsToMatch = filter != null ? filterNullValues(filter.getParentResourcePools()) : null;
        final Set<String> parentVAppsToMatch = filter != null ? filterNullValues(filter.getParentVirtualApps()) : null;

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<IBufferVirtualMachineSummaryObject>> callable = new AbstractBufferCallable<List<IBufferVirtualMachineSummaryObject>>(method, this.getConnection()){
            public List<IBufferVirtualMachineSummaryObject> call() throws Exception {
                List<IBufferVirtualMachineSummaryObject> summaryObjectList = null;

                // Here morefs is still the reference list from the filter. The map declared just
                // below reuses the same name for the rest of this block.
                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractVirtualMachineService.this.getConnection(), morefs != null && !morefs.isEmpty() ? morefs : null, getRemoteObjectTypeInfoForSearch());
                if (CollectionUtils.isNotEmpty(objects)) {

                    // The map is filled from every object in the search result, so each VM can
                    // later resolve its referenced entities through fillPrefetchedObjects. The map
                    // must be filled before the stream runs.
                    final HashMap<String, ManagedEntity> morefs = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractVirtualMachineService.this.getConnection(), morefs, objects);

                    // The search also returns hosts, pools, folders and other types, so only
                    // objects of type VirtualMachine are turned into summaries.
                    summaryObjectList = objects.parallelStream().filter(s -> s.getObj() != null && StringUtils.equalsAny(s.getObj().getType(), "VirtualMachine") && s.getPropSet() != null && s.getPropSet().size() > 0 ).map(s -> {
                        try {
                            final ManagedObjectReference moref = s.getObj();
                            assert moref != null;
                            assert StringUtils.equalsAny(s.getObj().getType(), "VirtualMachine");
                            final List<DynamicProperty> properties = s.getPropSet();
                            assert properties != null;
                            assert properties.size() > 0;

                            final VirtualMachine object = (VirtualMachine)MorUtil.createExactManagedEntity(VSphereAbstractVirtualMachineService.this.getConnection(), moref);
                            // If no VirtualMachine can be created for the reference, null is
                            // returned, which the nonNull filter at the end of the stream removes.
                            if (object == null)
                                return null;
                            object.setPrefetchedProperties(properties);

                            // Filter by host
                            if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                // The host, resource-pool and vApp checks below follow the same
                                // rules as in listVirtualMachineNames. The only difference is that
                                // rejection is marked by null instead of "".
                                final ManagedObjectReference host = object.getRuntime() != null ? object.getRuntime().getHost() : null;
                                if (host == null || StringUtils.isNotBlank(host.getValue()) && !CollectionUtils.containsAny(hostsToMatch,  host.getValue()))
                                    return null;
                            }

                            // Filter by parent resource pool ("unset" matches VMs without a parent resource pool)
                            if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {
                                ResourcePool parentResPool = null;
                                try {
                                    parentResPool = object.getResourcePool();
                                } catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
                                    // Ignore
                                }
                                if (CollectionUtils.size(parentResPoolsToMatch) == 1 && CollectionUtils.containsAny(parentResPoolsToMatch, "unset")) {
                                    if (parentResPool != null && parentResPool.getMor() != null)
                                        return null;
                                }
                                else {
                                    if (parentResPool == null || parentResPool.getMor() == null
                                            || (StringUtils.isNotBlank(parentResPool.getMor().getValue()) && !CollectionUtils.containsAny(parentResPoolsToMatch, parentResPool.getMor().getValue())))
                                        return null;
                                }
                            }

                            // Filter by parent vApp ("unset" matches VMs without a parent vApp)
                            if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {
                                ManagedEntity parentVApp = object.getParentVApp();

                                if (CollectionUtils.size(parentVAppsToMatch) == 1 && CollectionUtils.containsAny(parentVAppsToMatch, "unset")) {
                                    if (parentVApp != null && parentVApp.getMor() != null)
                                        return null;
                                }
                                else {
                                    if (parentVApp == null || parentVApp.getMor() == null
                                            || (StringUtils.isNotBlank(parentVApp.getMor().getValue()) && !CollectionUtils.containsAny(parentVAppsToMatch, parentVApp.getMor().getValue())))
                                        return null;
                                }
                            }

                            Set<String> tagNames = null;
                            // Tags are looked up separately for each VM. Blank tag names are
                            // dropped, and tagNames stays null when the VM has no tags.
                            final List<IBufferTagObject> tags = getTagsOfMoref(moref);
                            if (CollectionUtils.isNotEmpty(tags))
                                tagNames = tags.stream().map(IBufferTagObject::getName).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
                            // The summary is keyed by the reference value. It gets the server name
                            // from the connection, plus the prefetched objects resolved against
                            // the map built above.
                            IBufferVirtualMachineSummaryObject o =  new VSphere5VirtualMachineSummaryObject(moref.getValue(),
                                    object,
                                    VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(),
                                    fillPrefetchedObjects(VSphereAbstractVirtualMachineService.this.getConnection(), morefs, properties),
                                    tagNames
                                    );
                            assert o != null;
                            return o;
                        }
                        catch (RuntimeException e) {
                            // A runtime failure for one VM is logged and that VM is dropped from
                            // the result.
                            VSphereAbstractVirtualMachineService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
                        }
                        return null;
                    }).filter(Objects::nonNull).collect(Collectors.toList());
                }

                final long duration = System.currentTimeMillis() - startTime;
                StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format("Successfully enumerated virtual machines of server ''{0}''. (Duration = {1}, count of VMs matched = {2}",
                        VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        CollectionUtils.size(summaryObjectList)));
                if (filter != null)
                    sb.append(" (filtered)");
                // Like the names variant, the matched VM names are listed only when trace logging
                // is on. This summary is logged at info level rather than debug.
                if (VSphereAbstractVirtualMachineService.this.getLogger().isEnabled(SepLogLevel.TRACE) && CollectionUtils.isNotEmpty(summaryObjectList)) {
                    sb.append(", Matched VMs = [ ");
                    sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(IBufferVirtualMachineSummaryObject::getName).iterator()));
                    sb.append(" ]");
                }
                sb.append(")");
                VSphereAbstractVirtualMachineService.this.getLogger().info(method, sb.toString());

                return  summaryObjectList;
            }
        };
        return this.execute(callable);
    }

    /**
     * Finds one VM by id by running listVirtualMachines with a filter that holds only that id,
     * then adapting the first summary to a full VM object. It returns null when nothing matches or
     * when the adapter yields nothing.
     */
    @Override
    public IBufferVirtualMachineObject getVirtualMachine(String id) throws BufferException {
        assert this.getConnection() != null;
        assert this.getConnection().getConnectable() != null;
        assert StringUtils.isNotBlank(id);
        final String method = "getVirtualMachine";
        final long startTime = System.currentTimeMillis();

        IBufferCallable<IBufferVirtualMachineObject> callable = new AbstractBufferCallable<IBufferVirtualMachineObject>(method, this.getConnection()){
            public IBufferVirtualMachineObject call() throws Exception {
                IBufferVirtualMachineObject resultObj = null;
                IBufferVirtualMachineServiceFilter filter = DefaultBufferVirtualMachineServiceFilter.builder().withVm(id).build();

                // The listing is started from inside this callable, so its own callable runs
                // nested within this one.
                List<IBufferVirtualMachineSummaryObject> candidates = listVirtualMachines(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    // Only the first candidate is used; any further matches are ignored.
                    IBufferVirtualMachineSummaryObject obj = candidates.get(0);
                    if (obj != null) {
                        resultObj = obj.getAdapter(IBufferVirtualMachineObject.class);

                    }
                }

                final long duration = System.currentTimeMillis() - startTime;
                final String sb = MessageFormat.format("Successfully fetched virtual machine properties from server ''{0}''. (Duration = {1}, Virtual machine ID = {2})",
                        VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        id
                        );
                // Success is logged at trace level, and the id is logged whether or not a VM was
                // found.
                VSphereAbstractVirtualMachineService.this.getLogger().trace(method, sb);

                return resultObj;
            }
        };
        return this.execute(callable);
    }

    @Override
    public IBufferVirtualMachineSummaryObject getVirtualMachineByName(IBufferVirtualMachineServiceFilter filter, String name) throws BufferException {
        // Lists with the given filter first, then returns the first entry that matches the name as
        // decided by findFirstByName.
        return findFirstByName(listVirtualMachines(filter), name);
    }

    /**
     * Returns TRUE only if every given name is found as a VirtualMachine on the server. A null or
     * empty list gives FALSE.
     */
    @Override
    public Boolean getVirtualMachinesExistByName(List<String> names) throws BufferException {
        if (CollectionUtils.isEmpty(names))
            return Boolean.FALSE;

        Set<String> missing = names.stream().filter(n -> {
            // A name counts as missing when the lookup says it does not exist, and also when the
            // lookup throws, because match starts as true and the exception leaves it unchanged.
            boolean match = true;
            try {
                match =  !getRemoteObjectExistByName(getConnection(), "VirtualMachine", n);
            } catch (Exception e){}
            return match;
        }).collect(Collectors.toSet());
        // Example: for ["vm-a", "vm-b"], if only vm-a exists, missing is {"vm-b"} and the result
        // is FALSE.
        return CollectionUtils.isEmpty(missing);
    }

}
