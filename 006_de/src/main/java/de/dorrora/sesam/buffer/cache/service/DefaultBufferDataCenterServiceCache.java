/*
 * Caches a data center service's name lists, summary lists and single data center objects in front
 * of a delegate service. A refresh loads the unfiltered names and summaries from the service,
 * clears every cached entry and stores the new lists under the null filter key. A filtered request
 * is answered by filtering that unfiltered summary list locally, and goes to the service only when
 * that list is missing or empty. Map access happens under the lock from the base class, while
 * service calls run outside it. Each public read first calls blockWhenInitializing before touching
 * the maps.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataCenterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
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
 * Default implementation of a {@link IBufferDataCenterService} cache.
 */
public class DefaultBufferDataCenterServiceCache
        extends AbstractBufferServiceCache<IBufferDataCenterService>
        implements IBufferDataCenterService {

    /**
     * Passed with the id to cacheGet and cachePut as the second part of the key for single data
     * center objects.
     */
    private static final String DATACENTER_PREFIX = "dataCenter";

    /**
     * The cached data center names by filter.
     */
    private final Map<IBufferDataCenterServiceFilter, List<String>> cachedDataCenterNamesByFilter;

    /**
     * The cached data center summaries by filter.
     */
    private final Map<IBufferDataCenterServiceFilter, List<IBufferDataCenterSummaryObject>> cachedDataCenterSummaryObjectsByFilter;

    /**
     * Constructor for {@code DefaultBufferDataCenterServiceCache}.
     *
     * @param service  {@link IBufferDataCenterService} to cache.
     * @param executor {@link IBufferExecutor}
     */
    public DefaultBufferDataCenterServiceCache(
            final IBufferDataCenterService service,
            final IBufferExecutor executor) {
        super(service, executor);
        // The null key holds the unfiltered result of the last refresh, and other keys hold
        // results computed for one filter; HashMap allows the null key this relies on.
        cachedDataCenterNamesByFilter = new HashMap<>();
        cachedDataCenterSummaryObjectsByFilter = new HashMap<>();
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#getServiceName()
     */
    @Override
    protected String getServiceName() {
        return "data center service";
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
        // Check for disabled service
        final IBufferDataCenterService service = getService();
        // A null service counts as disabled: the cache reports OK with no error and keeps its
        // entries, and the read methods return null on a miss instead of calling the service.
        if (service == null) {
            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
            return;
        }

        // Test if we are functional
        final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
        try {
            // Both service calls run before the lock is taken, so a failure in either leaves the
            // old cache contents untouched and readers are not held up during the remote calls.
            final List<String> dataCenterNames = service.listDataCenterNames(null);
            final List<IBufferDataCenterSummaryObject> dataCenters = service.listDataCenters(null);
            // Set cache objects
            try {
                getLock().lock();
                // Clearing single objects and filtered lists as well drops every result derived
                // from the previous unfiltered list.
                cacheClear();
                this.cachedDataCenterNamesByFilter.clear();
                this.cachedDataCenterSummaryObjectsByFilter.clear();
                this.cachedDataCenterNamesByFilter.put(null, dataCenterNames);
                this.cachedDataCenterSummaryObjectsByFilter.put(null, dataCenters);
            } finally {
                getLock().unlock();
            }

            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
        } catch (final BufferException e) {
            // Connection-lost errors are not logged and leave message null, but the state still
            // becomes ERROR and the exception still goes into the error detail.
            String message = null;
            if (!e.isConnectionLostEvent()) {
                // The first argument is the current state name in lower case, for example
                // INITIALIZING becomes "initializing".
                message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
                        StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(),
                        e.getMessage());
                assert StringUtils.isNotBlank(message);
                getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
            }
            getState().setState(IBufferState.State.ERROR);
            getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
        } finally {
            // Runs in finally so failed refreshes are timed too; a refresh stamped at 1000 ms that
            // ends at 1250 ms records 250 ms.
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
     * @see IBufferDataCenterService#listDataCenterNames(IBufferDataCenterServiceFilter)
     */
    @Override
    public List<String> listDataCenterNames(final IBufferDataCenterServiceFilter filter) throws BufferException {
        blockWhenInitializing();
        List<String> dataCenterNames;
        final List<IBufferDataCenterSummaryObject> candidates;
        try {
            getLock().lock();
            // The filter is a HashMap key, so hits depend on its equals and hashCode; both values
            // are read under one lock so they come from the same refresh.
            dataCenterNames = this.cachedDataCenterNamesByFilter.get(filter);
            candidates = this.cachedDataCenterSummaryObjectsByFilter.get(null);
        } finally {
            getLock().unlock();
        }
        // On a miss with a disabled service, null is returned and nothing is stored.
        if (dataCenterNames == null && getService() != null) {
            boolean doFetch = true;
            if (filter != null) {
                // With a null filter, or no unfiltered summaries to work from, the request goes to
                // the service. Example: a filter with data center ids {"a"} over three cached
                // summaries, one with id "a", yields that single summary's name.
                if (CollectionUtils.isNotEmpty(candidates)) {
                    doFetch = false;
                    // Summaries with blank names are dropped, and each remaining name goes through
                    // DefaultBufferUtils.unmaskCharactersInName before it is returned.
                    dataCenterNames = filter(candidates, filter)
                            .stream()
                            .filter(c -> StringUtils.isNotBlank(c.getName()))
                            .map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
                            .collect(Collectors.toList());
                }
            }
            if (doFetch) {
                dataCenterNames = getService().listDataCenterNames(filter);
            }
            try {
                getLock().lock();
                // A null result is stored but reads as a miss, so the next call asks the service
                // again. Nothing is stored when a refresh replaced the unfiltered entry meanwhile.
                if (this.cachedDataCenterSummaryObjectsByFilter.get(null) == candidates) {
                    this.cachedDataCenterNamesByFilter.put(filter, dataCenterNames);
                }
            } finally {
                getLock().unlock();
            }
        }
        return dataCenterNames;
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataCenterService#listDataCenters(IBufferDataCenterServiceFilter)
     */
    @Override
    public List<IBufferDataCenterSummaryObject> listDataCenters(final IBufferDataCenterServiceFilter filter)
            throws BufferException {
        blockWhenInitializing();
        List<IBufferDataCenterSummaryObject> dataCenters;
        final List<IBufferDataCenterSummaryObject> candidates;
        try {
            getLock().lock();
            dataCenters = this.cachedDataCenterSummaryObjectsByFilter.get(filter);
            candidates = this.cachedDataCenterSummaryObjectsByFilter.get(null);
        } finally {
            getLock().unlock();
        }
        // A null result counts as a miss here too, so a stored null list leads to a new lookup.
        if (dataCenters == null && getService() != null) {
            boolean doFetch = true;
            if (filter != null) {
                if (CollectionUtils.isNotEmpty(candidates)) {
                    doFetch = false;
                    // The result is a new list, or the candidates list itself when the filter has
                    // no data center or folder criteria; in that case the same list object is
                    // stored under the filter's key.
                    dataCenters = filter(candidates, filter);
                }
            }
            if (doFetch) {
                dataCenters = getService().listDataCenters(filter);
            }
            try {
                getLock().lock();
                // As for names, a result computed from an unfiltered list that a refresh has since
                // replaced is returned but not stored.
                if (this.cachedDataCenterSummaryObjectsByFilter.get(null) == candidates) {
                    this.cachedDataCenterSummaryObjectsByFilter.put(filter, dataCenters);
                }
            } finally {
                getLock().unlock();
            }
        }
        return dataCenters;
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataCenterService#getDataCenter(String)
     */
    @Override
    public IBufferDataCenterObject getDataCenter(final String id) throws BufferException {
        // This check only runs when assertions are enabled.
        assert StringUtils.isNotBlank(id);
        blockWhenInitializing();
        // Lookup order: the base cache by id and prefix, then the matching unfiltered summary
        // adapted to a full object, then the service.
        IBufferDataCenterObject dataCenter = cacheGet(id, DATACENTER_PREFIX);
        if (dataCenter == null) {
            final IBufferDataCenterSummaryObject candidate;
            try {
                getLock().lock();
                candidate = findFirstById(this.cachedDataCenterSummaryObjectsByFilter.get(null), id);
            } finally {
                getLock().unlock();
            }
            // When no summary has this id, or getAdapter gives null, the service is asked instead.
            dataCenter = candidate != null ? candidate.getAdapter(IBufferDataCenterObject.class) : null;
            if (dataCenter == null) {
                dataCenter = getService() != null ? getService().getDataCenter(id) : null;
            }
            // Only non-null results are stored, so an unknown id reaches the service on every
            // call.
            if (dataCenter != null) {
                try {
                    getLock().lock();
                    cachePut(id, DATACENTER_PREFIX, dataCenter);
                } finally {
                    getLock().unlock();
                }
            }
        }
        return dataCenter;
    }

    /**
     * {@inheritDoc}
     *
     * @see IBufferDataCenterService#getDataCenterByName(IBufferDataCenterServiceFilter, String)
     */
    @Override
    public IBufferDataCenterSummaryObject getDataCenterByName(final IBufferDataCenterServiceFilter filter,
                                                              final String name)
            throws BufferException {
        // If the filter's summary list is already cached, which includes the null filter after a
        // successful refresh, the name is searched in that list; otherwise the service answers
        // directly, and a disabled service gives null.
        return isCached(filter) ? findFirstByName(listDataCenters(filter), name) : getService() != null
                ? getService().getDataCenterByName(filter, name)
                : null;
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#isCached(IBufferServiceFilter)
     */
    @Override
    protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
        assert this.cachedDataCenterSummaryObjectsByFilter != null;
        // A filter of another service type is never treated as cached, while a null filter checks
        // the unfiltered entry.
        if (!(filter instanceof IBufferDataCenterServiceFilter) && filter != null) {
            return false;
        }
        try {
            getLock().lock();
            // A key that maps to a null list counts as not cached.
            return this.cachedDataCenterSummaryObjectsByFilter.get(filter) != null;
        } finally {
            getLock().unlock();
        }
    }

    /**
     * Filter the data centers from {@code objects} using the given {@code filter}.
     *
     * @param objects A list of data centers to filter
     * @param filter          An instance of {@code IBufferDataCenterServiceFilter}
     * @return List of filtered data center summaries or the unfiltered list of data centers
     * if {@code filter} is {@code null} or the filter does not contain any criteria.
     */
    protected List<IBufferDataCenterSummaryObject> filter(final List<IBufferDataCenterSummaryObject> objects,
            final IBufferDataCenterServiceFilter  filter) {
        // An empty or null list, or a null filter, returns the given list itself rather than a
        // copy.
        if (CollectionUtils.isEmpty(objects) || filter == null) {
            return objects;
        }
        List<IBufferDataCenterSummaryObject> filtered = objects;
        // A summary must pass every non-empty criterion, and within one criterion any id in the
        // set matches. Example: data centers {"a","b"} with folders {"f"} keeps id "b" in folder
        // "f" but drops id "b" in folder "g".
        if (CollectionUtils.isNotEmpty(filter.getDataCenters()) || CollectionUtils.isNotEmpty(filter.getFolders())) {
            filtered = objects
                    .stream()
                    .filter(c -> {
                        boolean matched = true;
                        Set<String> ids = filter.getDataCenters();
                        if (CollectionUtils.isNotEmpty(ids)) {
                            if (StringUtils.isNotBlank(c.getId())) {
                                matched &= CollectionUtils.containsAny(ids,
                                        c.getId());
                            } else {
                                // A summary with a blank id can never pass an id criterion.
                                matched = false;
                            }
                        }
                        ids = filter.getFolders();
                        if (CollectionUtils.isNotEmpty(ids)) {
                            // The folder criterion only passes summaries that implement
                            // IBufferFolderFilterable and have a non-empty folder; all others are
                            // dropped.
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
