/*
 * Holds a read-only record of a virtual app: its id and name, owner and parent references,
 * execution state, datacenter, and the names of its datastores, networks and virtual machines.
 * Instances are assembled through the Lombok builder returned by builder(), whose with-prefixed
 * methods feed the package-private constructor. After construction every field is final and each
 * getter just returns the stored value. getDisplayLabel reuses the name, so the label and the name
 * always agree.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.ExecutionStateType;

import java.util.Set;

import lombok.Builder;
import lombok.Singular;

/**
 * Immutable default implementation of {@link IBufferVirtualAppObject}.
 */
public class DefaultBufferVirtualAppObject extends AbstractSerializableAdaptable implements IBufferVirtualAppObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -3003161662419461995L;
    private final String id;
    private final String name;
    private final IBufferObjectId owner;
    private final IBufferObjectId parent;
    private final IBufferObjectId parentFolder;
    private final IBufferObjectId parentVirtualApp;
    private final ExecutionStateType state;
    private final String datacenter;
    private final Set<String> datastores;
    private final Set<String> networks;
    private final Set<String> virtualMachines;

    /* (non-Javadoc)
     * @see de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider#getDisplayLabel()
     */
    @Override
	@JsonIgnore
	public final String getDisplayLabel() {
		// Null when the builder never received a name; @JsonIgnore keeps this label out of JSON,
		// so the name is not written twice.
		return this.name;
	}

    /**
     * The prefix yields builder methods such as withId and withState; any scalar left unset stays
     * null.
     */
    @Builder(setterPrefix = "with")
    DefaultBufferVirtualAppObject(String id, String name, IBufferObjectId owner, IBufferObjectId parent, IBufferObjectId parentFolder, IBufferObjectId parentVirtualApp,
            ExecutionStateType state, String datacenter, @Singular Set<String> datastores, @Singular Set<String> networks, @Singular Set<String> virtualMachines)
    {
        this.id = id;
        this.name = name;
        this.owner = owner;
        this.parent = parent;
        this.parentFolder = parentFolder;
        this.parentVirtualApp = parentVirtualApp;
        this.state = state;
        this.datacenter = datacenter;
        // Stored without a copy, so a caller in the same package who passes a mutable set to the
        // constructor keeps a live reference to it.
        this.datastores = datastores;
        this.networks = networks;
        this.virtualMachines = virtualMachines;
    }

    /**
     * Declaring builder() here stops Lombok from generating its own; each call returns a new,
     * unshared builder.
     */
    public static DefaultBufferVirtualAppObjectBuilder builder() {
        return new DefaultBufferVirtualAppObjectBuilder();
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
    public IBufferObjectId getOwner() {
        return this.owner;
    }

    @Override
    public IBufferObjectId getParent() {
        return this.parent;
    }

    @Override
    public IBufferObjectId getParentFolder() {
        return this.parentFolder;
    }

    @Override
    public IBufferObjectId getParentVirtualApp() {
        return this.parentVirtualApp;
    }

    @Override
    public ExecutionStateType getState() {
        return this.state;
    }

    @Override
    public String getDatacenter() {
        return this.datacenter;
    }

    @Override
    public Set<String> getDatastores() {
        // Adding to a set built through the builder throws UnsupportedOperationException, which
        // keeps the object immutable.
        return this.datastores;
    }

    @Override
    public Set<String> getNetworks() {
        return this.networks;
    }

    @Override
    public Set<String> getVirtualMachines() {
        return this.virtualMachines;
    }

}
