/*
 * Caches host system listings and host system objects in front of an IBufferHostSystemService.
 * doRefresh reloads the unfiltered name and summary lists and drops every other cached entry, so
 * filtered results are rebuilt on demand from the unfiltered summary list or, failing that, from
 * the service. getHostSystem checks the object cache, then the summary list, then the service.
 * getHostSystemByName searches a cached list only when one exists for its exact filter. Writes to
 * the maps and the object cache happen while holding getLock().
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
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

public class DefaultBufferHostSystemServiceCache extends AbstractBufferServiceCache<IBufferHostSystemService>
		implements IBufferHostSystemService {

	/**
	 * Passed with the id to cacheGet and cachePut as the key prefix for host system objects.
	 */
	private static final String HOSTSYSTEM_PREFIX = "hostSystem";

	/**
	 * HashMap keyed by filter, so hits depend on the filter's equals and hashCode; the null key
	 * holds the unfiltered names.
	 */
	private final Map<IBufferHostSystemServiceFilter, List<String>> cachedHostSystemNamesByFilter;
	/**
	 * The entry under key null is the unfiltered superset used for filtered lookups, getHostSystem
	 * and isCached(null).
	 */
	private final Map<IBufferHostSystemServiceFilter, List<IBufferHostSystemSummaryObject>> cachedHostSystemSummaryObjectsByFilter;

	public DefaultBufferHostSystemServiceCache(IBufferHostSystemService service, IBufferExecutor executor) {
		super(service, executor);

		cachedHostSystemNamesByFilter = new HashMap<IBufferHostSystemServiceFilter, List<String>>();
		cachedHostSystemSummaryObjectsByFilter = new HashMap<IBufferHostSystemServiceFilter, List<IBufferHostSystemSummaryObject>>();
	}

	@Override
	protected String getServiceName() {
		return "host system service";
	}

	@Override
	protected void doInitialize() {
		scheduleRefresh();
	}

	/**
	 * Without a wrapped service the cache reports OK and returns at once, before the try, so no
	 * duration is recorded or traced.
	 */
	@Override
	protected void doRefresh() {
		IBufferHostSystemService service = getService();
		if (service == null) {
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}
		// The log tag follows the state: a run while still INITIALIZING is reported as
		// doInitialize and as "initialization" in the trace.
		final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize"
				: "doRefresh";
		List<String> hostSystemNames;
		List<IBufferHostSystemSummaryObject> hostSystems;
		try {
			// Both calls finish before anything is cleared, so a BufferException from either keeps
			// the previous cache contents and only changes the state to ERROR.
			hostSystemNames = service.listHostSystemNames(null);
			hostSystems = service.listHostSystems(null);
			try {
				getLock().lock();
				// Every filtered entry and cached object is discarded because it came from the old
				// data; only the two unfiltered lists are stored again.
				cacheClear();
				cachedHostSystemNamesByFilter.clear();
				cachedHostSystemSummaryObjectsByFilter.clear();
				cachedHostSystemNamesByFilter.put(null, hostSystemNames);
				cachedHostSystemSummaryObjectsByFilter.put(null, hostSystems);
			} finally {
				getLock().unlock();
			}

			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			String message = null;
			// A connection-lost event produces no error log and a null message, but the state is
			// still set to ERROR with details built from the exception.
			if (!e.isConnectionLostEvent()) {
				message = MessageFormat.format(
						"Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
						StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(),
						e.getMessage());
				assert StringUtils.isNotBlank(message);
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
			}
			getState().setState(IBufferState.State.ERROR);
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
		} finally {
			// Runs on success and on failure, measuring elapsed time from the state's last refresh
			// time.
			final long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method,
					"Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
					(StringUtils.equals(method, "doInitialize") ? "initialization" : "refresh"), getServiceName(),
					getServerName(), getState().getState(), Long.toString(duration));
		}
	}

	/**
	 * A cached entry for the filter wins. Otherwise a non-null filter is served from a non-empty
	 * unfiltered summary list, else from the service, and the result, even null, is stored under
	 * that filter. A miss with no service returns null without storing.
	 */
	@Override
	public List<String> listHostSystemNames(IBufferHostSystemServiceFilter filter) throws BufferException {
		blockWhenInitializing();
		List<String> hostSystemNames = getLocked(cachedHostSystemNamesByFilter, filter);
		if (hostSystemNames == null && getService() != null) {
			boolean doFetch = true;
			if (filter != null) {
				// try using cached superset (which being IBufferHostSystemServiceFilter all null)
				// before fall back to doing external call
				final List<IBufferHostSystemSummaryObject> candidates = getLocked(cachedHostSystemSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					// Blank names are dropped and the rest are unmasked, so three matching host
					// systems, one with a blank name, yield two names.
					hostSystemNames = filter(candidates, filter).stream()
							.filter(c -> StringUtils.isNotBlank(c.getName()))
							.map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
							.collect(Collectors.toList());
				}
			}
			// Reached for a null filter, or when the unfiltered summary list is missing or empty.
			if (doFetch) {
				hostSystemNames = getService().listHostSystemNames(filter);
			}
			try {
				getLock().lock();
				cachedHostSystemNamesByFilter.put(filter, hostSystemNames);
			} finally {
				getLock().unlock();
			}
		}
		return hostSystemNames;
	}

	/**
	 * Uses the same order as listHostSystemNames but returns the filtered summary objects
	 * unchanged.
	 */
	@Override
	public List<IBufferHostSystemSummaryObject> listHostSystems(IBufferHostSystemServiceFilter filter)
			throws BufferException {
		blockWhenInitializing();
		List<IBufferHostSystemSummaryObject> hostSystems = getLocked(cachedHostSystemSummaryObjectsByFilter, filter);
		if (hostSystems == null && getService() != null) {
			boolean doFetch = true;
			if (filter != null) {
				// try using cached superset (which being IBufferHostSystemServiceFilter all null)
				// before fall back to doing external call
				final List<IBufferHostSystemSummaryObject> candidates = getLocked(cachedHostSystemSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					hostSystems = filter(candidates, filter);
				}
			}
			if (doFetch) {
				hostSystems = getService().listHostSystems(filter);
			}
			try {
				getLock().lock();
				cachedHostSystemSummaryObjectsByFilter.put(filter, hostSystems);
			} finally {
				getLock().unlock();
			}
		}
		return hostSystems;
	}

	/**
	 * Looks in the object cache, then in the unfiltered summary list (adapted to
	 * IBufferHostSystemObject), then asks the service. Only non-null results are cached, so an
	 * unknown id reaches the service on every call.
	 */
	@Override
	public IBufferHostSystemObject getHostSystem(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		// try get from cache first
		IBufferHostSystemObject hostSystem = cacheGet(id, HOSTSYSTEM_PREFIX);
		if (hostSystem == null) {
			// try find in cached summary objects
			IBufferHostSystemSummaryObject candidate = findFirstById(getLocked(cachedHostSystemSummaryObjectsByFilter, null),
					id);
			hostSystem = candidate != null ? candidate.getAdapter(IBufferHostSystemObject.class) : null;
			if (hostSystem == null) {
				// fall back to do external call
				hostSystem = getService() != null ? getService().getHostSystem(id) : null;
			}
			if (hostSystem != null) {
				try {
					getLock().lock();
					cachePut(id, HOSTSYSTEM_PREFIX, hostSystem);
				} finally {
					getLock().unlock();
				}
			}
		}
		return hostSystem;
	}

	/**
	 * If isCached finds a summary list for this exact filter, the name is searched there with
	 * findFirstByName; otherwise the service is asked directly, and this method never fills the
	 * cache. With no service, the uncached path returns null.
	 */
	@Override
	public IBufferHostSystemSummaryObject getHostSystemByName(IBufferHostSystemServiceFilter filter, String name)
			throws BufferException {
		IBufferHostSystemSummaryObject hostSystem = null;
		if (isCached(filter)) {
			final List<IBufferHostSystemSummaryObject> candidates = listHostSystems(filter);
			hostSystem = findFirstByName(candidates, name);
		} else {
			hostSystem = getService() != null ? getService().getHostSystemByName(filter, name) : null;
		}
		return hostSystem;
	}

	/**
	 * A filter of another service's type is never cached here. A null or host system filter counts
	 * as cached only when a non-null summary list is stored under exactly that key; the names map
	 * is not consulted.
	 */
	@Override
	protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
		assert cachedHostSystemSummaryObjectsByFilter != null;
		if (!(filter instanceof IBufferHostSystemServiceFilter) && filter != null) {
			return false;
		}
		return getLocked(cachedHostSystemSummaryObjectsByFilter, filter) != null;
	}

	/**
	 * An object survives only if it passes every non-empty criterion: its id in getHosts, its data
	 * center in getDataCenters, its cluster in getClusters and its folder in getFolders. A missing
	 * value or interface fails that criterion. Example: clusters {c1} and folders {f1} keep a host
	 * in c1 under f1 but drop one in c1 with no folder.
	 */
	protected List<IBufferHostSystemSummaryObject> filter(List<IBufferHostSystemSummaryObject> objects,
			IBufferHostSystemServiceFilter filter) {
		// An empty list, a null filter, or a filter whose four criteria are all empty returns the
		// input list itself.
		if (CollectionUtils.isEmpty(objects) || filter == null) {
			return objects;
		}
		List<IBufferHostSystemSummaryObject> filtered = objects;
		if (CollectionUtils.isNotEmpty(filter.getHosts()) || CollectionUtils.isNotEmpty(filter.getDataCenters())
				|| CollectionUtils.isNotEmpty(filter.getClusters()) || CollectionUtils.isNotEmpty(filter.getFolders())) {
			filtered = objects.stream().filter(c -> {
				boolean matched = true;
				Set<String> ids = filter.getHosts();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (StringUtils.isNotBlank(c.getId())) {
						matched &= CollectionUtils.containsAny(ids, c.getId());
					} else {
						matched = false;
					}
				}
				ids = filter.getDataCenters();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (c instanceof IBufferDataCenterFilterable
							&& StringUtils.isNotEmpty(((IBufferDataCenterFilterable) c).getDatacenterId())) {
						matched &= CollectionUtils.containsAny(ids,
								((IBufferDataCenterFilterable) c).getDatacenterId());
					} else {
						matched = false;
					}
				}
				ids = filter.getClusters();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (c instanceof IBufferClusterFilterable
							&& StringUtils.isNotEmpty(((IBufferClusterFilterable) c).getCluster())) {
						matched &= CollectionUtils.containsAny(ids, ((IBufferClusterFilterable) c).getCluster());
					} else {
						matched = false;
					}
				}
				ids = filter.getFolders();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (c instanceof IBufferFolderFilterable
							&& StringUtils.isNotEmpty(((IBufferFolderFilterable) c).getFolder())) {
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
