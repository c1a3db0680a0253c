/*
 * Object that exposes its data center id as one string for filtering.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filterable;

public interface IBufferDataCenterFilterable {

    String getDatacenterId();
}
