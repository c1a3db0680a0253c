/*
 * Declares the "logs" REST service with one call that stores a LogMessage.
 */
package de.dorrora.sesam.restapi.v2.logs;

import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;
import de.dorrora.sesam.restapi.v2.logs.model.LogMessage;

@RestService(name = "logs")
public interface LogsService extends IRestService {
    /**
     * Lists both COMMON_READ and COMMON_UPDATE, and declares no ServiceException.
     */
    @RestMethod(permissions = {"COMMON_READ", "COMMON_UPDATE"})
    void store(LogMessage message);
}
