/*
 * Resource pool with name, owner and parent as typed ids, and string sets of resource pools and
 * virtual machines.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;

import java.util.Set;

public interface IBufferResourcePoolObject extends IBufferObject {

    String getName();

    IBufferObjectId getOwner();

    IBufferObjectId getParent();

    Set<String> getResourcePools();

    Set<String> getVirtualMachines();
}
