/*
 * Marker type for cache settings; it declares no members of its own.
 */
package de.dorrora.sesam.buffer.core.interfaces.cache;

public interface IBufferServiceCacheSettings {
}
