package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A service of a buffer connection.
 */
public interface IBufferService extends IAdaptable {

    void onConnectionLost();

    void onDisconnect();
}
