package de.dorrora.sesam.buffer.generic.connection;

/**
 * The external browser of generic (non vSphere) servers: browses through the remote access of the
 * server with the defaults of {@link AbstractBufferExternalBrowser}.
 */
public class GenericBufferExternalBrowser extends AbstractBufferExternalBrowser {
}
