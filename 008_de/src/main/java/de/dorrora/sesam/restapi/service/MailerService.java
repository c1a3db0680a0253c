package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

/**
 * Registered as "mailer". Attachments travel in the UploadedFileItem array next to the request
 * DTO.
 */
@RestService(name = "mailer")
public interface MailerService {

	@RestMethod
	Boolean send(MailerDto request, UploadedFileItem[] files) throws ServiceException;

}
