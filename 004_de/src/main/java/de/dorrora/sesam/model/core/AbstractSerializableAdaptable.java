/*
 * Serializable counterpart of AbstractAdaptable built on AbstractSerializableObject.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import lombok.NoArgsConstructor;

/**
 * Serializable abstract base class implementing {@link IAdaptable} without
 * providing any adapter.
 *
 */
@NoArgsConstructor
public abstract class AbstractSerializableAdaptable extends AbstractSerializableObject implements IAdaptable {

    @JsonIgnore
    private static final long serialVersionUID = -7280387966770142995L;

    /**
     * Returns null for every requested type, so callers must handle the no-adapter case.
     * Subclasses may override this to supply adapters.
     */
    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        return null;
    }
}
