package de.dorrora.sesam.model.core.interfaces;

/**
 * Receives the outcome of an asynchronous operation: the exception it failed with, or null, and
 * its value.
 */
@FunctionalInterface
public interface ICallback<T> {
    void done(Exception e, T value);
}
