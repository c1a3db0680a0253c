/*
 * Custom attribute with a name, an object type and a string value.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

public interface IBufferCustomAttributeObject extends IBufferObject {

    String getName();

    String getObjectType();

    String getValue();
}
