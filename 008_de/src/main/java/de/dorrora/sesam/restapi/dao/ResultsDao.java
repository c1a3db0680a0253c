/*
 * Declares the REST operations on Results records, published as the "results" service on the
 * generic DAO with a String key. Almost every method is tagged COMMON_READ. Only immediateRestart
 * (COMMON_EXECUTE) and cancel (COMMON_DELETE) carry other permissions. The queries take filter
 * objects, a drive id, a date range with a client name, a client id or a task name. Several of
 * them return related types such as Clients, Tasks, ResultNames or Date instead of Results.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.ResultNames;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.restapi.dao.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "results")
public interface ResultsDao extends IGenericDao<Results, String> {

	/**
	 * A comma-separated list of three column names held in one String. Interface fields are
	 * implicitly public, static and final, so this is a shared constant and not per-implementation
	 * state.
	 */
	String PK_COLUMNS = "saveset, saveset_id, mtime";

	@RestMethod(permissions = "COMMON_READ")
	Results find(Results results) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> getLastResults() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> filter(ResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> getByDrive(Long driveId) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> getRestartTasks(RestartDto restartDto) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_READ")
	List<Results> getRestartable(Date from, Date to, String clientName) throws ServiceException;
	
	/**
	 * This is the only method in this interface whose annotation sets allowGet. It takes the same
	 * ResultsFilter type as filter but returns an Integer instead of a list.
	 */
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	Integer count(ResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Clients> getUsedClients() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Date getLastResultDate() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Date> getDays(final String clientId, Boolean error) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Tasks> getTasksFromResults() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> getDateOfLastBackup(final EventFlag[] ignoreEvents, final String clientId) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Integer getDiskStoreCount(String taskName) throws ServiceException;

	/**
	 * It takes the same RestartDto type as getRestartTasks. It is the only method in this
	 * interface gated on COMMON_EXECUTE.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean immediateRestart(final RestartDto restart) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<ResultNames> getResultNames() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> getLatestBackupStateByFilter(LatestBackupStateFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Results> searchLis(String filter, String eventFlag, String taskName,
			Date startDate, Date endDate, String searchText) throws ServiceException;

	/**
	 * It takes a saveset, one of the columns named in PK_COLUMNS. It is marked isGet and gated on
	 * COMMON_DELETE, unlike the read methods above.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_DELETE")
	Boolean cancel(String saveset) throws ServiceException;
}
