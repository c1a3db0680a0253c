/*
 * Base for IAdaptable types without adapters: getAdapter returns null for every class.
 */
package de.dorrora.sesam.model.core;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public abstract class AbstractAdaptable implements IAdaptable {
    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        return null;
    }
}
