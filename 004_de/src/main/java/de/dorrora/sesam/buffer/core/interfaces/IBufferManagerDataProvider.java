/*
 * Feeds IBufferManager.start with the manager settings and an array of connectables.
 */
package de.dorrora.sesam.buffer.core.interfaces;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;

public interface IBufferManagerDataProvider {

    IBufferManagerSettings getBufferManagerSettings();

    IBufferConnectable[] getBufferConnectables();
}
