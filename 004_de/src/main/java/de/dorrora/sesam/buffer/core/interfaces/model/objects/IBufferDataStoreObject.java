/*
 * Datastore with name, type, Long capacity, free and uncommitted sizes, access flag and mode, its
 * mounts, and a string set of virtual machines.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

import java.util.Set;

public interface IBufferDataStoreObject extends IBufferObject {

    String getName();

    String getType();

    Long getCapacity();

    Long getFree();

    Long getUncommitted();

    Boolean getAccessible();

    String getAccessMode();

    Set<IBufferDataStoreMountObject> getMounts();

    Set<String> getVirtualMachines();
}
