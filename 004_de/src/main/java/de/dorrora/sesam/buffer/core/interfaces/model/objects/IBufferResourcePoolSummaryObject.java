/*
 * Resource-pool summary: name, data center and typed owner and parent ids, without the pool and VM
 * sets.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;

public interface IBufferResourcePoolSummaryObject extends IBufferObject {

    String getName();

    String getDatacenter();

    IBufferObjectId getOwner();

    IBufferObjectId getParent();
}
