/*
 * Sends a mail description together with its uploaded file items to the mailer service's "send"
 * operation through the inherited callRestService helper. It returns the Boolean that the helper
 * yields.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.MailerService;

public class MailerServiceRestImpl extends AbstractRestClient implements MailerService {

    public MailerServiceRestImpl(RMIDataAccess parent, RestSession session) {
        super("mailer", session);
    }

    @Override
    public Boolean send(MailerDto mailDto, UploadedFileItem[] files) throws ServiceException {
        // Both the DTO and the whole file array go out in one call, in parameter order.
        return callRestService("send", Boolean.class, mailDto, files);
    }
}
