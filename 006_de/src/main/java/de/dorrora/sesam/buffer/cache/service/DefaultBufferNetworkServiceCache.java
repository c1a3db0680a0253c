/*
 * Caches network names and network summaries from a wrapped network service, keyed by filter, and
 * keeps single network objects in the base-class cache under the "network" prefix. A refresh
 * fetches the unfiltered names and summaries, clears every cache under the shared lock, stores
 * both lists under the null key, and records OK or ERROR and the duration in the shared state. A
 * lookup for a filter that is not yet cached is worked out in memory from the unfiltered summaries
 * when any exist, and otherwise fetched from the service; the result is then stored under that
 * filter. getNetwork checks the object cache first, then adapts a matching cached summary, then
 * asks the service.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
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

public class DefaultBufferNetworkServiceCache extends AbstractBufferServiceCache<IBufferNetworkService> implements IBufferNetworkService {

	private static final String NETWORK_PREFIX = "network";

	/**
	 * A null key means unfiltered. As with any HashMap, a lookup hits only for a filter equal by
	 * equals/hashCode to a stored key.
	 */
	private final Map<IBufferNetworkServiceFilter, List<String>> cachedNetworkNamesByFilter = new HashMap<>();
	private final Map<IBufferNetworkServiceFilter, List<IBufferNetworkSummaryObject>> cachedNetworkSummaryObjectsByFilter = new HashMap<>();

	public DefaultBufferNetworkServiceCache(IBufferNetworkService service, IBufferExecutor executor) {
		super(service, executor);
	}

	@Override
	protected String getServiceName() {
		return "network service";
	}

	@Override
	protected void doInitialize() {
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		final IBufferNetworkService service = getService();
		if (service == null) {
			// No service configured, nothing to cache
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}

		String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
		try {
			// Fetch data
			final List<String> networkNames = service.listNetworkNames(null);
			final List<IBufferNetworkSummaryObject> networks = service.listNetworks(null);

			// Update cache
			try {
				getLock().lock();
				// This also drops the single network objects, so getNetwork rebuilds them from the
				// new summaries after a refresh.
				cacheClear();
				cachedNetworkNamesByFilter.clear();
				cachedNetworkSummaryObjectsByFilter.clear();
				cachedNetworkNamesByFilter.put(null, networkNames);
				cachedNetworkSummaryObjectsByFilter.put(null, networks);
			} finally {
				getLock().unlock();
			}
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			String message = null;
			// Connection-lost events are not logged, but they still set ERROR with details built
			// from the exception.
			if (!e.isConnectionLostEvent()) {
				message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
						StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(), e.getMessage());
				assert StringUtils.isNotBlank(message);
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
			}
			getState().setState(IBufferState.State.ERROR);
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
		} finally {
			final long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method, "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
					Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh", getServiceName(), getServerName(), getState().getState(),
					Long.toString(duration));
		}
	}

	@Override
	public List<String> listNetworkNames(IBufferNetworkServiceFilter filter) throws BufferException {
		blockWhenInitializing();

		// A null here means a cache miss; a null stored earlier therefore leads to a new lookup.
		List<String> networkNames = getLocked(cachedNetworkNamesByFilter, filter);

		if (networkNames == null && getService() != null) {
			boolean doFetch = true;
			// Check if we can extract the requested filter from unfiltered cached data
			if (filter != null) {
				// Names are derived from the unfiltered summaries, not from the cached name lists.
				List<IBufferNetworkSummaryObject> candidates = getLocked(cachedNetworkSummaryObjectsByFilter, null);
				// An empty unfiltered list is not used as a source, so the request goes to the
				// service.
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					// Blank names are dropped before unmasking; for example, summaries named "a"
					// and "" yield a single entry for "a".
					networkNames = filter(candidates, filter).stream()//
							.filter(c -> StringUtils.isNotBlank(c.getName()))//
							.map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))//
							.collect(Collectors.toList());
				}
			}
			if (doFetch) {
				// This is reached when the filter is null or no unfiltered summaries are cached.
				networkNames = getService().listNetworkNames(filter);
			}
			try {
				getLock().lock();
				// The result is stored even when it comes from the service, so later calls with an
				// equal filter skip the service.
				cachedNetworkNamesByFilter.put(filter, networkNames);
			} finally {
				getLock().unlock();
			}
		}

		return networkNames;
	}

	@Override
	public List<IBufferNetworkSummaryObject> listNetworks(IBufferNetworkServiceFilter filter) throws BufferException {
		blockWhenInitializing();

		List<IBufferNetworkSummaryObject> networks = getLocked(cachedNetworkSummaryObjectsByFilter, filter);

		if (networks == null && getService() != null) {
			boolean doFetch = true;
			// Check if we can extract the requested filter from unfiltered cached data
			if (filter != null) {
				List<IBufferNetworkSummaryObject> candidates = getLocked(cachedNetworkSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					// When the filter has no criteria, filter() returns the candidates list
					// itself, so the same list instance is stored under both keys.
					networks = filter(candidates, filter);
				}
			}
			if (doFetch) {
				networks = getService().listNetworks(filter);
			}
			try {
				getLock().lock();
				cachedNetworkSummaryObjectsByFilter.put(filter, networks);
			} finally {
				getLock().unlock();
			}
		}

		return networks;
	}

	@Override
	public IBufferNetworkObject getNetwork(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();

		IBufferNetworkObject network = (IBufferNetworkObject) cacheGet(id, NETWORK_PREFIX);

		if (network == null) {
			// Check if we can extract the requested object from unfiltered summary objects
			IBufferNetworkSummaryObject candidate = findFirstById(getLocked(cachedNetworkSummaryObjectsByFilter, null), id);
			network = candidate != null ? candidate.getAdapter(IBufferNetworkObject.class) : null;

			// As a fallback, get the object directly from the configured service
			if (network == null) {
				// Without a service the result is null and nothing is cached.
				network = getService() != null ? getService().getNetwork(id) : null;
			}

			// Update cache
			if (network != null) {
				try {
					getLock().lock();
					cachePut(id, NETWORK_PREFIX, network);
				} finally {
					getLock().unlock();
				}
			}
		}

		return network;
	}

	/**
	 * Keeps the summaries that pass every non-empty criterion; within one criterion, any overlap
	 * is enough. An object that is not of the matching filterable type, or has a blank value,
	 * fails that criterion. For example, with networks {n1} and dataCenters {dc1}, a summary with
	 * id n1 in datacenter dc2 passes the first check, then fails the second, and is excluded.
	 */
	protected List<IBufferNetworkSummaryObject> filter(List<IBufferNetworkSummaryObject> objects, IBufferNetworkServiceFilter filter) {
		// A null or empty list, or a null filter, returns the input as is.
		if (!CollectionUtils.isEmpty(objects) && filter != null) {
			List<IBufferNetworkSummaryObject> filtered = objects;
			// When no criterion is set, the same list is returned, not a copy.
			if (CollectionUtils.isNotEmpty(filter.getNetworks()) || CollectionUtils.isNotEmpty(filter.getDataCenters())
					|| CollectionUtils.isNotEmpty(filter.getHosts()) || CollectionUtils.isNotEmpty(filter.getFolders())) {
				filtered = objects.stream().filter(c -> {
					boolean matched = true;

					// Check network Ids
					Set<String> ids = filter.getNetworks();
					if (CollectionUtils.isNotEmpty(ids)) {
						if (StringUtils.isNotBlank(c.getId())) {
							matched &= CollectionUtils.containsAny(ids, c.getId());
						} else {
							matched = false;
						}
					}

					// Check datacenter
					ids = filter.getDataCenters();
					if (CollectionUtils.isNotEmpty(ids)) {
						if (c instanceof IBufferDataCenterFilterable && StringUtils.isNotEmpty(((IBufferDataCenterFilterable) c).getDatacenterId())) {
							matched &= CollectionUtils.containsAny(ids, ((IBufferDataCenterFilterable) c).getDatacenterId());
						} else {
							matched = false;
						}
					}

					// Check hosts
					ids = filter.getHosts();
					if (CollectionUtils.isNotEmpty(ids)) {
						if (c instanceof IBufferHostSystemFilterable && CollectionUtils.isNotEmpty(((IBufferHostSystemFilterable) c).getHostSystems())) {
							// This matches if any of the object's host systems is among the
							// filter's hosts.
							matched &= CollectionUtils.containsAny(ids, ((IBufferHostSystemFilterable) c).getHostSystems());
						} else {
							matched = false;
						}
					}

					// Check folders
					ids = filter.getFolders();
					if (CollectionUtils.isNotEmpty(ids)) {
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
		return objects;
	}

}
