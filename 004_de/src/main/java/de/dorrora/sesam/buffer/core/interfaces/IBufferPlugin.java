/*
 * Starts a plugin by handing it the buffer manager to work with.
 */
package de.dorrora.sesam.buffer.core.interfaces;

public interface IBufferPlugin {

    void start(IBufferManager bufferManager);
}
