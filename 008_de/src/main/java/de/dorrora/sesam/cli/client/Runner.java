/*
 * Runs one CLI command against the server and returns its exit code. runCommand first settles the
 * credentials. When the server resolves to this machine, or a redirect server is set, an
 * unreadable certificate path is dropped. If user, password and certificate are then all blank,
 * the local user authentication certificate is used under the user sesam. It then checks the info
 * service, stamps the command with the local UTC offset, posts it with the preloaded files to
 * v2/cli process, and hands the response to OutputHandler; an IOException is printed and yields 2.
 */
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
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class Runner {

    private Runner() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static int runCommand(final CliParamsDtoV2 cmd, final BaseParams baseParams, final PrintStream out,
                                 final PrintStream err, final Map<String, byte[]> preloadedFiles) throws ExecutionException, InterruptedException {
        assert cmd != null;

        // A blank server name keeps this true, so a call without a server is treated as local.
        boolean isLocalAddress = true;
        boolean isSlaveRequest = baseParams.getRedirectServer() != null;

        if (StringUtils.isNotBlank(baseParams.getServer())) {
            try {
                // A name that does not resolve counts as remote, which skips the certificate
                // fallback unless a redirect server is set.
                isLocalAddress = isLocalAddress(InetAddress.getByName(baseParams.getServer()));
            } catch (final UnknownHostException ex) {
                isLocalAddress = false;
            }
        }

        if (isLocalAddress || isSlaveRequest) {
            if (StringUtils.isNotBlank(baseParams.getCertificate())) {
                final File f = new File(baseParams.getCertificate());
                assert f != null;
                // Clearing an unreadable certificate lets the fallback below apply instead of
                // keeping a path that cannot be read.
                if (!f.canRead()) {
                    baseParams.setCertificate(null);

                }
            }
            if ((isLocalAddress || isSlaveRequest)
                    && StringUtils.isBlank(baseParams.getUser())
                    && StringUtils.isBlank(baseParams.getPassword())
                    && StringUtils.isBlank(baseParams.getCertificate())) {
                final File cert = CertificateUtils.getUserAuthenticationCertificateFile();
                if (cert != null && cert.canRead()) {
                    baseParams.setUser("sesam");
                    baseParams.setCertificate(cert.getAbsolutePath());
                    // The password is cleared so the certificate is the only credential kept.
                    baseParams.setPassword(null);
                }
            }
        }

        // Any user still blank falls back to the operating system account name.
        if (StringUtils.isBlank(baseParams.getUser())) {
            baseParams.setUser(System.getProperty("user.name"));
        }

        final CliRequestExecutorClient executor = new CliRequestExecutorClient();

        final String server = baseParams.getServer();
        final int port = baseParams.getPort();

        try {
            //1. check service
            final JsonHttpRequest request = executor.prepareRequestWithoutRedirect(baseParams);
            // The info check uses a request without redirect, built before the secured request for
            // the actual job.
            executor.checkInfoService(server, port, request, out, err);
            final ZonedDateTime zoned = new Date(System.currentTimeMillis()).toInstant().atZone(TimeZone.getDefault().toZoneId());
            // The offset is stored without its colon: +02:00 becomes +0200, while UTC prints as Z
            // and stays Z.
            cmd.setTimezone(Strings.CS.replace(zoned.getOffset().toString(), ":", ""));
            //2. execute job
            final JsonHttpRequest jobRequest = executor.prepareRequestSecure(baseParams);

            final JsonResult response = jobRequest.call(server, port, "v2/cli", "process", cmd, preloadedFiles);
            return OutputHandler.handle(executor, response, baseParams, out, err);

        } catch (final IOException e) {
            // The last argument selects JSON error output when the format option is json, ignoring
            // case.
            executor.printError(err, e.getMessage(), (Strings.CI.equals(baseParams.getFormat(), "json")));
            return 2;
        }
    }

    /**
     * Check if the provided {@link InetAddress} object represents an address of
     * the local computer.
     *
     * @param addr the address to check
     * @return true if the address is local, otherwise false
     */
    private static boolean isLocalAddress(final InetAddress addr) {
        // Check if the address is a valid special local or loop back
        if (addr.isAnyLocalAddress() || addr.isLoopbackAddress()) {
            return true;
        }

        // Check if the address is defined on any interface
        try {
            // getByInetAddress returns null when no interface carries the address, so a resolvable
            // but foreign host is not local.
            return NetworkInterface.getByInetAddress(addr) != null;
        } catch (final SocketException e) {
            return false;
        }
    }
}
