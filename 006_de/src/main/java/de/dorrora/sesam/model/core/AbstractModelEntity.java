/*
 * Gives entities identity by primary key: equals and hashCode use the PK alone, while deepEquals
 * and deepHashCode keep the inherited field-by-field comparison; each entity also carries a server
 * name.
 */
package de.dorrora.sesam.model.core;

import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.util.Objects;

public abstract class AbstractModelEntity<PK> extends AbstractSerializableObject implements IEntity<PK> {

    private static final long serialVersionUID = -5085321217218487213L;
    private String server;
    
    /**
     * Any two IEntity objects with equal PKs are equal, even across classes, and two null PKs also
     * match; other objects fall back to the field-wise comparison.
     */
    @Override
    public final boolean equals(Object obj) {
	if (Objects.isNull(obj)) {
	    return false;
	}
	if (obj instanceof IEntity) {
	    return Objects.equals(getPK(), ((IEntity<?>) obj).getPK());
	} else {
	    return super.equals(obj);
	}
    }
    
    public final boolean deepEquals(Object obj) {
	return super.equals(obj);
    }

    @Override
    public final int hashCode() {
	// Hashes the PK alone, so that all entities with null PKs share one hash code.
	return Objects.hashCode(getPK());
    }
    
    public final int deepHashCode() {
	return super.hashCode();
    }

    public String getServer() {
        return server;
    }
    
    public void setServer(final String server) {
        this.server = server;
    }
}
