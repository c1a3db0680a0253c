/*
 * Immutable description of one host system, built only through the Lombok builder with
 * "with"-prefixed methods: its id, name, parent object id, datacenter, datastore names and virtual
 * machine names. Its name serves as the display label.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

@Getter
@Builder(setterPrefix = "with")
public class DefaultBufferHostSystemObject extends AbstractSerializableAdaptable implements IBufferHostSystemObject, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = 8200549040828252445L;

    private final String id;

    private final String name;

    private final IBufferObjectId parent;

    private final String datacenter;

    @Singular
    private final Set<String> datastores;

    @Singular
    private final Set<String> virtualMachines;


    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return name;
    }

}
