/*
 * Wraps the remote tagging adapter for reading, creating, deleting, attaching and detaching tags
 * and tag categories on the server behind a connection handler. Each method builds a callable that
 * remoteExecute runs against the handler, and inside it fetches the IBufferTaggingService adapter
 * from the connection; a missing adapter makes the callable do nothing. List results are collapsed
 * so that an empty list comes back as null, both inside the callable and again in the caller.
 * Exceptions from the remote side are caught in every method: getTagsForObject logs them, the
 * others drop them silently, so callers see null or no effect instead of an error.
 */
package de.dorrora.sesam.vadp.core.services;

import com.vmware.vim25.deprecated.ManagedObjectReference;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.vsphere.model.objects.VSphereTagObject;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.vadp.core.connection.RemoteConnectionHandler;
import de.dorrora.sesam.vadp.core.interfaces.IRemoteCallable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RemoteTaggingService extends AbstractRemoteService {

    /**
     * The only state the service holds; it is passed to every remoteExecute call, and nothing is
     * cached between calls.
     */
    private final RemoteConnectionHandler handler;

    public RemoteTaggingService(final RemoteConnectionHandler handler) {
        super();
        assert handler != null;
        this.handler = handler;
    }

    /**
     * returns the assigned tags for the given objects as a list of strings
     */
    public List<String> getTagNamesForObject(ManagedObjectReference moref) {
        // Stays null until at least one tag is found, so the result is null both for no tags and
        // for tags whose names are all blank.
        List<String> tagNames = null;
        final List<IBufferTagObject> tags = getTagsForObject(moref);
        if (tags != null && !tags.isEmpty()) {
            tagNames = new ArrayList<>();
            for (IBufferTagObject tag : tags) {
                // Names are de-duplicated in first-seen order and blank names are skipped, e.g.
                // tags named "prod", "prod" and "" give ["prod"].
                if (StringUtils.isNotBlank(tag.getName()) && !tagNames.contains(tag.getName())) {
                    tagNames.add(tag.getName());
                }
            }
        }
        return tagNames != null && !tagNames.isEmpty() ? tagNames : null;
    }

    /**
     * returns the assigned tags for the given objects as a list of {@link IBufferTagObject}s
     */
    public List<IBufferTagObject> getTagsForObject(ManagedObjectReference moref) {
        List<IBufferTagObject> tags = null;
        // A null reference or a blank value skips the remote call entirely and the method returns
        // null.
        if (moref != null && StringUtils.isNotBlank(moref.getVal())) {
            final IBufferObjectId objectId = DefaultBufferObjectId.builder()
                    .withType(StringUtils.isNotBlank(moref.getType()) ? moref.getType() : "VirtualMachine")
                    .withId(moref.getVal())
                    .build();
            assert objectId != null;
            try {
                // Lists the attached tag ids and then resolves each id with its own getTag call,
                // so one lookup per attached tag goes to the server.
                tags = remoteExecute(handler, connection -> {
                    assert connection != null;
                    final List<IBufferTagObject> tagList = new ArrayList<>();
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        final List<String> tagIds = service.listAttachedTagsByObject(objectId);
                        if (tagIds != null && !tagIds.isEmpty()) {
                            for (String tagId : tagIds) {
                                final IBufferTagObject tag = service.getTag(tagId);
                                // Duplicates are judged by the tag objects' equals, and ids that
                                // resolve to null are dropped.
                                if (tag != null && !tagList.contains(tag)) {
                                    tagList.add(tag);
                                }
                            }
                        }
                    }
                    return !tagList.isEmpty() ? tagList : null;
                });
            } catch (Exception ex) {
                // A failure is logged at info level and the method returns null, the same result
                // as an object with no tags.
                SBCLogger.getInstance().info("Failed to get tags for object '" + moref.getVal() + "': " + ex);
            }
        }
        return tags != null && !tags.isEmpty() ? tags : null;
    }

    public void printTags() {
        // Writes a heading naming the server, then one log line per tag name, then an empty
        // heading. The closing heading is written even when the lookup fails, because the catch
        // below is empty.
        VMUtilities.logAsHeadLine("List all tags of server '" + handler.getRemoteServer() + "':");
        try {
            final List<String> retVal = remoteExecute(handler, new IRemoteCallable<List<String>>() {

                @Override
                public List<String> call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final List<String> result = new ArrayList<>();
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        final List<String> tagIds = service.listTags();
                        if (tagIds != null && !tagIds.isEmpty()) {
                            for (String tagId : tagIds) {
                                final IBufferObject tag = service.getTag(tagId);
                                // Only VSphereTagObject results add a name; tags of any other type
                                // and null results are skipped.
                                if (tag instanceof VSphereTagObject) {
                                    final String tagName = ((VSphereTagObject) tag).getName();
                                    if (StringUtils.isNotBlank(tagName) && !result.contains(tagName)) {
                                        result.add(tagName);
                                    }
                                }
                            }
                        }
                    }
                    return result.isEmpty() ? null : result;
                }
            });
            if (retVal != null && !retVal.isEmpty()) {
                for (String tag : retVal) {
                    SBCLogger.getInstance().info(tag);
                }
            }
        } catch (Exception ex) {}
        VMUtilities.logAsHeadLine("");
    }

    /**
     * returns all tags defined in vSphere as {@link IBufferTagObject}s
     */
    public List<IBufferTagObject> getTags() {
        List<IBufferTagObject> tags = null;
        try {
            // Same pattern as getTagsForObject, but over every tag id from listTags, not only
            // those attached to one object.
            tags = remoteExecute(handler, new IRemoteCallable<List<IBufferTagObject>>() {

                @Override
                public List<IBufferTagObject> call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final List<IBufferTagObject> tagList = new ArrayList<>();
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        final List<String> tagIds = service.listTags();
                        if (tagIds != null && !tagIds.isEmpty()) {
                            for (String tagId : tagIds) {
                                final IBufferTagObject tag = service.getTag(tagId);
                                if (tag != null && !tagList.contains(tag)) {
                                    tagList.add(tag);
                                }
                            }
                        }
                    }
                    return !tagList.isEmpty() ? tagList : null;
                }
            });
        } catch (Exception ex) {}
        return tags != null && !tags.isEmpty() ? tags : null;
    }

    /**
     * creates a new tag in vSphere
     */
    public IBufferTagObject createTag(IBufferTagObject tagSpec) {
        assert tagSpec != null;

        IBufferTagObject tag = null;
        try {
            // Returns null when the adapter is missing, the returned id is blank, or any exception
            // occurs.
            tag = remoteExecute(handler, new IRemoteCallable<IBufferTagObject>() {

                @Override
                public IBufferTagObject call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    IBufferTagObject result = null;
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        // Creating yields only an id, so the tag is read back by that id to give
                        // the caller the object as the server stores it.
                        final String tagId = service.createTag(tagSpec);
                        if (StringUtils.isNotBlank(tagId)) {
                            result = service.getTag(tagId);
                        }
                    }
                    return result;
                }
            });
        } catch (Exception ex) {}
        return tag;
    }

    public void deleteTag(final String tagId) {
        // The assertion is checked only when assertions are enabled; otherwise a blank id is
        // passed on to the adapter.
        assert StringUtils.isNotBlank(tagId);
        try {
            remoteExecute(handler, new IRemoteCallable<Void>() {

                @Override
                public Void call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        // No result is returned and failures are swallowed, so the caller cannot
                        // tell whether the tag was removed.
                        service.deleteTag(tagId);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {}
    }

    public void attachTag(final String tagId, final IBufferObjectId objectId) {
        assert StringUtils.isNotBlank(tagId);
        assert objectId != null;
        try {
            remoteExecute(handler, new IRemoteCallable<Void>() {

                @Override
                public Void call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        // Runs a single attach call for the given tag and object; failures are
                        // swallowed, so the caller gets no signal.
                        service.attachTagToObject(tagId, objectId);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {}
    }

    public void detachTag(final String tagId, final IBufferObjectId objectId) {
        assert StringUtils.isNotBlank(tagId);
        assert objectId != null;
        try {
            remoteExecute(handler, new IRemoteCallable<Void>() {

                @Override
                public Void call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        // Mirror of attachTag, calling detach instead; failures are likewise
                        // silent.
                        service.detachTagFromObject(tagId, objectId);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {}
    }

    public List<IBufferTagCategoryObject> getTagCategories() {
        List<IBufferTagCategoryObject> categories = null;
        try {
            // Lists every category id and resolves each with getCategory, dropping nulls and
            // duplicates as judged by equals; an empty result becomes null.
            categories = remoteExecute(handler, new IRemoteCallable<List<IBufferTagCategoryObject>>() {

                @Override
                public List<IBufferTagCategoryObject> call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final List<IBufferTagCategoryObject> categoriesList = new ArrayList<>();
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        final List<String> categoryIds = service.listCategories();
                        if (categoryIds != null && !categoryIds.isEmpty()) {
                            for (String categoryId : categoryIds) {
                                final IBufferTagCategoryObject category = service.getCategory(categoryId);
                                if (category != null && !categoriesList.contains(category)) {
                                    categoriesList.add(category);
                                }
                            }
                        }
                    }
                    return !categoriesList.isEmpty() ? categoriesList : null;
                }
            });
        } catch (Exception ex) {}
        return categories != null && !categories.isEmpty() ? categories : null;
    }

    /**
     * creates a new tag category in vSphere
     */
    public IBufferTagCategoryObject createTagCategory(IBufferTagCategoryObject categorySpec) {
        assert categorySpec != null;

        IBufferTagCategoryObject category = null;
        try {
            category = remoteExecute(handler, new IRemoteCallable<IBufferTagCategoryObject>() {

                @Override
                public IBufferTagCategoryObject call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    IBufferTagCategoryObject result = null;
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        // As in createTag, the new category is read back by its returned id, and a
                        // blank id yields null.
                        final String categoryId = service.createCategory(categorySpec);
                        if (StringUtils.isNotBlank(categoryId)) {
                            result = service.getCategory(categoryId);
                        }
                    }
                    return result;
                }
            });
        } catch (Exception ex) {}
        return category;
    }

    public void deleteTagCategory(final String tagCategoryId) {
        assert StringUtils.isNotBlank(tagCategoryId);
        try {
            remoteExecute(handler, new IRemoteCallable<Void>() {

                @Override
                public Void call(final IBufferConnection connection) throws Exception {
                    assert connection != null;
                    final IBufferTaggingService service = connection.getAdapter(IBufferTaggingService.class);
                    if (service != null) {
                        // Like deleteTag, no outcome is reported and any exception is swallowed.
                        service.deleteCategory(tagCategoryId);
                    }
                    return null;
                }
            });
        } catch (Exception ex) {}

    }

}
