package de.dorrora.sesam.model.core.interfaces;

/**
 * Hands out the service registered for a service interface, or null when there is none.
 */
public interface IServiceProvider {
    public <T> T getService(final Class<T> clazz);
}
