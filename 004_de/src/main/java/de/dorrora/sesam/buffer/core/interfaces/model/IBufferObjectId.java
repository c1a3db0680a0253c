package de.dorrora.sesam.buffer.core.interfaces.model;

/**
 * The type and id of an object on the remote server.
 */
public interface IBufferObjectId {

    String getType();

    String getId();
}
