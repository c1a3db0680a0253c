package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.provider.IBufferPowerStateProvider;

import java.util.List;
import java.util.Map;

public interface IBufferVirtualMachineObject extends IBufferObject, IBufferPowerStateProvider {

    String getName();

    /*
     * The defaults of getDescription, getVirtualEthernetCards, getTags and getAttributes serve the older
     * immutable object DefaultBufferVirtualMachineObject (006), which carries none of them.
     */
    default String getDescription() {
        return null;
    }

    String getDatacenter();

    String getHostSystem();

    IBufferGuestOsObject getGuestOs();

    IBufferCpuObject getCpu();

    IBufferMemoryObject getMemory();

    boolean isTemplate();

    List<IBufferVirtualDiskObject> getVirtualDisks();

    default List<IBufferVirtualEthernetCardObject> getVirtualEthernetCards() {
        return null;
    }

    List<IBufferSnapshotSummaryObject> getSnapshots();

    default List<String> getTags() {
        return null;
    }

    default Map<String, String> getAttributes() {
        return null;
    }

    /**
     * The server the machine belongs to, as its summary names it (null without a summary).
     */
    default String getServer() {
        final IBufferVirtualMachineSummaryObject summary = getAdapter(IBufferVirtualMachineSummaryObject.class);
        return summary != null ? summary.getServer() : null;
    }
}
