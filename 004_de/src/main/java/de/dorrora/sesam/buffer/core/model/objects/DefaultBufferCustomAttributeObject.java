/*
 * An immutable custom attribute of id, name, object type and value, created through a
 * "with"-prefixed Lombok builder. It supplies its name as display label.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.Builder;
import lombok.Getter;

/**
 * A custom attribute (e.g. the specification of one to create); built only through the builder.
 */
@Getter
@Builder(builderClassName = "DefaultBufferCustomAttributeObjectBuilder", setterPrefix = "with")
public class DefaultBufferCustomAttributeObject extends AbstractSerializableAdaptable implements IBufferCustomAttributeObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 2425862215283560637L;

    private final String id;

    private final String name;

    private final String objectType;

    private final String value;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
