/*
 * Folder reference built through a Lombok builder with "with"-prefixed setters; it carries an id,
 * a name and a list of parent folder names, and labels itself by its name.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

@Getter
@Builder(builderClassName = "DefaultBufferFolderObjectBuilder", setterPrefix = "with")
public class DefaultBufferFolderObject extends AbstractSerializableAdaptable implements IBufferFolderObject, IDisplayLabelProvider {
    @JsonIgnore
    private static final long serialVersionUID = 7864228204282886142L;

    private final String id;

    private final String name;

    /**
     * withParentName appends one entry and withParentNames appends many; the list keeps insertion
     * order and builds empty when unset.
     */
    @Singular
    private final List<String> parentNames;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
