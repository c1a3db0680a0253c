/*
 * Extends the migration-results contract with server-side operations: ACL support, String-keyed
 * server access, reading and listing protocol files, and lookup by result label.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.IOException;
import java.util.List;

public interface MigrationResultsDaoServer extends MigrationResultsDao, IAclEnabledDao, IServerDao<MigrationResults, String> {
	/**
	 * Reading a protocol file declares IOException, while the listing method below declares
	 * ServiceException.
	 */
	FileContentDto getProtocolFile(MigrationResults migrationResult, Long tail, Integer randomName) throws IOException;
	List<ServerFileListDto> getProtocolFileList(MigrationResults migrationResult) throws ServiceException;

	List<MigrationResults> getByResultLbl(final ResultLbls resultLbl) throws ServiceException;
}
