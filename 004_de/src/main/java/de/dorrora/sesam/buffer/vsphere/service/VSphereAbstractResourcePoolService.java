/*
 * Implements the vSphere resource pool queries: listing pool names, listing pool summaries, and
 * fetching one pool by id or by name. Each public method wraps its work in an
 * AbstractBufferCallable and hands it to execute. The two list methods search the server for
 * object contents and build a map of referenced entities from the results. They then test each
 * ResourcePool entry in parallel, on a pool of at most four workers, against the filter's parent
 * pool, parent vApp and host criteria. The two single-pool lookups resolve a pool id and then call
 * listResourcePools with a one-pool filter, so all property loading goes through that method.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5ResourcePoolSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Declares no fields, so every call works only on the connection held by the base class and on
 * local data built per call.
 */
public abstract class VSphereAbstractResourcePoolService extends VSphereAbstractService implements IBufferResourcePoolService {

    public VSphereAbstractResourcePoolService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Property sets for six object types, with the resource pool set first. Of the methods shown,
     * only listResourcePools reads the search type info, through
     * getRemoteObjectTypeInfoForSearch(); listResourcePoolNames and getResourcePoolByName request
     * only the pool name properties.
     */
    @Override
    protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
        return new String[][] {
                VSphereRemoteObjectProperties.RESOURCEPOOL_PROPERTIES,
                VSphereRemoteObjectProperties.COMPUTERESOURCE_PROPERTIES,
                VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
                VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
                VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
                VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES
        };
    }

    @Override
    public List<String> listResourcePoolNames(final IBufferResourcePoolServiceFilter filter) throws BufferException {
        // These asserts run only when the JVM has assertions enabled; without them a missing
        // connection surfaces later, inside the callable.
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        @SuppressWarnings("unused") String method = "listResourcePoolNames";
        // Taken before the callable is built, so the logged duration covers the whole call,
        // including any time spent inside execute before call() starts.
        final long startTime = System.currentTimeMillis();

        // With no filter, all three sets are null. CollectionUtils.isNotEmpty is false for null,
        // so every criterion is skipped and every resource pool found passes.
        final Set<String> parentResPoolsToMatch = filter != null ? filterNullValues(filter.getParentResourcePools()) : null;
        final Set<String> parentVAppsToMatch = filter != null ? filterNullValues(filter.getParentVirtualApps()) : null;
        final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;

        // Computed outside the callable and captured by it; an empty list is passed on to the
        // search as null, the same as no list.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>("listResourcePoolNames", getConnection()) {

            @Override
            public List<String> call() throws Exception {
                List<String> namesList = null;

                // Requests only the name property set, which keeps this search lighter than the
                // one in listResourcePools.
                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractResourcePoolService.this.getConnection(), morefs != null && !morefs.isEmpty() ? morefs : null, new String[][] { VSphereRemoteObjectProperties.RESOURCEPOOL_NAME_PROPERTIES });
                if (CollectionUtils.isNotEmpty(objects)) {

                    // This map is also called morefs and hides the captured list inside this
                    // block. Every later morefs in the lambda therefore refers to the map of
                    // referenced entities, not to the filter's reference list.
                    final HashMap<String, ManagedEntity> morefs = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractResourcePoolService.this.getConnection(), morefs, objects);

                    // The worker count is the processor count capped at four: 16 processors give 4
                    // workers, 2 processors give 2. A new pool is created per call and shut down
                    // in the finally block.
                    final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    assert forkPool != null;

                    try {
                        // The parallel stream is started from a task submitted to forkPool, so its
                        // work is forked into that pool instead of the common pool. get() blocks
                        // until the list is complete and rethrows any failure wrapped in an
                        // ExecutionException, which leaves call().
                        namesList = forkPool.submit(() ->
                                        (List<String>)(objects.parallelStream().filter(s ->
                                        (s.getObj() != null && Strings.CS.equalsAny(s.getObj().getType(), "ResourcePool") && CollectionUtils.isNotEmpty(s.getPropSet()))
                                        ).map(s -> {
                                            // Each entry maps to either the pool's unmasked name,
                                            // or "" when a criterion rejects it, or null on a
                                            // runtime error. Both "" and null are then removed by
                                            // the isNotBlank filter.
                                            try {
                                                final ManagedObjectReference moref = s.getObj();
                                                assert moref != null;
                                                assert Strings.CS.equalsAny(s.getObj().getType(), "ResourcePool");

                                                final List<DynamicProperty> properties = s.getPropSet();
                                                assert properties != null;
                                                assert CollectionUtils.isNotEmpty(properties);

                                                // The entity is given the properties already
                                                // returned by the search, so reading its name uses
                                                // the fetched property set.
                                                final ResourcePool object = (ResourcePool) MorUtil.createExactManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), moref);
                                                object.setPrefetchedProperties(properties);

                                                // A single "unset" value matches only entries without such a reference
                                                if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {
                                                    ResourcePool parentResPool = null;
                                                    // Checked lookup faults are swallowed and leave
                                                    // parentResPool null. In "unset" mode the pool then
                                                    // counts as having no parent and is kept; with real
                                                    // ids it is rejected.
                                                    try {
                                                        parentResPool = getResourcePoolOfManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), object, true, morefs);
                                                    } catch (RemoteException | InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
                                                    }

                                                    // "unset" is special only when it is the sole entry.
                                                    // With {"unset"}, a pool whose parent has a moref is
                                                    // rejected and one with no parent is kept. With
                                                    // {"unset", "resgroup-5"} the size is 2, so "unset"
                                                    // is compared as a plain id.
                                                    if (CollectionUtils.size(parentResPoolsToMatch) == 1 && CollectionUtils.containsAny(parentResPoolsToMatch, new String[] { "unset" })) {

                                                        if (       parentResPool != null
                                                                && parentResPool.getMor() != null) {

                                                            return "";
                                                        }
                                                    } else {

                                                        // Example with {"resgroup-5", "resgroup-7"}: a
                                                        // parent resgroup-7 passes and a parent resgroup-9
                                                        // is rejected. A null parent or null moref is
                                                        // rejected. A parent whose moref value is blank is
                                                        // kept, because the mismatch test applies only to
                                                        // non-blank values.
                                                        if (    parentResPool == null
                                                            || parentResPool.getMor() == null
                                                            || (       StringUtils.isNotBlank(parentResPool.getMor().getValue())
                                                                    && !CollectionUtils.containsAny(parentResPoolsToMatch, new String[] { parentResPool.getMor().getValue() }))) {

                                                            return "";
                                                        }
                                                    }
                                                }

                                                // The same rules as for parent pools apply here to
                                                // the enclosing virtual app; only RemoteException is
                                                // caught, leaving parentVApp null.
                                                if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {
                                                    VirtualApp parentVApp = null;
                                                    try {
                                                        parentVApp = getVirtualAppOfManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), object, morefs);
                                                    } catch (RemoteException e) {
                                                    }

                                                    if (CollectionUtils.size(parentVAppsToMatch) == 1 && CollectionUtils.containsAny(parentVAppsToMatch, new String[] { "unset" })) {

                                                        if (       parentVApp != null
                                                                && parentVApp.getMor() != null) {

                                                            return "";
                                                        }
                                                    } else {

                                                        if (    parentVApp == null
                                                            ||  parentVApp.getMor() == null
                                                            || (       StringUtils.isNotBlank(parentVApp.getMor().getValue())
                                                                    && !CollectionUtils.containsAny(parentVAppsToMatch, new String[] { parentVApp.getMor().getValue() }))) {

                                                            return "";
                                                        }
                                                    }
                                                }


                                                // With host criteria, a pool passes when at least
                                                // one of its hosts matches. In "unset" mode it
                                                // passes only when none of its hosts has a moref, so
                                                // an empty host list passes.
                                                if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                                    List<HostSystem> hosts = null;
                                                    try {
                                                        hosts = getHostSystemsOfManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), object, morefs);
                                                    } catch (RemoteException e) {
                                                    }

                                                    if (CollectionUtils.size(hostsToMatch) == 1 && CollectionUtils.containsAny(hostsToMatch, new String[] { "unset" })) {

                                                        // The loop reads hosts directly, so this step relies
                                                        // on getHostSystemsOfManagedEntity returning a list.
                                                        for (HostSystem host : hosts) {
                                                            if (       host != null
                                                                    && host.getMor() != null) {

                                                                return "";
                                                            }
                                                        }
                                                    } else {

                                                        // Hosts with a null entry, null moref or blank value
                                                        // are skipped. Example: hostsToMatch {"host-12"} and
                                                        // hosts [host-3, host-12] sets hostMatched on the
                                                        // second host.
                                                        boolean hostMatched = false;
                                                        for (HostSystem host : hosts) {
                                                            if (       host != null
                                                                    && host.getMor() != null
                                                                    && StringUtils.isNotBlank(host.getMor().getValue())
                                                                    && CollectionUtils.containsAny(hostsToMatch, new String[] { host.getMor().getValue() })) {

                                                                hostMatched = true;
                                                                break;
                                                            }
                                                        }

                                                        if (!hostMatched) {
                                                            return "";
                                                        }
                                                    }
                                                }

                                                // Names are unmasked before they are returned; a
                                                // pool whose unmasked name is blank is then dropped
                                                // by the isNotBlank filter like a rejected one.
                                                return DefaultBufferUtils.unmaskCharactersInName(object.getName());
                                            } catch (final RuntimeException e) {
                                                // A runtime failure for one entry is logged at debug
                                                // level and drops only that entry, so the rest of
                                                // the list is still returned.
                                                VSphereAbstractResourcePoolService.this.getLogger().debug("listResourcePoolNames", "FATAL Error: " + e.getMessage());
                                            }
                                            return null;
                                        }
                                ).filter(StringUtils::isNotBlank).collect(Collectors.toList()))).get();

                    } finally {
                        // Runs even when get() throws, so the per-call pool's threads do not
                        // outlive the call.
                        forkPool.shutdown();
                    }
                }

                // namesList stays null when the search found nothing, and the method then returns
                // null, not an empty list.
                final long duration = System.currentTimeMillis() - startTime;

                final StringBuilder sb = new StringBuilder();
                // In MessageFormat a doubled quote '' prints one quote, so the server name appears
                // in single quotes. The count shows 0 for a null list.
                sb.append(MessageFormat.format("Successfully enumerated resource pool names of server ''{0}''. (Duration = {1}, count of resource pools matched = {2}", VSphereAbstractResourcePoolService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration), (namesList != null ? namesList.size() : 0)));

                // Any non-null filter is reported as filtered, even one with no criteria set.
                if (filter != null) {
                    sb.append(" (filtered)");
                }

                // The matched names are built into the message only when TRACE is enabled;
                // otherwise only the count is logged.
                if (VSphereAbstractResourcePoolService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    sb.append(", Matched resource pools = [ ");
                    if (namesList != null && !namesList.isEmpty()) {
                        sb.append(Joiner.on(", ").join(namesList));
                    }
                    sb.append(" ]");
                }

                sb.append(")");

                // The summary is logged at trace level, so it costs only the string building when
                // trace output is off.
                VSphereAbstractResourcePoolService.this.getLogger().trace("listResourcePoolNames", sb.toString());
                return namesList;
            }

        };

        return execute(callable);
    }

    /**
     * Follows the same path as listResourcePoolNames, but returns summary objects that carry the
     * pool entity and its prefetched related objects instead of names. Rejected or failed entries
     * map to null and are removed by Objects::nonNull.
     */
    @Override
    public List<IBufferResourcePoolSummaryObject> listResourcePools(final IBufferResourcePoolServiceFilter filter) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        @SuppressWarnings("unused") String method = "listResourcePools";
        final long startTime = System.currentTimeMillis();

        final Set<String> parentResPoolsToMatch = filter != null ? filterNullValues(filter.getParentResourcePools()) : null;
        final Set<String> parentVAppsToMatch = filter != null ? filterNullValues(filter.getParentVirtualApps()) : null;
        final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        final IBufferCallable<List<IBufferResourcePoolSummaryObject>> callable = new AbstractBufferCallable<List<IBufferResourcePoolSummaryObject>>("listResourcePools", getConnection()) {

            @Override
            public List<IBufferResourcePoolSummaryObject> call() throws Exception {
                List<IBufferResourcePoolSummaryObject> summaryObjectList = null;

                // True only when the filter yielded at least one reference. It narrows the search
                // and is also passed to fillPrefetchedObjects for each summary.
                final boolean filtered = CollectionUtils.isNotEmpty(morefs);

                // Unlike the name listing, this search requests the full search type info, not
                // just the pool name properties.
                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractResourcePoolService.this.getConnection(),
                        (filtered ? morefs : null),
                        getRemoteObjectTypeInfoForSearch());
                if (CollectionUtils.isNotEmpty(objects)) {

                    // As in listResourcePoolNames, this map hides the captured reference list;
                    // later uses of morefs in the lambda read the map.
                    final HashMap<String, ManagedEntity> morefs = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractResourcePoolService.this.getConnection(), morefs, objects);

                    // Same bounded per-call pool as in listResourcePoolNames: at most four
                    // workers, shut down in finally.
                    final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    assert forkPool != null;

                    try {
                        summaryObjectList = forkPool.submit(() ->
                                (List<IBufferResourcePoolSummaryObject>)(objects.parallelStream().filter(s ->
                                        (s.getObj() != null && Strings.CS.equalsAny(s.getObj().getType(), "ResourcePool") && CollectionUtils.isNotEmpty(s.getPropSet()))
                                ).map(s -> {

                                    try {
                                        final ManagedObjectReference moref = s.getObj();
                                        assert moref != null;
                                        assert Strings.CS.equalsAny(s.getObj().getType(), "ResourcePool");

                                        final List<DynamicProperty> properties = s.getPropSet();
                                        assert properties != null;
                                        assert CollectionUtils.isNotEmpty(properties);

                                        final ResourcePool object = (ResourcePool) MorUtil.createExactManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), moref);
                                        // If no entity is created, the entry falls through to the
                                        // final return null and is dropped.
                                        if (object != null) {
                                            object.setPrefetchedProperties(properties);

                                            // A single "unset" value matches only entries without such a reference
                                            if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {
                                                ResourcePool parentResPool = null;
                                                try {
                                                    parentResPool = getResourcePoolOfManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), object, true, morefs);
                                                } catch (RemoteException | InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
                                                }

                                                // Same parent pool rules as in
                                                // listResourcePoolNames; here a rejection returns
                                                // null instead of "".
                                                if (CollectionUtils.size(parentResPoolsToMatch) == 1 && CollectionUtils.containsAny(parentResPoolsToMatch, new String[] { "unset" })) {

                                                    if (       parentResPool != null
                                                            && parentResPool.getMor() != null) {

                                                        return null;
                                                    }
                                                } else {

                                                    if (    parentResPool == null
                                                            || parentResPool.getMor() == null
                                                            || (       StringUtils.isNotBlank(parentResPool.getMor().getValue())
                                                                    && !CollectionUtils.containsAny(parentResPoolsToMatch, new String[] { parentResPool.getMor().getValue() }))) {

                                                        return null;
                                                    }
                                                }
                                            }

                                            // Parent vApp criteria follow the same single-"unset"
                                            // and id-match rules as parent pools.
                                            if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {
                                                VirtualApp parentVApp = null;
                                                try {
                                                    parentVApp = getVirtualAppOfManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), object, morefs);
                                                } catch (RemoteException e) {
                                                }

                                                if (CollectionUtils.size(parentVAppsToMatch) == 1 && CollectionUtils.containsAny(parentVAppsToMatch, new String[] { "unset" })) {

                                                    if (       parentVApp != null
                                                            && parentVApp.getMor() != null) {

                                                        return null;
                                                    }
                                                } else {

                                                    if (    parentVApp == null
                                                            ||  parentVApp.getMor() == null
                                                            || (       StringUtils.isNotBlank(parentVApp.getMor().getValue())
                                                                    && !CollectionUtils.containsAny(parentVAppsToMatch, new String[] { parentVApp.getMor().getValue() }))) {

                                                        return null;
                                                    }
                                                }
                                            }


                                            // Host criteria pass when any host matches. In "unset"
                                            // mode a pool passes only when no host has a moref.
                                            if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                                List<HostSystem> hosts = null;
                                                try {
                                                    hosts = getHostSystemsOfManagedEntity(VSphereAbstractResourcePoolService.this.getConnection(), object, morefs);
                                                } catch (RemoteException e) {
                                                }

                                                if (CollectionUtils.size(hostsToMatch) == 1 && CollectionUtils.containsAny(hostsToMatch, new String[] { "unset" })) {

                                                    for (HostSystem host : hosts) {
                                                        if (       host != null
                                                                && host.getMor() != null) {

                                                            return null;
                                                        }
                                                    }
                                                } else {

                                                    boolean hostMatched = false;
                                                    for (HostSystem host : hosts) {
                                                        if (       host != null
                                                                && host.getMor() != null
                                                                && StringUtils.isNotBlank(host.getMor().getValue())
                                                                && CollectionUtils.containsAny(hostsToMatch, new String[] { host.getMor().getValue() })) {

                                                            hostMatched = true;
                                                            break;
                                                        }
                                                    }

                                                    if (!hostMatched) {
                                                        return null;
                                                    }
                                                }
                                            }

                                            // The summary's id is the moref value of the pool,
                                            // which is the same value getResourcePool and
                                            // getResourcePoolByName put into their one-pool
                                            // filters.
                                            final IBufferResourcePoolSummaryObject o =
                                                    new VSphere5ResourcePoolSummaryObject(moref.getValue(),
                                                            object,
                                                            fillPrefetchedObjects(VSphereAbstractResourcePoolService.this.getConnection(), morefs, properties, filtered));
                                            assert o != null;

                                            return o;
                                        }
                                    } catch (final RuntimeException e) {
                                        // The message of the runtime exception is logged and the
                                        // entry is dropped; the other pools still appear in the
                                        // result.
                                        VSphereAbstractResourcePoolService.this.getLogger().debug("listResourcePools", "FATAL Error: " + e.getMessage());
                                    }
                                    return null;
                                }).filter(Objects::nonNull).collect(Collectors.toList()))).get();
                    } finally {
                        forkPool.shutdown();
                    }

                }

                final long duration = System.currentTimeMillis() - startTime;

                final StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format("Successfully enumerated resource pools of server ''{0}''. (Duration = {1}, count of resource pools matched = {2}", VSphereAbstractResourcePoolService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration), (summaryObjectList != null ? summaryObjectList.size() : 0)));

                if (filter != null) {
                    sb.append(" (filtered)");
                }

                // Unlike the name listing, the bracketed list is added only when TRACE is on and
                // at least one pool matched.
                if (VSphereAbstractResourcePoolService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    if (summaryObjectList != null && !summaryObjectList.isEmpty()) {

                        sb.append(", Matched resource pools = [ ");
                        sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
                        sb.append(" ]");
                    }
                }

                sb.append(")");

                VSphereAbstractResourcePoolService.this.getLogger().trace("listResourcePools", sb.toString());

                // Null when the search returned no objects, and otherwise a possibly empty list.
                return summaryObjectList;
            }

        };

        return execute(callable);
    }

    @Override
    public IBufferResourcePoolObject getResourcePool(final String id) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        // A blank id is caught only when assertions are enabled; otherwise it goes into the filter
        // as given.
        assert StringUtils.isNotBlank(id);

        @SuppressWarnings("unused") String method = "getResourcePool";
        final long startTime = System.currentTimeMillis();

        final IBufferCallable<IBufferResourcePoolObject> callable = new AbstractBufferCallable<IBufferResourcePoolObject>("getResourcePool", getConnection()) {

            @Override
            public IBufferResourcePoolObject call() throws Exception {

                IBufferResourcePoolObject resultObj = null;

                // A filter holding just this id, so the lookup reuses all of listResourcePools'
                // search and prefetch logic.
                final IBufferResourcePoolServiceFilter filter =
                        DefaultBufferResourcePoolServiceFilter.builder()
                        .withResourcePool(id)
                        .build();
                // This runs a second callable through execute from inside this one, and its
                // results are used here directly.
                final List<IBufferResourcePoolSummaryObject> candidates = listResourcePools(filter);

                if (CollectionUtils.isNotEmpty(candidates)) {
                    // Only the first candidate is used; when none match, the method returns null.
                    final IBufferResourcePoolSummaryObject obj = candidates.get(0);

                    if (obj != null) {
                        // The summary is converted through getAdapter, so the result depends on
                        // what the summary object supports for IBufferResourcePoolObject.
                        resultObj = obj.getAdapter(IBufferResourcePoolObject.class);
                    }
                }

                final long duration = System.currentTimeMillis() - startTime;

                final String sb = MessageFormat.format("Successfully fetched resource pool properties from server ''{0}''. (Duration = {1}, Resource pool ID = {2})", VSphereAbstractResourcePoolService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration), id);

                VSphereAbstractResourcePoolService.this.getLogger().trace("getResourcePool", sb);
                return resultObj;
            }

        };

        return execute(callable);

    }

    /**
     * Finds a pool by name in two round trips: first a name-only search to find the matching
     * moref, then listResourcePools on that moref to build the full summary.
     */
    @Override
    public IBufferResourcePoolSummaryObject getResourcePoolByName(final IBufferResourcePoolServiceFilter filter, final String name) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        @SuppressWarnings("unused") String method = "getResourcePoolByName";
        final long startTime = System.currentTimeMillis();

        // Of the filter, only the references from getMorefsFromFilter are used to narrow the
        // search. The parent and host sets are not read here, unlike in the list methods.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        final IBufferCallable<IBufferResourcePoolSummaryObject> callable = new AbstractBufferCallable<IBufferResourcePoolSummaryObject>("getResourcePoolByName", getConnection()) {

            @Override
            public IBufferResourcePoolSummaryObject call() throws Exception {
                IBufferResourcePoolSummaryObject resourcePoolObject = null;

                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractResourcePoolService.this.getConnection(), morefs != null && !morefs.isEmpty() ? morefs : null, new String[][] { VSphereRemoteObjectProperties.RESOURCEPOOL_NAME_PROPERTIES });
                if (CollectionUtils.isNotEmpty(objects)) {

                    // Stays null when no name matches, which leaves the result null.
                    ManagedObjectReference moref = null;

                    for (final ObjectContent o : objects) {
                        // Entries with no properties are skipped, because they cannot supply a
                        // name.
                        if (o == null || CollectionUtils.isEmpty(o.getPropSet())) {
                            continue;
                        }

                        // Starts as "", so an entry without a string "name" property is compared
                        // with its name left empty.
                        String candidate = "";
                        // When several "name" properties with string values are present, the last
                        // one wins.
                        for (final DynamicProperty property : o.getPropSet()) {
                            if (Strings.CS.equals(property.getName(), "name") && property.getVal() instanceof String) {
                                candidate = (String) property.getVal();
                            }
                        }
                        candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);

                        // The unmasked candidate is compared with the name both as given and in
                        // unmasked form, so callers may pass either spelling.
                        if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))) {
                            // The first match in the search results is taken; any later pools with
                            // the same name are ignored.
                            moref = o.getObj();
                            break;
                        }
                    }

                    // The matched moref value becomes a single-pool filter, as in getResourcePool.
                    if (moref != null) {
                        final IBufferResourcePoolServiceFilter f = DefaultBufferResourcePoolServiceFilter.builder()
                                .withResourcePool(moref.getValue())
                                .build();

                        // Only the first summary is taken; if the pool cannot be listed by its id,
                        // the result stays null.
                        final List<IBufferResourcePoolSummaryObject> candidates = listResourcePools(f);
                        if (CollectionUtils.isNotEmpty(candidates)) {
                            resourcePoolObject = candidates.get(0);
                        }
                    }
                }

                final long duration = System.currentTimeMillis() - startTime;
                // The log line reports the requested name, not the matched pool's name, and is
                // written whether or not a pool was found.
                VSphereAbstractResourcePoolService.this.getLogger().trace("getResourcePoolByName", MessageFormat.format("Successfully fetched resource pool with name ''{0}'' from server ''{1}''. (Duration = {2})", name, VSphereAbstractResourcePoolService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration)));
                return resourcePoolObject;
            }

        };

        return execute(callable);
    }

}
