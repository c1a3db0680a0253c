package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public abstract class AbstractModelEntity<PK> extends AbstractSerializableObject implements IEntity<PK> {
    @JsonIgnore
    private static final long serialVersionUID = -5085321217218487213L;

    /**
     * The name or IP address of the cluster node the entity is located on.
     */
    @Getter
    @Setter
    @Schema(description = "The name or IP address of the cluster node the entity is located on.")
    private String node;

    /**
     * Any IEntity with an equal non-null primary key counts as equal, even one of another class.
     * Non-entities and keyless entities fall back to the superclass rule.
     */
    @Override
    public final boolean equals(final Object obj) {
        if (Objects.isNull(obj))
            return false;
        if (obj instanceof IEntity) {
            if (this.getPK() == null)
                return ((IEntity<?>) obj).getPK() == null && super.equals(obj);
            return Objects.equals(this.getPK(), ((IEntity<?>) obj).getPK());
        }
        return super.equals(obj);
    }

    /**
     * Uses the superclass comparison, bypassing the key-based equals above.
     */
    public final boolean deepEquals(final Object obj) {
        return super.equals(obj);
    }

    /**
     * Hashes only the key to stay consistent with equals. Without a key it uses the superclass
     * hash.
     */
    @Override
    public final int hashCode() {
        return getPK() != null ? Objects.hashCode(getPK()) : super.hashCode();
    }

    public final int deepHashCode() {
        return super.hashCode();
    }

}
