/*
 * Tag category with name, description and cardinality, each a string.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

public interface IBufferTagCategoryObject extends IBufferObject {

    String getName();

    String getDescription();

    String getCardinality();
}
