/*
 * Runs one slave request as a Callable inside MultiRequest's pool. It stores a successful result
 * in the shared map under the task's server name. A failure is instead recorded in the shared
 * exception holder, which stops the other runners of the same batch.
 */
package de.dorrora.sesam.cli.server.cluster;

import de.dorrora.sesam.cli.server.cluster.task.MultiRequestTask;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class SlaveRequestRunner implements Callable<Void> {

    private final MultiRequestTask task;

    private final Map<String, JsonResult> resultMap;

    private final AtomicReference<Exception> exception;

    public SlaveRequestRunner(MultiRequestTask task, Map<String, JsonResult> resultMap, AtomicReference<Exception> exception) {
        this.task = task;
        this.resultMap = resultMap;
        this.exception = exception;
    }

    @Override
    public Void call() {
        // Another runner has already failed, so this host's request is skipped.
        if (exception.get() != null) {
            return null;
        }
        JsonResult jRes;
        try {
            jRes = task.run();
        } catch (IOException e) {
            // The message gets the server name appended, for example "Connection refused Server:
            // srvA".
            exception.set(getExceptionWithMsg(e));
            return null;
        }

        if (jRes.restError != null || exception.get() != null) {
            exception.set(getExceptionWithMsg(jRes.restError.toServiceException()));
        } else if (exception.get() == null) {
            // Keyed by server name; hosts are unique keys in MultiRequest, so entries do not
            // overwrite each other.
            resultMap.put(task.getServer(), jRes);
        }

        return null;
    }

    private Exception getExceptionWithMsg(Exception e) {
        String server = task.getServer();
        return new Exception(e.getMessage() + " Server: " + server);
    }
}
