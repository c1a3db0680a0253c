package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ClientStateCountDto;
import de.dorrora.sesam.model.dto.ClientTasksDto;
import de.dorrora.sesam.model.dto.ClientValuesDto;
import de.dorrora.sesam.model.dto.DrivePerformanceDto;
import de.dorrora.sesam.model.dto.StateCountDto;
import de.dorrora.sesam.model.dto.TaskStateDailyCountDto;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.LatestBackupStateFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ApiVersion;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.Date;
import java.util.List;

/**
 * API for retrieving statistical information about the system and the state of
 * tasks, clients and drives. Most methods allow getting those for a given
 * timerange.
 */
@RestDao(alias = "statistics", description = "service for dashboard graphs")
public interface StatisticService {

	/**
	 * retrieve sizes in bytes of backups grouped by tasks and clients
	 *
	 * @param clients
	 *            the clients to retrieve sizes for
	 * @param tasks
	 *            the tasks to retrieve sizes for
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve sizes in bytes of backups grouped by tasks and clients",
			permissions = "COMMON_READ")
	List<ClientTasksDto> getBackupDataSize(@RestParam(value = "clients",
													  standard = "[{\"id\": 1}]") Clients[] clients,
										   @RestParam(value = "tasks") Tasks[] tasks,
										   @RestParam(value = "startDay",
													  standard = "\"last week\"") Date startDay,
										   @RestParam(value = "endDay",
													  standard = "\"today\"") Date endDay)
													  throws ServiceException;

	/**
	 * retrieve sizes in bytes of restores grouped by tasks and clients
	 *
	 * @param clients
	 *            the clients to retrieve sizes for
	 * @param tasks
	 *            the tasks to retrieve sizes for
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve sizes in bytes of restores grouped by tasks and clients",
			permissions = "COMMON_READ")
	List<ClientTasksDto> getRestoreDataSize(@RestParam(value = "clients",
													   standard = "[{\"id\": 1}]") Clients[] clients,
											@RestParam(value = "tasks") Tasks[] tasks,
											@RestParam(value = "startDay",
													   standard = "\"last week\"") Date startDay,
											@RestParam(value = "endDay",
													   standard = "\"today\"") Date endDay)
													   throws ServiceException;

	/**
	 * retrieve the count of backups grouped by day, state and clients
	 *
	 * @param clients
	 *            the clients to retrieve the state for
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the count of backups grouped by day, state and client",
			permissions = "COMMON_READ")
	List<ClientStateCountDto> getBackupState(@RestParam(value = "clients",
														standard = "[{\"id\": 1}]") Clients[] clients,
											 @RestParam(value = "startDay",
														standard = "\"last week\"") Date startDay,
											 @RestParam(value = "endDay",
														standard = "\"today\"") Date endDay)
														throws ServiceException;

	/**
	 * retrieve the count of restores grouped by day, state and clients
	 *
	 * @param clients
	 *            the clients to retrieve the state for
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the count of restores grouped by day, state and client",
			permissions = "COMMON_READ")
	List<ClientStateCountDto> getRestoreState(@RestParam(value = "clients",
														 standard = "[{\"id\": 1}]") Clients[] clients,
											  @RestParam(value = "startDay",
														 standard = "\"last week\"") Date startDay,
											  @RestParam(value = "endDay",
														 standard = "\"today\"") Date endDay)
														 throws ServiceException;

	/**
	 * retrieve the count of backups grouped by day and state
	 *
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the count of backups grouped by day and state",
			permissions = "COMMON_READ")
	List<StateCountDto> getBackupStateSum(@RestParam(value = "startDay",
													 standard = "\"last week\"") Date startDay,
										  @RestParam(value = "endDay",
													 standard = "\"today\"") Date endDay)
													 throws ServiceException;

	/**
	 * Retrieve the count of the last backups (or canceled jobs) for clients or
	 * groups including task sub filter (scheduled jobs)
	 *
	 * @param filter
	 *            LatestBackupStateFilter with properties, mostly used by the
	 *            frontend
	 * @return
	 */
	@RestMethod(version = ApiVersion.STABLE,
			description = "Retrieve the count of last backup records grouped by day and state",
			permissions = "COMMON_READ")
	List<StateCountDto> getLatestBackupStateSum(@RestParam(value = "filter") LatestBackupStateFilter filter)
			throws ServiceException;

	/**
	 * retrieve the count of restores grouped by day and state
	 *
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the count of restores grouped by day and state",
			permissions = "COMMON_READ")
	List<StateCountDto> getRestoreStateSum(@RestParam(value = "startDay",
													  standard = "\"last week\"") Date startDay,
										   @RestParam(value = "endDay",
													  standard = "\"today\"") Date endDay)
													  throws ServiceException;

	/**
	 * Retrieve the count of the raw results of all jobs per category (groups or
	 * clients) including a sub filter (scheduled jobs only)
	 *
	 * @param filter
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(version = ApiVersion.STABLE,
			description = "Retrieve the count of last backup records grouped by day and state",
			permissions = "COMMON_READ")
	List<StateCountDto> getAllResultsStateSum(@RestParam(value = "filter") AllResultsFilter filter)
			throws ServiceException;

	/**
	 * retrieve the sum of backup data sizes grouped by days and clients
	 *
	 * @param clients
	 *            clients to retrieve data for
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the sum of backup sizes grouped by day and client",
			permissions = "COMMON_READ")
	List<ClientValuesDto> getBackupDataSizeByClient(@RestParam(value = "clients",
															   standard = "[{\"id\": 1}]") Clients[] clients,
													@RestParam(value = "startDay",
															   standard = "\"last week\"") Date startDay,
													@RestParam(value = "endDay",
															   standard = "\"today\"") Date endDay)
															   throws ServiceException;

	/**
	 * retrieve the sum of restore data sizes grouped by days and clients
	 *
	 * @param clients
	 *            clients to retrieve data for
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the sum of restore sizes grouped by day and client",
			permissions = "COMMON_READ")
	List<ClientValuesDto> getRestoreDataSizeByClient(@RestParam(value = "clients",
																standard = "[{\"id\": 1}]") Clients[] clients,
													 @RestParam(value = "startDay",
																standard = "\"last week\"") Date startDay,
													 @RestParam(value = "endDay",
																standard = "\"today\"") Date endDay)
																throws ServiceException;

	/**
	 * retrieve the count of backups grouped by day and state and by type
	 *
	 * @param startDay
	 *            from day
	 * @param endDay
	 *            until day
	 * @return
	 */
	@RestMethod(description = "retrieve the count (daily) of backups grouped by state and task type",
			permissions = "COMMON_READ")
	List<TaskStateDailyCountDto> getBackupStateByTaskType(@RestParam(value = "startDay",
																	 standard = "\"last week\"") Date startDay,
														  @RestParam(value = "endDay",
																	 standard = "\"today\"") Date endDay)
																	 throws ServiceException;

	/**
	 * retrieve the performance of a drive
	 *
	 * @param driveId
	 *
	 * @param timestamp
	 *            the timestamp of the last element retrieved. Set to -1 if this
	 *            is the first query
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(description = "retrieve the performance of a given drive. Use ts for subsequent calls",
			permissions = "COMMON_READ",
			cyclic = true)
	DrivePerformanceDto getPerformance(@RestParam(value = "driveId") Long driveId,
									   @RestParam(value = "timestamp",
												  standard = "-1") Long timestamp)
												  throws ServiceException;

}
