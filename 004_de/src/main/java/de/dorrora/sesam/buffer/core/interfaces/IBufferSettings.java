/*
 * Pairs executor timeout settings with an int limit on execution threads.
 */
package de.dorrora.sesam.buffer.core.interfaces;

public interface IBufferSettings {

    IBufferExecutorSettings getExecutorSettings();

    int getMaxExecutionThreads();
}
