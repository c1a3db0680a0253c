/*
 * Turns the server's CLI response into console output, files and an exit code. handle returns 2
 * through handleError when the response carries a REST error; otherwise it reads a CliResultEntity
 * and checks its parts in a fixed order. Download and show results end the call with their
 * handler's code, so plain results are then not printed. Plain results, calendar export and
 * credential export can all run in one call, and a certificate result replaces the entity's exit
 * code with its own. If none of these return first, a missing exit code becomes 0.
 */
package de.dorrora.sesam.cli.client.output;

import de.dorrora.sesam.cli.client.output.download.DownloadCommandHandler;
import de.dorrora.sesam.cli.client.output.show.ShowCommandOutputHandler;
import de.dorrora.sesam.cli.core.params.BaseParams;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.rest.utils.RestError;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.ParseException;

public class OutputHandler {
    public static int handle(final CliRequestExecutorClient executor, final JsonResult result, final BaseParams baseParams, final PrintStream out, final PrintStream err) throws IOException {
        assert executor != null;
        assert result != null;

        if (result.restError != null) {
            return handleError(executor, result.restError, err);
        }

        final CliResultEntity resultEntity = result.read(CliResultEntity.class);

        // Check for a DOWNLOAD command.
        if (resultEntity.getDownloadCommandDto() != null && resultEntity.getDownloadCommandDto().getCommand() == CliCommandType.DOWNLOAD) {
            // A ParseException from the download is rethrown unchecked, so it escapes the
            // IOException handling in Runner.
            final DownloadCommandHandler handler = new DownloadCommandHandler();
            try {
                return handler.executeDownload(resultEntity.getDownloadCommandDto(), baseParams);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        // Handle SHOW command if needed.
        if (resultEntity.getShowCommandDto() != null) {
            final ShowCommandOutputHandler handler = new ShowCommandOutputHandler();
            return handler.executeShow(resultEntity.getShowCommandDto(), out, err, baseParams);
        }

        // Write results to output or file.
        if (resultEntity.getResults() != null) {
            if (StringUtils.isNotBlank(resultEntity.getOutputFileName())) {
                // Results count as Base64 only when decoding and re-encoding reproduces them
                // exactly. aGk= is written as the two bytes hi, while hello world loses its space
                // in decoding and is written as UTF-8 text. Short text that happens to be valid
                // Base64, such as abcd, is written decoded.
                final byte[] bytes = Base64.encodeBase64String(Base64.decodeBase64(resultEntity.getResults())).equals(resultEntity.getResults())
                        ? Base64.decodeBase64(resultEntity.getResults())
                        : resultEntity.getResults().getBytes(StandardCharsets.UTF_8);
                File f = new File(resultEntity.getOutputFileName());
                if (!f.isAbsolute()) {
                    // Relative output names are resolved against the working directory.
                    f = new File(System.getProperty("user.dir"), f.getPath());
                }
                // Reads as (exists and not writable) or directory, so a missing file passes and is
                // created below.
                if (f.exists() && !f.canWrite() || f.isDirectory()) {
                    throw new IOException("Output file '" + f.getAbsolutePath() + "' is not writable or is a directory.");
                }
                // CREATE with TRUNCATE_EXISTING overwrites any earlier content rather than
                // appending to it.
                Files.write(f.toPath(), bytes, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            } else {
                out.println(StringUtils.trim(resultEntity.getResults()));
            }
        }

        // Process calendar events export if needed.
        if (resultEntity.getExportCalendarEventsDto() != null) {
            final CalendarEventsExportHandler handler = new CalendarEventsExportHandler();
            handler.handle(resultEntity.getExportCalendarEventsDto());
        }

        if (resultEntity.getCredentialsExportDto() != null) {
            final CredentialsExportHandler handler = new CredentialsExportHandler();
            handler.handle(resultEntity.getCredentialsExportDto(), out);
        }

        // A certificate result returns here, so its code wins over getExitCode().
        if (resultEntity.getCertificateResultDto() != null) {
            final CertificateGenerateHandler handler = new CertificateGenerateHandler();
            return handler.handle(resultEntity.getCertificateResultDto(), baseParams, out, err);
        }

        return resultEntity.getExitCode() != null ? resultEntity.getExitCode() : 0;
    }

    // Handle REST errors separately.
    private static int handleError(final CliRequestExecutorClient executor, final RestError error, final PrintStream err) {
        // Every path that completes returns 2. ServiceException types other than
        // CliCommonErrorException go through the executor's formatter, and if that formatter
        // throws, only its message is printed; a null or common exception prints the trimmed REST
        // message.
        assert error != null;
        assert err != null;
        final ServiceException exc = error.toServiceException();
        if (exc != null && !(exc instanceof CliCommonErrorException)) {
            try {
                executor.printError(null, null, exc, error);
            } catch (ServiceException e) {
                err.println(e.getMessage());
            }
        } else {
            err.println(StringUtils.trim(error.getMessage()));
        }
        return 2;
    }
}
