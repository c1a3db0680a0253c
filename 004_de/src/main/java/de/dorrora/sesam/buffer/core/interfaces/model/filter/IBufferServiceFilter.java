package de.dorrora.sesam.buffer.core.interfaces.model.filter;

/**
 * A filter of a buffer service.
 */
public interface IBufferServiceFilter {
}
