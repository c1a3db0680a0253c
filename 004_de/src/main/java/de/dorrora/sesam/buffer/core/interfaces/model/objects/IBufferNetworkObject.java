/*
 * Network with name, type, data center and string sets of related hosts and virtual machines.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

import java.util.Set;

public interface IBufferNetworkObject extends IBufferObject {

    String getName();

    String getType();

    String getDatacenter();

    Set<String> getHostSystems();

    Set<String> getVirtualMachines();
}
