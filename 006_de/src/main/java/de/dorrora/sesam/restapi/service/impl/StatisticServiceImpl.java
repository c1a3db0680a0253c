/*
 * Builds the statistics answers of the server: result counts per state and day, data sizes per
 * client, task and day, and drive performance history. State counts come from
 * StatisticsServiceMapper through stateCount. The add method then folds them into per-state
 * entries with per-day totals, either grouped per client by stateByClient or summed by stateSum.
 * Data sizes come from the results and restore results DAOs through backups and restores. They are
 * grouped in LinkedHashMaps keyed by client name, so the output keeps first-seen order.
 * Performance reads the history of HwDrivePerfFetcher, which startPerfFetcher starts with the
 * drives mapper.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ClientStateCountDto;
import de.dorrora.sesam.model.dto.ClientTaskValuesDto;
import de.dorrora.sesam.model.dto.ClientTasksDto;
import de.dorrora.sesam.model.dto.ClientValuesDto;
import de.dorrora.sesam.model.dto.DailyDataSizeDto;
import de.dorrora.sesam.model.dto.DailyEventCountDto;
import de.dorrora.sesam.model.dto.DrivePerformanceDto;
import de.dorrora.sesam.model.dto.ResultInfoDto;
import de.dorrora.sesam.model.dto.StateCountDto;
import de.dorrora.sesam.model.dto.TaskStateDailyCountDto;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.dao.AllResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.HwDrivePerfFetcher;
import de.dorrora.sesam.restapi.dao.cache.HwDrivePerfItem;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.v2.StatisticsServiceMapper;
import de.dorrora.sesam.restapi.service.StatisticServiceServer;
import de.dorrora.sesam.restapi.v2.statistics.impl.StatisticsQueryResultDto;
import de.dorrora.sesam.restapi.v2.statistics.impl.StatisticsServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Server side of {@link de.dorrora.sesam.restapi.service.StatisticService}: the state counts are those of the v2
 * statistics statements (StatisticsServiceMapper), the data sizes are read through the results DAOs, the drive
 * performance is the history of the poller HwDrivePerfFetcher.
 */
@Service("statisticService")
public class StatisticServiceImpl implements StatisticServiceServer {

	/**
	 * Looks up DAO services by class; used here for clients, results, restore results and all
	 * results.
	 */
	@Autowired
	private DaoAccessor daos;

	@Autowired
	private StatisticsServiceMapper mapper;

	@Autowired
	private HwDrivesMapper hwDrivesMapper;

	@Override
	public void startPerfFetcher() {
		HwDrivePerfFetcher.start(hwDrivesMapper);
	}

	@Override
	public DrivePerformanceDto getPerformance(Long driveId, Long timestamp) throws ServiceException {
		DrivePerformanceDto dto = new DrivePerformanceDto();
		dto.setId(driveId);
		// With no item for the drive, the returned dto holds only the id. A null timestamp keeps
		// the whole history; otherwise only strictly later entries are kept. For example,
		// timestamp 100 keeps ts 101 but drops ts 100.
		HwDrivePerfItem item = HwDrivePerfFetcher.get(driveId);
		if (item != null) {
			// only the history after the timestamp of the last call (-1 at the first)
			item.getHistories().stream().filter(h -> timestamp == null || h.getTs() > timestamp).forEach(dto::add);
		}
		return dto;
	}

	@Override
	public List<ClientStateCountDto> getBackupState(Clients[] clients, Date startDay, Date endDay) throws ServiceException {
		// Counts with type "backup" for the named clients, then groups the rows per client name.
		return stateByClient(stateCount(clients, startDay, endDay, "backup"));
	}

	@Override
	public List<ClientStateCountDto> getRestoreState(Clients[] clients, Date startDay, Date endDay) throws ServiceException {
		return stateByClient(stateCount(clients, startDay, endDay, "restore"));
	}

	@Override
	public List<StateCountDto> getBackupStateSum(Date startDay, Date endDay) throws ServiceException {
		// Passes no clients, so stateCount hands the mapper an empty name array. The rows of all
		// clients then fold into one list per state.
		return stateSum(stateCount(null, startDay, endDay, "backup"));
	}

	@Override
	public List<StateCountDto> getRestoreStateSum(Date startDay, Date endDay) throws ServiceException {
		return stateSum(stateCount(null, startDay, endDay, "restore"));
	}

	@Override
	public List<StateCountDto> getLatestBackupStateSum(LatestBackupStateFilter filter) throws ServiceException {
		// The parameter and the local are two different LatestBackupStateFilter types. Spring's
		// copyProperties copies each property whose name matches and whose type is compatible, and
		// the results DAO then turns the core filter into the mapper's properties.
		de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter f = new de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter();
		BeanUtils.copyProperties(filter, f);
		return stateSum(mapper.collectLastestBackupStateCount(daos.getService(ResultsDaoServer.class).createPropertiesProviderFromFilter(f)));
	}

	@Override
	public List<StateCountDto> getAllResultsStateSum(AllResultsFilter filter) throws ServiceException {
		de.dorrora.sesam.restapi.core.filter.AllResultsFilter f = new de.dorrora.sesam.restapi.core.filter.AllResultsFilter();
		BeanUtils.copyProperties(filter, f);
		List<StateCountDto> states = new ArrayList<>();
		// Each result counts 1 toward its state on its sesam date, truncated to midnight. For
		// example, two SUCCESSFUL results at 09:00 and 17:00 on one day give one day entry with
		// count 2.
		for (AllResults r : daos.getService(AllResultsDaoServer.class).filter(f)) {
			add(states, StateType.fromString(r.getState()), DateUtils.truncate(r.getSesamDate(), java.util.Calendar.DATE), 1L);
		}
		return states;
	}

	@Override
	public List<TaskStateDailyCountDto> getBackupStateByTaskType(Date startDay, Date endDay) throws ServiceException {
		// Insertion order keeps the backup types in the order the rows first name them.
		Map<String, TaskStateDailyCountDto> types = new LinkedHashMap<>();
		for (StatisticsQueryResultDto row : stateCount(null, startDay, endDay, "backup_task_type")) {
			// One dto is created per backup type name, holding a TaskTypes that carries only that
			// name.
			TaskStateDailyCountDto dto = types.computeIfAbsent(row.getBackupType(), n -> {
				TaskTypes type = new TaskTypes();
				type.setName(n);
				return new TaskStateDailyCountDto(type);
			});
			add(dto.getStates(), row.getState(), row.getDate(), row.getCount());
		}
		return new ArrayList<>(types.values());
	}

	@Override
	public List<ClientTasksDto> getBackupDataSize(Clients[] clients, Tasks[] tasks, Date startDay, Date endDay) throws ServiceException {
		// Keyed by client name, so each client gets one dto in first-seen order, with its tasks
		// nested inside.
		Map<String, ClientTasksDto> dtos = new LinkedHashMap<>();
		for (Results r : backups(clients, tasks, startDay, endDay)) {
			// The label is the type of the FDI type, or null when the result has none.
			ResultInfoDto info = new ResultInfoDto(r.getStartTime(), r.getFdiType() != null ? r.getFdiType().getType() : null);
			// longValue drops the fraction, so a data size of 12.9 becomes 12; a null size stays
			// null.
			info.setDataSize(r.getDataSize() != null ? r.getDataSize().longValue() : null);
			info.setThroughput(r.getThroughput() != null ? r.getThroughput().longValue() : null);
			// Values are appended in the order the DAO returns the results, with no sorting here.
			taskValues(dtos, r.getClient(), r.getTask()).getValues().add(info);
		}
		return new ArrayList<>(dtos.values());
	}

	@Override
	public List<ClientTasksDto> getRestoreDataSize(Clients[] clients, Tasks[] tasks, Date startDay, Date endDay) throws ServiceException {
		Map<String, ClientTasksDto> dtos = new LinkedHashMap<>();
		for (RestoreResults r : restores(clients, tasks, startDay, endDay)) {
			// For restores, the label is the mode of the restore type instead of an FDI type.
			ResultInfoDto info = new ResultInfoDto(r.getStartTime(), r.getRestoreType() != null ? r.getRestoreType().getMode() : null);
			info.setDataSize(r.getRestoreSize() != null ? r.getRestoreSize().longValue() : null);
			info.setThroughput(r.getThroughput() != null ? r.getThroughput().longValue() : null);
			taskValues(dtos, r.getClient(), r.getTask()).getValues().add(info);
		}
		return new ArrayList<>(dtos.values());
	}

	@Override
	public List<ClientValuesDto> getBackupDataSizeByClient(Clients[] clients, Date startDay, Date endDay) throws ServiceException {
		Map<String, ClientValuesDto> dtos = new LinkedHashMap<>();
		// No task restriction here: tasks is passed as null, so backups leaves the filter's tasks
		// unset.
		for (Results r : backups(clients, null, startDay, endDay)) {
			addSize(dtos, r.getClient(), r.getSesamDate(), r.getDataSize());
		}
		return new ArrayList<>(dtos.values());
	}

	@Override
	public List<ClientValuesDto> getRestoreDataSizeByClient(Clients[] clients, Date startDay, Date endDay) throws ServiceException {
		Map<String, ClientValuesDto> dtos = new LinkedHashMap<>();
		for (RestoreResults r : restores(clients, null, startDay, endDay)) {
			addSize(dtos, r.getClient(), r.getSesamDate(), r.getRestoreSize());
		}
		return new ArrayList<>(dtos.values());
	}

	/**
	 * Counts of the results (type "backup", "restore" or "backup_task_type") per client, state and day, from the
	 * statement of the v2 statistics.
	 */
	private List<StatisticsQueryResultDto> stateCount(Clients[] clients, Date startDay, Date endDay, String type) throws ServiceException {
		// The range applies to the sesam_date column, from startDay to endDay.
		StatisticsServiceImpl.DateRange range = new StatisticsServiceImpl.DateRange();
		range.dateField = "sesam_date";
		range.startTime = startDay;
		range.endTime = endDay;
		List<String> names = new ArrayList<>();
		if (clients != null) {
			for (Clients c : clients) {
				// A client given only by id is looked up to get its name. A client with neither
				// name nor id, or whose lookup yields null or no name, is skipped. For example,
				// {id 5, name null} becomes the name stored for id 5.
				Clients client = c.getName() == null && c.getId() != null ? daos.getService(ClientsDaoServer.class).get(c.getId()) : c;
				if (client != null && client.getName() != null) {
					names.add(client.getName());
				}
			}
		}
		// The name array is empty when no client is given or none resolves to a name.
		return mapper.collectStateCount(names.toArray(new String[0]), null, range, type);
	}

	private List<ClientStateCountDto> stateByClient(List<StatisticsQueryResultDto> rows) {
		Map<String, ClientStateCountDto> dtos = new LinkedHashMap<>();
		for (StatisticsQueryResultDto row : rows) {
			// One dto per client name. setClient runs on every row and replaces the Clients each
			// time with one of the same name.
			ClientStateCountDto dto = dtos.computeIfAbsent(row.getClient(), n -> new ClientStateCountDto());
			dto.setClient(new Clients(row.getClient()));
			add(dto.getClientState(), row.getState(), row.getDate(), row.getCount());
		}
		return new ArrayList<>(dtos.values());
	}

	private List<StateCountDto> stateSum(List<StatisticsQueryResultDto> rows) {
		List<StateCountDto> states = new ArrayList<>();
		// All rows fold into one shared list, so the counts of different clients with the same
		// state and day add up.
		rows.forEach(row -> add(states, row.getState(), row.getDate(), row.getCount()));
		return states;
	}

	/**
	 * Finds or creates the entry for the state by ==, since StateType is compared by identity, and
	 * adds the count to its total. It then finds or creates the day entry by Date.equals, which is
	 * an exact millisecond match, and adds the count there too. For example, (SUCCESSFUL, d1, 3)
	 * and (SUCCESSFUL, d1, 2) give a total of 5 and a single d1 entry of 5. Both lookups are
	 * linear searches.
	 */
	private static void add(List<StateCountDto> states, StateType state, Date day, Long count) {
		StateCountDto dto = states.stream().filter(s -> s.getState() == state).findFirst().orElse(null);
		if (dto == null) {
			dto = new StateCountDto();
			dto.setState(state);
			states.add(dto);
		}
		dto.setCount(dto.getCount() + count);
		DailyEventCountDto daily = dto.getValues().stream().filter(d -> d.getDate().equals(day)).findFirst().orElse(null);
		if (daily == null) {
			daily = new DailyEventCountDto();
			daily.setDate(day);
			dto.getValues().add(daily);
		}
		daily.setCount(daily.getCount() + count);
	}

	private List<Results> backups(Clients[] clients, Tasks[] tasks, Date startDay, Date endDay) throws ServiceException {
		ResultsFilter filter = new ResultsFilter();
		// The sesam date range of the filter is set from both bounds in every case.
		filter.setSesamDate(startDay, endDay);
		// With null or empty clients, setClients is never called, so the filter carries no client
		// criterion from here.
		if (clients != null && clients.length > 0) {
			filter.setClients(ids(clients));
		}
		if (tasks != null && tasks.length > 0) {
			filter.setTasks(tasks);
		}
		return daos.getService(ResultsDaoServer.class).filter(filter);
	}

	private List<RestoreResults> restores(Clients[] clients, Tasks[] tasks, Date startDay, Date endDay) throws ServiceException {
		RestoreResultsFilter filter = new RestoreResultsFilter();
		filter.setSesamDate(startDay, endDay);
		if (clients != null && clients.length > 0) {
			filter.setClients(ids(clients));
		}
		if (tasks != null && tasks.length > 0) {
			filter.setTasks(tasks);
		}
		return daos.getService(RestoreResultsDaoServer.class).filter(filter);
	}

	private static Long[] ids(Clients[] clients) {
		// Only ids are passed. A client given only by name adds null to the array, unlike
		// stateCount, which resolves ids to names.
		return java.util.Arrays.stream(clients).map(Clients::getId).toArray(Long[]::new);
	}

	private static ClientTaskValuesDto taskValues(Map<String, ClientTasksDto> dtos, String client, String task) {
		ClientTasksDto dto = dtos.computeIfAbsent(client, n -> new ClientTasksDto(new Clients(n)));
		// Searches linearly by task name within the client's entry and creates the entry on first
		// sight.
		ClientTaskValuesDto values = dto.getClientTasks().stream().filter(t -> t.getTask().getName().equals(task)).findFirst().orElse(null);
		if (values == null) {
			values = new ClientTaskValuesDto(new Tasks(task));
			dto.getClientTasks().add(values);
		}
		return values;
	}

	private static void addSize(Map<String, ClientValuesDto> dtos, String client, Date sesamDate, Double size) {
		ClientValuesDto dto = dtos.computeIfAbsent(client, n -> new ClientValuesDto(new Clients(n)));
		// Truncating to midnight makes results of the same calendar day share one daily entry.
		Date day = DateUtils.truncate(sesamDate, java.util.Calendar.DATE);
		DailyDataSizeDto daily = dto.getValues().stream().filter(d -> d.getDate().equals(day)).findFirst().orElse(null);
		if (daily == null) {
			daily = new DailyDataSizeDto();
			daily.setDate(day);
			dto.getValues().add(daily);
		}
		// A null size adds 0. For example, sizes 2.5, null and 1.0 on one day sum to 3.5.
		daily.setDataSize(daily.getDataSize() + (size != null ? size : 0d));
	}
}
