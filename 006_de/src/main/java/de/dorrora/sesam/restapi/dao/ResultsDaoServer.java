package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsTasksFilter;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;

import java.io.IOException;
import java.util.List;

/**
 * Server side of the results DAO, keyed by String. It joins ResultsDao with the ACL contract of
 * IAclEnabledDao and the generic server DAO contract. getProtocolFileList and getProtocolFile work
 * as a pair: the list supplies the file names that getProtocolFile accepts, and getProtocolFile
 * then reads a piece at a time by offset and length. The result passed to both needs its ids, such
 * as resultId and savesetId, already filled in.
 */
public interface ResultsDaoServer extends ResultsDao, IAclEnabledDao, IServerDao<Results, String> {

	/**
	 * Persist a result in the database. If the creationDate is set to null a
	 * database-server timestamp will be used as creation date.
	 * 
	 * @param results
	 * @throws ServiceException
	 */
	@Override
	Results persist(Results results) throws ServiceException;

	/**
	 * Create a DynamicSqlPropertiesProvider with the Properties from the given
	 * LatestBackupStateFilter
	 * 
	 * @param filter
	 * @return
	 */
	DynamicSqlPropertiesProvider createPropertiesProviderFromFilter(LatestBackupStateFilter filter);

	/**
	 * Get the requested content of the given progress/protocol file.
	 * 
	 * @param res
	 * @param fileName
	 * @param offset
	 *            Start index of the requested portion of the file content.
	 * @param length
	 *            Maximum length of the requested portion of the file content.
	 * @return File content DTO were the content part of the requested portion
	 * @throws IOException
	 */
	FileContentDto getProtocolFile(Results res, String fileName, Long offset, Integer length)
			throws IOException, ServiceException;

	/**
	 * Get the list of progress/protocol files existing for the given result.
	 * 
	 * @param res
	 *            The result for which you want to retrieve the list of protocol
	 *            files. All the information like resultId, savesetId etc. should be
	 *            populated in the given result object.
	 * @return A list of file entries for the protocol/progress files created
	 *         from this result. You should use their names to invoke
	 *         getProtocolFile(Results, String, Long, Integer) function.
	 * @throws ServiceException
	 */
	List<ServerFileListDto> getProtocolFileList(Results res) throws ServiceException;

	/**
	 * Get all tasks corresponding to results without any sub tasks.
	 * 
	 * filters internal tasks ClientState (READY TO U/BACKUP) mapped from
	 * ClientState.REPAIR and ClientState.ERROR tasks will be mapped to UNKNOWN and
	 * then will be mapped to ClientState.TO_BE_BACKUPPED if a task is locked
	 * HashSet of job states will be evaluated : if containing "RUNNING" then task is
	 * WAITING else if task has been OK then task is WARNING (if task has NO sub task
	 * and NO last saveset known)
	 * 
	 * @param filter by not_in resultIds, in saveset ids, (status), (local server
	 *               only : interface), limit.
	 */
	List<Tasks> getTasksFromResultsFiltered(ResultsTasksFilter filter) throws ServiceException;

	/**
	 * Get a list of non eol free savesets <code>Results</code> for a media pool.
	 * 
	 * @param mediaPool
	 */
	List<Results> getNonEolFreeSavesetForMediapool(final MediaPools mediaPool) throws ServiceException;

}
