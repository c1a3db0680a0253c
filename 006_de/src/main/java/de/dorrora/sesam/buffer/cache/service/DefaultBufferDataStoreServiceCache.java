/*
 * Caches a data store service's name lists, summary lists and single data store objects in front
 * of a delegate service. A refresh loads the unfiltered names and summaries, clears every cached
 * entry and stores both lists under the null filter key. A filtered request is filtered locally
 * from the unfiltered summaries by data store id, data center id, host systems and folder, and
 * goes to the service only when there is no non-empty unfiltered list. Single objects are looked
 * up in the base cache, then in the adapted summaries, then in the service. Map reads go through
 * getLocked and writes take the base class lock, with service calls kept outside it.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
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

/**
 * Default implementation of a {@link IBufferDataStoreService} cache.
 */
public class DefaultBufferDataStoreServiceCache
        extends AbstractBufferServiceCache<IBufferDataStoreService>
        implements IBufferDataStoreService {

    /**
     * Passed with the id to cacheGet and cachePut as the second part of the key for single data
     * store objects.
     */
    private static final String DATASTORE_PREFIX = "datastore";

    /**
     * The cached data store names by filter.
     */
    private final Map<IBufferDataStoreServiceFilter, List<String>> cachedDataStoreNamesByFilter;

    /**
     * The cached data store summaries by filter.
     */
    private final Map<IBufferDataStoreServiceFilter, List<IBufferDataStoreSummaryObject>> cachedDataStoreSummaryObjectsByFilter;

    /**
     * Constructor for {@code DefaultBufferDataStoreServiceCache}.
     *
     * @param service  {@link IBufferDataStoreService} to cache.
     * @param executor {@link IBufferExecutor}
     */
    public DefaultBufferDataStoreServiceCache(final IBufferDataStoreService service,
                                              final IBufferExecutor executor) {
        super(service, executor);
        cachedDataStoreNamesByFilter = new HashMap<>();
        // The null key holds the unfiltered result of the last refresh, and other keys hold
        // per-filter results; HashMap allows the null key this relies on.
        cachedDataStoreSummaryObjectsByFilter = new HashMap<>();
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#getServiceName()
     */
    @Override
    protected String getServiceName() {
        return "data store service";
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#doInitialize()
     */
    @Override
    protected void doInitialize() {
        // Initialization only schedules a refresh, so the maps stay empty until doRefresh has run.
        scheduleRefresh();
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#doRefresh()
     */
    @Override
    protected void doRefresh() {
        final IBufferDataStoreService service = getService();
        // A null service counts as disabled: state is set to OK with no error and the cached
        // entries stay as they are.
        if (service == null) {
            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
            return;
        }

        // Test if we are functional
        final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
        try {
            // Both service calls finish before the lock is taken, so a failure in either leaves
            // the previous cache contents in place.
            final List<String> datastoreNames = service.listDataStoreNames(null);
            final List<IBufferDataStoreSummaryObject> datastores = service.listDataStores(null);
            // Set cache objects
            try {
                getLock().lock();
                // Clearing single objects and filtered lists as well drops every result derived
                // from the previous unfiltered list.
                cacheClear();
                this.cachedDataStoreNamesByFilter.clear();
                this.cachedDataStoreSummaryObjectsByFilter.clear();
                this.cachedDataStoreNamesByFilter.put(null, datastoreNames);
                this.cachedDataStoreSummaryObjectsByFilter.put(null, datastores);
            } finally {
                getLock().unlock();
            }

            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
        } catch (final BufferException e) {
            String message = null;
            // Connection-lost errors are not logged and leave message null, yet the state still
            // becomes ERROR and the exception still goes into the error detail.
            if (!e.isConnectionLostEvent()) {
                message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
                        StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(),
                        e.getMessage());
                assert StringUtils.isNotBlank(message);
                getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
            }
            getState().setState(IBufferState.State.ERROR);
            getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
        } finally {
            // Runs in finally so failed refreshes are timed too, as the current time minus
            // getLastRefreshTime().
            final long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
            getState().setLastRefreshDuration(duration);
            getLogger().trace(method, "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
                    Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh",
                    getServiceName(),
                    getServerName(),
                    getState().getState(),
                    Long.toString(duration));
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataStoreService#listDataStoreNames(IBufferDataStoreServiceFilter)
     */
    @Override
    public List<String> listDataStoreNames(final IBufferDataStoreServiceFilter filter) throws BufferException {
        blockWhenInitializing();
        // The filter is used as a map key, so a hit depends on its equals and hashCode; null looks
        // up the unfiltered names.
        List<String> datastoreNames = getLocked(this.cachedDataStoreNamesByFilter, filter);
        if (datastoreNames == null && getService() != null) {
            boolean doFetch = true;
            if (filter != null) {
                final List<IBufferDataStoreSummaryObject> candidates = getLocked(this.cachedDataStoreSummaryObjectsByFilter, null);
                // A null filter, or a missing or empty unfiltered summary list, sends the request
                // to the service. Example: hosts {"h1"} over cached summaries where only one lists
                // host "h1" yields just that summary's name.
                if (CollectionUtils.isNotEmpty(candidates)) {
                    doFetch = false;
                    // Summaries with blank names are dropped, and each remaining name goes through
                    // DefaultBufferUtils.unmaskCharactersInName.
                    datastoreNames = filter(candidates, filter)
                            .stream()
                            .filter(c -> StringUtils.isNotBlank(c.getName()))
                            .map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
                            .collect(Collectors.toList());
                }
            }
            if (doFetch) {
                datastoreNames = getService().listDataStoreNames(filter);
            }
            try {
                getLock().lock();
                // The result is stored even when the service returned null; a null entry later
                // reads as a miss, so the next call repeats the work.
                this.cachedDataStoreNamesByFilter.put(filter, datastoreNames);
            } finally {
                getLock().unlock();
            }
        }
        return datastoreNames;
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataStoreService#listDataStores(IBufferDataStoreServiceFilter)
     */
    @Override
    public List<IBufferDataStoreSummaryObject> listDataStores(final IBufferDataStoreServiceFilter filter)
            throws BufferException {
        blockWhenInitializing();
        List<IBufferDataStoreSummaryObject> datastores = getLocked(this.cachedDataStoreSummaryObjectsByFilter, filter);
        if (datastores == null && getService() != null) {
            boolean doFetch = true;
            if (filter != null) {
                final List<IBufferDataStoreSummaryObject> candidates = getLocked(this.cachedDataStoreSummaryObjectsByFilter, null);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    doFetch = false;
                    // When the filter has no criteria, the result is the candidates list itself,
                    // which is then stored under this filter as well.
                    datastores = filter(candidates, filter);
                }
            }
            if (doFetch) {
                datastores = getService().listDataStores(filter);
            }
            try {
                getLock().lock();
                // A null service result is stored too and still reads as a miss on the next call.
                this.cachedDataStoreSummaryObjectsByFilter.put(filter, datastores);
            } finally {
                getLock().unlock();
            }
        }
        return datastores;
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataStoreService#getDataStore(String)
     */
    @Override
    public IBufferDataStoreObject getDataStore(final String id) throws BufferException {
        assert StringUtils.isNotBlank(id);
        blockWhenInitializing();
        IBufferDataStoreObject datastore = cacheGet(id, DATASTORE_PREFIX);
        if (datastore == null) {
            // Lookup order: the base cache by id and prefix, then the unfiltered summary with this
            // id adapted to a full object, then the service.
            final IBufferDataStoreSummaryObject candidate = findFirstById(getLocked(this.cachedDataStoreSummaryObjectsByFilter, null), id);
            // When no summary has this id, or getAdapter gives null, the service is asked instead.
            datastore = candidate != null ? candidate.getAdapter(IBufferDataStoreObject.class) : null;
            if (datastore == null) {
                datastore = getService() != null ? getService().getDataStore(id) : null;
            }
            // Only non-null results are stored, so an unknown id reaches the service on every
            // call.
            if (datastore != null) {
                try {
                    getLock().lock();
                    cachePut(id, DATASTORE_PREFIX, datastore);
                } finally {
                    getLock().unlock();
                }
            }
        }
        return datastore;
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataStoreService#getDataStoreByName(IBufferDataStoreServiceFilter, String)
     */
    @Override
    public IBufferDataStoreSummaryObject getDataStoreByName(final IBufferDataStoreServiceFilter filter,
                                                            final String name)
            throws BufferException {
        // If the filter's summary list is already cached, the name is searched in it through
        // listDataStores; otherwise the service answers directly, and a disabled service gives
        // null.
        return isCached(filter) ? findFirstByName(listDataStores(filter), name) : getService() != null
                ? getService().getDataStoreByName(filter, name)
                : null;
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#isCached(IBufferServiceFilter)
     */
    @Override
    protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
        assert this.cachedDataStoreSummaryObjectsByFilter != null;
        // A filter of another service type is never treated as cached, while a null filter checks
        // the unfiltered entry.
        if (!(filter instanceof IBufferDataStoreServiceFilter) && filter != null) {
            return false;
        }
        // A key that maps to a null list counts as not cached.
        return getLocked(this.cachedDataStoreSummaryObjectsByFilter, filter) != null;
    }

    /**
     * Filter the data stores from {@code objects} using the given {@code filter}.
     *
     * @param objects A list of data stores to filter
     * @param filter          An instance of {@code IBufferDataStoreServiceFilter}
     * @return List of filtered data store summaries or the unfiltered list of data stores
     * if {@code filter} is {@code null} or the filter does not contain any criteria.
     */
    protected List<IBufferDataStoreSummaryObject> filter(final List<IBufferDataStoreSummaryObject> objects,
            final IBufferDataStoreServiceFilter filter) {
        // An empty or null list, or a null filter, returns the given list itself rather than a
        // copy.
        if (CollectionUtils.isEmpty(objects) || filter == null) {
            return objects;
        }
        List<IBufferDataStoreSummaryObject> filtered = objects;
        // A summary must pass every non-empty criterion, and within one criterion any id in the
        // set matches. Example: datastores {"d1"} with data centers {"c1"} keeps id "d1" in data
        // center "c1" but drops id "d1" in "c2".
        if (CollectionUtils.isNotEmpty(filter.getDatastores()) || CollectionUtils.isNotEmpty(filter.getDataCenters()) || CollectionUtils.isNotEmpty(filter.getHosts()) || CollectionUtils.isNotEmpty(filter.getFolders())) {
            filtered = objects
                    .stream()
                    .filter(c -> {
                        boolean matched = true;
                        Set<String> ids = filter.getDatastores();
                        if (CollectionUtils.isNotEmpty(ids)) {
                            if (StringUtils.isNotBlank(c.getId())) {
                                matched &= CollectionUtils.containsAny(ids, c.getId());
                            } else {
                                // A summary with a blank id can never pass a data store id
                                // criterion.
                                matched = false;
                            }
                        }
                        ids = filter.getDataCenters();
                        if (CollectionUtils.isNotEmpty(ids)) {
                            // The data center criterion only passes summaries that implement
                            // IBufferDataCenterFilterable with a non-empty data center id.
                            if (c instanceof IBufferDataCenterFilterable && StringUtils.isNotEmpty(((IBufferDataCenterFilterable) c).getDatacenterId())) {
                                matched &= CollectionUtils.containsAny(ids, ((IBufferDataCenterFilterable) c).getDatacenterId());
                            } else {
                                matched = false;
                            }
                        }
                        ids = filter.getHosts();
                        if (CollectionUtils.isNotEmpty(ids)) {
                            // The host criterion passes when any of the summary's host systems is
                            // in the set; for example, hosts {"h1"} passes a summary with host
                            // systems ["h2","h1"].
                            if (c instanceof IBufferHostSystemFilterable && CollectionUtils.isNotEmpty(((IBufferHostSystemFilterable) c).getHostSystems())) {
                                matched &= CollectionUtils.containsAny(ids, ((IBufferHostSystemFilterable) c).getHostSystems());
                            } else {
                                matched = false;
                            }
                        }
                        ids = filter.getFolders();
                        if (CollectionUtils.isNotEmpty(ids)) {
                            // The folder criterion only passes summaries that implement
                            // IBufferFolderFilterable with a non-empty folder.
                            if (c instanceof IBufferFolderFilterable && StringUtils.isNotEmpty(((IBufferFolderFilterable) c).getFolder())) {
                                matched &= CollectionUtils.containsAny(ids, ((IBufferFolderFilterable) c).getFolder());
                            } else {
                                matched = false;
                            }
                        }
                        return matched;
                    })
                    .collect(Collectors.toList());
        }
        return filtered;
    }

}
