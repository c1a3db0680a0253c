/*
 * Immutable data store description with an id, name, type, capacity figures, access state, a set
 * of mount objects and a set of virtual machine strings. Outside this package it can only be built
 * through the builder, whose setters use the with prefix. The name doubles as the display label
 * and is left out of JSON.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

@Builder(builderClassName = "DefaultBufferDataStoreObjectBuilder", builderMethodName = "builder", setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferDataStoreObject extends AbstractSerializableAdaptable implements IBufferDataStoreObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -2779943333461108001L;

    @Getter
    private final String id;

    @Getter
    private final String name;

    @Getter
    private final String type;

    /**
     * Capacity, free and uncommitted are boxed Longs that stay null when not given to the builder.
     */
    @Getter
    private final Long capacity;

    @Getter
    private final Long free;

    @Getter
    private final Long uncommitted;

    @Getter
    private final Boolean accessible;

    @Getter
    private final String accessMode;

    @Singular
    @Getter
    private final Set<IBufferDataStoreMountObject> mounts;

    /**
     * Handled the same way, so adding an equal string twice through withVirtualMachine leaves one
     * entry.
     */
    @Singular
    @Getter
    private final Set<String> virtualMachines;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return this.name;
    }
}
