/*
 * A named Callable that also carries its server name, a retry flag and connection settings.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

import java.util.concurrent.Callable;

public interface IBufferCallable<V> extends Callable<V> {

    String getName();

    String getServerName();

    boolean isExecuteWithRetry();

    IBufferConnectionSettings getSettings();
}
