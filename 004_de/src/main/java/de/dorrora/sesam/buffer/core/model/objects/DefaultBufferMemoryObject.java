/*
 * Holds memory settings as four immutable boxed values; Lombok generates only getters and a
 * builder with "with" methods, and other packages create instances through builder().
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferMemoryObject;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;

/**
 * The memory settings of a virtual machine; built only through the builder.
 */
@Getter
@Builder(builderClassName = "DefaultBufferMemoryObjectBuilder", setterPrefix = "with")
public class DefaultBufferMemoryObject extends AbstractSerializableObject implements IBufferMemoryObject {

    @JsonIgnore
    private static final long serialVersionUID = 5531950245914387342L;

    /**
     * The size fields carry their unit in the name; each stays null unless the builder sets it.
     */
    private final Long sizeMiB;

    private final Boolean hotAddEnabled;

    private final Long hotAddIncrementSizeMiB;

    private final Long hotAddLimitMiB;
}
