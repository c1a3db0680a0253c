/*
 * Object that exposes its resource pool as one string for filtering.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filterable;

public interface IBufferResourcePoolFilterable {

    String getResourcePool();
}
