/*
 * Object that exposes its cluster as one string for filtering.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filterable;

public interface IBufferClusterFilterable {

    String getCluster();
}
