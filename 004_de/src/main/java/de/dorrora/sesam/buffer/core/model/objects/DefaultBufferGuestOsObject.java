/*
 * Guest operating system details (id, full name, family, host name and IP address) assembled
 * through a Lombok builder with "with"-prefixed setters.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "DefaultBufferGuestOsObjectBuilder", setterPrefix = "with")
public class DefaultBufferGuestOsObject extends AbstractSerializableAdaptable implements IBufferGuestOsObject, IDisplayLabelProvider {
    /**
     * Changing this value makes instances serialized with the old value unreadable.
     */
    @JsonIgnore
    private static final long serialVersionUID = -3320793250716313943L;

    private final String id;

    private final String fullName;

    private final String family;

    private final String hostName;

    private final String ipAddress;

    /**
     * Labels the guest by its full name rather than its host name, and is hidden from JSON because
     * it duplicates fullName.
     */
    @Override
    @JsonIgnore
    public final String getDisplayLabel() {
        return fullName;
    }
}
