/*
 * Declares management of tag categories and tags, and of which objects carry which tags, on a
 * buffer connection. Categories and tags are listed as strings, read and changed through a String
 * id, and each call can fail with BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;

import java.util.List;

public interface IBufferTaggingService extends IBufferService {

    List<String> listCategories() throws BufferException;

    IBufferTagCategoryObject getCategory(String id) throws BufferException;

    /**
     * Returns a String, the same type getCategory, updateCategory and deleteCategory take as id.
     */
    String createCategory(IBufferTagCategoryObject spec) throws BufferException;

    void updateCategory(String id, IBufferTagCategoryObject spec) throws BufferException;

    void deleteCategory(String id) throws BufferException;

    List<String> listTags() throws BufferException;

    IBufferTagObject getTag(String id) throws BufferException;

    /**
     * Like createCategory, answers with a String of the kind getTag, updateTag and deleteTag
     * accept.
     */
    String createTag(IBufferTagObject spec) throws BufferException;

    void updateTag(String id, IBufferTagObject spec) throws BufferException;

    void deleteTag(String id) throws BufferException;

    /**
     * The tag-object relation can be read from both sides: here from a tag to objects, each named
     * by an IBufferObjectId, and in listAttachedTagsByObject from an object to tag strings.
     */
    List<IBufferObjectId> listAttachedObjectsByTag(String id) throws BufferException;

    List<String> listAttachedTagsByObject(IBufferObjectId object) throws BufferException;

    /**
     * Attach and detach both pair a tag id with an IBufferObjectId and return nothing.
     */
    void attachTagToObject(String id, IBufferObjectId object) throws BufferException;

    void detachTagFromObject(String id, IBufferObjectId object) throws BufferException;
}
