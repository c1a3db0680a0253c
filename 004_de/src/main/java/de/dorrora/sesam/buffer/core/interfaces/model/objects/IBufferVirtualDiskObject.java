/*
 * Virtual disk adding file name, Long capacity and size, and a bus id.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

public interface IBufferVirtualDiskObject extends IBufferVirtualDeviceObject {

    String getFilename();

    Long getCapacity();

    Long getSize();

    String getBusId();
}
