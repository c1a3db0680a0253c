/*
 * Caches folder listings and folder objects in front of an IBufferFolderService. doRefresh reloads
 * the unfiltered name and summary lists from the wrapped service and drops every other cached
 * entry. Filtered results are then rebuilt lazily: the list methods look in their per-filter map
 * first, then derive a result from the unfiltered summary list, and only then call the service.
 * getFolder and getFolderByTreePath also search that unfiltered summary list. The maps and the
 * inherited object cache are written while holding getLock(), and the public lookups first call
 * blockWhenInitializing.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferDataCenterFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.filterable.IBufferFolderFilterable;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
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

public class DefaultBufferFolderServiceCache extends AbstractBufferServiceCache<IBufferFolderService>
		implements IBufferFolderService {

	/**
	 * Passed with the id to cacheGet and cachePut as the key prefix for folder objects.
	 */
	private static final String FOLDER_PREFIX = "folder";


	/**
	 * HashMap keyed by filter, so lookups depend on the filter's equals and hashCode; the null key
	 * holds the unfiltered result.
	 */
	private final Map<IBufferFolderServiceFilter, List<String>> cachedFolderNamesByFilter;
	/**
	 * The entry under key null is the superset that filtered lookups, getFolder and
	 * getFolderByTreePath search.
	 */
	private final Map<IBufferFolderServiceFilter, List<IBufferFolderSummaryObject>> cachedFolderSummaryObjectsByFilter;

	public DefaultBufferFolderServiceCache(IBufferFolderService service, IBufferExecutor executor) {
		super(service, executor);

		cachedFolderNamesByFilter = new HashMap<IBufferFolderServiceFilter, List<String>>();
		cachedFolderSummaryObjectsByFilter = new HashMap<IBufferFolderServiceFilter, List<IBufferFolderSummaryObject>>();
	}

	@Override
	protected String getServiceName() {
		return "folder service";
	}

	@Override
	protected void doInitialize() {
		scheduleRefresh();
	}

	/**
	 * With no wrapped service there is nothing to load, so the state is set to OK; the early
	 * return also skips the duration bookkeeping in the finally block.
	 */
	@Override
	protected void doRefresh() {
		IBufferFolderService service = getService();
		if (service == null) {
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}
		// The log method name follows the state, so a refresh that runs while still INITIALIZING
		// is logged as doInitialize.
		final String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize"
				: "doRefresh";
		List<String> folderNames;
		List<IBufferFolderSummaryObject> folders;
		try {
			// Both lists are fetched before the lock is taken, so if either call throws, the old
			// cached entries stay in place and only the state turns to ERROR.
			folderNames = service.listFolderNames(null);
			folders = service.listFolders(null);
			try {
				getLock().lock();
				// Filtered entries and cached folder objects were derived from the old data, so
				// all are dropped; only the unfiltered lists are stored again.
				cacheClear();
				cachedFolderNamesByFilter.clear();
				cachedFolderSummaryObjectsByFilter.clear();
				cachedFolderNamesByFilter.put(null, folderNames);
				cachedFolderSummaryObjectsByFilter.put(null, folders);
			} finally {
				getLock().unlock();
			}

			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			String message = null;
			// A lost connection is not logged as an error and leaves the message null, yet the
			// state still becomes ERROR with the exception attached.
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
			// The duration is measured from the state's last refresh time and is recorded and
			// traced whether the refresh succeeded or failed.
			final long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method,
					"Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
					(StringUtils.equals(method, "doInitialize") ? "initialization" : "refresh"), getServiceName(),
					getServerName(), getState().getState(), Long.toString(duration));
		}
	}

	/**
	 * On a cache miss, a non-null filter is answered from the unfiltered summary list when that
	 * list is non-empty; otherwise the service is asked. Whatever results, even null, is stored
	 * under the filter. With no service, a miss returns null and nothing is stored.
	 */
	@Override
	public List<String> listFolderNames(IBufferFolderServiceFilter filter) throws BufferException {
		blockWhenInitializing();
		List<String> folderNames = getLocked(cachedFolderNamesByFilter, filter);
		if (folderNames == null && getService() != null) {
			boolean doFetch = true;
			if (filter != null) {
				// try using cached superset (which being IBufferFolderServiceFilter all null)
				// before fall back to doing external call
				final List<IBufferFolderSummaryObject> candidates = getLocked(cachedFolderSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					// Matching objects with a blank name are skipped, and the rest have their
					// names passed through unmaskCharactersInName. For example, two matching
					// folders, one with a blank name, give a one-element list.
					folderNames = filter(candidates, filter).stream().filter(c -> StringUtils.isNotBlank(c.getName()))
							.map(c -> DefaultBufferUtils.unmaskCharactersInName(c.getName()))
							.collect(Collectors.toList());
				}
			}
			// An empty or missing unfiltered list leaves doFetch true, so the service is called
			// with the filter.
			if (doFetch) {
				folderNames = getService().listFolderNames(filter);
			}
			try {
				getLock().lock();
				cachedFolderNamesByFilter.put(filter, folderNames);
			} finally {
				getLock().unlock();
			}
		}
		return folderNames;
	}

	/**
	 * Uses the same lookup order as listFolderNames, but returns the filtered summary objects
	 * themselves.
	 */
	@Override
	public List<IBufferFolderSummaryObject> listFolders(IBufferFolderServiceFilter filter) throws BufferException {
		blockWhenInitializing();
		List<IBufferFolderSummaryObject> folders = getLocked(cachedFolderSummaryObjectsByFilter, filter);
		if (folders == null && getService() != null) {
			boolean doFetch = true;
			if (filter != null) {
				// try using cached superset (which being IBufferFolderServiceFilter all null)
				// before fall back to doing external call
				final List<IBufferFolderSummaryObject> candidates = getLocked(cachedFolderSummaryObjectsByFilter, null);
				if (CollectionUtils.isNotEmpty(candidates)) {
					doFetch = false;
					folders = filter(candidates, filter);
				}
			}
			if (doFetch) {
				folders = getService().listFolders(filter);
			}
			try {
				getLock().lock();
				cachedFolderSummaryObjectsByFilter.put(filter, folders);
			} finally {
				getLock().unlock();
			}
		}
		return folders;
	}

	/**
	 * Looks in the folder object cache, then in the unfiltered summary list by id (adapted to
	 * IBufferFolderObject), then asks the service. Only a non-null result is cached, so an unknown
	 * id is looked up again on every call.
	 */
	@Override
	public IBufferFolderObject getFolder(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		// try get from cache first
		IBufferFolderObject folder = cacheGet(id, FOLDER_PREFIX);
		if (folder == null) {
			// try find in cached summary objects
			final IBufferFolderSummaryObject candidate = findFirstById(getLocked(cachedFolderSummaryObjectsByFilter, null), id);
			folder = candidate != null ? candidate.getAdapter(IBufferFolderObject.class) : null;
			if (folder == null) {
				// fall back to do external call
				folder = getService() != null ? getService().getFolder(id) : null;
			}
			if (folder != null) {
				try {
					getLock().lock();
					cachePut(id, FOLDER_PREFIX, folder);
				} finally {
					getLock().unlock();
				}
			}
		}
		return folder;
	}

	/**
	 * Keeps an object only if it passes every criterion that is non-empty in the filter: its id in
	 * getFolders, its data center in getDataCenters and its parent folder in getParentFolders. An
	 * object lacking the needed value or interface fails that criterion. Example: folders {f1} and
	 * data centers {dc1} keep f1 in dc1 but drop f1 in dc2.
	 */
	protected List<IBufferFolderSummaryObject> filter(List<IBufferFolderSummaryObject> objects,
			IBufferFolderServiceFilter filter) {
		// An empty list, a null filter, or a filter whose criteria are all empty returns the input
		// list itself rather than a filtered copy.
		if (CollectionUtils.isEmpty(objects) || filter == null) {
			return objects;
		}
		List<IBufferFolderSummaryObject> filtered = objects;
		if (CollectionUtils.isNotEmpty(filter.getFolders()) || CollectionUtils.isNotEmpty(filter.getDataCenters())
				|| CollectionUtils.isNotEmpty(filter.getParentFolders())) {
			filtered = objects.stream().filter(c -> {
				boolean matched = true;
				Set<String> ids = filter.getFolders();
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
				ids = filter.getParentFolders();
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

	/**
	 * Searches the unfiltered folder list for the first folder whose tree path equals path
	 * case-sensitively. It returns that folder adapted to IBufferFolderObject, or null if nothing
	 * matches or no list is available.
	 */
	@Override
	public IBufferFolderObject getFolderByTreePath(final String path) throws BufferException {
		assert StringUtils.isNotBlank(path);
		blockWhenInitializing();

		IBufferFolderObject resultObj = null;
		{
			final List<IBufferFolderSummaryObject> candidates = this.listFolders(null);
			if (CollectionUtils.isNotEmpty(candidates)) {
				for (IBufferFolderSummaryObject candidate : candidates) {
					if (Strings.CS.equals(candidate.getTreePath(), path)) {
						resultObj = candidate.getAdapter(IBufferFolderObject.class);
						break;
					}
				}
			}
		}

		return resultObj;
	}

}
