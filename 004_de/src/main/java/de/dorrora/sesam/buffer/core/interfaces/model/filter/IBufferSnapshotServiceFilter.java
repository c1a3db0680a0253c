/*
 * Snapshot filter that names the virtual machine as one string.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

public interface IBufferSnapshotServiceFilter extends IBufferServiceFilter {

    String getVm();
}
