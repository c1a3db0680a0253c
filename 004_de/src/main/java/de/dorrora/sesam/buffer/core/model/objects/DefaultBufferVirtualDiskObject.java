package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.Builder;
import lombok.Getter;

/**
 * A virtual disk known by its file name and size only (e.g. from a backup); built only through
 * the builder. Values the builder leaves unset stay null.
 */
@Getter
@Builder(builderClassName = "DefaultBufferVirtualDiskObjectBuilder", setterPrefix = "with")
public class DefaultBufferVirtualDiskObject extends AbstractSerializableAdaptable implements IBufferVirtualDiskObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -6349311470529164052L;

    private final String id;

    private final String name;

    private final String description;

    private final Integer controllerKey;

    private final Integer unitNumber;

    private final Boolean connected;

    private final String statusMessage;

    private final String filename;

    private final Long capacity;

    private final Long size;

    private final String busId;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return filename;
    }
}
