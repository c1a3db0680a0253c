/*
 * Queries and edits tags and tag categories on the remote server through the tagging adapter of
 * the current connection. Every remote step runs in a lambda given to remoteExecute from the base
 * class, which supplies a live connection taken from, or refreshed via, the shared RuntimeState.
 * Lookups list ids first, then fetch each object by id, dropping nulls and duplicates, and empty
 * results become null. Exceptions are caught in each method, so failures show up as null returns
 * or operations with no effect; a connection lacking the adapter behaves the same way.
 */
package de.dorrora.sesam.vadp.core.services;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.vsphere.model.objects.VSphereTagObject;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RemoteTaggingService extends AbstractRemoteService {

	/**
	 * Shared state providing the connection, its handler and the logger; set once at construction.
	 */
	private final RuntimeState runtimeState;

	/**
	 * @param runtimeState the runtime state
	 */
	public RemoteTaggingService(final RuntimeState runtimeState) {
		assert runtimeState != null;
		this.runtimeState = runtimeState;
	}

	/**
	 * Return all tag names of an object.
	 * 
	 * @param moref the object to get the tags
	 * @return the tag names or null
	 */
	public List<String> getTagNamesForObject(ManagedObjectReference moref) {
		List<String> tagNames = null;
		// Builds on getTagsForObject, so it inherits the null-reference handling and the
		// VirtualMachine default type.
		List<IBufferTagObject> tags = getTagsForObject(moref);
		if (tags != null && !tags.isEmpty()) {
			tagNames = new ArrayList<>();
			for (IBufferTagObject tag : tags) {
				// Blank names are skipped and repeated names kept once: tags named prod, prod and
				// an empty name give the single-element list [prod].
				if (StringUtils.isNotBlank(tag.getName()) && !tagNames.contains(tag.getName())) {
					tagNames.add(tag.getName());
				}
			}
		}
		// Null rather than an empty list when no names survive.
		return tagNames != null && !tagNames.isEmpty() ? tagNames : null;
	}
	
	/**
	 * Return all tags of an object.
	 * 
	 * @param moref the object to get the tags
	 * @return the tags or null
	 */
	public List<IBufferTagObject> getTagsForObject(ManagedObjectReference moref) {
		List<IBufferTagObject> tags = null;
		// Without a reference value there is nothing to look up, so null is returned without a
		// remote call.
		if (moref != null && StringUtils.isNotBlank(moref.getValue())) {
			// A blank reference type defaults to VirtualMachine, mirroring the custom attributes
			// lookup.
			final IBufferObjectId objectId = DefaultBufferObjectId.builder()
					.withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
					.withId(moref.getValue())
					.build();
			assert objectId != null;
			try {
				tags = remoteExecute(runtimeState, connection -> {
					assert connection != null;
					List<IBufferTagObject> tagList = new ArrayList<>();
					IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
					if (service != null) {
						// Only ids of the attached tags come back, so each is resolved with getTag
						// in the loop below.
						List<String> tagIds = service.listAttachedTagsByObject(objectId);
						if (tagIds != null && !tagIds.isEmpty()) {
							for (String tagId : tagIds) {
								IBufferTagObject tag = service.getTag(tagId);
								// Null lookups are skipped and duplicates removed through equals,
								// costing a linear scan per tag.
								if (tag != null && !tagList.contains(tag)) {
									tagList.add(tag);
								}
							}
						}
					}
					return !tagList.isEmpty() ? tagList : null;
				});
			} catch (Exception e) {
			}
		}
		return tags != null && !tags.isEmpty() ? tags : null;
	}

	/**
	 * Log the names of all tags of the server.
	 */
	public void printTags() {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConnectionHandler() != null;
		// The head line names the server from the connection handler before any remote call, so it
		// appears even when listing fails.
		runtimeState.getLogger()
				.head("List all tags of server '" + runtimeState.getConnectionHandler().getRemoteServer() + "':");
		try {
			List<String> retVal = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				List<String> result = new ArrayList<>();
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					List<String> tagIds = service.listTags();
					if (tagIds != null && !tagIds.isEmpty()) {
						for (String tagId : tagIds) {
							IBufferObject tag = service.getTag(tagId);
							// Only VSphereTagObject results contribute names; the instanceof check
							// also drops null lookups.
							if (tag instanceof VSphereTagObject) {
								String tagName = ((VSphereTagObject) tag).getName();
								if (StringUtils.isNotBlank(tagName) && !result.contains(tagName)) {
									result.add(tagName);
								}
							}
						}
					}
				}
				return result.isEmpty() ? null : result;
			});
			// Names are logged one per info line in the order the server listed them, with blanks
			// and duplicates already removed in the lambda.
			if (retVal != null && !retVal.isEmpty()) {
				for (String tag : retVal) {
					runtimeState.getLogger().info(tag);
				}
			}	
		} catch (Exception e) {
		}
		// The closing line is written whether or not the listing succeeded, because the catch
		// above falls through to it.
		runtimeState.getLogger().tail("");
	}
	
	/**
	 * Return all tags of the server.
	 *
	 * @return the tags or null
	 */
	public List<IBufferTagObject> getTags() {
		List<IBufferTagObject> tags = null;
		try {
			tags = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				List<IBufferTagObject> tagsList = new ArrayList<>();
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					// Same id-then-fetch pattern as getTagsForObject, but over every tag on the
					// server rather than those attached to one object.
					List<String> tagIds = service.listTags();
					if (tagIds != null && !tagIds.isEmpty()) {
						for (String tagId : tagIds) {
							IBufferTagObject tag = service.getTag(tagId);
							if (tag != null && !tagsList.contains(tag)) {
								tagsList.add(tag);
							}
						}
					}
				}
				return !tagsList.isEmpty() ? tagsList : null;
			});
		} catch (Exception e) {
		}
		return tags != null && !tags.isEmpty() ? tags : null;
	}

	/**
	 * Create a tag.
	 *
	 * @param tagSpec the tag to create
	 * @return the created tag or null
	 */
	public IBufferTagObject createTag(IBufferTagObject tagSpec) {
		assert tagSpec != null;
		IBufferTagObject tag = null;
		try {
			tag = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferTagObject result = null;
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					// createTag returns an id; a blank id leaves the result null, otherwise the
					// tag is read back so the caller gets the server's copy.
					String tagId = service.createTag(tagSpec);
					if (StringUtils.isNotBlank(tagId)) {
						result = service.getTag(tagId);
					}
				}
				return result;
			});
		} catch (Exception e) {
		}
		// Null covers every failure: no adapter, a blank id, a null read-back or an exception.
		return tag;
	}

	/**
	 * Delete a tag.
	 *
	 * @param tagId the tag id
	 */
	public void deleteTag(String tagId) {
		assert StringUtils.isNotBlank(tagId);
		try {
			// Neither a result nor an error is returned, so the caller cannot tell whether the tag
			// was deleted.
			remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					service.deleteTag(tagId);
				}
				return null;
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Attach a tag to an object.
	 *
	 * @param tagId the tag id
	 * @param objectId the object
	 */
	public void attachTag(String tagId, IBufferObjectId objectId) {
		assert StringUtils.isNotBlank(tagId);
		assert objectId != null;
		try {
			// The object id is passed to the adapter unchanged; any error from attaching is caught
			// here and not reported.
			remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					service.attachTagToObject(tagId, objectId);
				}
				return null;
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Detach a tag from an object.
	 *
	 * @param tagId the tag id
	 * @param objectId the object
	 */
	public void detachTag(String tagId, IBufferObjectId objectId) {
		assert StringUtils.isNotBlank(tagId);
		assert objectId != null;
		try {
			// Mirrors attachTag: the adapter decides how a tag that is not attached is handled,
			// and any error it raises is caught here.
			remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					service.detachTagFromObject(tagId, objectId);
				}
				return null;
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Return all tag categories of the server.
	 *
	 * @return the categories or null
	 */
	public List<IBufferTagCategoryObject> getTagCategories() {
		List<IBufferTagCategoryObject> categories = null;
		try {
			categories = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				List<IBufferTagCategoryObject> categoriesList = new ArrayList<>();
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					// Categories follow the same pattern as tags: ids from listCategories, each
					// resolved with getCategory, with nulls and duplicates dropped.
					List<String> categoryIds = service.listCategories();
					if (categoryIds != null && !categoryIds.isEmpty()) {
						for (String categoryId : categoryIds) {
							IBufferTagCategoryObject category = service.getCategory(categoryId);
							if (category != null && !categoriesList.contains(category)) {
								categoriesList.add(category);
							}
						}
					}
				}
				return !categoriesList.isEmpty() ? categoriesList : null;
			});
		} catch (Exception e) {
		}
		return categories != null && !categories.isEmpty() ? categories : null;
	}

	/**
	 * Create a tag category.
	 *
	 * @param categorySpec the category to create
	 * @return the created category or null
	 */
	public IBufferTagCategoryObject createTagCategory(IBufferTagCategoryObject categorySpec) {
		assert categorySpec != null;
		IBufferTagCategoryObject category = null;
		try {
			category = remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferTagCategoryObject result = null;
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					// The category is read back after creation; a blank id, a null read-back or
					// any exception yields null.
					String categoryId = service.createCategory(categorySpec);
					if (StringUtils.isNotBlank(categoryId)) {
						result = service.getCategory(categoryId);
					}
				}
				return result;
			});
		} catch (Exception e) {
		}
		return category;
	}

	/**
	 * Delete a tag category.
	 *
	 * @param tagCategoryId the category id
	 */
	public void deleteTagCategory(String tagCategoryId) {
		assert StringUtils.isNotBlank(tagCategoryId);
		try {
			// As with deleteTag, the outcome is not reported to the caller.
			remoteExecute(runtimeState, connection -> {
				assert connection != null;
				IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
				if (service != null) {
					service.deleteCategory(tagCategoryId);
				}
				return null;
			});
		} catch (Exception e) {
		}
	}
}
