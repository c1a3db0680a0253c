/*
 * CPU settings: count, cores per socket, and hot add and remove flags.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

public interface IBufferCpuObject {

    Long getCount();

    Long getCoresPerSocket();

    Boolean getHotAddEnabled();

    Boolean getHotRemoveEnabled();
}
