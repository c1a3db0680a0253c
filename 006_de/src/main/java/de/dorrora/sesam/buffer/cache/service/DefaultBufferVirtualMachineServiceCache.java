/*
 * Keeps an in-memory copy of virtual machine data in front of a delegate service and answers
 * lookups from it when it can. A refresh reads the unfiltered name and summary lists from the
 * delegate. Then, under the shared lock, it empties the inherited cache and both per-filter maps
 * and stores the new lists under the null key. The list and single-object reads call
 * blockWhenInitializing first, then look for an entry for their filter. On a miss they narrow the
 * cached unfiltered summaries with filter(), or ask the delegate when there are none, and store
 * the result under that filter.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferClusterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferHostSystemFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferResourcePoolFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferVirtualAppFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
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

public class DefaultBufferVirtualMachineServiceCache extends AbstractBufferServiceCache<IBufferVirtualMachineService>
		implements IBufferVirtualMachineService {

	/**
	 * Prefix passed with each id to cacheGet and cachePut for single virtual machine entries in
	 * the inherited cache.
	 */
	private static final String VM_PREFIX = "virtualMachine";

	/**
	 * Names per filter, found through the filter's equals and hashCode as a HashMap key; the null
	 * key holds the full list from the last refresh. Reads and writes go through the inherited
	 * lock, and each refresh empties the map.
	 */
	private final Map<IBufferVirtualMachineServiceFilter, List<String>> cachedVirtualMachineNamesByFilter = new HashMap<>();

	/**
	 * Summary objects per filter, kept like the names map; its null entry is the source that
	 * filtered lookups narrow locally instead of calling the delegate.
	 */
	private final Map<IBufferVirtualMachineServiceFilter, List<IBufferVirtualMachineSummaryObject>> cachedVirtualMachineSummaryObjectsByFilter = new HashMap<>();

	public DefaultBufferVirtualMachineServiceCache(IBufferVirtualMachineService service, IBufferExecutor executor) {
		super(service, executor);
	}

	@Override
	protected String getServiceName() {
		return "virtual machine service";
	}

	@Override
	protected void doInitialize() {
		// the data is loaded by the scheduled refresh
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		// Without a delegate nothing can be loaded: the state is set to OK with no error detail
		// and both maps are left as they are.
		IBufferVirtualMachineService service = getService();
		if (service == null) {
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}

		// The same body serves the first load and later refreshes; the current state picks the
		// method name used in log lines, so INITIALIZING gives doInitialize and any other state
		// gives doRefresh.
		final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
		getLogger().debug(method, "Start {0} the service cache of service ''{1}'' at server ''{2}''.",
				StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName());

		try {
			// collect data without synchronizing
			final List<String> virtualMachineNames = service.listVirtualMachineNames(null);
			// Both delegate calls run before the lock is taken; if either throws, the clearing
			// below is never reached and the previous cache contents stay in place.
			final List<IBufferVirtualMachineSummaryObject> virtualMachines = service.listVirtualMachines(null);

			// synchronize when adding collected data to cache
			try {
				getLock().lock();

				// clear the whole cache
				cacheClear();

				// Filtered entries are dropped too, so no entry derived from the old unfiltered
				// lists survives next to the new ones.
				cachedVirtualMachineNamesByFilter.clear();
				cachedVirtualMachineSummaryObjectsByFilter.clear();

				// the null key holds the unfiltered lists
				cachedVirtualMachineNamesByFilter.put(null, virtualMachineNames);
				cachedVirtualMachineSummaryObjectsByFilter.put(null, virtualMachines);
			} finally {
				getLock().unlock();
			}

			getLogger().debug(method,
					"Successfully completed {0} the service cache of service ''{1}'' at server ''{2}''.",
					StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName());

			// Reached only after both lists were stored, so OK always comes with fresh data and a
			// cleared error detail.
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			String message = null;

			// A lost connection is not logged and leaves message null; the state still turns to
			// ERROR and the error detail is built with that null message.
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
			// Runs on success and failure alike; the duration is the time from the state's last
			// refresh time up to now, for example 1500 ms when that time lies 1.5 s back.
			long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);

			getLogger().trace(method,
					"Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
					Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh", getServiceName(),
					getServerName(), getState().getState(), Long.toString(duration));
		}
	}

	@Override
	public List<String> listVirtualMachineNames(IBufferVirtualMachineServiceFilter filter) throws BufferException {
		blockWhenInitializing();

		// A hit returns the stored list as is; a miss with no delegate returns null and stores
		// nothing.
		List<String> virtualMachineNames = getLocked(cachedVirtualMachineNamesByFilter, filter);

		if (virtualMachineNames == null && getService() != null) {
			boolean doFetch = true;

			if (filter != null) {
				// try to take the data from the unfiltered list
				List<IBufferVirtualMachineSummaryObject> candidates = getLocked(cachedVirtualMachineSummaryObjectsByFilter, null);
				// Only a non-empty unfiltered list is narrowed locally; when it is empty or not
				// yet loaded, doFetch stays true and the delegate is asked with the filter.
				if (CollectionUtils.isNotEmpty(candidates)) {
					// Names come from the matching summaries: blank names are skipped and each
					// remaining one passes through unmaskCharactersInName, so the result can be
					// shorter than the matched summaries.
					doFetch = false;
					// filter by given filter list
					virtualMachineNames = filter(candidates, filter).stream()
							.filter(c -> StringUtils.isNotBlank(c.getName()))
							.map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
							.collect(Collectors.toList());
				}
			}

			if (doFetch) {
				virtualMachineNames = getService().listVirtualMachineNames(filter);
			}

			try {
				getLock().lock();
				// The result is stored even when it came from local filtering, so the next call
				// with an equal filter is a plain hit until the next refresh clears the map.
				cachedVirtualMachineNamesByFilter.put(filter, virtualMachineNames);
			} finally {
				getLock().unlock();
			}
		}

		return virtualMachineNames;
	}

	@Override
	public List<IBufferVirtualMachineSummaryObject> listVirtualMachines(IBufferVirtualMachineServiceFilter filter)
			throws BufferException {
		blockWhenInitializing();

		List<IBufferVirtualMachineSummaryObject> virtualMachines = getLocked(cachedVirtualMachineSummaryObjectsByFilter, filter);

		if (virtualMachines == null && getService() != null) {
			boolean doFetch = true;

			if (filter != null) {
				// try to take the data from the unfiltered list
				List<IBufferVirtualMachineSummaryObject> candidates = getLocked(cachedVirtualMachineSummaryObjectsByFilter, null);
				// Same choice as for names. With a null filter a miss always goes to the delegate,
				// and its list becomes the null entry that later filtered calls narrow.
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					// filter by given filter list
					virtualMachines = filter(candidates, filter);
				}
			}

			if (doFetch) {
				virtualMachines = getService().listVirtualMachines(filter);
			}

			try {
				getLock().lock();
				cachedVirtualMachineSummaryObjectsByFilter.put(filter, virtualMachines);
			} finally {
				getLock().unlock();
			}
		}

		return virtualMachines;
	}

	@Override
	public IBufferVirtualMachineObject getVirtualMachine(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();

		// Lookup order: the inherited cache, then a summary with this id in the unfiltered list
		// adapted to the full object, then the delegate.
		IBufferVirtualMachineObject vm = (IBufferVirtualMachineObject) cacheGet(id, VM_PREFIX);

		if (vm == null) {
			IBufferVirtualMachineSummaryObject candidate = findFirstById(getLocked(cachedVirtualMachineSummaryObjectsByFilter, null),
					id);
			
			vm = candidate != null? candidate.getAdapter(IBufferVirtualMachineObject.class) : null;

			if (vm == null) {
				vm = getService() != null ? getService().getVirtualMachine(id) : null;
			}

			// Only a found object is cached, so an unknown id reaches the delegate again on every
			// call.
			if (vm != null) {
				try {
					getLock().lock();
					cachePut(id, VM_PREFIX, vm);
				} finally {
					getLock().unlock();
				}
			}
		}

		return vm;
	}

	@Override
	public IBufferVirtualMachineSummaryObject getVirtualMachineByName(IBufferVirtualMachineServiceFilter filter,
			String name) throws BufferException {
		// When summaries for this filter are cached, the name is searched in that list; otherwise
		// the delegate answers directly and its result is not stored.
		return isCached(filter) ? findFirstByName(listVirtualMachines(filter), name)
				: getService() != null ? getService().getVirtualMachineByName(filter, name) : null;
	}

	@Override
	protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
		assert cachedVirtualMachineSummaryObjectsByFilter != null;
		// A filter of another type never has an entry here; null counts as the unfiltered entry
		// filled by the refresh.
		if (!(filter instanceof IBufferVirtualMachineServiceFilter) && filter != null) {
			return false;
		}
		return getLocked(cachedVirtualMachineSummaryObjectsByFilter, filter) != null;
	}

	@Override
	public Boolean getVirtualMachinesExistByName(final List<String> datacenters, final List<String> names)
			throws BufferException {
		// An empty or null name list answers FALSE.
		if (CollectionUtils.isEmpty(names)) {
			return Boolean.FALSE;
		}
		
		List<String> missing = names;
		
		// The cached full name list is only used when no data centers are given; names it holds
		// are removed. Example: names [a, b] with cached [a, c] leaves missing [b]. With data
		// centers, vmNames stays null and every name is missing.
		List<String> vmNames = CollectionUtils.isEmpty(datacenters)? listVirtualMachineNames(null) : null;
		if (CollectionUtils.isNotEmpty(vmNames)) {
			missing = names.stream().filter(n -> !vmNames.contains(n)).toList();
		}
		
		// Only the remaining names go to the delegate, whose answer is returned as is; without a
		// delegate the result is TRUE only when every name was found in the cache.
		if (CollectionUtils.isNotEmpty(missing) && getService() != null) {
			return getService().getVirtualMachinesExistByName(datacenters, missing);
		}

		return CollectionUtils.isEmpty(missing);
	}

	protected List<IBufferVirtualMachineSummaryObject> filter(List<IBufferVirtualMachineSummaryObject> objects,
			IBufferVirtualMachineServiceFilter filter) {
		// Empty input or no filter returns the same list object, not a copy.
		if (CollectionUtils.isEmpty(objects) || filter == null) {
			return objects;
		}

		List<IBufferVirtualMachineSummaryObject> filtered = objects;
		// If every criterion set is empty the list is returned unchanged; otherwise an object must
		// pass each non-empty criterion, since matched is combined with AND.
		if (CollectionUtils.isNotEmpty(filter.getVms()) || CollectionUtils.isNotEmpty(filter.getDataCenters())
				|| CollectionUtils.isNotEmpty(filter.getHosts()) || CollectionUtils.isNotEmpty(filter.getClusters())
				|| CollectionUtils.isNotEmpty(filter.getFolders())
				|| CollectionUtils.isNotEmpty(filter.getParentResourcePools())
				|| CollectionUtils.isNotEmpty(filter.getParentVirtualApps())) {
			filtered = objects.stream().filter(c -> {
				boolean matched = true;
				Set<String> ids = filter.getVms();

				// For id, data center, host, cluster and folder, an object that lacks the
				// filterable interface or the value fails that criterion outright.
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
						matched &= CollectionUtils.containsAny(ids, ((IBufferDataCenterFilterable) c).getDatacenterId());
					} else {
						matched = false;
					}
				}				
				ids = filter.getHosts();
				if (CollectionUtils.isNotEmpty(ids)) {
					if (c instanceof IBufferHostSystemFilterable
							&& CollectionUtils.isNotEmpty(((IBufferHostSystemFilterable) c).getHostSystems())) {
						// The object's host systems only need to share one id with the filter's
						// hosts to pass.
						matched &= CollectionUtils.containsAny(ids, ((IBufferHostSystemFilterable) c).getHostSystems());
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
				ids = filter.getParentResourcePools();
				if (CollectionUtils.isNotEmpty(ids)) {
					// Unlike the criteria above, an object that is not resource-pool filterable is
					// not rejected here; matched keeps its value.
					if (c instanceof IBufferResourcePoolFilterable filterable) {
						// a single "unset" value matches objects without a resource pool
						if (CollectionUtils.size(ids) == 1
								&& CollectionUtils.containsAny(ids, "unset")) {
							matched &= StringUtils.isBlank(filterable.getResourcePool());
						} else {
							// With unset next to other ids, for example {unset, rp-1}, unset is an
							// ordinary id and objects without a pool fail.
							if (StringUtils.isNotEmpty(filterable.getResourcePool())) {
								matched &= CollectionUtils.containsAny(ids, filterable.getResourcePool());
							} else {
								matched = false;
							}
						}
					}
				}
				ids = filter.getParentVirtualApps();
				if (CollectionUtils.isNotEmpty(ids)) {
					// Same rules as for resource pools, applied to the parent virtual app.
					if (c instanceof IBufferVirtualAppFilterable filterable) {
						// a single "unset" value matches objects without a virtual app
						if (CollectionUtils.size(ids) == 1
								&& CollectionUtils.containsAny(ids, "unset")) {
							matched &= StringUtils.isBlank(filterable.getVirtualApp());
						} else {
							if (StringUtils.isNotEmpty(filterable.getVirtualApp())) {
								matched &= CollectionUtils.containsAny(ids, filterable.getVirtualApp());
							} else {
								matched = false;
							}
						}
					}
				}
				return matched;
			}).collect(Collectors.toList());
		}
		return filtered;
	}

}
