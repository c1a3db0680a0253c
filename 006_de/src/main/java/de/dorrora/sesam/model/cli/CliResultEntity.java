/*
 * Serializable result of one CLI command, holding the text output and exit code plus optional DTOs
 * for commands that produce structured data: downloads, show, calendar export, credentials export
 * and certificates. Lombok generates every accessor except setResults, which is written by hand so
 * that the stored text is always trimmed.
 */
package de.dorrora.sesam.model.cli;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
public class CliResultEntity extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 2951488566897737351L;

    @Schema(description = "Results of the CLI command execution", example = "Command executed successfully", type = "string", format = "string")
    private String results;

    /**
     * This is an Integer rather than an int, so a missing exit code stays null instead of reading
     * as 0.
     */
    @Schema(description = "Exit code of the CLI command execution", example = "0", type = "integer", format = "int64")
    private Integer exitCode;

    @Schema(description = "Name of the output file if the command generated a file", example = "output.txt", type = "string", format = "string")
    private String outputFileName;

    @Schema(description = "Download command information if the command generated a downloadable file", type = "object", format = "object")
    private DownloadCommandDto downloadCommandDto;

    @Schema(description = "Show command information if the command was a show command", type = "object", format = "object")
    private ShowCommandDto showCommandDto;

    @Schema(description = "Export calendar events information if the command was an export calendar events command", type = "object", format = "object")
    private ExportCalendarEventsDto exportCalendarEventsDto;

    @Schema(description = "Credentials export information if the command was a credentials export command", type = "object", format = "object")
    private CredentialsExportDto credentialsExportDto;

    @Schema(description = "Certificate result information if the command was a certificate command", type = "object", format = "object")
    private CertificateResultDto certificateResultDto;


    /**
     * Replaces the Lombok setter. StringUtils.trim strips leading and trailing characters with
     * code points up to 32 and returns null for null, so "  done\n" is stored as "done".
     */
    public void setResults(String results) {
        this.results = StringUtils.trim(results);
    }
}
