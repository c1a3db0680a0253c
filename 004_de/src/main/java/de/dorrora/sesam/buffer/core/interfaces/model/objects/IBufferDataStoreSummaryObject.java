/*
 * Datastore summary: like the full datastore it has name, type, sizes, access and mounts, and it
 * adds the data center but drops the virtual machines.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

import java.util.Set;

public interface IBufferDataStoreSummaryObject extends IBufferObject {

    String getName();

    String getType();

    String getDatacenter();

    Long getCapacity();

    Long getFree();

    Long getUncommitted();

    Boolean getAccessible();

    String getAccessMode();

    Set<IBufferDataStoreMountObject> getMounts();
}
