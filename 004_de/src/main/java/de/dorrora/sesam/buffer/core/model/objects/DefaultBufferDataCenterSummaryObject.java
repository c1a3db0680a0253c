/*
 * Immutable summary of a data center with an id, name, capacity and host system names, created
 * through the builder with with-prefixed setters; its name serves as the display label.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder(builderClassName = "DefaultBufferDataCenterSummaryObjectBuilder", builderMethodName = "builder", setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferDataCenterSummaryObject extends AbstractSerializableAdaptable implements IBufferDataCenterSummaryObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -316195520390119496L;

    @Getter
    private final String id;

    @Getter
    private final String name;

    /**
     * Boxed Long, so the capacity is null rather than zero when the builder never receives a
     * value.
     */
    @Getter
    private final Long capacity;

    @Getter
    private final String hostSystemNames;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return this.name;
    }
}
