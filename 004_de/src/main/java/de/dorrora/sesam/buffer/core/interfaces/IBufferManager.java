/*
 * Manages buffers looked up, added and removed by IBufferConnectable, alongside one connection
 * manager. Lifecycle runs through initialize, start with a data provider, and stop, plus a
 * synchronizeBuffer call and an isSynchronizing flag.
 */
package de.dorrora.sesam.buffer.core.interfaces;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;

import java.util.List;

public interface IBufferManager {

    void initialize();

    IBufferConnectionManager getConnectionManager();

    IBuffer addBuffer(IBufferConnectable connectable, IBufferSettings settings);

    IBuffer getBuffer(IBufferConnectable connectable);

    List<IBuffer> getBuffers();

    void removeBuffer(IBufferConnectable connectable);

    void start(IBufferManagerDataProvider dataProvider);

    void stop();

    boolean isSynchronizing();

    void synchronizeBuffer();
}
