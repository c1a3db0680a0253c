/*
 * Answers statistics requests about backup and restore runs by filling a StatisticsResultDto tree
 * of groups and dated items, chosen by the filter's type, subtype and group mode. Counts and state
 * counts come from aggregate queries in the injected mapper. Data sizes come from raw result rows
 * fetched through the result DAOs, and the latest-backup state view comes from a properties
 * provider built by the results DAO. Every path resolves client names first, then hands the rows
 * to a fork/join action that splits lists over 1,000 rows into sub-tasks, which all write into the
 * same response. Those writes go through one static lock shared by all action instances, which
 * serializes group creation and value updates across threads.
 */
package de.dorrora.sesam.restapi.v2.statistics.impl;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.runtime.interfaces.IResultsModel;
import de.dorrora.sesam.model.statistics.StatisticsGroupMode;
import de.dorrora.sesam.model.statistics.StatisticsType;
import de.dorrora.sesam.model.statistics.dto.StatisticsResultDto;
import de.dorrora.sesam.model.statistics.interfaces.IStatisticResultContainer;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.mapper.v2.StatisticsServiceMapper;
import de.dorrora.sesam.restapi.v2.backups.BackupsService;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.statistics.StatisticsServiceServer;
import de.dorrora.sesam.restapi.v2.statistics.filter.StatisticsFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StatisticsServiceImpl extends AbstractRestServiceImpl implements StatisticsServiceServer {

	/**
	 * Runs the aggregate count and state-count queries used by the COUNT and STATE paths.
	 */
	private final StatisticsServiceMapper mapper;

	@Autowired
	private BackupsService backupsService;

	/**
	 * Creates the statistics service.
	 *
	 * @param daos   the DAO accessor
	 * @param mapper the mapper to construct db-queries
	 */
	public StatisticsServiceImpl(DaoAccessor daos, StatisticsServiceMapper mapper) {
		super(daos);
		// Checked only when assertions are enabled; with them off a null mapper is stored and
		// fails on the first count or state request.
		assert mapper != null;
		this.mapper = mapper;
	}

	@Override
	public StatisticsResultDto find(StatisticsFilter filter) throws ServiceException {
		assert filter != null;
		validate(filter);
		StatisticsResultDto response = new StatisticsResultDto();
		response.setType(filter.getType());
		response.setSubtype(filter.getSubtype());
		// Type and subtype are copied before dispatch, so a type with no branch still returns a
		// response naming what was asked, with no groups.
		switch (filter.getType()) {
		case COUNT:
			getStatisticsCount(response, filter);
			break;
		case DATA_SIZE:
			getStatisticsDataSize(response, filter);
			break;
		case STATE:
			getStatisticsState(response, filter);
			break;
		default:
			break;
		}
		return response;
	}

	/**
	 * Resolves each requested client name through the clients DAO and returns the distinct ids in
	 * input order, silently skipping names the DAO fails on. It returns null rather than an empty
	 * list when nothing resolves, and callers then set no client restriction. For example,
	 * ["a","b","a"] with only "a" known yields [id(a)], while an unknown ["x"] yields null, so the
	 * query covers all clients.
	 */
	private List<Long> getClientIDs(List<String> clients) {
		List<Long> clientIds = new ArrayList<>();
		if (clients != null && !clients.isEmpty()) {
			for (String candidate : clients) {
				Clients c = null;
				try {
					c = getDaos().getService(ClientsDaoServer.class).getByName(candidate);
				} catch (ServiceException e) {
					// ignore
				}
				if (c != null && c.getId() != null && !clientIds.contains(c.getId())) {
					clientIds.add(c.getId());
				}
			}
		}
		return !clientIds.isEmpty() ? clientIds : null;
	}

	/**
	 * Same lookup as getClientIDs, but keeps the stored client name, which the mapper queries and
	 * the latest-backup filter match on. Blank names are dropped, and null again stands for no
	 * client restriction.
	 */
	private List<String> getClientNames(List<String> clients) {
		List<String> clientNames = new ArrayList<>();
		if (clients != null && !clients.isEmpty()) {
			for (String candidate : clients) {
				Clients c = null;
				try {
					c = getDaos().getService(ClientsDaoServer.class).getByName(candidate);
				} catch (ServiceException e) {
					// ignore
				}
				if (c != null && StringUtils.isNotBlank(c.getName()) && !clientNames.contains(c.getName())) {
					clientNames.add(c.getName());
				}
			}
		}
		return !clientNames.isEmpty() ? clientNames : null;
	}

	/**
	 * Wraps each task name in a Tasks object and drops duplicates as judged by Tasks.equals.
	 * Unlike the client helpers, it returns an empty list, never null, for null or empty input.
	 */
	private List<Tasks> getTasks(List<String> tasks) {
		List<Tasks> result = new ArrayList<>();
		if (tasks != null && !tasks.isEmpty()) {
			for (String candidate : tasks) {
				Tasks t = new Tasks(candidate);
				if (!result.contains(t)) {
					result.add(t);
				}
			}
		}
		return result;
	}

	/**
	 * Looks for a group with the given id among the container's children and appends a new one if
	 * absent, so repeated calls with the same id share one group. It takes no lock and is called
	 * only from the latest-backup path, after the fork/join work for that response has been
	 * invoked and has returned.
	 */
	private StatisticsResultDto.StatisticResultGroup findOrCreateGroupItemById(IStatisticResultContainer container,
			String id, String type) {
		assert container != null;
		assert StringUtils.isNotBlank(id);
		assert StringUtils.isNotBlank(type);
		StatisticsResultDto.StatisticResultGroup item = null;
		List<StatisticsResultDto.IStatisticsResultItem> children = container.getChildren();
		if (children != null) {
			for (StatisticsResultDto.IStatisticsResultItem candidate : children) {
				if (id.equals(candidate.getId()) && candidate instanceof StatisticsResultDto.StatisticResultGroup) {
					item = (StatisticsResultDto.StatisticResultGroup) candidate;
					break;
				}
			}
		}
		if (item == null) {
			item = new StatisticsResultDto.StatisticResultGroup(id, type);
			container.addChild(item);
		}
		return item;
	}

	/**
	 * Picks the DAO filter class matching the subtype. For any subtype other than BACKUP or
	 * RESTORE it returns null, which getStatisticsDataSize takes as nothing to report.
	 */
	private AbstractFilter createQueryFilter(StatisticsFilter filter, List<Long> clientIds) {
		assert filter != null;
		AbstractFilter f = null;
		switch (filter.getSubtype()) {
		case BACKUP:
			f = createBackupQueryFilter(filter, clientIds);
			break;
		case RESTORE:
			f = createRestoreQueryFilter(filter, clientIds);
			break;
		default:
			break;
		}
		return f;
	}

	/**
	 * Builds the raw backup-result query for data-size statistics, sorted ascending. The three
	 * date arrays are copied unchanged, so the DAO filter, not getDateRange, interprets them on
	 * this path.
	 */
	private ResultsFilter createBackupQueryFilter(StatisticsFilter filter, List<Long> clientIds) {
		assert filter != null;
		ResultsFilter resultsFilter = new ResultsFilter();
		resultsFilter.asc = true;

		// --> date range
		resultsFilter.setSesamDate(filter.getSesamDate());
		resultsFilter.setStartTime(filter.getStartTime());
		resultsFilter.setStopTime(filter.getStopTime());
		// ---

		if (clientIds != null) {
			resultsFilter.setClients(clientIds.toArray(new Long[0]));
			// Only when a client list is given are the rows ordered by sesam date and then by
			// client.
			resultsFilter.orderBy = "sesam_date asc, client";
		}

		resultsFilter.setDataSize(0D, null);

		List<StateType> states = filter.getStates();
		if (states != null) {
			resultsFilter.setStates(states.toArray(new StateType[0]));
		} else {
			// Without explicit states, only SUCCESSFUL and INFO runs are selected.
			resultsFilter.setStates(StateType.SUCCESSFUL, StateType.INFO);
		}

		List<Tasks> tasks = getTasks(filter.getTasks());
		if (tasks != null) {
			resultsFilter.setTasks(tasks.toArray(new Tasks[0]));
		}

		List<BackupType> backupTypes = filter.getBackupTypes();
		if (backupTypes != null) {
			resultsFilter.setBackupTypes(backupTypes.toArray(new BackupType[0]));
		}

		// Only COPY, FULL, DIFF and INCR result types are selected, each flagged with
		// GroupMode.NONE.
		resultsFilter.setFdiTypes(new EventFlag(GroupMode.NONE, ResultFdiType.COPY),
				new EventFlag(GroupMode.NONE, ResultFdiType.FULL), new EventFlag(GroupMode.NONE, ResultFdiType.DIFF),
				new EventFlag(GroupMode.NONE, ResultFdiType.INCR));

		resultsFilter.setHidePartiallyDeleted(true);
		return resultsFilter;
	}

	/**
	 * Restore counterpart of createBackupQueryFilter, with the same ascending order, date copying,
	 * client ordering and default states. It sets a restore size range instead of a data size and
	 * applies no backup-type, FDI-type or partially-deleted restriction.
	 */
	private RestoreResultsFilter createRestoreQueryFilter(StatisticsFilter filter, List<Long> clientIds) {
		assert filter != null;
		RestoreResultsFilter resultsFilter = new RestoreResultsFilter();
		resultsFilter.asc = true;

		// --> date range
		resultsFilter.setSesamDate(filter.getSesamDate());
		resultsFilter.setStartTime(filter.getStartTime());
		resultsFilter.setStopTime(filter.getStopTime());
		// ---

		if (clientIds != null) {
			resultsFilter.setClients(clientIds.toArray(new Long[0]));
			resultsFilter.orderBy = "sesam_date asc, client";
		}

		resultsFilter.setRestoreSize(new Double[] { 0D, null });

		List<StateType> states = filter.getStates();
		if (states != null) {
			resultsFilter.setStates(states.toArray(new StateType[0]));
		} else {
			resultsFilter.setStates(new StateType[] { StateType.SUCCESSFUL, StateType.INFO });
		}

		List<Tasks> tasks = getTasks(filter.getTasks());
		if (tasks != null) {
			resultsFilter.setTasks(tasks.toArray(new Tasks[0]));
		}

		return resultsFilter;
	}

	/**
	 * Runs the query on the DAO matching the subtype. For other subtypes it returns null, which
	 * the caller's CollectionUtils.isEmpty check treats like an empty result.
	 */
	private List<?> queryResults(StatisticsFilter filter, AbstractFilter queryFilter) throws ServiceException {
		assert filter != null;
		assert queryFilter != null;
		List<?> results = null;
		switch (filter.getSubtype()) {
		case BACKUP:
			results = getDaos().getService(ResultsDaoServer.class).filter(queryFilter);
			break;
		case RESTORE:
			results = getDaos().getService(RestoreResultsDaoServer.class).filter(queryFilter);
			break;
		default:
			break;
		}
		return results;
	}

	/**
	 * Normalized date window passed to the mapper's count queries. dateField names the column the
	 * bounds apply to, greaterThan marks a window with only a start bound, and lowerThan marks one
	 * with only an end bound. A start with no end and neither flag is what a one-element array or
	 * two equal bounds produce.
	 */
	public static class DateRange {
		public String dateField;
		public boolean greaterThan;
		public boolean lowerThan;
		public Date startTime;
		public Date endTime;
	}

	/**
	 * Reduces the filter's date arrays to one DateRange, preferring sesam date, then start time,
	 * then stop time; only the first non-null array is used. Sesam-date bounds are truncated to
	 * the start of their day.
	 */
	private DateRange getDateRange(StatisticsFilter filter) {
		assert filter != null;
		DateRange range = new DateRange();
		Date[] dates = null;
		if (filter.getSesamDate() != null) {
			range.dateField = "sesam_date";
			dates = filter.getSesamDate();
		} else if (filter.getStartTime() != null) {
			range.dateField = "start_time";
			dates = filter.getStartTime();
		} else if (filter.getStopTime() != null) {
			range.dateField = "stop_time";
			dates = filter.getStopTime();
		}
		if (dates != null && dates.length > 0) {
			range.startTime = dates[0];
			// A missing start defaults to the start of today when there is no end either, or when
			// the array has one element. For example, [null, null] gives start today 00:00, end
			// null and greaterThan true, while [null, d] keeps start null and sets lowerThan.
			if (range.startTime == null && (dates.length > 1 && dates[1] == null || dates.length == 1)) {
				range.startTime = HumanDate.getStartOfDay(new Date());
			}
			if (range.startTime != null) {
				if ("sesam_date".equals(range.dateField)) {
					range.startTime = HumanDate.getStartOfDay(range.startTime);
				}
			}
			if (dates.length > 1) {
				range.endTime = dates[1];
				if (range.endTime != null) {
					if ("sesam_date".equals(range.dateField)) {
						range.endTime = HumanDate.getStartOfDay(range.endTime);
					}
				}
				if (range.startTime == null && range.endTime != null) {
					range.lowerThan = true;
				}
				if (range.startTime != null && range.endTime == null) {
					range.greaterThan = true;
				}
				// Equal bounds collapse to a start with no end and neither flag, because the flags
				// were decided while both bounds were non-null. For example, sesam date [Mon
				// 14:00, Mon 09:00] truncates both bounds to Mon 00:00 and returns start Mon 00:00
				// alone.
				if (range.startTime != null) {
					if (range.startTime.equals(range.endTime)) {
						range.endTime = null;
					}
				}
			}
		}
		return range;
	}

	/**
	 * Data-size statistics group by TASK unless the filter says otherwise. An unsupported subtype
	 * or an empty query result leaves the response holding only type and subtype.
	 */
	private void getStatisticsDataSize(StatisticsResultDto response, StatisticsFilter filter) throws ServiceException {
		assert response != null;
		assert filter != null;
		StatisticsGroupMode groupMode = filter.getGroupMode() != null ? filter.getGroupMode()
				: StatisticsGroupMode.TASK;

		List<Long> clientIds = getClientIDs(filter.getClients());
		AbstractFilter queryFilter = createQueryFilter(filter, clientIds);
		if (queryFilter == null) {
			return;
		}

		List<?> data = queryResults(filter, queryFilter);
		if (CollectionUtils.isEmpty(data)) {
			return;
		}

		processStatisticsDataSizeQueryResultList(response, filter, data, groupMode);
	}

	/**
	 * Loads every client and task once, so the parallel action can resolve names without DAO
	 * calls, then runs the action synchronously on the common pool. Client names seen in the rows
	 * are collected in a synchronized set and, if any, are set as the response's client list in
	 * unspecified order.
	 */
	private void processStatisticsDataSizeQueryResultList(StatisticsResultDto response, StatisticsFilter filter,
			List<?> data, StatisticsGroupMode groupMode) throws ServiceException {
		assert response != null;
		assert filter != null;
		assert data != null;
		assert groupMode != null;
		Set<String> foundClients = Collections.synchronizedSet(new HashSet<>());
		List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
		assert clients != null;
		// Clients without an id or with a blank name are left out; Collectors.toMap throws
		// IllegalStateException if two remaining clients share a name.
		Map<String, Long> name2id = clients.stream()
				.filter(c -> c.getId() != null && StringUtils.isNotBlank(c.getName()))
				.collect(Collectors.toMap(Clients::getName, Clients::getId));
		List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getAll();
		assert tasks != null;
		Map<String, Tasks> name2task = new HashMap<>();
		// If task names repeat, the later entry in the DAO list wins.
		tasks.stream().filter(t -> StringUtils.isNotBlank(t.getName())).forEach(t -> name2task.put(t.getName(), t));
		ForkJoinPool pool = ForkJoinPool.commonPool();
		ProcessStatisticsDataSizeQueryResultAction task = new ProcessStatisticsDataSizeQueryResultAction(response,
				filter, data, groupMode, foundClients, name2id, name2task);
		pool.invoke(task);
		if (CollectionUtils.isNotEmpty(foundClients)) {
			response.setClients(new ArrayList<>(foundClients));
		}
	}

	/**
	 * Fork/join action that turns raw backup or restore rows into a two-level tree: one group per
	 * client id, then one group per sesam date, task or task type, depending on the group mode.
	 */
	private static class ProcessStatisticsDataSizeQueryResultAction extends AbstractProcessStatisticsQueryResultAction {
		private static final long serialVersionUID = 4894392619742801721L;
		private final List<?> data;
		private final Set<String> foundClients;
		private final Map<String, Long> name2id;
		private final Map<String, Tasks> name2task;

		public ProcessStatisticsDataSizeQueryResultAction(StatisticsResultDto response, StatisticsFilter filter,
				List<?> data, StatisticsGroupMode groupMode, Set<String> foundClients, Map<String, Long> name2id,
				Map<String, Tasks> name2task) {
			super(response, filter, groupMode);
			assert data != null;
			assert foundClients != null;
			assert name2id != null;
			assert name2task != null;
			this.data = data;
			this.foundClients = foundClients;
			this.name2id = name2id;
			this.name2task = name2task;
		}

		@Override
		protected StatisticsResultDto compute() {
			// Lists over 1,000 rows are split into chunks run in parallel. Only leaf tasks touch
			// rows, and all share the same response, maps and found-clients set.
			if (data.size() > THRESHOLD) {
				ForkJoinTask.invokeAll(createSubtasks()).forEach(ForkJoinTask::join);
			} else {
				for (Object candidate : data) {
					if (candidate instanceof IResultsModel<?>) {
						IResultsModel<?> result = (IResultsModel<?>) candidate;
						// Rows with neither a client id nor a client name are ignored.
						if (result.getClientId() != null || StringUtils.isNotBlank(result.getClient())) {
							if (result.getClientId() == null) {
								assert StringUtils.isNotBlank(result.getClient());
								// A row without an id is resolved by name, and the id is written
								// back onto the row object so groups can be keyed by id. Names
								// absent from the client map drop the row.
								Long clientId = name2id.get(result.getClient());
								if (clientId == null) {
									// client not found
									continue;
								}
								result.setClientId(clientId);
							}
							// Rows whose task name is blank or not among the loaded tasks are
							// skipped before their client is recorded.
							Tasks task = getBackupTask(result);
							if (task != null && !StringUtils.isBlank(task.getName())) {
								if (StringUtils.isNotBlank(result.getClient())) {
									foundClients.add(result.getClient());
								}
								// The top-level group id is the client id as a decimal string; for
								// example, client 42 gives group "42" of type "Clients".
								StatisticsResultDto.StatisticResultGroup group1 = findOrCreateGroupItemById(
										getResponse(), result.getClientId().toString(),
										Clients.class.getSimpleName());
								assert group1 != null;
								StatisticsResultDto.StatisticResultGroup group2 = null;

								switch (getGroupMode()) {
								case CLIENT:
									// CLIENT mode keys the second level by the sesam date's epoch
									// milliseconds, so each distinct sesam date of a client gets
									// its own group.
									group2 = findOrCreateGroupItemById(group1,
											Long.toString(result.getSesamDate().getTime()), "sesam_date");
									break;
								case TASK:
									group2 = findOrCreateGroupItemById(group1, task.getName(),
											Tasks.class.getSimpleName());
									break;
								case TASK_TYPE:
									// In TASK_TYPE mode, a task whose type or type name is missing
									// skips the row. By that point the client has already been
									// recorded and its top-level group created.
									if (task.getType() != null && !StringUtils.isBlank(task.getType().getName())) {
										group2 = findOrCreateGroupItemById(group1, task.getType().getName(),
												TaskTypes.class.getSimpleName());
										break;
									}
									// task without a type is skipped
									continue;
								default:
									break;
								}

								assert group2 != null;

								// CLIENT and TASK_TYPE modes keep a running "sum" on the
								// second-level group, plus the "date" of whichever row took the
								// lock last. For example, two rows of size 100 and 250 in one
								// group leave sum 350.
								switch (getGroupMode()) {
								case CLIENT:
								case TASK_TYPE:
									assert lock != null;
									lock.lock();
									try {
										group2.putValue("date", result.getSesamDate().getTime());
										Long sum = (Long) group2.getValue("sum");
										if (sum == null) {
											sum = 0L;
										}
										group2.putValue("sum", sum + getResultSize(result));
									} finally {
										lock.unlock();
									}
									break;
								case TASK:
									// TASK mode adds one item per start time and result type below
									// the task group; rows with no result type are not added.
									Object type = getResultType(result);
									if (type != null) {
										createOrUpdateResultItem(group2, type, result.getStartTime(),
												getResultSize(result));
									}
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}

			return getResponse();
		}

		/**
		 * Maps a row to the loaded Tasks entry of the same name. Both Results and RestoreResults
		 * carry a task name; rows of other types, blank names and names missing from name2task
		 * yield null.
		 */
		private Tasks getBackupTask(IResultsModel<?> result) {
			assert result != null;
			Tasks t = null;
			if (result instanceof Results) {
				t = new Tasks(((Results) result).getTask());
			}
			if (result instanceof RestoreResults) {
				t = new Tasks(((RestoreResults) result).getTask());
			}
			if (t != null && StringUtils.isBlank(t.getName())) {
				t = null;
			}
			if (t != null) {
				t = name2task.get(t.getName());
			}
			return t;
		}

		/**
		 * Backup rows report their FDI type's type value and restore rows their restore type's
		 * mode; the result is null if the row has neither.
		 */
		private Object getResultType(IResultsModel<?> result) {
			assert result != null;
			Object t = null;
			if (result instanceof Results) {
				Results r = (Results) result;
				if (r.getFdiType() != null) {
					t = r.getFdiType().getType();
				}
			}
			if (result instanceof RestoreResults) {
				RestoreResults r = (RestoreResults) result;
				if (r.getRestoreType() != null) {
					t = r.getRestoreType().getMode();
				}
			}
			return t;
		}

		/**
		 * Returns the backup data size or restore size truncated by Double.longValue, so 1536.9
		 * becomes 1536; rows without a size count as 0.
		 */
		private Long getResultSize(IResultsModel<?> result) {
			assert result != null;
			long size = 0L;
			if (result instanceof Results) {
				Double d = ((Results) result).getDataSize();
				if (d != null) {
					size = d.longValue();
				}
			}
			if (result instanceof RestoreResults) {
				Double d = ((RestoreResults) result).getRestoreSize();
				if (d != null) {
					size = d.longValue();
				}
			}
			return size;
		}

		/**
		 * Under the shared lock, finds the child whose "startTime" and "fdiType" both equal the
		 * given ones and adds size to its "dataSize", or appends a new item holding all three. For
		 * example, two FULL rows starting at the same instant with sizes 10 and 5 leave one item
		 * with dataSize 15.
		 */
		private void createOrUpdateResultItem(StatisticsResultDto.StatisticResultGroup group, Object type, Date date,
				Long size) {
			assert group != null;
			assert type != null;
			assert date != null;
			assert size != null;
			assert lock != null;
			lock.lock();
			try {
				StatisticsResultDto.IStatisticsResultItem item = null;
				boolean add = false;
				if (CollectionUtils.isNotEmpty(group.getChildren())) {
					Optional<StatisticsResultDto.IStatisticsResultItem> candidate = group.getChildren().stream()
							.filter(i -> date.equals(i.getValue("startTime")) && type.equals(i.getValue("fdiType")))
							.findFirst();
					if (candidate.isPresent()) {
						item = candidate.get();
					}
				}
				if (item == null) {
					item = new StatisticsResultDto.StatisticResultItem();
					add = true;
				}
				assert item != null;
				if (add) {
					item.putValue("startTime", date);
					item.putValue("fdiType", type);
					item.putValue("dataSize", size);
				} else {
					Long c = (Long) item.getValue("dataSize");
					item.putValue("dataSize", c != null ? c + size : size);
				}
				if (add) {
					group.addChild(item);
				}
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Cuts data into consecutive views of THRESHOLD rows, the last one shorter. For example,
		 * 2,500 rows give [0,1000), [1000,2000) and [2000,2500), after which startIndex and
		 * endIndex both equal 2500 and the loop ends. The first subList needs more than THRESHOLD
		 * rows, which compute guarantees before calling. The views share the parent list, so that
		 * list must not be structurally changed while sub-tasks run.
		 */
		private Collection<ProcessStatisticsDataSizeQueryResultAction> createSubtasks() {
			assert data != null;
			List<ProcessStatisticsDataSizeQueryResultAction> subtasks = new ArrayList<>();
			int startIndex = 0;
			int endIndex = THRESHOLD;
			do {
				List<?> dataReduced = data.subList(startIndex, endIndex);
				subtasks.add(new ProcessStatisticsDataSizeQueryResultAction(getResponse(), getFilter(), dataReduced,
						getGroupMode(), foundClients, name2id, name2task));
				startIndex = endIndex;
				endIndex = Math.min(endIndex + THRESHOLD, data.size());
			} while (startIndex < endIndex);
			return subtasks;
		}
	}

	/**
	 * Backup and restore state statistics use the mapper's state-count query with the type
	 * "backup" or "restore", and latest-backup uses the latest-backup state filter. Other subtypes
	 * leave the response empty.
	 */
	private void getStatisticsState(StatisticsResultDto response, StatisticsFilter filter) throws ServiceException {
		assert response != null;
		assert filter != null;
		switch (filter.getSubtype()) {
		case BACKUP:
			getStatisticsState(response, filter, "backup");
			break;
		case LATEST_BACKUP:
			getStatisticsStateLatestBackup(response, filter);
			break;
		case RESTORE:
			getStatisticsState(response, filter, "restore");
			break;
		default:
			break;
		}
	}

	/**
	 * Groups by STATE unless the filter gives a mode. TASK_TYPE is kept only for backups, where
	 * the query type becomes "backup_task_type"; for restores it falls back to STATE.
	 */
	private void getStatisticsState(StatisticsResultDto response, StatisticsFilter filter, String type)
			throws ServiceException {
		assert response != null;
		assert filter != null;
		assert type != null;
		StatisticsGroupMode groupMode = filter.getGroupMode() != null ? filter.getGroupMode()
				: StatisticsGroupMode.STATE;
		if (StatisticsGroupMode.TASK_TYPE.equals(groupMode)) {
			if ("backup".equals(type)) {
				type = "backup_task_type";
			} else {
				groupMode = StatisticsGroupMode.STATE;
			}
		}

		List<String> clientNames = getClientNames(filter.getClients());

		DateRange range = getDateRange(filter);
		assert range != null;
		List<StatisticsQueryResultDto> data = mapper.collectStateCount(
				clientNames != null ? clientNames.toArray(new String[0]) : null, filter, range, type);
		processStatisticsQueryResultList(response, filter, data, groupMode);
	}

	/**
	 * Always groups by state. Selects latest backup results for existing tasks and the COPY, FULL,
	 * DIFF and INCR types, restricted to the resolved client names when any, with the date arrays
	 * copied unchanged.
	 */
	private void getStatisticsStateLatestBackup(StatisticsResultDto response, StatisticsFilter filter)
			throws ServiceException {
		assert response != null;
		assert filter != null;
		StatisticsGroupMode groupMode = StatisticsGroupMode.STATE;
		List<String> clientNames = getClientNames(filter.getClients());
		LatestBackupStateFilter stateFilter = new LatestBackupStateFilter();

		stateFilter.setShowExistingTasks(Boolean.TRUE);
		stateFilter.setFdiTypes(new EventFlag(ResultFdiType.COPY), new EventFlag(ResultFdiType.FULL),
				new EventFlag(ResultFdiType.DIFF), new EventFlag(ResultFdiType.INCR));

		if (clientNames != null && clientNames.size() > 0) {
			stateFilter.setClients(clientNames.toArray(new String[0]));
		}

		// --> date range
		stateFilter.setSesamDate(filter.getSesamDate());
		stateFilter.setStartTime(filter.getStartTime());
		stateFilter.setStopTime(filter.getStopTime());
		// ---

		Map<String, Object> attributes = filter.getAttributes();
		// A missing attributes map is created and stored back on the filter, so the request filter
		// carries an empty map afterwards.
		if (attributes == null) {
			attributes = new HashMap<>();
			filter.setAttributes(attributes);
		}
		// showNonExistingTasks is honoured as a Boolean, or as a string parsed with
		// Boolean.parseBoolean, so "TRUE" means true and "yes" means false. Any other type leaves
		// the filter's default.
		Object showNonExistingTasks = attributes.get("showNonExistingTasks");
		if (showNonExistingTasks instanceof Boolean) {
			stateFilter.setShowNonExistingTasks(Boolean.TRUE.equals(showNonExistingTasks));
		} else if (showNonExistingTasks instanceof String) {
			stateFilter.setShowNonExistingTasks(Boolean.parseBoolean((String) showNonExistingTasks));
		}
		List<StatisticsQueryResultDto> data = mapper.collectLastestBackupStateCount(
				getDaos().getService(ResultsDaoServer.class).createPropertiesProviderFromFilter(stateFilter));
		processStatisticsQueryResultList(response, filter, data, groupMode);

		// Runs after the state groups exist. The size of the list findTasks returns for an empty
		// TasksFilter is stored as "count" on a top-level UNUSED state group, and no group is
		// added when the size is 0.
		TasksFilter tasksFilter = new TasksFilter();
		int unused = backupsService.findTasks(tasksFilter).size();
		if (unused > 0) {
			StatisticsResultDto.StatisticResultGroup group = findOrCreateGroupItemById(response,
					StateType.UNUSED.name(), StateType.class.getSimpleName());
			assert group != null;
			group.putValue("count", Integer.valueOf(unused).longValue());
		}
	}

	/**
	 * LATEST_BACKUP counts use the same backup count query as BACKUP; other subtypes leave the
	 * response empty.
	 */
	private void getStatisticsCount(StatisticsResultDto response, StatisticsFilter filter) throws ServiceException {
		assert response != null;
		assert filter != null;
		switch (filter.getSubtype()) {
		case BACKUP:
		case LATEST_BACKUP:
			getStatisticsCount(response, filter, "backup");
			break;
		case RESTORE:
			getStatisticsCount(response, filter, "restore");
			break;
		default:
			break;
		}
	}

	/**
	 * Groups by CLIENT unless the filter gives a mode. TASK_TYPE switches the query type to
	 * "backup_task_type" for backups and falls back to CLIENT for restores. STATE is also turned
	 * into CLIENT, because count requests never build state groups and would otherwise place no
	 * rows.
	 */
	private void getStatisticsCount(StatisticsResultDto response, StatisticsFilter filter, String type)
			throws ServiceException {
		assert response != null;
		assert filter != null;
		assert type != null;
		StatisticsGroupMode groupMode = filter.getGroupMode() != null ? filter.getGroupMode()
				: StatisticsGroupMode.CLIENT;
		if (StatisticsGroupMode.TASK_TYPE.equals(groupMode)) {
			if (Strings.CS.equals(type, "backup")) {
				type = "backup_task_type";
			} else {
				groupMode = StatisticsGroupMode.CLIENT;
			}
		}
		if (StatisticsGroupMode.STATE.equals(groupMode)) {
			groupMode = StatisticsGroupMode.CLIENT;
		}
		List<String> clientNames = getClientNames(filter.getClients());
		DateRange range = getDateRange(filter);
		assert range != null;
		List<StatisticsQueryResultDto> data = mapper
				.collectCount(clientNames != null ? clientNames.toArray(new String[0]) : null, filter, range, type);
		processStatisticsQueryResultList(response, filter, data, groupMode);
	}

	/**
	 * Loads the client name-to-id map once, runs ProcessStatisticsQueryResultAction on the common
	 * pool until it finishes, then publishes the distinct client names that contributed rows. The
	 * same duplicate-name rule as the data-size path applies to the toMap call.
	 */
	private void processStatisticsQueryResultList(StatisticsResultDto response, StatisticsFilter filter,
			List<StatisticsQueryResultDto> data, StatisticsGroupMode groupMode) throws ServiceException {
		assert response != null;
		assert filter != null;
		assert data != null;
		assert groupMode != null;
		Set<String> foundClients = Collections.synchronizedSet(new HashSet<>());

		// Cache of client mappings
		List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
		assert clients != null;
		Map<String, Long> name2id = clients.stream()
				.filter(c -> c.getId() != null && StringUtils.isNotBlank(c.getName()))
				.collect(Collectors.toMap(Clients::getName, Clients::getId));
		ForkJoinPool pool = ForkJoinPool.commonPool();
		ProcessStatisticsQueryResultAction task = new ProcessStatisticsQueryResultAction(response, filter, data,
				groupMode, foundClients, name2id);
		pool.invoke(task);
		if (!foundClients.isEmpty()) {
			response.setClients(new ArrayList<>(foundClients));
		}
	}

	/**
	 * Base of both fork/join actions: holds the shared response, the request filter and the
	 * effective group mode, and provides a locked find-or-create for groups.
	 */
	@Getter
	private static abstract class AbstractProcessStatisticsQueryResultAction
			extends RecursiveTask<StatisticsResultDto> {
		private static final long serialVersionUID = 1254346462388536008L;
		/**
		 * Row count above which a task splits itself instead of processing its rows.
		 */
		protected static final int THRESHOLD = 1_000;
		private final StatisticsResultDto response;
		private final StatisticsFilter filter;
		private final StatisticsGroupMode groupMode;

		/**
		 * Static, so one lock is shared by every action of every request. It guards all reads and
		 * writes of response children and values made by the actions.
		 */
		protected static final ReentrantLock lock = new ReentrantLock();

		public AbstractProcessStatisticsQueryResultAction(StatisticsResultDto response, StatisticsFilter filter,
				StatisticsGroupMode groupMode) {
			assert response != null;
			assert filter != null;
			assert groupMode != null;
			this.response = response;
			this.filter = filter;
			this.groupMode = groupMode;
		}

		/**
		 * Locked version of the service's find-or-create, so two threads asking for the same id
		 * get one group rather than two siblings with the same id.
		 */
		protected StatisticsResultDto.StatisticResultGroup findOrCreateGroupItemById(IStatisticResultContainer container,
				String id, String type) {
			assert container != null;
			assert StringUtils.isNotBlank(id);
			assert StringUtils.isNotBlank(type);
			StatisticsResultDto.StatisticResultGroup item = null;
			assert lock != null;
			lock.lock();
			try {
				List<StatisticsResultDto.IStatisticsResultItem> children = container.getChildren();
				if (children != null) {
					for (StatisticsResultDto.IStatisticsResultItem candidate : children) {
						if (id.equals(candidate.getId()) && candidate instanceof StatisticsResultDto.StatisticResultGroup) {
							item = (StatisticsResultDto.StatisticResultGroup) candidate;
							break;
						}
					}
				}
				if (item == null) {
					item = new StatisticsResultDto.StatisticResultGroup(id, type);
					container.addChild(item);
				}
			} finally {
				lock.unlock();
			}
			return item;
		}

	}

	/**
	 * Fork/join action that sorts the mapper's aggregated rows into top-level groups, optional
	 * state sub-groups and dated count items.
	 */
	private static class ProcessStatisticsQueryResultAction extends AbstractProcessStatisticsQueryResultAction {
		private static final long serialVersionUID = 3956337810359988109L;
		private final List<StatisticsQueryResultDto> data;
		private final Set<String> foundClients;
		private final Map<String, Long> name2id;

		public ProcessStatisticsQueryResultAction(StatisticsResultDto response, StatisticsFilter filter,
				List<StatisticsQueryResultDto> data, StatisticsGroupMode groupMode, Set<String> foundClients,
				Map<String, Long> name2id) {
			super(response, filter, groupMode);
			assert data != null;
			assert foundClients != null;
			assert name2id != null;
			this.data = data;
			this.foundClients = foundClients;
			this.name2id = name2id;
		}

		@Override
		protected StatisticsResultDto compute() {
			if (data.size() > THRESHOLD) {
				ForkJoinTask.invokeAll(createSubtasks()).forEach(ForkJoinTask::join);
			} else {
				for (StatisticsQueryResultDto result : data) {
					// A row is used only if it has a client name. STATE requests also need a
					// state, TASK_TYPE mode also needs a backup type, and the client must exist in
					// name2id.
					if (result != null && !StringUtils.isBlank(result.getClient())) {
						if (!StatisticsType.STATE.equals(getFilter().getType()) || result.getState() != null) {
							if (!StatisticsGroupMode.TASK_TYPE.equals(getGroupMode())
									|| !StringUtils.isBlank(result.getBackupType())) {
								Long clientId = name2id.get(result.getClient());
								if (clientId != null) {
									foundClients.add(result.getClient());

									// Now insert result in correct group...
									StatisticsResultDto.StatisticResultGroup group = null;
									switch (getGroupMode()) {
									case CLIENT:
										group = findOrCreateGroupItemById(getResponse(), clientId.toString(),
												Clients.class.getSimpleName());
										assert group != null;
										break;
									case TASK_TYPE:
										group = findOrCreateGroupItemById(getResponse(), result.getBackupType(),
												TaskTypes.class.getSimpleName());
										assert group != null;
										break;
									default:
										break;
									}

									// For STATE requests, the state group nests under the client
									// or task-type group, or sits at the top level when the mode
									// is STATE. For example, a SUCCESSFUL row for client 7 in
									// CLIENT mode lands in group "7" and then in "SUCCESSFUL".
									if (StatisticsType.STATE.equals(getFilter().getType()) && result.getState() != null) {
										group = findOrCreateGroupItemById(group != null ? group : getResponse(),
												result.getState().name(), StateType.class.getSimpleName());
									}

									// When no group was chosen, as for a COUNT request grouped by
									// TASK, the row is dropped, although its client has already
									// been recorded.
									if (group == null) {
										continue;
									}

									// and now the group-item ...
									Long count = result.getCount() != null ? result.getCount() : 0L;
									assert count != null;
									assert result.getDate() != null;
									// Null counts are added as 0, which still creates the dated
									// item.
									createOrUpdateResultItem(group, result.getDate(), count);
								}
							}
						}
					}
				}
			}
			return getResponse();
		}

		/**
		 * Under the shared lock, merges the count into the child item with an equal "date" or
		 * appends a new item, and adds it to this group's own "count" total; parent groups are not
		 * updated. For example, two rows for the same date with counts 3 and 4 leave one item of 7
		 * and a group total of 7.
		 */
		private void createOrUpdateResultItem(StatisticsResultDto.StatisticResultGroup group, Date date, Long count) {
			assert group != null;
			assert date != null;
			assert count != null;
			assert lock != null;
			lock.lock();
			try {
				StatisticsResultDto.IStatisticsResultItem item = null;
				boolean add = false;
				if (CollectionUtils.isNotEmpty(group.getChildren())) {
					Optional<StatisticsResultDto.IStatisticsResultItem> candidate = group.getChildren().stream()
							.filter(i -> date.equals(i.getValue("date"))).findFirst();
					if (candidate.isPresent()) {
						item = candidate.get();
					}
				}
				if (item == null) {
					item = new StatisticsResultDto.StatisticResultItem();
					add = true;
				}
				assert item != null;
				if (add) {
					item.putValue("date", date);
					item.putValue("count", count);
				} else {
					Long c = (Long) item.getValue("count");
					item.putValue("count", c != null ? c + count : count);
				}
				if (add) {
					group.addChild(item);
				}
				Long sum = (Long) group.getValue("count");
				if (sum == null) {
					sum = 0L;
				}
				group.putValue("count", sum + count);
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Same chunking as the data-size action: views of 1,000 rows over the same list, the last
		 * one shorter, built only when there are more than 1,000 rows.
		 */
		private Collection<ProcessStatisticsQueryResultAction> createSubtasks() {
			assert data != null;
			List<ProcessStatisticsQueryResultAction> subtasks = new ArrayList<>();
			int startIndex = 0;
			int endIndex = THRESHOLD;
			do {
				List<StatisticsQueryResultDto> dataReduced = data.subList(startIndex, endIndex);
				subtasks.add(new ProcessStatisticsQueryResultAction(getResponse(), getFilter(), dataReduced,
						getGroupMode(), foundClients, name2id));
				startIndex = endIndex;
				endIndex = Math.min(endIndex + THRESHOLD, data.size());
			} while (startIndex < endIndex);
			return subtasks;
		}
	}
}
