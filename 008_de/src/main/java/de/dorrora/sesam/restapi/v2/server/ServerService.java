/*
 * Declares the REST service named server. Three GET calls return the current time, a download
 * result and server info, and their RestMethod sets no permissions attribute. The list and view
 * calls take a ServerFileFilter and require COMMON_READ.
 */
package de.dorrora.sesam.restapi.v2.server;

import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;
import de.dorrora.sesam.restapi.v2.server.filter.ServerFileFilter;

import java.util.List;

@RestService(name = "server")
public interface ServerService extends IRestService {

    @RestMethod(isGet = true)
    Long currentTime() throws ServiceException;

    /**
     * The return type is Object, so the concrete download payload is left to the implementation.
     */
    @RestMethod(isGet = true)
    Object download() throws ServiceException;

    @RestMethod(isGet = true)
    ServerInfoDto info() throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<ServerFileListDto> list(ServerFileFilter filter) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    String view(ServerFileFilter filter) throws ServiceException;
}
