/*
 * Caches the results of a wrapped virtual application service. Name lists and summary lists are
 * stored per filter, and single virtual apps are stored by id in the base-class cache. A refresh
 * loads the unfiltered lists and replaces every stored entry. A filtered query that misses the
 * cache is answered from the unfiltered summary list when that list is non-empty; otherwise it
 * goes to the wrapped service. In both cases the result is then stored. Each read first waits out
 * initialization, and all map changes happen while the shared lock is held.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferVirtualAppFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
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

public class DefaultBufferVirtualAppServiceCache extends AbstractBufferServiceCache<IBufferVirtualAppService> implements IBufferVirtualAppService {

	/**
	 * Passed with the id to cacheGet and cachePut so that virtual app entries form their own group
	 * in the base-class cache.
	 */
	private static final String VIRTUAL_APP_PREFIX = "virtualApp";

	/**
	 * The null key holds the unfiltered list written by doRefresh. Lookups rely on the filter's
	 * equals and hashCode, and the map is only read through getLocked or changed while holding
	 * getLock().
	 */
	private final Map<IBufferVirtualAppServiceFilter, List<String>> cachedVirtualAppNamesByFilter = new HashMap<>();
	/**
	 * Its null-key entry is the source for deriving filtered name and object lists and for the id
	 * fallback in getVirtualApp.
	 */
	private final Map<IBufferVirtualAppServiceFilter, List<IBufferVirtualAppSummaryObject>> cachedVirtualAppSummaryObjectsByFilter = new HashMap<>();

	public DefaultBufferVirtualAppServiceCache(IBufferVirtualAppService service, IBufferExecutor executor) {
		super(service, executor);
	}

	@Override
	protected String getServiceName() {
		return "virtual application service";
	}

	@Override
	protected void doInitialize() {
		// Initialization only schedules a refresh; the data itself is loaded by doRefresh.
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		final IBufferVirtualAppService service = getService();
		// With no wrapped service the state becomes OK without loading anything, so later list
		// reads return null.
		if (service == null) {
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}
		// The log method name depends on the current state: INITIALIZING gives "doInitialize" and
		// any other state gives "doRefresh".
		final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
		try {
			// Both remote calls finish before the lock is taken, so the lock is not held during
			// them. If either call throws, the stored entries stay as they were.
			List<String> virtualAppNames = service.listVirtualAppNames(null);
			List<IBufferVirtualAppSummaryObject> virtualApps = service.listVirtualApps(null);
			try {
				getLock().lock();
				// All three stores are cleared and refilled under one lock hold, so the names and
				// objects always come from the same refresh.
				cacheClear();
				cachedVirtualAppNamesByFilter.clear();
				cachedVirtualAppSummaryObjectsByFilter.clear();
				cachedVirtualAppNamesByFilter.put(null, virtualAppNames);
				cachedVirtualAppSummaryObjectsByFilter.put(null, virtualApps);
			} finally {
				getLock().unlock();
			}
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			// Connection-lost events are not logged, and the error detail is built with a null
			// message for them.
			String message = null;
			if (!e.isConnectionLostEvent()) {
				// The state name is lowercased, so a failure during startup reads "Error during
				// initializing the service cache of service 'virtual application service' ...".
				message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
						StringUtils.lowerCase(getState().getState().name()),
						getServiceName(), getServerName(), e.getMessage());
				assert StringUtils.isNotBlank(message);
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
			}
			getState().setState(IBufferState.State.ERROR);
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
		} finally {
			// Runs after both success and failure. For example, a last refresh time of 1000 and a
			// current time of 1250 record a duration of 250 ms.
			final long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method, "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
					Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh",
					getServiceName(), getServerName(), getState().getState(), Long.toString(duration));
		}
	}

	@Override
	public List<String> listVirtualAppNames(IBufferVirtualAppServiceFilter filter) throws BufferException {
		blockWhenInitializing();
		List<String> virtualAppNames = getLocked(cachedVirtualAppNamesByFilter, filter);
		if (virtualAppNames == null && getService() != null) {
			boolean doFetch = true;
			// Names are derived only for a non-null filter. A miss on the null filter, or an empty
			// unfiltered summary list, falls through to the service.
			if (filter != null) {
				// Derive the names from the unfiltered cached objects if available
				List<IBufferVirtualAppSummaryObject> candidates = getLocked(cachedVirtualAppSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					// Objects with blank names are dropped, and the rest are unmasked with
					// DefaultBufferUtils before being returned.
					virtualAppNames = filter(candidates, filter).stream()
							.filter(c -> StringUtils.isNotBlank(c.getName()))
							.map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
							.collect(Collectors.toList());
				}
			}
			if (doFetch) {
				virtualAppNames = getService().listVirtualAppNames(filter);
			}
			try {
				getLock().lock();
				// Derived and fetched results are both stored under this filter. A null result is
				// stored too, and the next call sees it as a miss again.
				cachedVirtualAppNamesByFilter.put(filter, virtualAppNames);
			} finally {
				getLock().unlock();
			}
		}
		return virtualAppNames;
	}

	@Override
	public List<IBufferVirtualAppSummaryObject> listVirtualApps(IBufferVirtualAppServiceFilter filter) throws BufferException {
		blockWhenInitializing();
		List<IBufferVirtualAppSummaryObject> virtualApps = getLocked(cachedVirtualAppSummaryObjectsByFilter, filter);
		if (virtualApps == null && getService() != null) {
			boolean doFetch = true;
			// Same derivation as for names, except that the filtered summary objects are returned
			// as they are.
			if (filter != null) {
				List<IBufferVirtualAppSummaryObject> candidates = getLocked(cachedVirtualAppSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					virtualApps = filter(candidates, filter);
				}
			}
			if (doFetch) {
				virtualApps = getService().listVirtualApps(filter);
			}
			try {
				getLock().lock();
				cachedVirtualAppSummaryObjectsByFilter.put(filter, virtualApps);
			} finally {
				getLock().unlock();
			}
		}
		return virtualApps;
	}

	@Override
	public IBufferVirtualAppObject getVirtualApp(String id) throws BufferException {
		// The blank-id check applies only when assertions are enabled.
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		IBufferVirtualAppObject virtualApp = (IBufferVirtualAppObject) cacheGet(id, VIRTUAL_APP_PREFIX);
		if (virtualApp == null) {
			// On a cache miss, the unfiltered summary list is searched by id and the match is
			// adapted to the full object type. If there is no match or it cannot be adapted, the
			// service is asked.
			final IBufferVirtualAppSummaryObject candidate = findFirstById(getLocked(cachedVirtualAppSummaryObjectsByFilter, null), id);
			virtualApp = candidate != null ? candidate.getAdapter(IBufferVirtualAppObject.class) : null;
			if (virtualApp == null) {
				virtualApp = getService() != null ? getService().getVirtualApp(id) : null;
			}
			// Only non-null results are cached, so an unknown id is looked up again on every call.
			if (virtualApp != null) {
				try {
					getLock().lock();
					cachePut(id, VIRTUAL_APP_PREFIX, virtualApp);
				} finally {
					getLock().unlock();
				}
			}
		}
		return virtualApp;
	}

	@Override
	public IBufferVirtualAppSummaryObject getVirtualAppByName(IBufferVirtualAppServiceFilter filter, String name)throws BufferException {
		// If the filter already has a cached summary list, the name is searched within
		// listVirtualApps. Otherwise the service answers directly, and that result is not cached.
		return isCached(filter)
				? findFirstByName(listVirtualApps(filter), name)
				: (getService() != null ? getService().getVirtualAppByName(filter, name) : null);
	}

	@Override
	protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
		assert cachedVirtualAppSummaryObjectsByFilter != null;
		// A filter of any other type is never reported as cached. A null filter checks the entry
		// written by refresh.
		if (!(filter instanceof IBufferVirtualAppServiceFilter) && filter != null) return false;
		return getLocked(cachedVirtualAppSummaryObjectsByFilter, filter) != null;
	}

	protected List<IBufferVirtualAppSummaryObject> filter(List<IBufferVirtualAppSummaryObject> objects, IBufferVirtualAppServiceFilter filter) {
		// An empty or null list, or a null filter, returns the input list itself without copying.
		if (CollectionUtils.isEmpty(objects) || filter == null) return objects;
		List<IBufferVirtualAppSummaryObject> filtered = objects;
		// If the filter sets no criterion at all, the input list is returned unchanged.
		if (CollectionUtils.isNotEmpty(filter.getVirtualApps())
				|| CollectionUtils.isNotEmpty(filter.getDataCenters())
				|| CollectionUtils.isNotEmpty(filter.getClusters())
				|| CollectionUtils.isNotEmpty(filter.getHosts())
				|| CollectionUtils.isNotEmpty(filter.getFolders())
				|| CollectionUtils.isNotEmpty(filter.getParentResourcePools())
				|| CollectionUtils.isNotEmpty(filter.getParentVirtualApps())) {
			filtered = objects.stream().filter(c -> {
				// Criteria combine with AND. For the first five criteria, an object that lacks the
				// attribute or has it empty is excluded whenever that criterion is set.
				boolean matched = true;
				Set<String> ids;
				ids = filter.getVirtualApps();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (StringUtils.isNotBlank(c.getId())) {
						matched &= CollectionUtils.containsAny(ids, c.getId());
					} else {
						matched = false;
					}
				}
				ids = filter.getDataCenters();
				if (CollectionUtils.isNotEmpty(ids)) {
					// Example: with data centers {"dc-1"}, an object with data center "dc-2"
					// fails, and so does one that does not implement IBufferDataCenterFilterable.
					if (c instanceof IBufferDataCenterFilterable && StringUtils.isNotEmpty(((IBufferDataCenterFilterable)c).getDatacenterId())) {
						matched &= CollectionUtils.containsAny(ids, ((IBufferDataCenterFilterable) c).getDatacenterId());
					} else {
						matched = false;
					}
				}
				ids = filter.getClusters();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (c instanceof IBufferClusterFilterable && StringUtils.isNotEmpty(((IBufferClusterFilterable)c).getCluster())) {
						matched &= CollectionUtils.containsAny(ids, ((IBufferClusterFilterable) c).getCluster());
					} else {
						matched = false;
					}
				}
				ids = filter.getHosts();
				if (CollectionUtils.isNotEmpty(ids)) {
					// Here the object holds a set of hosts, and it matches if it shares any host
					// with the filter.
					if (c instanceof IBufferHostSystemFilterable && CollectionUtils.isNotEmpty(((IBufferHostSystemFilterable)c).getHostSystems())) {
						matched &= CollectionUtils.containsAny(ids, ((IBufferHostSystemFilterable) c).getHostSystems());
					} else {
						matched = false;
					}
				}
				ids = filter.getFolders();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (c instanceof IBufferFolderFilterable && StringUtils.isNotEmpty(((IBufferFolderFilterable)c).getFolder())) {
						matched &= CollectionUtils.containsAny(ids, ((IBufferFolderFilterable) c).getFolder());
					} else {
						matched = false;
					}
				}
				// A single "unset" entry matches objects without a parent
				ids = filter.getParentResourcePools();
				// Unlike the earlier criteria, objects that do not implement
				// IBufferResourcePoolFilterable skip this check. A set of exactly {"unset"} keeps
				// only blank pools, while {"unset","rp-1"} treats "unset" as an ordinary id.
				if (CollectionUtils.isNotEmpty(ids) && c instanceof IBufferResourcePoolFilterable filterable) {
					if (CollectionUtils.size(ids) == 1 && CollectionUtils.containsAny(ids, "unset")) {
						matched &= StringUtils.isBlank(filterable.getResourcePool());
					} else if (StringUtils.isNotEmpty(filterable.getResourcePool())){
						matched &= CollectionUtils.containsAny(ids, filterable.getResourcePool());
					} else {
						matched = false;
					}
				}
				ids = filter.getParentVirtualApps();
				// Same rule for the parent virtual app, and objects without
				// IBufferVirtualAppFilterable are not checked by it.
				if (CollectionUtils.isNotEmpty(ids) && c instanceof IBufferVirtualAppFilterable filterable) {
					if (CollectionUtils.size(ids) == 1 && CollectionUtils.containsAny(ids, "unset")) {
						matched &= StringUtils.isBlank(filterable.getVirtualApp());
					} else if (StringUtils.isNotEmpty(filterable.getVirtualApp())){
						matched &= CollectionUtils.containsAny(ids, filterable.getVirtualApp());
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
