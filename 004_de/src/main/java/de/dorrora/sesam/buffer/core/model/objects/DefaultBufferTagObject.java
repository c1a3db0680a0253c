/*
 * Immutable tag that refers to its category only by the string categoryId rather than holding the
 * category object. Because the constructor is package-private, outside code creates it through the
 * Lombok builder, for example builder().withName(...).withCategoryId(...).build().
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Builder(builderClassName = "DefaultBufferTagObjectBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with", toBuilder = false)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public final class DefaultBufferTagObject extends AbstractSerializableAdaptable implements IBufferTagObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -439819638351990956L;

    String id;
    String name;
    String description;
    String categoryId;

    /**
     * Returns the name unchanged, so a tag built without a name has a null label.
     */
    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
