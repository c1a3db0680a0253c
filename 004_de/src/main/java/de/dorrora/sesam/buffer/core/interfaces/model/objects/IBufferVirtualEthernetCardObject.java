/*
 * Network card adding name, position, address type, MAC address, wake-on-LAN flag and external id.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

public interface IBufferVirtualEthernetCardObject extends IBufferVirtualDeviceObject {

    String getName();

    Integer getPosition();

    String getAddressType();

    String getMacAddress();

    Boolean getWakeOnLanEnabled();

    String getExternalId();
}
