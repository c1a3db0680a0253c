/*
 * Forwards the given loader information to the service's "start" operation through the inherited
 * callRestService helper, and returns the String that the helper produces for the reply.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.LoaderInventoryService;

public class LoaderInventoryServiceRestImpl extends AbstractRestClient implements LoaderInventoryService {

    public LoaderInventoryServiceRestImpl(RMIDataAccess parent, RestSession session) {
        super("loaderInventory", session);
    }

    @Override
    public String start(LoaderInventoryDto loaderInformation) throws ServiceException {
        // String.class tells the helper which type to build from the reply, and that type matches
        // this method's return type.
        return callRestService("start", String.class, loaderInformation);
    }
}
