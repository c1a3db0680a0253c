/*
 * Guest operating system details: id, full name, family, host name and IP address, all strings.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

public interface IBufferGuestOsObject extends IAdaptable {

    String getId();

    String getFullName();

    String getFamily();

    String getHostName();

    String getIpAddress();
}
