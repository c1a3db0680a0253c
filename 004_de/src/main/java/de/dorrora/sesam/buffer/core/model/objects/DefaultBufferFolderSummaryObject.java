/*
 * Folder summary shaped like the plain folder object plus a tree path, created through a Lombok
 * builder with "with"-prefixed setters and exposed through generated getters.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

@Getter
@Builder(builderClassName = "DefaultBufferFolderSummaryObjectBuilder", setterPrefix = "with")
public class DefaultBufferFolderSummaryObject extends AbstractSerializableAdaptable implements IBufferFolderSummaryObject, IDisplayLabelProvider {
    @JsonIgnore
    private static final long serialVersionUID = -6709380277841510170L;

    private final String id;

    private final String name;

    @Singular
    private final List<String> parentNames;

    /**
     * Unlike the other fields this one is not final, yet the class declares no setter, so only the
     * builder assigns it.
     */
    private String treePath;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }
}
