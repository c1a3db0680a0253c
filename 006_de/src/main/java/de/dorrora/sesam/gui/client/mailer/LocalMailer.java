/*
 * Opens the user's default mail client with a mailto URI holding recipient, cc, bcc, subject and
 * body. runLocalMailer percent-encodes each part with convertToValidUrl and joins them in
 * createURIString, which cuts the URI to at most 2083 characters. startLocalMailer then hands the
 * URI to java.awt.Desktop on a single-thread executor. The caller waits at most five seconds for
 * that hand-off and then continues.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.client.ExceptionHandler;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.PatternSyntaxException;

public class LocalMailer {
    private static final int MAX_URI_LENGTH = 2083;

    public static void runLocalMailer(final String mailToOld, String cc, String bcc, final String subjectOld, final String mailTextOld) {
        String mailTo = null;
        String subject = null;
        String mailText = null;

        // The encoding calls run in order; if one throws, the remaining parts keep their initial
        // null values when the URI is built.
        try {
            mailTo = convertToValidUrl(mailToOld);
            subject = convertToValidUrl(subjectOld);
            mailText = convertToValidUrl(mailTextOld);
            cc = convertToValidUrl(cc);
            bcc = convertToValidUrl(bcc);
        } catch (final PatternSyntaxException e) {
            ExceptionHandler.handleException(e);
        }

        final String uriString = createURIString(mailTo, cc, bcc, subject, mailText);

        // Any exception from startLocalMailer, which logs and rethrows, is passed to
        // ExceptionHandler on the worker thread rather than to the caller.
        final Runnable startLocalMailerThread = new Thread() {
            @Override
            public void run() {
                try {
                    startLocalMailer(uriString);
                } catch (final Exception e) {
                    ExceptionHandler.handleException(e);
                }
            }
        };

        final ExecutorService executor = Executors.newSingleThreadExecutor();

        final Future<?> future = executor.submit(startLocalMailerThread);
        // shutdown() lets the single submitted task finish and then ends the executor, so no
        // worker thread outlives the call.
        executor.shutdown();
        try {
            // Waits five seconds at most; a timeout, interruption or failure is ignored, and
            // shutdownNow below interrupts a task still running.
            future.get(5, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Nothing to do
        }

        if (!executor.isTerminated()) {
            executor.shutdownNow();
        }
    }

    private static String createURIString(final String mailTo, final String cc, final String bcc, final String subject, final String mailText) {
        final String method = "createURIString";
        final ContextLogger logger = new ContextLogger(LocalMailer.class);

        // Each part already arrives percent-encoded, so literal '&', '=' or '?' inside a value
        // cannot split this query string.
        String uriString = "mailto:" + mailTo + "?subject=" + subject + "&body=" + mailText + "&cc=" + cc + "&bcc=" + bcc;

        // A URI of exactly 2083 characters also enters this branch but keeps its length unless an
        // escape check below trims it.
        if (uriString.length() >= MAX_URI_LENGTH) {
            logger.warn(method, " URI (" + uriString.length() + ") is too long for local mailer (max. 2083)");
            uriString = uriString.substring(0, MAX_URI_LENGTH);
            // Holds the characters at indexes 2081 and 2082. For example, a 2500-character URI cut
            // to 2083 characters whose index 2081 is '%' ends in "%X", so it is cut to 2081
            // characters; a '%' at index 2082 cuts it to 2082.
            final String lastThreeChars = uriString.substring(2081, 2083);

            // Drop a percent-escape that was cut in half by the truncation
            int cutPos = 1;
            if (lastThreeChars.charAt(0) == '%') {
                cutPos = 2;
                uriString = uriString.substring(0, 2083 - cutPos);
            } else if (lastThreeChars.charAt(1) == '%') {
                cutPos = 1;
                uriString = uriString.substring(0, 2083 - cutPos);
            }
        }

        return uriString;
    }

    private static void startLocalMailer(String uriString) throws Exception {
        final String method = "startLocalMailer";
        final ContextLogger logger = new ContextLogger(LocalMailer.class);

        try {
            logger.info(method, "LocalMailer: Start with URI: {0}", uriString);
            // Carriage returns are stripped here because convertToValidUrl encodes '\n' and '\t'
            // but leaves '\r'.
            uriString = uriString.replaceAll("\r", "");
            final URI mailtoURI = new URI(uriString);
            // Without desktop support, nothing is launched; the call only logs a warning and
            // returns normally.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().mail(mailtoURI);
            } else {
                logger.warn("startLocalMailerLocalMailer: Desktop is not supported", LogGroup.ERROR, ErrorMessages.EXCEPTION);
            }
        } catch (final NullPointerException e) {
            logger.error("startLocalMailer LocalMailer: The specified URI is null {0}", e);
            throw e;
        } catch (final IllegalArgumentException e) {
            logger.error("startLocalMailer LocalMailer: The URI scheme is not 'mailto' {0}", e);
            throw e;
        } catch (final IOException e) {
            logger.error("startLocalMailer LocalMailer: The user default mail client is not found or fails to be launched {0}", e);
            throw e;
        } catch (final SecurityException e) {
            logger.error(
                    "startLocalMailer LocalMailer: A security manager exists and it denies the AWTPermission('showWindowWithoutWarningBanner') permission, or the calling thread is not allowed to create a subprocess {0}",
                    e);
            throw e;
        } catch (final URISyntaxException e) {
            logger.error("startLocalMailer LocalMailer: URISyntaxException: {0}", e);
            throw e;
        }
    }

    /**
     * Null or empty input becomes "%20", so each query parameter always has a value. The
     * replacements use regex, so metacharacters are escaped.
     */
    private static String convertToValidUrl(final String val) throws PatternSyntaxException {
        if (val == null || val.length() == 0) {
            return "%20";
        }

        String oldUrl = val;
        // '%' must be replaced first; otherwise the '%' of escapes added by later lines would be
        // encoded again. For example, "a b&c" becomes "a%20b%26c".
        oldUrl = oldUrl.replaceAll("%", "%25");
        oldUrl = oldUrl.replaceAll("\\$", "%24");
        oldUrl = oldUrl.replaceAll("&", "%26");
        oldUrl = oldUrl.replaceAll("\\+", "%2B");
        oldUrl = oldUrl.replaceAll(",", "%2C");
        oldUrl = oldUrl.replaceAll("/", "%2F");
        oldUrl = oldUrl.replaceAll(":", "%3A");
        oldUrl = oldUrl.replaceAll(";", "%3B");
        oldUrl = oldUrl.replaceAll("\\=", "%3D");
        oldUrl = oldUrl.replaceAll("\\?", "%3F");
        oldUrl = oldUrl.replaceAll("@", "%40");
        oldUrl = oldUrl.replaceAll(" ", "%20");
        oldUrl = oldUrl.replaceAll("\"", "%22");
        oldUrl = oldUrl.replaceAll("<", "%3C");
        oldUrl = oldUrl.replaceAll(">", "%3E");
        oldUrl = oldUrl.replaceAll("#", "%23");
        oldUrl = oldUrl.replaceAll("\\{", "%7B");
        oldUrl = oldUrl.replaceAll("\\}", "%7D");
        oldUrl = oldUrl.replaceAll("\\|", "%7C");
        oldUrl = oldUrl.replaceAll("\\\\", "%5C");
        oldUrl = oldUrl.replaceAll("\\^", "%5E");
        oldUrl = oldUrl.replaceAll("\\~", "%7E");
        oldUrl = oldUrl.replaceAll("\\[", "%5B");
        oldUrl = oldUrl.replaceAll("\\]", "%5D");
        oldUrl = oldUrl.replaceAll("`", "%60");
        oldUrl = oldUrl.replaceAll("\n", "%0A");
        oldUrl = oldUrl.replaceAll("\t", "%09");

        return oldUrl;
    }
}
