/*
 * Object that exposes its folder as one string for filtering.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filterable;

public interface IBufferFolderFilterable {

    String getFolder();
}
