/*
 * Object that exposes its virtual app as one string for filtering.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filterable;

public interface IBufferVirtualAppFilterable {

    String getVirtualApp();
}
