/*
 * Immutable summary of a host system, built only through the Lombok builder with "with"-prefixed
 * methods: its id, name, datacenter, connection state and power state, with the name serving as
 * display label.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.types.ConnectionStateType;
import de.dorrora.sesam.model.core.types.PowerStateType;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(setterPrefix = "with")
public class DefaultBufferHostSystemSummaryObject extends AbstractSerializableAdaptable implements IBufferHostSystemSummaryObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 7241615014796615665L;

    private final String id;

    private final String name;

    private final String datacenter;

    private final ConnectionStateType connectionState;

    private final PowerStateType powerState;

    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }

}
