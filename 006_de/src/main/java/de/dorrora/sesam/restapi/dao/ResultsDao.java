package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;

import java.util.Date;
import java.util.List;

/**
 * Results are keyed by String. Every method needs COMMON_READ except immediateRestart.
 */
@RestService(name = "results")
public interface ResultsDao extends IGenericDao<Results, String> {
	/**
	 * Looks up by a Results object, not by its String key.
	 */
	@RestMethod(permissions = "COMMON_READ")
	Results find(final Results results) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_READ")
	List<Results> getLastResults() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	public List<Results> filter(final ResultsFilter filter) throws ServiceException;

	/**
	 * Returns a list of {@link Results results} for the drive with the given id
	 * 
	 * @param driveId
	 *            id of the drive
	 * @return a list of result or an empty list
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Results> getByDrive(Long driveId) throws ServiceException;
	
	/**
	 * getRestartTasks takes a RestartDto, while getRestartable takes a date range and a reason.
	 */
	@RestMethod(permissions = "COMMON_READ")
	public List<Results> getRestartTasks(final RestartDto restartDto) throws ServiceException;

	/**
	 * Returns a list of {@link Results results} that starting the given point
	 * in time
	 * 
	 * @param startDate
	 * @param endDate
	 * @param reason
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Results> getRestartable(Date startDate, Date endDate, String reason) throws ServiceException;

	/**
	 * Returns the number of Results given by the ResultsFilter
	 *
	 * @param filter
	 *            -
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	public Integer count(final ResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	public List<Clients> getUsedClients() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	public Date getLastResultDate() throws ServiceException;

	/**
	 * Filters by client name, and doReplication is a boxed Boolean.
	 */
	@RestMethod(permissions = "COMMON_READ")
	public List<Date> getDays(String client, Boolean doReplication) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	public List<Tasks> getTasksFromResults() throws ServiceException;

	/**
	 * Takes an array of flags plus a task name, and returns results rather than a single date.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Results> getDateOfLastBackup(EventFlag[] flags, String task) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Integer getDiskStoreCount(String doorName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Integer getTapeCount(String cartName) throws ServiceException;
	
	/**
	 * The only method here that needs COMMON_EXECUTE, as it restarts work instead of reading.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean immediateRestart(final RestartDto restart) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_READ")
	List<Results> getLatestBackupStateByFilter(LatestBackupStateFilter filter) throws ServiceException;
	
	/**
	 * Takes two dates plus event flags as a single string, not as EventFlag values.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Results> searchLis(String lis, String client, String clientGroup, Date mediaFilterDate, Date mediaFilterDate2, String eventFlags) throws ServiceException;
}
