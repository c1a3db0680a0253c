/*
 * Declares the REST service registered as "mailer", whose one operation send takes a MailerDto
 * with an array of uploaded files and returns a Boolean result.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

@RestService(name = "mailer")
public interface MailerService extends IRestService {

	@RestMethod
	Boolean send(MailerDto request, UploadedFileItem[] files) throws ServiceException;

}
