/*
 * Immutable tag category holding id, name, description and cardinality as plain strings. The class
 * is final, and from outside the package it can only be built through its Lombok builder, using
 * setters such as withName and withCardinality.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Builder(builderClassName = "DefaultBufferTagCategoryObjectBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with", toBuilder = false)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public final class DefaultBufferTagCategoryObject extends AbstractSerializableAdaptable implements IBufferTagCategoryObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -7581754862017728681L;

    String id;
    String name;
    String description;
    String cardinality;

    /**
     * JsonIgnore keeps Jackson from writing a displayLabel property that would only repeat name.
     */
    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
