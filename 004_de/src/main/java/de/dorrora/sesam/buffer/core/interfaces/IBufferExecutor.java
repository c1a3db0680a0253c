/*
 * Exposes an ExecutorService and two ways to run work: a Callable whose result is awaited, or a
 * Runnable whose outcome is not returned.
 */
package de.dorrora.sesam.buffer.core.interfaces;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public interface IBufferExecutor {

    ExecutorService getExecutorService();

    <T> T submitSync(Callable<T> callable) throws Exception;

    void execute(Runnable runnable);
}
