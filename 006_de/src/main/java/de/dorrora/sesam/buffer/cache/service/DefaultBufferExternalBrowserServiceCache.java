/*
 * Caches browse results of an external browser service, keyed by entity name, path and filter. A
 * refresh loads nothing: it clears all entries and sets the state to OK, so results are fetched
 * again lazily after each refresh. A browse that misses the cache calls the service and stores
 * whatever it returns under the computed key. With a null service, browse returns null on a miss
 * and refresh leaves the entries alone.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Default implementation to cache browsable agent paths.
 */
public class DefaultBufferExternalBrowserServiceCache
        extends AbstractBufferServiceCache<IBufferExternalBrowserService>
        implements IBufferExternalBrowserService {

    /**
     * The cached browse results by key.
     */
    private final Map<String, List<LisInfo>> cachedBrowseResultsByCacheKey;

    /**
     * Constructor for {@code DefaultBufferExternalBrowserServiceCache}.
     *
     * @param service  {@link IBufferExternalBrowserService} to cache.
     * @param executor {@link IBufferExecutor} to use for asynchronous initialization and background refresh.
     */
    public DefaultBufferExternalBrowserServiceCache(final IBufferExternalBrowserService service,
                                                    final IBufferExecutor executor) {
        super(service, executor);
        cachedBrowseResultsByCacheKey = new HashMap<>();
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#getServiceName()
     */
    @Override
    protected String getServiceName() {
        return "external browser service";
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#doInitialize()
     */
    @Override
    protected void doInitialize() {
        // Initialization only schedules a refresh; entries appear only through browse calls.
        scheduleRefresh();
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractBufferServiceCache#doRefresh()
     */
    @Override
    protected void doRefresh() {
        // Taken from the state before it is set to OK, so the first run after initialization logs
        // as "initialization".
        final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
        // Check disabled service
        final IBufferExternalBrowserService service = getService();
        // With a null service this returns before the try, so neither the state nor the entries
        // change and no duration is recorded.
        if (service == null) {
            return;
        }

        try {
            // Clear cache
            try {
                // Clears both the base cache and the browse results, so every later browse call
                // goes back to the service.
                getLock().lock();
                cacheClear();
                this.cachedBrowseResultsByCacheKey.clear();
            } finally {
                getLock().unlock();
            }
            // Set state
            getState().setState(IBufferState.State.OK);
            getState().setErrorDetail(null);
        } finally {
            // Computed in finally as the current time minus getLastRefreshTime(), and logged
            // together with the resulting state.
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
     * @see IBufferExternalBrowserService#browse(IBrowsableEntity, BrowserPathDetails, BrowserFilter)
     */
    @Override
    public List<LisInfo> browse(final IBrowsableEntity entity, final BrowserPathDetails details, final BrowserFilter filter) {
        assert entity != null;
        assert details != null;

        // Check if we have cached browse results
        final String key = makeCacheKey(entity, details, filter);
        assert key != null;
        List<LisInfo> items = this.cachedBrowseResultsByCacheKey.get(key);
        // A null entry is a miss, so a null service result leads to a new service call each time.
        if (items == null && getService() != null) {
            // Browse using the service
            items = getService().browse(entity, details, filter);
            // Cache the result
            try {
                getLock().lock();
                this.cachedBrowseResultsByCacheKey.put(key, items);
            } finally {
                getLock().unlock();
            }
        }
        return items;
    }


    // -------------------------------------------------
    // Private methods
    // -------------------------------------------------

    private String makeCacheKey(final IBrowsableEntity entity, final BrowserPathDetails details, final BrowserFilter filter) {
        assert entity != null;
        assert details != null;
        // Example: entity name " vm1 ", path "/data" and a null filter give "@@vm1@@/data@@0@@",
        // since "".hashCode() is 0. Only the hash of the filter's toString() goes into the key, so
        // filters with equal strings share one entry, and a null name or path appears as "null".
        return "@@" + StringUtils.trim(entity.getName())
                + "@@" + StringUtils.trim(details.getPath())
                + "@@" + (filter != null ? filter.toString().hashCode() : "".hashCode())
                + "@@";
    }

}
