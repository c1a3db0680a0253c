/*
 * Immutable record of one data store mount on a host system: whether it is accessible, the access
 * mode, an inaccessibility reason, whether it is mounted, and its path. Instances come from the
 * builder.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder(builderClassName = "DefaultBufferDataStoreMountObjectBuilder", builderMethodName = "builder", setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferDataStoreMountObject extends AbstractSerializableAdaptable implements IBufferDataStoreMountObject {

    @JsonIgnore
    private static final long serialVersionUID = 4933720882203760875L;

    @Getter
    private final String id;

    @Getter
    private final String hostSystem;

    /**
     * Boxed flag, so Lombok names its getter getAccessible rather than isAccessible, and it
     * returns null if the builder left it unset.
     */
    @Getter
    private final Boolean accessible;

    @Getter
    private final String accessMode;

    @Getter
    private final String inaccessibleReason;

    /**
     * Same as accessible: the getter is getMounted and may return null.
     */
    @Getter
    private final Boolean mounted;

    @Getter
    private final String path;
}
