/*
 * Looks up vSphere datastores over the service's connection: it lists their names, lists summary
 * objects, fetches one datastore by id and fetches one by name. Each public method records a start
 * time and works out the filter's moref list, and for the listing methods its host set, on the
 * calling thread. It then wraps the remote work in an AbstractBufferCallable handed to execute,
 * and ends by logging a trace line with the duration. The two listing methods search for
 * ObjectContent results and map them in parallel on a private ForkJoinPool of at most four
 * threads. They drop any entry that has no properties, fails to convert, throws or does not mount
 * on a requested host. getDataStore and getDataStoreByName build a single-datastore filter and
 * reuse listDataStores, taking its first element.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5DataStoreSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.text.MessageFormat;
import java.util.HashMap;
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
 * Relies on inherited helpers for filter handling, remote search, referenced-object resolution and
 * callable execution; none of them is declared here.
 */
public abstract class VSphereAbstractDataStoreService extends VSphereAbstractService implements IBufferDataStoreService {

    /**
     * Only hands the connection to the superclass; any BufferException comes from there.
     */
    public VSphereAbstractDataStoreService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Property sets for datastores plus datacenters, folders, host systems and virtual machine
     * names; listDataStores searches with getRemoteObjectTypeInfoForSearch, so its results can
     * hold these other object types, which it filters out later.
     */
    @Override
    protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
        return new String[][] {
                VSphereRemoteObjectProperties.DATASTORE_PROPERTIES,
                VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
                VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
                VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
                VSphereRemoteObjectProperties.VIRTUALMACHINE_NAME_PROPERTIES
        };
    }

    @Override
    public List<String> listDataStoreNames(final IBufferDataStoreServiceFilter filter) throws BufferException {
        // These checks run only with assertions enabled; otherwise a missing connection fails
        // further down.
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        final String method = "listDataStoreNames";
        final long startTime = System.currentTimeMillis();
        // Stays null without a filter; a null or empty set switches the host check in the mapping
        // step off.
        final Set<String> hostsToMatch;
        if (filter != null)
            hostsToMatch = filterNullValues(filter.getHosts());
        else
            hostsToMatch = null;

        // Resolved before the callable is built; a null or empty list makes the search below cover
        // all datastores instead of specific morefs.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {

            @Override
            public List<String> call() throws Exception {
                // Left null when the search finds nothing, so the method then returns null rather
                // than an empty list and logs a count of 0.
                List<String> namesList = null;
                // Only the name property sets are requested here, not the full type info used by
                // listDataStores.
                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataStoreService.this.getConnection(), morefs != null && !morefs.isEmpty() ? morefs
                        : null, new String[][] { VSphereRemoteObjectProperties.DATASTORE_NAME_PROPERTIES });
                if (CollectionUtils.isNotEmpty(objects)) {
                    // A private pool so that the parallel stream submitted into it runs on its
                    // threads rather than the common pool; parallelism is the smaller of the CPU
                    // count and 4, e.g. 16 cores give 4 and 2 cores give 2.
                    final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    assert forkPool != null;
                    try {
                        // get() blocks until the stream finishes; a failure escaping the stream
                        // surfaces as an ExecutionException out of call(), while per-element
                        // RuntimeExceptions are caught inside the map step.
                        namesList = forkPool.submit(() -> {
                            return objects.parallelStream()
                                    .filter(s -> CollectionUtils.isNotEmpty(s.getPropSet()))
                                    .map(s -> {
                                        try {
                                            ManagedObjectReference moref = s.getObj();
                                            assert moref != null;

                                            List<DynamicProperty> properties = s.getPropSet();
                                            assert properties != null;
                                            assert CollectionUtils.isNotEmpty(properties);

                                            // A null wrapper maps to an empty string, which the
                                            // isNotBlank filter at the end removes.
                                            Datastore object = (Datastore) MorUtil.createExactManagedEntity(VSphereAbstractDataStoreService.this.getConnection(), moref);
                                            if (object == null) {
                                                return "";
                                            }
                                            // Attaches the properties already fetched by the
                                            // search to the wrapper before getHost and getName are
                                            // read.
                                            object.setPrefetchedProperties(properties);
                                            if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                                // Host mount keys are host morefs whose value
                                                // strings are compared with hostsToMatch; e.g.
                                                // hostsToMatch {host-10} and mounts keyed host-10
                                                // and host-12 keep the name, while no mounts or only
                                                // host-12 give an empty string that is dropped
                                                // later.
                                                List<DatastoreHostMount> mounts = object.getHost();
                                                Set<String> hosts = null;
                                                if (CollectionUtils.isNotEmpty(mounts))
                                                    hosts = mounts.stream().filter(m -> m.getKey() != null
                                                            && StringUtils.isNotBlank(m.getKey().getValue())).map(m -> m.getKey().getValue()).collect(
                                                                    Collectors.toSet());
                                                if (CollectionUtils.isEmpty(hosts)
                                                        || !CollectionUtils.containsAny(hostsToMatch, hosts))
                                                    return "";
                                            }
                                            // The name is returned in unmasked form.
                                            return DefaultBufferUtils.unmaskCharactersInName(object.getName());
                                        } catch (RuntimeException e) {
                                            // Logged only at debug level; the null result is
                                            // dropped by the isNotBlank filter, so one broken
                                            // datastore does not fail the whole listing.
                                            VSphereAbstractDataStoreService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
                                            return null;
                                        }
                                    }).filter(StringUtils::isNotBlank).collect(Collectors.toList());
                        }).get();
                    } finally {
                        // Shut down in finally so the pool's threads are released even when get()
                        // throws.
                        forkPool.shutdown();
                    }
                }
                // startTime was taken at method entry, so the duration also covers the time before
                // execute ran this callable.
                long duration = System.currentTimeMillis() - startTime;
                StringBuilder sb = new StringBuilder();
                // The doubled quotes in the pattern print as single quotes around the server name;
                // the parenthesis opened in this text is closed by the final append.
                sb.append(MessageFormat.format(
                        "Successfully enumerated data store names of server ''{0}''. (Duration = {1}, count of data stores matched = {2}",
                        VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        (namesList != null) ? namesList.size() : 0));
                // Marked as filtered whenever a filter object was passed, even one with no
                // datastores or hosts set.
                if (filter != null)
                    sb.append(" (filtered)");
                // The bracketed name list appears only at TRACE level, and then even when it is
                // empty.
                if (VSphereAbstractDataStoreService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    sb.append(", Matched data stores = [ ");
                    if (namesList != null && !namesList.isEmpty())
                        sb.append(Joiner.on(", ").join(namesList));
                    sb.append(" ]");
                }
                sb.append(")");
                VSphereAbstractDataStoreService.this.getLogger().trace(method, sb.toString());
                return namesList;
            }

        };
        return execute(callable);
    }

    @Override
    public List<IBufferDataStoreSummaryObject> listDataStores(final IBufferDataStoreServiceFilter filter) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        final String method = "listDataStores";
        final long startTime = System.currentTimeMillis();
        final Set<String> hostsToMatch;
        if (filter != null)
            hostsToMatch = filterNullValues(filter.getHosts());
        else
            hostsToMatch = null;

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<IBufferDataStoreSummaryObject>> callable = new AbstractBufferCallable<List<IBufferDataStoreSummaryObject>>(method,
                getConnection()) {

            @Override
            public List<IBufferDataStoreSummaryObject> call() throws Exception {
                List<IBufferDataStoreSummaryObject> summaryObjectList = null;
                // Decides both whether the search is limited to the filter's morefs and what is
                // passed to fillPrefetchedObjects for each datastore.
                boolean filtered = CollectionUtils.isNotEmpty(morefs);
                // Uses the full type info, so the results also contain datacenters, folders, hosts
                // and virtual machines next to the datastores.
                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataStoreService.this.getConnection(), filtered ? morefs : null,
                        getRemoteObjectTypeInfoForSearch());
                if (CollectionUtils.isNotEmpty(objects)) {
                    // Built once from all search results before the parallel stage; the worker
                    // threads only pass it to fillPrefetchedObjects.
                    final HashMap<String, ManagedEntity> referencedObjects = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractDataStoreService.this.getConnection(), referencedObjects, objects);
                    final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    assert forkPool != null;
                    try {
                        summaryObjectList = forkPool.submit(() -> {
                            // Keeps only results whose moref type is exactly "Datastore"
                            // (case-sensitive) and which carry properties; the other object types
                            // fetched by the search are skipped here.
                            return objects.parallelStream()
                                    .filter(s -> s.getObj() != null
                                            && Strings.CS.equalsAny(s.getObj().getType(), "Datastore")
                                            && CollectionUtils.isNotEmpty(s.getPropSet()))
                                    .map(s -> {
                                        try {
                                            ManagedObjectReference moref = s.getObj();
                                            assert moref != null;

                                            assert Strings.CS.equalsAny(s.getObj().getType(), "Datastore");
                                            List<DynamicProperty> properties = s.getPropSet();
                                            assert properties != null;
                                            assert CollectionUtils.isNotEmpty(properties);

                                            Datastore object = (Datastore) MorUtil.createExactManagedEntity(VSphereAbstractDataStoreService.this.getConnection(), moref);
                                            if (object == null) {
                                                // Returning null drops this entry at the nonNull
                                                // filter below.
                                                return null;
                                            }
                                            object.setPrefetchedProperties(properties);
                                            // The summary is keyed by the moref value and gets the
                                            // related objects that fillPrefetchedObjects picks for
                                            // this datastore's properties.
                                            IBufferDataStoreSummaryObject o = new VSphere5DataStoreSummaryObject(moref.getValue(), object,
                                                    fillPrefetchedObjects(VSphereAbstractDataStoreService.this.getConnection(), referencedObjects, properties, filtered));
                                            assert o != null;
                                            // Unlike listDataStoreNames, hosts are read here from
                                            // the summary's mount objects via getHostSystem; blank
                                            // host strings are ignored before the comparison.
                                            if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                                Set<IBufferDataStoreMountObject> mounts = o.getMounts();
                                                Set<String> hosts = CollectionUtils.isNotEmpty(mounts) ? mounts.stream().map(
                                                        IBufferDataStoreMountObject::getHostSystem).filter(StringUtils::isNotBlank).collect(
                                                                Collectors.toSet()) : null;
                                                if (CollectionUtils.isEmpty(hosts)
                                                        || !CollectionUtils.containsAny(hostsToMatch, hosts))
                                                    o = null;
                                            }
                                            return o;
                                        } catch (RuntimeException e) {
                                            // Failures of single datastores are logged at debug
                                            // and skipped, as in listDataStoreNames.
                                            VSphereAbstractDataStoreService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
                                            return null;
                                        }
                                    }).filter(Objects::nonNull).collect(Collectors.toList());
                        }).get();
                    } finally {
                        forkPool.shutdown();
                    }
                }
                long duration = System.currentTimeMillis() - startTime;
                StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format(
                        "Successfully enumerated data stores of server ''{0}''. (Duration = {1}, count of data stores matched = {2}",
                        VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        (summaryObjectList != null) ? summaryObjectList.size() : 0));
                if (filter != null)
                    sb.append(" (filtered)");
                // Here the bracketed list is only added when TRACE is enabled and at least one
                // datastore matched.
                if (VSphereAbstractDataStoreService.this.getLogger().isEnabled(SepLogLevel.TRACE) && summaryObjectList != null && !summaryObjectList.isEmpty()) {
                    sb.append(", Matched data stores = [ ");
                    sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
                    sb.append(" ]");
                }
                sb.append(")");
                VSphereAbstractDataStoreService.this.getLogger().trace(method, sb.toString());
                return summaryObjectList;
            }

        };
        return execute(callable);
    }

    @Override
    public IBufferDataStoreObject getDataStore(final String id) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        // A blank id is rejected only when assertions are enabled.
        assert StringUtils.isNotBlank(id);

        final String method = "getDataStore";
        final long startTime = System.currentTimeMillis();

        IBufferCallable<IBufferDataStoreObject> callable = new AbstractBufferCallable<IBufferDataStoreObject>(method, getConnection()) {

            @Override
            public IBufferDataStoreObject call() throws Exception {
                IBufferDataStoreObject resultObj = null;
                // Runs listDataStores from inside this callable, so its own callable goes through
                // execute a second time.
                IBufferDataStoreServiceFilter filter = DefaultBufferDataStoreServiceFilter.builder().withDatastore(id).build();
                List<IBufferDataStoreSummaryObject> candidates = listDataStores(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    // Only the first candidate is used; a null first entry leaves the result null.
                    IBufferDataStoreSummaryObject obj = candidates.get(0);
                    if (obj != null)
                        resultObj = obj.getAdapter(IBufferDataStoreObject.class);
                }
                long duration = System.currentTimeMillis() - startTime;
                // The trace line reads "Successfully" even when no datastore was found and the
                // result is null.
                String sb = MessageFormat.format("Successfully fetched datastore properties from server ''{0}''. (Duration = {1}, Datastore ID = {2})",
                                                 VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                                 DurationFormatUtils.formatDurationHMS(duration),
                                 id);
                VSphereAbstractDataStoreService.this.getLogger().trace(method, sb);
                return resultObj;
            }

        };
        return execute(callable);
    }

    @Override
    public IBufferDataStoreSummaryObject getDataStoreByName(final IBufferDataStoreServiceFilter filter, final String name) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        final String method = "getDataStoreByName";
        final long startTime = System.currentTimeMillis();

        // Only the filter's morefs narrow the search here; host entries in the filter play no part
        // in this method.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<IBufferDataStoreSummaryObject> callable = new AbstractBufferCallable<IBufferDataStoreSummaryObject>(method, getConnection()) {

            @Override
            public IBufferDataStoreSummaryObject call() throws Exception {
                IBufferDataStoreSummaryObject dsObj = null;
                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataStoreService.this.getConnection(), morefs != null && !morefs.isEmpty() ? morefs
                        : null, new String[][] { VSphereRemoteObjectProperties.DATASTORE_NAME_PROPERTIES });
                if (CollectionUtils.isNotEmpty(objects)) {
                    // The first matching result in search order wins; later datastores with the
                    // same name are ignored.
                    ManagedObjectReference moref = null;
                    for (ObjectContent o : objects) {
                        if (o == null || CollectionUtils.isEmpty(o.getPropSet()))
                            continue;
                        String candidate = "";
                        for (DynamicProperty property : o.getPropSet()) {
                            // If several "name" properties with String values exist, the last one
                            // wins; non-String values are ignored.
                            if (Strings.CS.equals(property.getName(), "name") && property.getVal() instanceof String) {
                                candidate = (String) property.getVal();
                            }
                        }
                        // The stored name is unmasked before comparing. The given name is tried
                        // both as is and in unmasked form.
                        candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);
                        // The comparison is case-sensitive, so names differing only in case do not
                        // match.
                        if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))) {
                            moref = o.getObj();
                            break;
                        }
                    }
                    if (moref != null) {
                        // A second lookup by moref value fetches the full summary, since the
                        // search above only fetched names; this local filter shadows the method
                        // parameter.
                        IBufferDataStoreServiceFilter filter = DefaultBufferDataStoreServiceFilter.builder().withDatastore(moref.getValue()).build();
                        List<IBufferDataStoreSummaryObject> candidates = listDataStores(filter);
                        if (CollectionUtils.isNotEmpty(candidates)) {
                            dsObj = candidates.get(0);
                        }
                    }
                }
                long duration = System.currentTimeMillis() - startTime;
                // Logged as a success even when no datastore matched and dsObj stays null.
                VSphereAbstractDataStoreService.this.getLogger().trace(method, MessageFormat.format("Successfully fetched data store with name ''{0}'' from server ''{1}''. (Duration = {2})",
                        name,
                        VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration)));
                // Null when no name matched or the follow-up listing came back empty.
                return dsObj;
            }

        };
        return execute(callable);
    }

}
