/*
 * Virtual app with name, four typed ids for owner, parent, parent folder and parent virtual app,
 * an ExecutionStateType, data center, and string sets of datastores, networks and virtual
 * machines.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.model.core.types.ExecutionStateType;

import java.util.Set;

public interface IBufferVirtualAppObject extends IBufferObject {

    String getName();

    IBufferObjectId getOwner();

    IBufferObjectId getParent();

    IBufferObjectId getParentFolder();

    IBufferObjectId getParentVirtualApp();

    ExecutionStateType getState();

    String getDatacenter();

    Set<String> getDatastores();

    Set<String> getNetworks();

    Set<String> getVirtualMachines();
}
