/*
 * Virtual-machine summary with name, server, data center, host, CPU count, memory in MiB, guest
 * OS, template flag, disks, network cards, snapshots, tags, attributes and an info string, plus
 * PowerStateType. IBufferVirtualMachineObject.getServer adapts a machine to this type to read its
 * server.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.provider.IBufferPowerStateProvider;

import java.util.List;
import java.util.Map;

public interface IBufferVirtualMachineSummaryObject extends IBufferObject, IBufferPowerStateProvider {

    String getName();

    String getServer();

    String getDatacenter();

    String getHostSystem();

    Long getCpuCount();

    Long getMemorySizeMiB();

    IBufferGuestOsObject getGuestOs();

    boolean isTemplate();

    List<IBufferVirtualDiskObject> getVirtualDisks();

    List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards();

    List<IBufferSnapshotSummaryObject> getSnapshots();

    List<String> getTags();

    Map<String, String> getAttributes();

    String getInfoData();
}
