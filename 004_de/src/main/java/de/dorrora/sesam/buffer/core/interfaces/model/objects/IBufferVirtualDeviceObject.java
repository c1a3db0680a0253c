/*
 * Virtual device with description, Integer controller key and unit number, connected flag and
 * status message; disks and network cards extend it.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;

public interface IBufferVirtualDeviceObject extends IBufferObject {

    String getDescription();

    Integer getControllerKey();

    Integer getUnitNumber();

    Boolean getConnected();

    String getStatusMessage();
}
