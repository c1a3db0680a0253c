/*
 * Filter selecting one virtual machine, given as a single string.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

public interface IBufferChangedBlockTrackingServiceFilter extends IBufferServiceFilter {

    String getVm();
}
