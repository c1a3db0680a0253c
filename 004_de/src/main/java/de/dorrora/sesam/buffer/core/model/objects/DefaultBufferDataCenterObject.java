/*
 * Immutable data center record holding an id, name, four folder names and host system names. Code
 * outside this package builds it through the generated builder, because the all-args constructor
 * is package-private. The name doubles as the display label, which Jackson does not write out.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * Builder setters carry the with prefix, such as withId or withHostSystemNames; no defaults are
 * declared, so any field never set stays null.
 */
@Builder(builderClassName = "DefaultBufferDataCenterObjectBuilder", builderMethodName = "builder", setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferDataCenterObject extends AbstractSerializableAdaptable implements IBufferDataCenterObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -1190922930064922961L;

    @Getter
    private final String id;

    @Getter
    private final String name;

    @Getter
    private final String datastoreFolder;

    @Getter
    private final String hostFolder;

    @Getter
    private final String networkFolder;

    @Getter
    private final String virtualMachineFolder;

    @Getter
    private final String hostSystemNames;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return this.name;
    }
}
