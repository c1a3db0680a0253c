/*
 * Forwards saveset requests: both methods pass their arguments in declaration order to the
 * inherited callRestService helper under the operation name and return the String it yields.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.SavesetsService;

import java.util.Date;
import java.util.List;

public class SavesetServiceRestImpl extends AbstractRestClient implements SavesetsService {

    public SavesetServiceRestImpl(RMIDataAccess parent, RestSession session) {
        super("savesets", session);
    }

    @Override
    public String getSavesetTreeAsJSON(String saveset, String mediaPool) throws ServiceException {
        return callRestService("getSavesetTreeAsJSON", String.class, saveset, mediaPool);
    }

    @Override
    public String adjustEOL(List<String> savesets, String mediaPool,
            Date eol, boolean isBackupEol, boolean singleSavesetFlag, boolean removeImmediately,
            String user, String label) throws ServiceException {
        // The whole saveset list, the new eol date, the three flags, the user and the label all go
        // out in a single call, so changing the end of life of several savesets needs one round
        // trip only.
        return callRestService("adjustEOL", String.class, savesets, mediaPool,
                eol, isBackupEol, singleSavesetFlag, removeImmediately, user, label);
    }

}
