/*
 * Gives the retry pause and count and the keep-alive pause, pauses in seconds.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

public interface IBufferConnectionSettings {

    Long getRetrySleepTimeInSeconds();

    Integer getMaxRetryCount();

    Long getKeepAliveSleepTimeInSeconds();
}
