/*
 * Hands out services by their class, bounded to IBufferService, and can disconnect.
 */
package de.dorrora.sesam.buffer.core.interfaces.factory;

import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;

public interface IBufferServiceFactory {

    <T extends IBufferService> T getService(Class<T> clazz);

    void disconnect();
}
