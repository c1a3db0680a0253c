package de.dorrora.sesam.buffer.core.interfaces.model;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

/**
 * An object of the buffered inventory, identified by its id.
 */
public interface IBufferObject extends IAdaptable, INamedEntity {

    String getId();
}
