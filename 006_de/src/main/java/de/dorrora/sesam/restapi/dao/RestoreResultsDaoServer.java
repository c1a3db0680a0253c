/*
 * Server-side restore-results DAO keyed by String with ACL support; it adds a unique-id source and
 * reading and listing of protocol files.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.IOException;
import java.util.List;

public interface RestoreResultsDaoServer extends RestoreResultsDao, IAclEnabledDao,
		IServerDao<RestoreResults, String> {
	String getUniqueId();

	/**
	 * Compared with the migration variant, this takes an extra String argument and declares
	 * ServiceException besides IOException.
	 */
	FileContentDto getProtocolFile(RestoreResults restoreResult, String str, Long tail, Integer randomName)
			throws IOException, ServiceException;

	List<ServerFileListDto> getProtocolFileList(RestoreResults restoreResult) throws ServiceException;
}
