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

/**
 * Handles the output processing for various CLI commands and their results.
 * <p>
 * This class is responsible for processing the output of CLI command execution, including handling
 * results such as downloading files, saving outputs, and saving certificates, credentials, or
 * printing error messages. It processes the output based on the content of the result returned
 * by the server.
 * </p>
 *
 * <p>This class also provides functionality to handle different result types such as
 * {@link CliResultEntity}, {@code DownloadCommandDto}, {@code ShowCommandDto}, etc.</p>
 */
public class OutputHandler {

    /**
     * Handles the output of a CLI command based on the result and user-specified parameters.
     * <p>
     * Depending on the content of the result, the method processes different actions, such as
     * downloading files, displaying results, or handling specific command outputs like credentials,
     * certificates, or calendar events.
     * </p>
     *
     * @param executor   The {@link CliRequestExecutorClient} used to print errors.
     * @param result     The result of the CLI command execution, containing the output of the operation.
     * @param baseParams The base parameters used for command execution, including format, output file, etc.
     * @param out        The {@link PrintStream} for printing output messages.
     * @param err        The {@link PrintStream} for printing error messages.
     * @return Returns an integer representing the exit code of the command execution (2 on error).
     * @throws IOException If an I/O error occurs while handling the file outputs.
     */
    public static int handle(final CliRequestExecutorClient executor,
                             final JsonResult result, final BaseParams baseParams,
                             final PrintStream out, final PrintStream err) throws IOException {
        assert executor != null;
        assert result != null;

        if (result.restError != null) {
            return handleError(executor, result.restError, err);
        }

        CliResultEntity resultEntity = result.read(CliResultEntity.class);
        if (resultEntity.getDownloadCommandDto() != null && resultEntity.getDownloadCommandDto().getCommand() == CliCommandType.DOWNLOAD) {
            DownloadCommandHandler handler = new DownloadCommandHandler();
            return handler.executeDownload(resultEntity.getDownloadCommandDto(), baseParams);
        }

        if (resultEntity.getShowCommandDto() != null) {
            ShowCommandOutputHandler handler = new ShowCommandOutputHandler();
            return handler.executeShow(resultEntity.getShowCommandDto(), out, err, baseParams);
        }

        if (resultEntity.getResults() != null) {
            if (StringUtils.isNotBlank(resultEntity.getOutputFileName())) {
                byte[] bytes = Base64.encodeBase64String(Base64.decodeBase64(resultEntity.getResults())).equals(resultEntity.getResults()) ? Base64.decodeBase64(resultEntity.getResults()) :
                        resultEntity.getResults().getBytes(StandardCharsets.UTF_8);
                File f = new File(resultEntity.getOutputFileName());
                if (!f.isAbsolute()) {
                    f = new File(System.getProperty("user.dir"), f.getPath());
                }

                if ((f.exists() && !f.canWrite()) || f.isDirectory()) {
                    throw new IOException("Output file '" + f.getAbsolutePath() + "' is not writable or is a directory.");
                }

                Files.write(f.toPath(), bytes, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE,
                        StandardOpenOption.WRITE);
            } else {
                out.println(StringUtils.trim(resultEntity.getResults()));
            }
        }

        if (resultEntity.getExportCalendarEventsDto() != null) {
            CalendarEventsExportHandler handler = new CalendarEventsExportHandler();
            handler.handle(resultEntity.getExportCalendarEventsDto());
        }

        if (resultEntity.getCredentialsExportDto() != null) {
            CredentialsExportHandler handler = new CredentialsExportHandler();
            handler.handle(resultEntity.getCredentialsExportDto(), out);
        }

        if (resultEntity.getCertificateResultDto() != null) {
            CertificateGenerateHandler handler = new CertificateGenerateHandler();
            return handler.handle(resultEntity.getCertificateResultDto(), baseParams, out, err);
        }

        return resultEntity.getExitCode() != null ? resultEntity.getExitCode() : 0;
    }

    private static int handleError(final CliRequestExecutorClient executor, final RestError error, final PrintStream err) {
        assert error != null;
        assert err != null;

        ServiceException exc = error.toServiceException();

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
