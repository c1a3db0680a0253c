/*
 * Sends mail through the remote mailer service, passing the mail parameters and any attachments in
 * one call and returning the server's Boolean answer.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.mailer.MailerService;

public class MailerServiceRestImpl extends AbstractRestClient implements MailerService  {

	public MailerServiceRestImpl(RMIDataAccess parent, RestSession session){
		super("mailer",session,true);
	}

	@Override
	public Boolean send(MailerDto mailparam, UploadedFileItem[] attachments) throws ServiceException {
		// The two arguments are sent in this order, the mail DTO first and then the attachment
		// array.
		return this.callRestService("send", Boolean.class,mailparam,attachments);
	}

}
