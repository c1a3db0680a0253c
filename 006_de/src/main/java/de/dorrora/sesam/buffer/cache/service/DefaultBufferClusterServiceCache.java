/*
 * Wraps a cluster service with caches of cluster name lists and cluster summary lists keyed by
 * filter, plus single cluster objects stored through cacheGet and cachePut. A scheduled refresh
 * fetches the unfiltered names and summaries from the wrapped service and swaps them in under the
 * shared lock. The swap drops every filtered entry and every single-object entry. Reads first wait
 * out initialization and then look in the cache. On a miss they derive filtered results from the
 * cached unfiltered summaries, and only then call the service, storing what they get. With no
 * wrapped service the cache reports OK and reads fall back to null when nothing is cached.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataStoreFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferClusterService;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DefaultBufferClusterServiceCache
        extends AbstractBufferServiceCache<IBufferClusterService>
        implements IBufferClusterService {

    /**
     * Passed with each id to cacheGet and cachePut to tag single cluster objects in the shared
     * cache.
     */
    private static final String Cluster_PREFIX = "Cluster";

    /** Holds a cached list of Cluster names for each cluster filter if the filter has been used. */
    private final Map<IBufferClusterServiceFilter, List<String>> cachedClusterNamesByFilter = new HashMap<>();

    /** Holds a cached list of Cluster summary objects for each cluster filter if the filter has been used. */
    private final Map<IBufferClusterServiceFilter, List<IBufferClusterSummaryObject>> cachedClusterSummaryObjectsByFilter = new HashMap<>();


    public DefaultBufferClusterServiceCache(IBufferClusterService service, IBufferExecutor executor) {
        super(service, executor);
    }

    @Override
    protected String getServiceName() {
        return "cluster service";
    }

    /**
     * Initialization only schedules a refresh; the first load happens in doRefresh, which
     * recognizes it by the INITIALIZING state.
     */
    @Override
    protected void doInitialize() {
        scheduleRefresh();
    }

    /**
     * Reloads the unfiltered cluster data and records outcome, error detail and duration in the
     * state object. If either service call throws a BufferException, the swap below never runs and
     * the previous cache content stays as it was.
     */
    @Override
    protected void doRefresh() {
        IBufferClusterService service = getService();
        // Without a wrapped service there is nothing to load, so the state is simply set to OK and
        // nothing is cached.
        if (service == null) {
            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null); // clear any prior error
            return;
        }

        // Only picks the method name for log entries and the word used in the trace message.
        String method = (IBufferState.State.INITIALIZING.equals(getState().getState())) ? "doInitialize" : "doRefresh";
        try {
            //  Get cluster names and detailed information...
            List<String> clusterNames = service.listClusterNames(null);
            List<IBufferClusterSummaryObject> clusters = service.listClusters(null);

            // ...and write to cache
            try {
                // The lock is taken only after both service calls have returned, so it covers just
                // the swap and not the remote work.
                getLock().lock();

                // Filtered lists and single cluster objects were built from the old data, so all
                // of them are dropped before the fresh unfiltered lists go in.
                cacheClear();
                cachedClusterNamesByFilter.clear();
                cachedClusterSummaryObjectsByFilter.clear();

                // The null key marks the unfiltered result, which HashMap permits. The filtered
                // lookups in listClusterNames, listClusters and getCluster read their candidates
                // from this entry.
                cachedClusterNamesByFilter.put(null, clusterNames);
                cachedClusterSummaryObjectsByFilter.put(null, clusters);
            } finally {
                getLock().unlock();
            }

            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
        } catch (BufferException e) {
            String message = null;

            // A lost connection still sets the state to ERROR, but it is not logged and the error
            // detail gets a null message.
            if (!e.isConnectionLostEvent()) {
                // The first placeholder is the lowercased state name, e.g. state INITIALIZING
                // yields "Error during initializing the service cache of service 'cluster service'
                // ...".
                message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
                                               StringUtils.lowerCase(getState().getState().name()),
                                               getServiceName(),
                                               getServerName(),
                                               e.getMessage());

                assert StringUtils.isNotBlank(message);
                getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
            }

            getState().setState(IBufferState.State.ERROR);
            getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
        } finally {
            // Runs on success and failure alike; the duration is measured from the state's last
            // refresh time to now.
            long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
            getState().setLastRefreshDuration(duration);

            getLogger().trace(method,
                              "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
                              Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh",
                              getServiceName(), getServerName(), getState().getState(),
                              Long.toString(duration));
        }
    }

    /* ---------------------------------------------------------------------
     * IBufferClusterService interface
     * ---------------------------------------------------------------------
     */

    @Override
    public List<String> listClusterNames(final IBufferClusterServiceFilter filter) throws BufferException {
        // Returns the cached names for this exact filter if present. Otherwise, for a non-null
        // filter, it derives them from the cached unfiltered summaries, or else asks the service.
        // The result is then stored under the filter.
        blockWhenInitializing();

        List<String> clusterNames = getLocked(cachedClusterNamesByFilter, filter);

        if (clusterNames == null && getService() != null) {
            boolean doFetch = true;

            // If we have a non-trivial filter, and the cache already holds the unfiltered cluster summary objects,
            // simply apply the baseline filtering
            if (filter != null) {
                List<IBufferClusterSummaryObject> candidates = getLocked(cachedClusterSummaryObjectsByFilter, null);
                // A missing or empty unfiltered list gives nothing to derive from, so the service
                // is asked instead.
                if (CollectionUtils.isNotEmpty(candidates)) {
                    doFetch = false;
                    // Example: cached summaries with ids c1 (name "A") and c2 (name "B") and a
                    // filter on clusters {c2} give ["B"]. Summaries with a blank name are dropped,
                    // and names pass through unmaskCharactersInName.
                    clusterNames = filter(candidates, filter).stream().filter(c -> StringUtils.isNotBlank((c.getName())))
                                       .map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
                                       .collect(Collectors.toList());
                }
            }

            // Also reached for a null filter whose unfiltered entry is absent, e.g. before a
            // refresh has succeeded.
            if (doFetch) {
                clusterNames = getService().listClusterNames(filter);
            }

            // lock to update cache
            try {
                getLock().lock();
                // Storing under the filter lets later calls with an equal filter hit the cache;
                // which filters count as equal rests on the filter's equals and hashCode.
                cachedClusterNamesByFilter.put(filter, clusterNames);
            } finally {
                getLock().unlock();
            }
        }
        return clusterNames;
    }

    @Override
    public List<IBufferClusterSummaryObject> listClusters(final IBufferClusterServiceFilter filter) throws BufferException {
        blockWhenInitializing();

        // Same lookup order as listClusterNames, except that the derived result is the filtered
        // summary list itself rather than names.
        List<IBufferClusterSummaryObject> clusters = getLocked(cachedClusterSummaryObjectsByFilter, filter);

        if (clusters == null && getService() != null) {
            boolean doFetch = true;

            // If we have a non-trivial filter, and the cache already holds the unfiltered cluster summary objects,
            // simply apply the baseline filtering
            if (filter != null) {
                List<IBufferClusterSummaryObject> candidates = getLocked(cachedClusterSummaryObjectsByFilter, null);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    doFetch = false;
                    clusters = filter(candidates, filter);
                }
            }

            if (doFetch) {
                clusters = getService().listClusters(filter);
            }

            // lock to update cache
            try {
                getLock().lock();
                cachedClusterSummaryObjectsByFilter.put(filter, clusters);
            } finally {
                getLock().unlock();
            }
        }
        return clusters;
    }

    @Override
    public IBufferClusterObject getCluster(final String id) throws BufferException {
        assert StringUtils.isNotBlank(id);

        blockWhenInitializing();

        // Lookup order is the single-object cache, then a summary from the unfiltered list adapted
        // to a full cluster object, then the service.
        IBufferClusterObject cluster = (IBufferClusterObject) cacheGet(id, Cluster_PREFIX);

        if (cluster == null) {
            // Otherwise, see whether a suitable detailed Cluster object is already returned by the cluster summary objects cache
            final IBufferClusterSummaryObject candidate = findFirstById(getLocked(cachedClusterSummaryObjectsByFilter, null), id);
            // If the matching summary yields no full cluster object through getAdapter, the
            // service is asked below.
            cluster = candidate != null ? candidate.getAdapter(IBufferClusterObject.class) : null;

            // Fetch if still necessary
            if (cluster == null) {
                cluster = getService() != null ? getService().getCluster(id) : null;
            }

            // Only non-null results are cached, so a cluster that cannot be found is looked up
            // again on every call.
            if (cluster != null) {
                // Lock to update cache if fetched from somewhere else than the cache.
                try {
                    getLock().lock();
                    cachePut(id, Cluster_PREFIX, cluster);
                } finally {
                    getLock().unlock();
                }
            }
        }

        return cluster;
    }

    @Override
    public IBufferClusterSummaryObject getClusterByName(final IBufferClusterServiceFilter filter, final String name)
        throws BufferException {
        // The cached summary list is used only when an entry exists for exactly this filter;
        // otherwise the service answers and its result is not cached.
        return isCached(filter) ? findFirstByName(listClusters(filter), name) : (getService() != null ? getService().getClusterByName(filter, name) : null);
    }

    @Override
    protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
        assert (cachedClusterSummaryObjectsByFilter != null);

        // Accept an <b>exact</b> match only
        if (!(filter instanceof IBufferClusterServiceFilter) && filter != null) {
            return false;
        }

        return getLocked(cachedClusterSummaryObjectsByFilter, filter) != null;
    }

    /**
     * Filters a given list of {@link IBufferClusterSummaryObject}s according to the given {@link IBufferClusterServiceFilter}.
     *
     * @param objects The objects to filter.
     * @param filter The filter specification to apply.
     *
     * @return A filtered list of cluster summary objects.
     */
    protected List<IBufferClusterSummaryObject> filter(final List<IBufferClusterSummaryObject> objects, final IBufferClusterServiceFilter filter) {
        // An empty or null list and a null filter both return the input list object itself.
        if (CollectionUtils.isEmpty(objects) || filter == null) {
            return objects;
        }

        List<IBufferClusterSummaryObject> filtered = objects;
        // If every criterion is empty the input is returned as is. Otherwise an object must
        // satisfy each non-empty criterion.
        if (CollectionUtils.isNotEmpty(filter.getClusters()) || CollectionUtils.isNotEmpty(filter.getDataCenters()) ||
                CollectionUtils.isNotEmpty(filter.getHosts()) || CollectionUtils.isNotEmpty(filter.getDatastores()) ||
                CollectionUtils.isNotEmpty(filter.getFolders())) {
            filtered = objects.stream().filter(c -> {
                boolean matched = true;

                Set<String> ids = filter.getClusters();
                // An object with a blank id fails the cluster criterion outright.
                if (CollectionUtils.isNotEmpty(ids)) {
                    if (StringUtils.isNotBlank(c.getId())) {
                        matched &= CollectionUtils.containsAny(ids, c.getId());
                    } else {
                        matched = false;
                    }
                }

                ids = filter.getDataCenters();
                if (CollectionUtils.isNotEmpty(ids)) {
                    // Objects that expose no datacenter id fail this criterion. Example: clusters
                    // {c1} with dataCenters {dc1} rejects a cluster with id c1 in datacenter dc2.
                    if (c instanceof IBufferDataCenterFilterable && StringUtils.isNotEmpty(((IBufferDataCenterFilterable) c).getDatacenterId())) {
                        matched &= CollectionUtils.containsAny(ids, ((IBufferDataCenterFilterable) c).getDatacenterId());
                    } else {
                        matched = false;
                    }
                }


                ids = filter.getHosts();
                if (CollectionUtils.isNotEmpty(ids)) {
                    // Hosts and datastores pass if the object's collection shares at least one id
                    // with the filter set; an object without such a collection fails.
                    if (c instanceof IBufferHostSystemFilterable && CollectionUtils.isNotEmpty(((IBufferHostSystemFilterable) c).getHostSystems())) {
                        matched &= CollectionUtils.containsAny(ids, ((IBufferHostSystemFilterable) c).getHostSystems());
                    } else {
                        matched = false;
                    }
                }

                ids = filter.getDatastores();
                if (CollectionUtils.isNotEmpty(ids)) {
                    if (c instanceof IBufferDataStoreFilterable && CollectionUtils.isNotEmpty(((IBufferDataStoreFilterable) c).getDatastores())) {
                        matched &= CollectionUtils.containsAny(ids, ((IBufferDataStoreFilterable) c).getDatastores());
                    } else {
                        matched = false;
                    }
                }

                ids = filter.getFolders();
                if (CollectionUtils.isNotEmpty(ids)) {
                    // Folders compare a single folder value against the filter set; an object with
                    // no folder fails.
                    if (c instanceof IBufferFolderFilterable && StringUtils.isNotEmpty(((IBufferFolderFilterable) c).getFolder())) {
                        matched &= CollectionUtils.containsAny(ids, ((IBufferFolderFilterable) c).getFolder());
                    } else {
                        matched = false;
                    }
                }

                return matched;
            }).collect(Collectors.toList());
        }

        return filtered;
    }

}
