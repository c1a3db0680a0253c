/*
 * Holds the buffer settings and a refresh interval given as int seconds.
 */
package de.dorrora.sesam.buffer.core.interfaces;

public interface IBufferManagerSettings {

    IBufferSettings getBufferSettings();

    int getRefreshTimeInSeconds();
}
