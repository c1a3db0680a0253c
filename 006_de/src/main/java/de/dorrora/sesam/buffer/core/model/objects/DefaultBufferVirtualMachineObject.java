/*
 * Holds a read-only record of a virtual machine: identifiers, server, datacenter and host names,
 * power state, guest OS, CPU and memory details, a template flag, and ordered lists of virtual
 * disks and snapshot summaries. It is filled in through the Lombok builder returned by builder(),
 * whose with-prefixed methods call the package-private constructor. Every field is final, and each
 * getter returns the stored value or reference as is. getDisplayLabel reuses the name as the
 * label.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCpuObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferMemoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.util.List;

import lombok.Builder;
import lombok.Singular;

/**
 * Immutable default implementation of {@link IBufferVirtualMachineObject}.
 */
public class DefaultBufferVirtualMachineObject extends AbstractSerializableAdaptable implements IBufferVirtualMachineObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -8661484872810453500L;
    private final String id;
    private final String name;
    private final String server;
    private final String datacenter;
    private final String hostSystem;
    private final PowerStateType powerState;
    private final IBufferGuestOsObject guestOs;
    private final IBufferCpuObject cpu;
    private final IBufferMemoryObject memory;
    /**
     * Being primitive, this is false rather than null when the builder never calls withTemplate.
     */
    private final boolean template;
    private final List<IBufferVirtualDiskObject> virtualDisks;
    private final List<IBufferSnapshotSummaryObject> snapshots;

    /* (non-Javadoc)
     * @see de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider#getDisplayLabel()
     */
    @Override
	@JsonIgnore
	public final String getDisplayLabel() {
		// Null when no name was set; @JsonIgnore keeps the label out of JSON beside the name
		// field.
		return this.name;
	}

    /**
     * With setterPrefix the builder exposes withVirtualDisk for one disk and withVirtualDisks for
     * a collection, and likewise for snapshots; scalars left unset stay null.
     */
    @Builder(setterPrefix = "with")
    DefaultBufferVirtualMachineObject(String id, String name, String server, String datacenter, String hostSystem, PowerStateType powerState, IBufferGuestOsObject guestOs,
            IBufferCpuObject cpu, IBufferMemoryObject memory, boolean template, @Singular List<IBufferVirtualDiskObject> virtualDisks, @Singular List<IBufferSnapshotSummaryObject> snapshots)
    {
        this.id = id;
        this.name = name;
        this.server = server;
        this.datacenter = datacenter;
        this.hostSystem = hostSystem;
        this.powerState = powerState;
        this.guestOs = guestOs;
        this.cpu = cpu;
        this.memory = memory;
        this.template = template;
        // The lists are assigned directly, so immutability depends on them coming through the
        // builder rather than from a same-package caller's mutable list.
        this.virtualDisks = virtualDisks;
        this.snapshots = snapshots;
    }

    /**
     * Declared explicitly so Lombok does not add its own builder(); every call returns a new
     * builder.
     */
    public static DefaultBufferVirtualMachineObjectBuilder builder() {
        return new DefaultBufferVirtualMachineObjectBuilder();
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getServer() {
        return this.server;
    }

    @Override
    public String getDatacenter() {
        return this.datacenter;
    }

    @Override
    public String getHostSystem() {
        return this.hostSystem;
    }

    @Override
    public PowerStateType getPowerState() {
        return this.powerState;
    }

    @Override
    public IBufferGuestOsObject getGuestOs() {
        return this.guestOs;
    }

    @Override
    public IBufferCpuObject getCpu() {
        return this.cpu;
    }

    @Override
    public IBufferMemoryObject getMemory() {
        return this.memory;
    }

    @Override
    public boolean isTemplate() {
        return this.template;
    }

    @Override
    public List<IBufferVirtualDiskObject> getVirtualDisks() {
        // Returns the stored list itself; when it was built through the builder, attempts to
        // modify it throw UnsupportedOperationException.
        return this.virtualDisks;
    }

    @Override
    public List<IBufferSnapshotSummaryObject> getSnapshots() {
        return this.snapshots;
    }

}
