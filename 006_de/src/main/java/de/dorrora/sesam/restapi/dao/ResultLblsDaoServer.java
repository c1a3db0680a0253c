/*
 * Server-side result-label DAO keyed by the composite ResultLblsKey, without ACL or caching,
 * offering lookups by saveset and by backup.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultLblsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetBackupFilter;

import java.util.List;

public interface ResultLblsDaoServer extends ResultLblsDao, IServerDao<ResultLbls, ResultLblsKey> {

	List<ResultLbls> getAllSavesetsForBackup(String name, SavesetBackupFilter filter) throws ServiceException;
	
	List<ResultLbls> getBySaveset(String cName) throws ServiceException;
	
	/**
	 * Takes the saveset first and a name second; both are plain Strings, so swapped arguments
	 * still compile.
	 */
	Long getSourceDriveBySaveset(String save, String name) throws ServiceException;
}
