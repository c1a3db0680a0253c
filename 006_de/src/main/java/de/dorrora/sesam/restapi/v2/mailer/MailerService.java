/*
 * REST contract, registered under the name "mailer", for sending one e-mail described by a
 * MailerDto together with uploaded attachments. Its only operation returns a JSON Boolean. Its
 * RestMethod annotation names no permissions.
 */
package de.dorrora.sesam.restapi.v2.mailer;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

@RestService(name = "mailer")
@Tag(name = "Mailer", description = "Send emails")
public interface MailerService extends IRestService {

    /**
     * The attachments array carries files uploaded with the request, while server-side files to
     * attach are named inside the MailerDto; the implementation merges both. Failures surface as
     * ServiceException rather than as a false result.
     */
    @Operation(summary = "Send mail.", description = "Send mail with attachments.")
    @ApiResponses(@ApiResponse(responseCode = "200",
            description = "Mail sent successfully",
            content = @Content(
                    mediaType = "application/json",
                    schema = @Schema(
                            implementation = Boolean.class,
                            type = "boolean",
                            format = "boolean",
                            description = "True if the mail was sent successfully, false otherwise."))))
    @RestMethod
    public Boolean send(@Parameter(description = "Mail parameters",
            content = @Content(schema = @Schema(implementation = MailerDto.class))) MailerDto mailparam,
            @Parameter(description = "The attachments.",
                    content = @Content(schema = @Schema(implementation = UploadedFileItem[].class, type = "array", format = "json"))) UploadedFileItem[] attachments)
            throws ServiceException;

}
