/*
 * Lists and looks up vSphere data centers over a buffer connection. Each public method turns its
 * filter into managed object references before building an AbstractBufferCallable, whose call()
 * does the remote work and is handed to execute. Inside, searchForRemoteObjectsWithProperties
 * returns ObjectContent entries carrying either just the name property or the wider property set
 * from doCreateRemoteObjectTypeInfoForSearch. The listing methods process those entries with a
 * parallel stream on a per-call ForkJoinPool of at most four threads. getDataCenter and
 * getDataCenterByName call listDataCenters with a single-id filter to obtain a populated summary
 * object, and every call ends with a trace log of duration and result.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataCenterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferDataCenterServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5DataCenterSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * Abstract base for the data center service; subclasses inherit the search, listing and lookup
 * logic below and supply only what VSphereAbstractService leaves abstract.
 */
public abstract class VSphereAbstractDataCenterService extends VSphereAbstractService implements IBufferDataCenterService {

    /**
     * Creates a new instance of the service.
     *
     * @param connection
     *            {@link IBufferConnection} to be used.
     * @throws BufferException
     *             if the service instance cannot be created
     */
    public VSphereAbstractDataCenterService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Six property groups are requested, so hosts, compute resources, datastores, folders and
     * networks come back in the same search as data centers; listDataCenters later keeps only the
     * Datacenter entries but passes all returned objects to fillMapWithReferencedObjects.
     */
    @Override
    protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
        return new String[][]{ VSphereRemoteObjectProperties.DATACENTER_PROPERTIES, VSphereRemoteObjectProperties.COMPUTERESOURCE_PROPERTIES,
                VSphereRemoteObjectProperties.DATASTORE_PROPERTIES, VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
                VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES, VSphereRemoteObjectProperties.NETWORK_PROPERTIES };
    }

    /**
     * Requests only the name property of each data center, which is cheaper than the full property
     * set used by listDataCenters.
     */
    @Override
    public List<String> listDataCenterNames(final IBufferDataCenterServiceFilter filter) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        final String method = "listDataCenterNames";
        final long startTime = System.currentTimeMillis();

        // Resolved outside the callable so the anonymous class can capture the references as an
        // effectively final local.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>("listDataCenterNames",
                getConnection()) {

            @Override
            public List<String> call() throws Exception {
                // Stays null when the search finds nothing, so callers can receive null rather
                // than an empty list.
                List<String> namesList = null;

                // fetch the names of the data centers
                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataCenterService.this.getConnection(),
                        morefs != null && !morefs.isEmpty() ? morefs : null,
                        new String[][]{ VSphereRemoteObjectProperties.DATACENTER_NAME_PROPERTIES });
                if (CollectionUtils.isNotEmpty(objects)) {
                    // use a dedicated pool instead of the common pool
                    final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    assert forkPool != null;
                    try {
                        // Submitting the stream to the dedicated pool makes the parallel stream
                        // run on that pool's workers instead of the common pool; get() blocks
                        // until the list is built and rethrows a failure as ExecutionException out
                        // of call(). The pool size is the smaller of the processor count and four,
                        // e.g. 8 cores give 4 threads and 2 cores give 2.
                        namesList = forkPool.submit(() ->

                        objects.parallelStream().filter(s -> CollectionUtils.isNotEmpty(s.getPropSet())).map(s -> {
                            // Starts empty so an entry without a String "name" property is dropped
                            // by the isNotBlank filter; if several "name" properties exist, the
                            // last one wins.
                            String name = "";
                            for (final DynamicProperty property : s.getPropSet()) {
                                if (Strings.CS.equals(property.getName(), "name") && property.getVal() instanceof String) {
                                    name = (String) property.getVal();
                                }
                            }
                            // Names are returned in unmasked form, the same form
                            // getDataCenterByName compares against.
                            return DefaultBufferUtils.unmaskCharactersInName(name);
                        }).filter(StringUtils::isNotBlank).collect(Collectors.toList())).get();
                    } finally {
                        // Shutdown runs in finally because a new pool is created on every call;
                        // without it the worker threads of a failed call would stay alive.
                        forkPool.shutdown();
                    }
                }

                // startTime is taken before the callable is built, so the duration also covers the
                // filter resolution and any time spent in execute before call() starts.
                final long duration = System.currentTimeMillis() - startTime;
                final StringBuilder sb = new StringBuilder();
                // In MessageFormat a doubled quote prints one quote around the server name; the
                // parenthesis opened here is closed after the optional parts below.
                sb.append(
                        MessageFormat.format(
                                "Successfully enumerated data center names of server ''{0}''. (Duration = {1}, count of data centers matched = {2}",
                                VSphereAbstractDataCenterService.this.getConnection().getConnectable().getServerName(),
                                DurationFormatUtils.formatDurationHMS(duration),
                                namesList != null ? namesList.size() : 0));
                // Marked as filtered whenever a filter object was passed, even if it yielded no
                // references and the search covered all data centers.
                if (filter != null) {
                    sb.append(" (filtered)");
                }
                // The name list is joined only when TRACE is enabled; an empty result still prints
                // empty brackets.
                if (VSphereAbstractDataCenterService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    sb.append(", Matched data centers = [ ");
                    if (namesList != null && !namesList.isEmpty()) {
                        sb.append(Joiner.on(", ").join(namesList));
                    }
                    sb.append(" ]");
                }
                sb.append(")");

                VSphereAbstractDataCenterService.this.getLogger().trace(method, sb.toString());

                return namesList;
            }
        };

        return execute(callable);
    }

    /**
     * Builds full summary objects for the data centers matching the filter; getDataCenter and
     * getDataCenterByName rely on this method for their results.
     */
    @Override
    public List<IBufferDataCenterSummaryObject> listDataCenters(final IBufferDataCenterServiceFilter filter) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        final String method = "listDataCenters";
        final long startTime = System.currentTimeMillis();

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        final IBufferCallable<List<IBufferDataCenterSummaryObject>> callable = new AbstractBufferCallable<List<IBufferDataCenterSummaryObject>>(
                "listDataCenters", getConnection()) {

            @Override
            public List<IBufferDataCenterSummaryObject> call() throws Exception {
                List<IBufferDataCenterSummaryObject> summaryObjectList = null;

                // A null and an empty reference list are treated alike: both mean an unrestricted
                // search. The flag is also passed to fillPrefetchedObjects.
                final boolean filtered = CollectionUtils.isNotEmpty(morefs);

                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataCenterService.this.getConnection(),
                        filtered ? morefs : null, getRemoteObjectTypeInfoForSearch());
                if (CollectionUtils.isNotEmpty(objects)) {
                    // This map shadows the outer reference list. It is filled from all returned
                    // objects before the parallel stream starts and is then only read by
                    // fillPrefetchedObjects for each data center.
                    final HashMap<String, ManagedEntity> morefs = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractDataCenterService.this.getConnection(), morefs, objects);
                    // use a dedicated pool instead of the common pool
                    final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
                    assert forkPool != null;
                    try {
                        // Only entries typed "Datacenter" that carry properties are turned into
                        // summary objects; the other entity kinds serve only to fill the map
                        // above.
                        summaryObjectList = forkPool.submit(() -> objects.parallelStream()
                                .filter(s -> s.getObj() != null && Strings.CS.equalsAny(s.getObj().getType(), "Datacenter")
                                        && CollectionUtils.isNotEmpty(s.getPropSet()))
                                .map(s -> {
                                    try {
                                        final ManagedObjectReference moref = s.getObj();
                                        assert moref != null;
                                        assert Strings.CS.equalsAny(s.getObj().getType(), "Datacenter");
                                        final List<DynamicProperty> properties = s.getPropSet();
                                        assert CollectionUtils.isNotEmpty(properties);

                                        // A null entity is mapped to null and removed by the
                                        // nonNull filter, so the data center is silently left out.
                                        final Datacenter object = (Datacenter) MorUtil.createExactManagedEntity(
                                                VSphereAbstractDataCenterService.this.getConnection(), moref);
                                        if (object == null) {
                                            return null;
                                        }

                                        // The already fetched properties are handed to the entity
                                        // before the summary object is built from it.
                                        object.setPrefetchedProperties(properties);
                                        // The summary object's id is the managed object reference
                                        // value, the same id getDataCenter passes to the filter
                                        // builder.
                                        final IBufferDataCenterSummaryObject o = new VSphere5DataCenterSummaryObject(moref.getValue(),
                                                object, fillPrefetchedObjects(VSphereAbstractDataCenterService.this.getConnection(), morefs,
                                                        properties, filtered));
                                        assert o != null;
                                        return o;
                                    } catch (final RuntimeException e) {
                                        VSphereAbstractDataCenterService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
                                    }
                                    return null;
                                }).filter(Objects::nonNull).collect(Collectors.toList())).get();
                    } finally {
                        forkPool.shutdown();
                    }
                }

                final long duration = System.currentTimeMillis() - startTime;
                final StringBuilder sb = new StringBuilder();
                sb.append(
                        MessageFormat.format(
                                "Successfully enumerated data centers of server ''{0}''. (Duration = {1}, count of data centers matched = {2}",
                                VSphereAbstractDataCenterService.this.getConnection().getConnectable().getServerName(),
                                DurationFormatUtils.formatDurationHMS(duration),
                                summaryObjectList != null ? summaryObjectList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }
                // Unlike listDataCenterNames, the bracketed list is left out entirely when nothing
                // matched.
                if (VSphereAbstractDataCenterService.this.getLogger().isEnabled(SepLogLevel.TRACE) && summaryObjectList != null
                        && !summaryObjectList.isEmpty()) {
                    sb.append(", Matched data centers = [ ");
                    sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
                    sb.append(" ]");
                }
                sb.append(")");

                VSphereAbstractDataCenterService.this.getLogger().trace(method, sb.toString());

                return summaryObjectList;
            }
        };

        return execute(callable);
    }

    /**
     * Fetches one data center by its reference value by delegating to listDataCenters with a
     * filter on that id.
     */
    @Override
    public IBufferDataCenterObject getDataCenter(final String id) throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        assert StringUtils.isNotBlank(id);

        final String method = "getDataCenter";
        final long startTime = System.currentTimeMillis();

        final IBufferCallable<IBufferDataCenterObject> callable = new AbstractBufferCallable<IBufferDataCenterObject>("getDataCenter",
                getConnection()) {

            @Override
            public IBufferDataCenterObject call() throws Exception {
                IBufferDataCenterObject resultObj = null;

                // listDataCenters builds and executes its own callable, so this lookup performs a
                // nested execute from inside call().
                final IBufferDataCenterServiceFilter filter = DefaultBufferDataCenterServiceFilter.builder().withDataCenter(id).build();
                final List<IBufferDataCenterSummaryObject> candidates = listDataCenters(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    // The filter names a single id, so only the first candidate is used; collect
                    // preserves encounter order even though the stream ran in parallel.
                    final IBufferDataCenterSummaryObject obj = candidates.get(0);
                    if (obj != null) {
                        // The summary object is adapted to the detailed data center interface; a
                        // null candidate leaves the result null.
                        resultObj = obj.getAdapter(IBufferDataCenterObject.class);
                    }
                }

                final long duration = System.currentTimeMillis() - startTime;
                // The same message is logged whether or not the data center was found; the id is
                // included either way.
                final String sb = MessageFormat.format(
                        "Successfully fetched data center properties from server ''{0}''. (Duration = {1}, Data center ID = {2})",
                        VSphereAbstractDataCenterService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration), id);
                VSphereAbstractDataCenterService.this.getLogger().trace(method, sb);

                return resultObj;
            }
        };

        return execute(callable);
    }

    /**
     * Looks a data center up by display name in two round trips: a cheap name-only search to find
     * the reference, then listDataCenters for that single id to get full properties.
     */
    @Override
    public IBufferDataCenterSummaryObject getDataCenterByName(final IBufferDataCenterServiceFilter filter, final String name)
            throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;

        final String method = "getDataCenterByName";
        final long startTime = System.currentTimeMillis();

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        final IBufferCallable<IBufferDataCenterSummaryObject> callable = new AbstractBufferCallable<IBufferDataCenterSummaryObject>(
                "getDataCenterByName", getConnection()) {

            @Override
            public IBufferDataCenterSummaryObject call() throws Exception {
                IBufferDataCenterSummaryObject dcObj = null;

                // Same name-only search as listDataCenterNames, restricted to the filter's
                // references when there are any.
                final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataCenterService.this.getConnection(),
                        morefs != null && !morefs.isEmpty() ? morefs : null,
                        new String[][]{ VSphereRemoteObjectProperties.DATACENTER_NAME_PROPERTIES });
                if (CollectionUtils.isNotEmpty(objects)) {
                    // search for object matching the name
                    ManagedObjectReference moref = null;

                    // The scan is sequential so the first matching entry in search order wins.
                    for (final ObjectContent o : objects) {
                        if (o == null || CollectionUtils.isEmpty(o.getPropSet())) {
                            continue;
                        }
                        // Starts empty for entries without a String "name" property; the last
                        // "name" property found is kept.
                        String candidate = "";
                        for (final DynamicProperty property : o.getPropSet()) {
                            if (Strings.CS.equals(property.getName(), "name") && property.getVal() instanceof String) {
                                candidate = (String) property.getVal();
                            }
                        }
                        candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);
                        // The lookup is case-sensitive. The unmasked candidate matches either the
                        // given name or its unmasked form, so callers may pass either spelling. The
                        // first match stops the scan.
                        if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))) {
                            // Only the reference is kept here; the summary object is built by the
                            // second search below.
                            moref = o.getObj();
                            break;
                        }
                    }

                    if (moref != null) {
                        // search for data center to intensify the properties
                        // of a summary object
                        final IBufferDataCenterServiceFilter filter = DefaultBufferDataCenterServiceFilter.builder()
                                .withDataCenter(moref.getValue()).build();
                        final List<IBufferDataCenterSummaryObject> candidates = listDataCenters(filter);
                        // An empty result, for instance when building the summary object failed
                        // with a logged RuntimeException, leaves dcObj null.
                        if (CollectionUtils.isNotEmpty(candidates)) {
                            dcObj = candidates.get(0);
                        }
                    }
                }

                // The trace entry is written even when no data center matched.
                final long duration = System.currentTimeMillis() - startTime;
                VSphereAbstractDataCenterService.this.getLogger()
                        .trace(method,
                                MessageFormat.format(
                                        "Successfully fetched data center with name ''{0}'' from server ''{1}''. (Duration = {2})", name,
                                        VSphereAbstractDataCenterService.this.getConnection().getConnectable().getServerName(),
                                        DurationFormatUtils.formatDurationHMS(duration)));

                // Null when the search returned nothing, no name matched, or the follow-up listing
                // produced no summary object.
                return dcObj;
            }
        };
        return execute(callable);
    }

}
