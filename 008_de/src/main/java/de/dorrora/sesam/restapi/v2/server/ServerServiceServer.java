/*
 * Extends the server REST contract with server-side variants that also receive the incoming
 * ISepHttpRequest. It also adds plain Java helpers, with no RestMethod annotation, for reading,
 * checking, locating, listing and removing files and for drive, service and calendar information.
 * Each WithAdditionalParams method mirrors download, info, view or list with the same GET flag or
 * COMMON_READ permission and adds the request as its last argument.
 */
package de.dorrora.sesam.restapi.v2.server;

import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.base.ISepHttpRequest;
import de.dorrora.sesam.restapi.v2.server.filter.ServerFileFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public interface ServerServiceServer extends ServerService {

    @RestMethod(isGet = true)
    Object downloadWithAdditionalParams(ISepHttpRequest request) throws ServiceException;

    @RestMethod(isGet = true)
    ServerInfoDto infoWithAdditionalParams(ISepHttpRequest request) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    String viewWithAdditionalParams(ServerFileFilter filter, ISepHttpRequest request) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<ServerFileListDto> listWithAdditionalParams(ServerFileFilter filter, ISepHttpRequest request)
            throws ServiceException;

    /**
     * Takes the client name, an IP address and a flag saying the call came through REST, and
     * carries no RestMethod annotation.
     */
    ServerInfoDto internalGetServerInformation(String clientName, String ipAdress, Boolean requestedFromRest);

    FileContentDto readTextFile(String absFileName, String encoding, String pattern, Long offset, Integer count)
            throws IOException;

    /**
     * The file helpers all identify their target by an absolute name plus an endsWith string.
     */
    boolean exists(String absFileName, String endsWith);

    boolean removeFile(String absFileName, String endsWith);

    File getFile(String absFileName, String endsWith) throws FileNotFoundException;

    List<File> getFileList(String absFileName, String endsWith);

    String getDriveInfo(String drive) throws ServiceException;

    String getServiceStatus() throws ServiceException;

    String getCalendarInfo(ServerFileFilter filter) throws ServiceException;

}
