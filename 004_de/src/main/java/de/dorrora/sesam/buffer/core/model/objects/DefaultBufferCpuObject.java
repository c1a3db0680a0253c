/*
 * Holds CPU settings as four immutable values: Lombok generates only getters and a builder with
 * "with" methods, and other packages create instances through builder().
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCpuObject;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;

/**
 * The CPU settings of a virtual machine; built only through the builder.
 */
@Getter
@Builder(builderClassName = "DefaultBufferCpuObjectBuilder", setterPrefix = "with")
public class DefaultBufferCpuObject extends AbstractSerializableObject implements IBufferCpuObject {

    @JsonIgnore
    private static final long serialVersionUID = -2190456125546339170L;

    /**
     * All four values are boxed and final, so one the builder never sets stays null for good.
     */
    private final Long count;

    private final Long coresPerSocket;

    private final Boolean hotAddEnabled;

    private final Boolean hotRemoveEnabled;
}
