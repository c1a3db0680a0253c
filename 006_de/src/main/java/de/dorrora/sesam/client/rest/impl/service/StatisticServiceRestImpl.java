/*
 * Answers StatisticService queries on the client by forwarding each one to the server's
 * "statistics" REST service and decoding the returned DTOs. Most queries take a start and end
 * Date, and some also take arrays of Clients or Tasks to restrict the result. Two take a filter
 * object instead of dates. The arrays, dates and filters are passed on as call arguments in the
 * order the method receives them. List results go through callListRestService, while the
 * single-object query getPerformance uses a different callRestService overload.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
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
import de.dorrora.sesam.restapi.service.StatisticService;

import java.util.Date;
import java.util.List;

/**
 * Implementation of {@link de.dorrora.sesam.restapi.service.StatisticService
 * StatisticService} by using REST communication to server. All calls are
 * delegated to the server.
 * 
 *
 */
public class StatisticServiceRestImpl extends AbstractRestClient implements StatisticService {

	/**
	 * Constructor.
	 * 
	 * @param session
	 *            REST client session
	 */
	public StatisticServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("statistics", session);
	}

	@Override
	public List<ClientStateCountDto> getBackupState(Clients[] clients, Date startTime, Date endTime)
			throws ServiceException {
		// The clients array and both dates are passed as three separate arguments in this order,
		// and the result is decoded as a list of ClientStateCountDto.
		return callListRestService("getBackupState", ClientStateCountDto.class, clients, startTime, endTime);
	}

	@Override
	public List<ClientStateCountDto> getRestoreState(Clients[] clients, Date startTime, Date endTime)
			throws ServiceException {
		return callListRestService("getRestoreState", ClientStateCountDto.class, clients, startTime, endTime);
	}

	@Override
	public List<StateCountDto> getBackupStateSum(Date startTime, Date endTime) throws ServiceException {
		// Takes only the time range, with no client selection, and decodes a list of
		// StateCountDto.
		return callListRestService("getBackupStateSum", StateCountDto.class, startTime, endTime);
	}

	@Override
	public List<StateCountDto> getLatestBackupStateSum(LatestBackupStateFilter filter) throws ServiceException {
		// Here the selection criteria travel inside a LatestBackupStateFilter instead of as
		// separate dates.
		return callListRestService("getLatestBackupStateSum", StateCountDto.class, filter);
	}

	@Override
	public List<StateCountDto> getRestoreStateSum(Date startTime, Date endTime) throws ServiceException {
		return callListRestService("getRestoreStateSum", StateCountDto.class, startTime, endTime);
	}

	@Override
	public List<StateCountDto> getAllResultsStateSum(AllResultsFilter filter) throws ServiceException {
		return callListRestService("getAllResultsStateSum", StateCountDto.class, filter);
	}

	@Override
	public List<ClientValuesDto> getBackupDataSizeByClient(Clients[] clients, Date startTime, Date endTime)
			throws ServiceException {
		return callListRestService("getBackupDataSizeByClient", ClientValuesDto.class, clients, startTime, endTime);
	}

	@Override
	public List<ClientValuesDto> getRestoreDataSizeByClient(Clients[] clients, Date startTime, Date endTime)
			throws ServiceException {
		return callListRestService("getRestoreDataSizeByClient", ClientValuesDto.class, clients, startTime, endTime);
	}

	@Override
	public DrivePerformanceDto getPerformance(Long drive, Long lastspeedfound) throws ServiceException {
		// Unlike the other queries, this uses the callRestService overload with two boolean flags
		// and an explicit argument array holding drive and lastspeedfound, and it decodes a single
		// DrivePerformanceDto.
		return callRestService("getPerformance", true, false, DrivePerformanceDto.class,
				new Object[] { drive, lastspeedfound });
	}

	@Override
	public List<TaskStateDailyCountDto> getBackupStateByTaskType(Date startTime, Date endTime)
			throws ServiceException {
		return callListRestService("getBackupStateByTaskType", TaskStateDailyCountDto.class, startTime, endTime);
	}

	@Override
	public List<ClientTasksDto> getBackupDataSize(Clients[] clients, Tasks[] tasks, Date startTime, Date endTime)
			throws ServiceException {
		// Both selection arrays come before the dates, so the arguments are sent in the order
		// clients, tasks, startTime, endTime.
		return callListRestService("getBackupDataSize", ClientTasksDto.class, clients, tasks, startTime, endTime);
	}

	@Override
	public List<ClientTasksDto> getRestoreDataSize(Clients[] clients, Tasks[] tasks, Date startTime, Date endTime)
			throws ServiceException {
		return callListRestService("getRestoreDataSize", ClientTasksDto.class, clients, tasks, startTime, endTime);
	}

}
