package de.dorrora.sesam.cli.client;

import de.dorrora.sesam.cli.client.output.OutputHandler;
import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for executing CLI commands based on input parameters.
 * <p>
 * This class provides a static method {@link #runCommand} to process command
 * execution using {@link BaseParams} and other inputs, managing CLI requests
 * and output behavior.
 * </p>
 */
@UtilityClass
public final class Runner {

    /**
     * Executes the CLI command specified in the provided {@link CliParamsDtoV2} object.
     * <p>
     * This method processes the request, checks whether the server is local, initializes the necessary
     * certificates and credentials, and interacts with the server using the provided CLI
     * parameters. Preloaded files can be included in the request for further processing. The
     * method also handles response processing and error handling.
     * </p>
     *
     * @param cmd          the CLI parameters object used to construct the server request
     * @param baseParams   the base parameters containing server details, user credentials, and other settings
     * @param out          the {@link PrintStream} for writing the output of the CLI command
     * @param err          the {@link PrintStream} for writing error messages during command execution
     * @param preloadedFiles a map of preloaded files to be included in the request
     * @return the exit code of the CLI command execution (0 for success, 2 for general errors)
     * @throws ExecutionException  if an error occurs during the execution of the command on the server
     * @throws InterruptedException if the execution is interrupted during processing
     */
    public static int runCommand(final CliParamsDtoV2 cmd, final BaseParams baseParams, final PrintStream out, final PrintStream err,
                                 final Map<String, byte[]> preloadedFiles) throws ExecutionException, InterruptedException {
        assert cmd != null;

        boolean isLocalAddress = true;
        boolean isSlaveRequest = baseParams.getRedirectServer() != null;

        if (StringUtils.isNotBlank(baseParams.getServer())) {
            try {
                isLocalAddress = isLocalAddress(InetAddress.getByName(baseParams.getServer()));
            } catch (UnknownHostException e) {
                isLocalAddress = false;
            }
        }

        if (isLocalAddress || isSlaveRequest) {
            if (StringUtils.isNotBlank(baseParams.getCertificate())) {
                File f = new File(baseParams.getCertificate());

                assert f != null;

                if (!f.canRead()) {
                    baseParams.setCertificate(null);
                }
            }

            if ((isLocalAddress || isSlaveRequest) && StringUtils.isBlank(baseParams.getUser()) &&
                    StringUtils.isBlank(baseParams.getPassword()) && StringUtils.isBlank(baseParams.getCertificate())) {
                File cert = CertificateUtils.getUserAuthenticationCertificateFile();

                if (cert != null && cert.canRead()) {
                    baseParams.setUser("sesam");
                    baseParams.setCertificate(cert.getAbsolutePath());
                    baseParams.setPassword(null);
                }
            }
        }

        if (StringUtils.isBlank(baseParams.getUser())) {
            baseParams.setUser(System.getProperty("user.name"));
        }

        CliRequestExecutorClient executor = new CliRequestExecutorClient();

        String server = baseParams.getServer();
        int port = baseParams.getPort();

        JsonHttpRequest request, jobRequest;
        JsonResult response;

        try {
            request = executor.prepareRequestWithoutRedirect(baseParams);
            executor.checkInfoService(server, port, request, out, err);

            jobRequest = executor.prepareRequestSecure(baseParams);

            response = jobRequest.call(server, port, "v2/cli", "process", cmd, preloadedFiles);
            return OutputHandler.handle(executor, response, baseParams, out, err);
        } catch (IOException e) {
            executor.printError(err, e.getMessage(), StringUtils.equalsIgnoreCase(baseParams.getFormat(), "json"));
            return 2;
        }
    }

    private static boolean isLocalAddress(final InetAddress addr) {
        if (addr.isAnyLocalAddress() || addr.isLoopbackAddress()) {
            return true;
        }

        try {
            return NetworkInterface.getByInetAddress(addr) != null;
        } catch (SocketException e) {
            return false;
        }
    }
}
