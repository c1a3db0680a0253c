/*
 * Describes a connection target: server name, principle and secret strings, one of three types,
 * connection settings and a closed flag.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

public interface IBufferConnectable extends IAdaptable {

    enum BufferConnectableType {
        NONE, VSPHERE, GENERIC
    }

    String getServerName();

    String getPrinciple();

    String getSecret();

    BufferConnectableType getType();

    IBufferConnectionSettings getSettings();

    boolean isClosed();
}
