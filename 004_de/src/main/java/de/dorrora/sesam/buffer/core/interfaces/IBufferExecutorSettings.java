/*
 * Supplies an execution timeout as a long amount paired with its TimeUnit.
 */
package de.dorrora.sesam.buffer.core.interfaces;

import java.util.concurrent.TimeUnit;

public interface IBufferExecutorSettings {

    long getExecutionTimeout();

    TimeUnit getExecutionTimeoutUnit();
}
