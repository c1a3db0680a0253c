package de.dorrora.sesam.model.core.interfaces;

/**
 * Objects that can hand out an adapter of a requested type, or null when they have none.
 */
public interface IAdaptable {
    public <T> T getAdapter(final Class<T> clazz);
}
