/*
 * Caches a tagging service. It holds the category and tag id lists, single categories and tags in
 * the base class's per-id cache, and tag attachments in both directions. A refresh reloads the two
 * id lists from the service and empties every other entry. Reads call blockWhenInitializing and
 * fill the cache on a miss. Writes call the service first and then refresh or drop the affected
 * entries, so a service call that throws leaves the cache as it was. Cache writes happen while
 * holding the lock from getLock.
 */
package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferStateErrorDetails;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DefaultBufferTaggingServiceCache
	extends AbstractBufferServiceCache<IBufferTaggingService>
	implements IBufferTaggingService {

	/** String constants */
	private static final String CATEGORY_PREFIX = "category";
	private static final String TAG_PREFIX = "tag";

	/** Attributes */
	private List<String> cachedCategoryIds;
	/**
	 * Null means not loaded, and the list is then fetched on first use. cachedCategoryIds above
	 * follows the same rule.
	 */
	private List<String> cachedTagIds;
	/**
	 * Attachment lists keyed by tag id, and below by object id. Entries fill lazily and are
	 * removed on attach, detach or tag deletion rather than patched.
	 */
	private final Map<String, List<IBufferObjectId>> cachedAttachedObjectIdsByTagId;
	private final Map<IBufferObjectId, List<String>> cachedAttachedTagIdsByObjectId;

	{
		cachedAttachedObjectIdsByTagId = new HashMap<>();
		cachedAttachedTagIdsByObjectId = new HashMap<>();
	}

	public DefaultBufferTaggingServiceCache(IBufferTaggingService service, IBufferExecutor executor) {
		super(service, executor);
	}

	@Override
	protected String getServiceName() {
		return "tagging service";
	}

	@Override
	protected void doInitialize() {
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		IBufferTaggingService service = getService();
		// With no backing service the cache reports OK with no error and holds nothing.
		if (service == null) {
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
			return;
		}
		String method = IBufferState.State.INITIALIZING.equals(getState().getState()) ? "doInitialize" : "doRefresh";
		try {
			// Refresh the lists of tag categories and tags.
			List<String> categoryIds = service.listCategories();
			List<String> tagIds = service.listTags();
			// The id lists are fetched before the lock is taken. The attachment maps are only
			// cleared here, so they refill on demand.
			try {
				getLock().lock();
				cacheClear();
				cachedCategoryIds = categoryIds;
				cachedTagIds = tagIds;
				cachedAttachedObjectIdsByTagId.clear();
				cachedAttachedTagIdsByObjectId.clear();
			} finally {
				getLock().unlock();
			}
			getState().setState(IBufferState.State.OK);
			getState().setErrorDetail(null);
		} catch (BufferException e) {
			String message = null;
			// A lost connection skips logging and leaves message null, yet the state is still set
			// to ERROR.
			if (!e.isConnectionLostEvent()) {
				message = MessageFormat.format("Error during {0} the service cache of service ''{1}'' at server ''{2}''. Cause: {3}",
					StringUtils.lowerCase(getState().getState().name()), getServiceName(), getServerName(), e.getMessage());
				assert StringUtils.isNotBlank(message);
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
			}
			getState().setState(IBufferState.State.ERROR);
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));
		} finally {
			long duration = System.currentTimeMillis() - getState().getLastRefreshTime();
			getState().setLastRefreshDuration(duration);
			getLogger().trace(method, "Finished {0} of service cache for service ''{1}'' at server ''{2}'' with state ''{3}'' ({4} ms).",
				Strings.CS.equals(method, "doInitialize") ? "initialization" : "refresh", getServiceName(), getServerName(), getState().getState(), Long.toString(duration));
		}
	}

	/**
	 * Returns the loaded id list as is. Otherwise it fetches and stores the list, and a null from
	 * the service stays null, so the next call asks again.
	 */
	@Override
	public List<String> listCategories() throws BufferException {
		blockWhenInitializing();
		List<String> categoryIds = cachedCategoryIds;
		if (categoryIds == null && getService() != null) {
			categoryIds = getService().listCategories();
			try {
				getLock().lock();
				cachedCategoryIds = categoryIds;
			} finally {
				getLock().unlock();
			}
		}
		return categoryIds;
	}

	/**
	 * A fetched category is cached, and its id is appended to the loaded id list if there is one.
	 * A null result is neither cached nor added.
	 */
	@Override
	public IBufferTagCategoryObject getCategory(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		IBufferTagCategoryObject category = (IBufferTagCategoryObject) cacheGet(id, CATEGORY_PREFIX);
		if (category == null) {
			category = getService() != null ? getService().getCategory(id) : null;
			if (category != null) {
				try {
					getLock().lock();
					cachePut(id, CATEGORY_PREFIX, category);
					// The id list is replaced by a copy that holds the new id, so lists already
					// handed out by listCategories are not changed.
					if (cachedCategoryIds != null && !cachedCategoryIds.contains(id)) {
						List<String> categoryIds = new ArrayList<>(cachedCategoryIds);
						categoryIds.add(id);
						cachedCategoryIds = categoryIds;
					}
				} finally {
					getLock().unlock();
				}
			}
		}
		return category;
	}

	/**
	 * Reads the new category back through getCategory, so it enters the per-id cache and the
	 * loaded id list. A blank id, or no service, returns without touching the cache.
	 */
	@Override
	public String createCategory(IBufferTagCategoryObject spec) throws BufferException {
		assert spec != null;
		blockWhenInitializing();
		String id = getService() != null ? getService().createCategory(spec) : null;
		if (StringUtils.isNotBlank(id)) {
			getCategory(id);
		}
		return id;
	}

	/**
	 * The cached entry is replaced with what the service returns after the update, not with spec.
	 */
	@Override
	public void updateCategory(String id, IBufferTagCategoryObject spec) throws BufferException {
		assert StringUtils.isNotBlank(id);
		assert spec != null;
		blockWhenInitializing();
		if (getService() == null)
			return;
		getService().updateCategory(id, spec);
		try {
			getLock().lock();
			cachePut(id, CATEGORY_PREFIX, getService().getCategory(id));
		} finally {
			getLock().unlock();
		}
	}

	/**
	 * Overwrites the cached entry for the id with null and removes the id from the loaded id list
	 * in place.
	 */
	@Override
	public void deleteCategory(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		if (getService() == null)
			return;
		getService().deleteCategory(id);
		try {
			getLock().lock();
			cachePut(id, CATEGORY_PREFIX, null);
			if (cachedCategoryIds != null) {
				cachedCategoryIds.remove(id);
			}
		} finally {
			getLock().unlock();
		}
	}

	/**
	 * Uses the same lazy load as listCategories, for tag ids.
	 */
	@Override
	public List<String> listTags() throws BufferException {
		blockWhenInitializing();
		List<String> tagIds = cachedTagIds;
		if (tagIds == null && getService() != null) {
			tagIds = getService().listTags();
			try {
				getLock().lock();
				cachedTagIds = tagIds;
			} finally {
				getLock().unlock();
			}
		}
		return tagIds;
	}

	@Override
	public IBufferTagObject getTag(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		IBufferTagObject tag = (IBufferTagObject) cacheGet(id, TAG_PREFIX);
		if (tag == null) {
			tag = getService() != null ? getService().getTag(id) : null;
			if (tag != null) {
				try {
					getLock().lock();
					cachePut(id, TAG_PREFIX, tag);
					// As with categories, the cached id list is replaced by an extended copy.
					if (cachedTagIds != null && !cachedTagIds.contains(id)) {
						List<String> tagIds = new ArrayList<>(cachedTagIds);
						tagIds.add(id);
						cachedTagIds = tagIds;
					}
				} finally {
					getLock().unlock();
				}
			}
		}
		return tag;
	}

	/**
	 * Works like createCategory, reading the new tag back through getTag.
	 */
	@Override
	public String createTag(IBufferTagObject spec) throws BufferException {
		assert spec != null;
		blockWhenInitializing();
		String id = getService() != null ? getService().createTag(spec) : null;
		if (StringUtils.isNotBlank(id)) {
			getTag(id);
		}
		return id;
	}

	/**
	 * As with updateCategory, the cache takes the tag as the service returns it afterwards.
	 */
	@Override
	public void updateTag(String id, IBufferTagObject spec) throws BufferException {
		assert StringUtils.isNotBlank(id);
		assert spec != null;
		blockWhenInitializing();
		if (getService() == null)
			return;
		getService().updateTag(id, spec);
		try {
			getLock().lock();
			cachePut(id, TAG_PREFIX, getService().getTag(id));
		} finally {
			getLock().unlock();
		}
	}

	/**
	 * Besides the tag entry and its id, this drops the object list for the tag. It also drops
	 * every object entry whose cached tag list contains the id, so those objects refetch their
	 * tags on the next lookup.
	 */
	@Override
	public void deleteTag(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		if (getService() == null)
			return;
		getService().deleteTag(id);
		try {
			getLock().lock();
			cachePut(id, TAG_PREFIX, null);
			if (cachedTagIds != null) {
				cachedTagIds.remove(id);
			}
			cachedAttachedObjectIdsByTagId.remove(id);
			cachedAttachedTagIdsByObjectId.values().removeIf(tagIds -> tagIds.contains(id));
		} finally {
			getLock().unlock();
		}
	}

	/**
	 * A null from the service is not cached. A non-null list stays cached per tag id until an
	 * attach, detach, tag deletion or refresh drops it.
	 */
	@Override
	public List<IBufferObjectId> listAttachedObjectsByTag(String id) throws BufferException {
		assert StringUtils.isNotBlank(id);
		blockWhenInitializing();
		List<IBufferObjectId> attachedObjects = getLocked(cachedAttachedObjectIdsByTagId, id);
		if (attachedObjects == null && getService() != null) {
			attachedObjects = getService().listAttachedObjectsByTag(id);
			if (attachedObjects != null) {
				try {
					getLock().lock();
					cachedAttachedObjectIdsByTagId.put(id, attachedObjects);
				} finally {
					getLock().unlock();
				}
			}
		}
		return attachedObjects;
	}

	/**
	 * Mirrors listAttachedObjectsByTag, keyed by object id.
	 */
	@Override
	public List<String> listAttachedTagsByObject(IBufferObjectId object) throws BufferException {
		assert object != null;
		blockWhenInitializing();
		List<String> attachedTags = getLocked(cachedAttachedTagIdsByObjectId, object);
		if (attachedTags == null && getService() != null) {
			attachedTags = getService().listAttachedTagsByObject(object);
			if (attachedTags != null) {
				try {
					getLock().lock();
					cachedAttachedTagIdsByObjectId.put(object, attachedTags);
				} finally {
					getLock().unlock();
				}
			}
		}
		return attachedTags;
	}

	/**
	 * Only the entries for this tag and this object are dropped, and both are refetched on the
	 * next lookup. For example, attaching tag t to object o clears the objects cached for t and
	 * the tags cached for o, while other objects' tag lists remain cached.
	 */
	@Override
	public void attachTagToObject(String id, IBufferObjectId object) throws BufferException {
		assert StringUtils.isNotBlank(id);
		assert object != null;
		blockWhenInitializing();
		if (getService() == null)
			return;
		getService().attachTagToObject(id, object);
		try {
			getLock().lock();
			cachedAttachedObjectIdsByTagId.remove(id);
			cachedAttachedTagIdsByObjectId.remove(object);
		} finally {
			getLock().unlock();
		}
	}

	/**
	 * Invalidates the same two entries as attachTagToObject.
	 */
	@Override
	public void detachTagFromObject(String id, IBufferObjectId object) throws BufferException {
		assert StringUtils.isNotBlank(id);
		assert object != null;
		blockWhenInitializing();
		if (getService() == null)
			return;
		getService().detachTagFromObject(id, object);
		try {
			getLock().lock();
			cachedAttachedObjectIdsByTagId.remove(id);
			cachedAttachedTagIdsByObjectId.remove(object);
		} finally {
			getLock().unlock();
		}
	}

}
