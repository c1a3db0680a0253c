/*
 * Memory size and hot-add settings, sizes given in MiB.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

public interface IBufferMemoryObject {

    Long getSizeMiB();

    Boolean getHotAddEnabled();

    Long getHotAddIncrementSizeMiB();

    Long getHotAddLimitMiB();
}
