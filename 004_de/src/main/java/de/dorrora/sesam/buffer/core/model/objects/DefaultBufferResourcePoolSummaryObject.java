/*
 * Immutable summary of a resource pool. Lombok generates private final fields, getters and a
 * builder whose setters start with "with". Because the constructor is package-private, code
 * outside this package creates instances only through the builder. The display label is just the
 * name.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Builder(builderClassName = "DefaultBufferResourcePoolSummaryObjectBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with", toBuilder = false)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferResourcePoolSummaryObject extends AbstractSerializableAdaptable implements IBufferResourcePoolSummaryObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -527058997407565707L;

    String id;
    String name;
    IBufferObjectId owner;
    IBufferObjectId parent;
    String datacenter;

    /**
     * Final so subclasses cannot change the label; JsonIgnore keeps Jackson from writing it as a
     * displayLabel property.
     */
    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }

}
