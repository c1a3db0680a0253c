/*
 * Manages custom attributes: lists them as strings, reads one by id, creates one from a spec and
 * returns a string, deletes by id, lists those on an object given by type and id, and sets a named
 * value on such an object. Each call may throw BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;

import java.util.List;

public interface IBufferCustomAttributesService extends IBufferService {

    List<String> listCustomAttributes() throws BufferException;

    IBufferCustomAttributeObject getCustomAttribute(String id) throws BufferException;

    String createCustomAttribute(IBufferCustomAttributeObject spec) throws BufferException;

    void deleteCustomAttribute(String id) throws BufferException;

    List<IBufferCustomAttributeObject> listCustomAttributesByObject(IBufferObjectId object) throws BufferException;

    void setCustomObjectValueForObject(String name, String value, IBufferObjectId object) throws BufferException;
}
