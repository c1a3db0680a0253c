/*
 * Immutable virtual app summary with owner and parent references, an execution state, and three
 * sets of strings for datastores, networks and virtual machines. Its Lombok builder fills each set
 * either one element or one collection at a time, and the label is the name.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.ExecutionStateType;

import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Singular;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Builder(builderClassName = "DefaultBufferVirtualAppObjectBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with", toBuilder = false)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferVirtualAppObject extends AbstractSerializableAdaptable implements IBufferVirtualAppObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -3003161662419461995L;

    String id;
    String name;
    IBufferObjectId owner;
    IBufferObjectId parent;
    IBufferObjectId parentFolder;
    IBufferObjectId parentVirtualApp;
    ExecutionStateType state;
    String datacenter;
    /**
     * Singular gives the builder withDatastore for one entry and withDatastores for many. A null
     * collection passed to withDatastores is skipped instead of throwing, and a set that is never
     * filled builds as empty rather than null.
     */
    @Singular(value = "datastore", ignoreNullCollections = true)
    Set<String> datastores;
    @Singular(value = "network", ignoreNullCollections = true)
    Set<String> networks;
    @Singular(value = "virtualMachine", ignoreNullCollections = true)
    Set<String> virtualMachines;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
