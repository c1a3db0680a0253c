package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.provider.IBufferPowerStateProvider;

import java.util.List;
import java.util.Map;

public interface IBufferVirtualMachineObject extends IBufferObject, IBufferPowerStateProvider {

    String getName();

    String getDescription();

    String getDatacenter();

    String getHostSystem();

    IBufferGuestOsObject getGuestOs();

    IBufferCpuObject getCpu();

    IBufferMemoryObject getMemory();

    boolean isTemplate();

    List<IBufferVirtualDiskObject> getVirtualDisks();

    List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards();

    List<IBufferSnapshotSummaryObject> getSnapshots();

    List<String> getTags();

    Map<String, String> getAttributes();

    /**
     * The server the machine belongs to, as its summary names it (null without a summary).
     */
    default String getServer() {
        final IBufferVirtualMachineSummaryObject summary = getAdapter(IBufferVirtualMachineSummaryObject.class);
        return summary != null ? summary.getServer() : null;
    }
}
