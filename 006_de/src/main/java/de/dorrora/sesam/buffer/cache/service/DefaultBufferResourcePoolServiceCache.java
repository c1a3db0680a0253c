/*
 * Wraps a resource pool service with an in-memory cache. Lists are kept per filter, and single
 * pools sit in the base class's per-id cache. Each refresh fetches the unfiltered names and
 * summaries from the service, swaps them in under the lock, and drops every filtered list and
 * per-id entry. A read calls blockWhenInitializing, then returns a cached list, derives a filtered
 * list from the cached unfiltered summaries, or falls back to the service, and stores what it
 * computed. The maps and the per-id cache are only written while holding the lock from getLock.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferVirtualAppFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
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

public class DefaultBufferResourcePoolServiceCache
	extends AbstractBufferServiceCache<IBufferResourcePoolService>
	implements IBufferResourcePoolService {

	/** String constants */
	private static final String RESOURCE_POOL_PREFIX = "resource pool";

	/** Attributes */
	private final Map<IBufferResourcePoolServiceFilter, List<String>> cachedResourcePoolNamesByFilter;
	/**
	 * Summary lists keyed by filter, with the null key holding the unfiltered list stored by
	 * doRefresh. The names map above is keyed the same way. Lookups rely on the filter's equals
	 * and hashCode, so equal filters share one entry.
	 */
	private final Map<IBufferResourcePoolServiceFilter, List<IBufferResourcePoolSummaryObject>> cachedResourcePoolSummaryObjectsByFilter;

	{
		cachedResourcePoolNamesByFilter = new HashMap<>();
		cachedResourcePoolSummaryObjectsByFilter = new HashMap<>();
	}

	public DefaultBufferResourcePoolServiceCache(IBufferResourcePoolService service, IBufferExecutor executor) {
		super(service, executor);
	}

	@Override
	protected String getServiceName() {
		return "resource pool service";
	}

	@Override
	protected void doInitialize() {
		// Initialization only schedules a refresh instead of loading inline.
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		IBufferResourcePoolService service = getService();
		// Without a backing service there is nothing to load, so the cache reports OK with no
		// error and stays empty.
		if (service == null) {
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}
		// The method label used in log lines depends on whether this run is the first load, with
		// the state still INITIALIZING, or a later refresh.
		String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
		try {
			// Fetch the unfiltered lists of all resource pools and populate the cache with them.
			List<String> resourcePoolNames = service.listResourcePoolNames(null);
			List<IBufferResourcePoolSummaryObject> resourcePools = service.listResourcePools(null);
			try {
				// Both remote calls finish before the lock is taken, so the lock covers only the
				// swap. Clearing the per-id cache and all filtered lists here keeps them from
				// outliving the new unfiltered data.
				getLock().lock();
				cacheClear();
				cachedResourcePoolNamesByFilter.clear();
				cachedResourcePoolSummaryObjectsByFilter.clear();
				cachedResourcePoolNamesByFilter.put(null, resourcePoolNames);
				cachedResourcePoolSummaryObjectsByFilter.put(null, resourcePools);
			} finally {
				getLock().unlock();
			}
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			String message = null;
			// A lost connection is not logged and leaves message null, but the state still turns
			// to ERROR with the exception attached. The message's first argument is the lowercased
			// state name, such as "initializing".
			if (!e.isConnectionLostEvent()) {
				message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
					StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(), e.getMessage());
				assert StringUtils.isNotBlank(message);
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
			}
			getState().setState(IBufferState.State.ERROR);
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
		} finally {
			// The duration is measured from the state's last refresh time and recorded however the
			// try block ended.
			long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method, "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
				Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh", getServiceName(), getServerName(), getState().getState(), Long.toString(duration));
		}
	}

	/**
	 * On a miss for this exact filter, a non-null filter is applied to the cached unfiltered
	 * summaries. The names are then taken from those objects, skipping blank names and unmasking
	 * characters. The result is stored under the filter even when it is null.
	 */
	@Override
	public List<String> listResourcePoolNames(IBufferResourcePoolServiceFilter filter) throws BufferException {
		blockWhenInitializing();
		List<String> resourcePoolNames = getLocked(cachedResourcePoolNamesByFilter, filter);
		if (resourcePoolNames == null && getService() != null) {
			// Try to filter the names from the cached unfiltered summary objects before asking the service.
			boolean doFetch = true;
			if (filter != null) {
				List<IBufferResourcePoolSummaryObject> candidates = getLocked(cachedResourcePoolSummaryObjectsByFilter, null);
				// An empty unfiltered list counts like a missing one, so the service is asked
				// instead of an empty filtered list being derived.
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					resourcePoolNames = filter(candidates, filter)
						.stream()
						.filter(c -> StringUtils.isNotBlank(c.getName()))
						.map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
						.collect(Collectors.toList());
				}
			}
			if (doFetch) {
				resourcePoolNames = getService().listResourcePoolNames(filter);
			}
			try {
				getLock().lock();
				cachedResourcePoolNamesByFilter.put(filter, resourcePoolNames);
			} finally {
				getLock().unlock();
			}
		}
		return resourcePoolNames;
	}

	/**
	 * Uses the same lookup order as listResourcePoolNames: the entry for the exact filter, then
	 * the cached unfiltered summaries passed through filter, then the service. The outcome is
	 * cached under the filter.
	 */
	@Override
	public List<IBufferResourcePoolSummaryObject> listResourcePools(
		IBufferResourcePoolServiceFilter filter
	) throws BufferException {
		blockWhenInitializing();
		List<IBufferResourcePoolSummaryObject> resourcePools = getLocked(cachedResourcePoolSummaryObjectsByFilter, filter);
		if (resourcePools == null && getService() != null) {
			boolean doFetch = true;
			if (filter != null) {
				List<IBufferResourcePoolSummaryObject> candidates = getLocked(cachedResourcePoolSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					resourcePools = filter(candidates, filter);
				}
			}
			if (doFetch) {
				resourcePools = getService().listResourcePools(filter);
			}
			try {
				getLock().lock();
				cachedResourcePoolSummaryObjectsByFilter.put(filter, resourcePools);
			} finally {
				getLock().unlock();
			}
		}
		return resourcePools;
	}

	/**
	 * Checks the per-id cache first, then adapts a matching unfiltered summary to the full object,
	 * and only then asks the service. A null result is not cached, so an unknown id reaches the
	 * service on every call.
	 */
	@Override
	public IBufferResourcePoolObject getResourcePool(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		IBufferResourcePoolObject resourcePool = (IBufferResourcePoolObject) cacheGet(id, RESOURCE_POOL_PREFIX);
		if (resourcePool == null) {
			IBufferResourcePoolSummaryObject candidate = findFirstById(getLocked(cachedResourcePoolSummaryObjectsByFilter, null), id);
			resourcePool = candidate != null ? candidate.getAdapter(IBufferResourcePoolObject.class) : null;
			if (resourcePool == null) {
				resourcePool = getService() != null ? getService().getResourcePool(id) : null;
			}
			if (resourcePool != null) {
				try {
					getLock().lock();
					cachePut(id, RESOURCE_POOL_PREFIX, resourcePool);
				} finally {
					getLock().unlock();
				}
			}
		}
		return resourcePool;
	}

	/**
	 * Uses the summary list only when one is already cached for this filter. Otherwise the service
	 * is asked directly and nothing is cached.
	 */
	@Override
	public IBufferResourcePoolSummaryObject getResourcePoolByName(
		IBufferResourcePoolServiceFilter filter, String name
	) throws BufferException {
		return isCached(filter)
			? findFirstByName(listResourcePools(filter), name)
			: getService() != null ? getService().getResourcePoolByName(filter, name) : null;
	}

	/**
	 * A filter of another service type never counts as cached. A null filter counts as cached once
	 * doRefresh has stored the unfiltered list.
	 */
	@Override
	protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
		assert cachedResourcePoolSummaryObjectsByFilter != null;
		if (!(filter instanceof IBufferResourcePoolServiceFilter) && filter != null)
			return false;
		return getLocked(cachedResourcePoolSummaryObjectsByFilter, filter) != null;
	}

	/**
	 * Applies the filter in memory. Every non-empty criterion set must match, and an empty set
	 * imposes no condition. For example, with data centers {dc1}, a summary whose data center id
	 * is dc2 is dropped, as is one with a blank id or one that does not expose a data center. An
	 * empty list, a null filter or a filter with no criteria returns the same list.
	 */
	protected List<IBufferResourcePoolSummaryObject> filter(
		List<IBufferResourcePoolSummaryObject> objects,
		IBufferResourcePoolServiceFilter filter
	) {
		if (CollectionUtils.isEmpty(objects) || filter == null)
			return objects; // nothing to do
		List<IBufferResourcePoolSummaryObject> filtered = objects;
		if (CollectionUtils.isNotEmpty(filter.getResourcePools())
		|| CollectionUtils.isNotEmpty(filter.getDataCenters())
		|| CollectionUtils.isNotEmpty(filter.getHosts())
		|| CollectionUtils.isNotEmpty(filter.getClusters())
		|| CollectionUtils.isNotEmpty(filter.getParentResourcePools())
		|| CollectionUtils.isNotEmpty(filter.getParentVirtualApps())) {
			filtered = objects
				.stream()
				.filter(c -> {
					boolean matched = true;
					Set<String> ids = filter.getResourcePools();
					if (CollectionUtils.isNotEmpty(ids)) {
						// A blank id never matches a non-empty id criterion.
						if (StringUtils.isNotBlank(c.getId())) {
							matched &= CollectionUtils.containsAny(ids, c.getId());
						} else {
							matched = false;
						}
					}
					ids = filter.getDataCenters();
					if (CollectionUtils.isNotEmpty(ids)) {
						if (c instanceof IBufferDataCenterFilterable
						&&  StringUtils.isNotEmpty(((IBufferDataCenterFilterable)c).getDatacenterId())) {
							matched &= CollectionUtils.containsAny(ids, ((IBufferDataCenterFilterable)c).getDatacenterId());
						} else {
							matched = false;
						}
					}
					ids = filter.getHosts();
					if (CollectionUtils.isNotEmpty(ids)) {
						if (c instanceof IBufferHostSystemFilterable
						&&  CollectionUtils.isNotEmpty(((IBufferHostSystemFilterable)c).getHostSystems())) {
							matched &= CollectionUtils.containsAny(ids, ((IBufferHostSystemFilterable)c).getHostSystems());
						} else {
							matched = false;
						}
					}
					ids = filter.getClusters();
					if (CollectionUtils.isNotEmpty(ids)) {
						if (c instanceof IBufferClusterFilterable
						&&  StringUtils.isNotEmpty(((IBufferClusterFilterable)c).getCluster())) {
							matched &= CollectionUtils.containsAny(ids, ((IBufferClusterFilterable)c).getCluster());
						} else {
							matched = false;
						}
					}
					ids = filter.getParentResourcePools();
					if (CollectionUtils.isNotEmpty(ids)) {
						// Objects that do not expose a parent resource pool leave matched
						// unchanged here, whereas the data center, host and cluster checks above
						// reject such objects.
						if (c instanceof IBufferResourcePoolFilterable) {
							// A set holding only "unset" selects pools whose parent is blank. Any
							// other set needs a non-empty parent contained in the set, so with
							// {"unset", p1} a pool with a blank parent fails.
							if (CollectionUtils.size(ids) == 1 && CollectionUtils.containsAny(ids, "unset")) {
								// the client asks for resource pools without parent resource pool...
								matched &= StringUtils.isBlank(((IBufferResourcePoolFilterable)c).getResourcePool());
							} else if (StringUtils.isNotEmpty(((IBufferResourcePoolFilterable)c).getResourcePool())) {
								matched &= CollectionUtils.containsAny(ids, ((IBufferResourcePoolFilterable)c).getResourcePool());
							} else {
								matched = false;
							}
						}
					}
					ids = filter.getParentVirtualApps();
					if (CollectionUtils.isNotEmpty(ids)) {
						// Applies the same rules as the parent resource pool criterion, to the
						// parent virtual app.
						if (c instanceof IBufferVirtualAppFilterable) {
							if (CollectionUtils.size(ids) == 1 && CollectionUtils.containsAny(ids, "unset")) {
								// the client asks for resource pools without parent virtual app...
								matched &= StringUtils.isBlank(((IBufferVirtualAppFilterable)c).getVirtualApp());
							} else if (StringUtils.isNotEmpty(((IBufferVirtualAppFilterable)c).getVirtualApp())) {
								matched &= CollectionUtils.containsAny(ids, ((IBufferVirtualAppFilterable)c).getVirtualApp());
							} else {
								matched = false;
							}
						}
					}
					return matched;
				})
				.collect(Collectors.toList());
		}
		return filtered;
	}

}
