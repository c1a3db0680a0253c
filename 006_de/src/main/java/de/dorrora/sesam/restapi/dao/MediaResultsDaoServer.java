/*
 * Server-side media results DAO keyed by String, with ACL checks, adding reading of a result's
 * protocol files and listing them.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.IOException;
import java.util.List;

public interface MediaResultsDaoServer extends MediaResultsDao, IAclEnabledDao, IServerDao<MediaResults, String> {

    /**
     * Takes the result, a filename, the requesting client id and a stream id, and throws
     * IOException rather than ServiceException, unlike the list call.
     */
    FileContentDto getProtocolFile(MediaResults entity, String filename, Long requestClientId, Integer streamId) throws IOException;

    List<ServerFileListDto> getProtocolFileList(MediaResults mr) throws ServiceException;

}
