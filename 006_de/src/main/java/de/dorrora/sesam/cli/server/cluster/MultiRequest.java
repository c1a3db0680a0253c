/*
 * Sends one request to each slave server chosen in the "urls" query parameter, either a routed
 * REST request or a CLI call, and runs these requests in parallel. Each host gets a
 * SlaveRequestRunner, and all runners share one result map and one exception holder. executeTasks
 * waits for them to finish; if any runner recorded a failure it drops all results and throws.
 * Otherwise the result combiner merges the per-host results. Each call replaces the
 * executorService field before executeTasks reads it.
 */
package de.dorrora.sesam.cli.server.cluster;

import de.dorrora.sesam.cli.server.cluster.combiner.MultiRequestResultCombiner;
import de.dorrora.sesam.cli.server.cluster.task.MultiRequestTask;
import de.dorrora.sesam.cli.server.cluster.task.MultiRequestTaskCliImpl;
import de.dorrora.sesam.cli.server.cluster.task.MultiRequestTaskRouterImpl;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;
import de.dorrora.sesam.restapi.dao.ServersDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MultiRequest {

    private final MultiRequestResultCombiner resultCombiner;

    private final ServersDao serversDao;

    /**
     * Set by executeRouter and executeCli right before executeTasks uses it, and replaced on every
     * call.
     */
    private ExecutorService executorService;

    public MultiRequest(MultiRequestResultCombiner resultCombiner, ServersDao serversDao) {
        this.resultCombiner = resultCombiner;
        this.serversDao = serversDao;
    }

    public JsonResult executeRouter(String formedUrl, byte[] postObject, HttpMethods httpMethod,
            Map<String, byte[]> uploadedFiles, ISepHttpRequest req, Map<String, String> headers)
            throws ServiceException {
        List<SlaveRequestRunner> tasks = new ArrayList<>();

        Map<String, Integer> hosts = getHosts(req);
        // One thread per host (at least one), capped at 8.
        executorService = Executors.newFixedThreadPool(Math.max(1, Math.min(hosts.size(), 8)));

        // Shared by all runners of this batch: the first failure they record makes the rest skip
        // their requests and makes executeTasks throw.
        AtomicReference<Exception> exception = new AtomicReference<>();
        Map<String, JsonResult> resultMap = new ConcurrentHashMap<>();

        for (Map.Entry<String, Integer> entry : hosts.entrySet()) {
            MultiRequestTask multiRequestTask = MultiRequestTaskRouterImpl.builder()
                    .setServer(entry.getKey())
                    .setPort(entry.getValue())
                    .setHttpMethod(httpMethod)
                    .setFormedUrl(formedUrl)
                    .setPostObject(postObject)
                    .setUploadedFiles(uploadedFiles)
                    .setRequest(req)
                    .setHeaders(headers)
                    .build();

            tasks.add(new SlaveRequestRunner(multiRequestTask, resultMap, exception));
        }

        return executeTasks(tasks, exception, resultMap, postObject);
    }

    public JsonResult executeCli(final String object, final String action, final Object postObject, final JsonHttpRequest request, final HttpMethods httpMethod, final Map<String, byte[]> uploadedFiles, final ISepHttpRequest req) throws ServiceException {
        assert req != null;

        List<SlaveRequestRunner> tasks = new ArrayList<>();

        Map<String, Integer> hosts = getHosts(req);
        // The pool is sized as above: 3 hosts give 3 threads, 20 hosts give 8, and no hosts give
        // 1.
        executorService = Executors.newFixedThreadPool(Math.max(1, Math.min(hosts.size(), 8)));

        AtomicReference<Exception> exception = new AtomicReference<>();
        Map<String, JsonResult> resultMap = new ConcurrentHashMap<>();

        for (Map.Entry<String, Integer> entry : hosts.entrySet()) {
            MultiRequestTask multiRequestTask = MultiRequestTaskCliImpl.builder()
                    .setServer(entry.getKey())
                    .setPort(entry.getValue())
                    .setHttpMethod(httpMethod)
                    .setObject(object)
                    .setAction(action)
                    .setPostObject(postObject)
                    .setUploadedFiles(uploadedFiles)
                    .setRequest(request)
                    .build();

            tasks.add(new SlaveRequestRunner(multiRequestTask, resultMap, exception));
        }

        return executeTasks(tasks, exception, resultMap, postObject);
    }

    private JsonResult executeTasks(final List<SlaveRequestRunner> tasks, final AtomicReference<Exception> exception, final Map<String, JsonResult> resultMap, Object postObject) throws ServiceException {
        try {
            // invokeAll returns only after every task has completed. An interrupt during this wait
            // is ignored and processing goes on with whatever results exist.
            executorService.invokeAll(tasks);
        } catch (InterruptedException e) {
        }

        executorService.shutdown();

        // The loop ends once the pool has terminated, or as soon as a failure is seen. A failure
        // stops the pool and clears the results so that no partial data is combined.
        do {
            if (exception.get() != null) {
                executorService.shutdownNow();
                resultMap.clear();
                break;
            }
        } while (!executorService.isTerminated());

        if (exception.get() != null) {
            // The message comes from the exception held at this point, which already names the
            // failing server.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, exception.get().getMessage());
        }

        return resultCombiner.combineResult(resultMap, postObject);
    }

    private Map<String, Integer> getHosts(final ISepHttpRequest req) throws ServiceException {
        assert req != null;

        SesamIni ini = SesamIni.getInstance();
        // The local server's name from section SERVER, key gv_server, is excluded below, so a host
        // never sends the request to itself.
        String currentServer = ini.get("SERVER", "gv_server");

        // Only servers with the connect flag set count as slaves. If none remain, the command
        // fails even when "urls" selects nothing.
        List<Servers> slaves = serversDao.getAll().stream().filter(s -> s.getConnect() && !s.getName().equals(currentServer))
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(slaves)) {
            throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.OBJECT_NOT_FOUND,
                    "Servers list is empty. Command can not be executed.");
        }

        HashMap<String, Integer> hosts = new HashMap<>();

        // "urls" is a comma-separated list of name or name:port entries; "srvA:11402,srvB" yields
        // srvA on 11402 and srvB on the default 11401. If it is missing or empty, an empty map is
        // returned and no task is run.
        String[] servers = StringUtils.split((String) req.getQueryParameters().get("urls"), ",");
        if (ArrayUtils.isNotEmpty(servers)) {
            for (String ser : servers) {
                String n = StringUtils.substringBefore(ser, ":");
                Integer p = 11401;
                if (Strings.CS.contains(ser, ":")) {
                    try {
                        // Integer.decode also accepts hex or octal forms. A port that cannot be
                        // parsed leaves 11401 in place for this check.
                        p = Integer.decode(StringUtils.substringAfter(ser, ":"));
                    } catch (NumberFormatException e) {
                    }
                }
                final Integer finP = p;
                // An entry passes only if a slave has the same name, case-sensitive, and either no
                // RMI port or the same port. The first entry that fails stops the whole request
                // before any host is added.
                if (slaves.stream().noneMatch(s -> Strings.CS.equals(s.getName(), n)
                        && (s.getRmiPort() == null || finP.equals(s.getRmiPort())))) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "The " + ser + " server is not configured as slave");
                }
            }

            for (String server : servers) {
                String[] splitted = server.split(":");
                // a server given without a port uses the default port
                hosts.put(splitted[0], splitted.length > 1 ? Integer.valueOf(splitted[1]) : 11401);
            }
        }

        return hosts;
    }

}
