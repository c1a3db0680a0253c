/*
 * Reads migration result rows and adds source and target drive names to each returned row by
 * looking both drives up through the drive DAO. Filtered reads pass through the inherited query
 * builder: the pre-process hook can replace the filter's states, and the post-process hook appends
 * extra SQL conditions and rewrites the ordering. It also reports the ACL parents of a row and
 * selects rows for restart. Log file lookups go through the server service, which first tries a
 * name without the task name and then one with it.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.io.FileUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MigrationResultsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MigrationResultsMapper;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service("migrationResultsDao")
public class MigrationResultsDaoImpl extends AbstractResultsDaoImpl<MigrationResults, MigrationResultsMapper>
		implements MigrationResultsDaoServer {

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		// Returns null both for other entity types and when no parent field is set, so callers
		// never get an empty list.
		if (!(entity instanceof MigrationResults result)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		if (result != null) {
			if (result.getClientId() != null) {
				// Each parent pairs a key with the simple name of the owning DAO class, in the
				// order client, source pool, target pool, task and migration task; a row with
				// client id 5 and source pool P1 yields ("5", ClientsDao) then ("P1",
				// MediaPoolsDao).
				parents.add(new IAclEnabledDao.ParentObject(result.getClientId().toString(), ClientsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getSourcePool())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getSourcePool(), MediaPoolsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getTargetPool())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getTargetPool(), MediaPoolsDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getTaskName())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getTaskName(), TasksDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getMigrationTask())) {
				parents.add(new IAclEnabledDao.ParentObject(result.getMigrationTask(), MigrationTasksDao.class.getSimpleName()));
			}

		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		// The list is fixed-size, so callers cannot add to or remove from it.
		return Arrays.asList(new String[] { "MediaPools", "Tasks", "Clients", "Locations" });
	}

	@Override
	public Integer count(MigrationResultsFilter filter) throws ServiceException {
		return super.count(filter);
	}

	@Override
	public List<MigrationResults> filter(MigrationResultsFilter filter) throws ServiceException {
		// Unlike count, which passes through unchanged, every filtered row is enriched by fill
		// before it is returned.
		return fill(super.filter(filter));
	}

	@Override
	public List<MigrationResults> getRestartableMigrations(Date from, Date to, String client) throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.setOrderByClause("start_time");
		if (from != null) {
			// Both date bounds are inclusive and drop sub-millisecond precision; a null bound
			// leaves that side open.
			provider.getWhereClause().andGreaterThanOrEqualTo("sesam_date", new TimestampHandler.TimestampNoNanos(from.getTime()));
		}
		if (to != null) {
			provider.getWhereClause().andLessThanOrEqualTo("sesam_date", new TimestampHandler.TimestampNoNanos(to.getTime()));
		}
		// Excludes rows with any of these six state codes and keeps only rows that have a parent
		// task.
		provider.getWhereClause().andNotIn("state", Arrays.asList(new String[] { "0", "1", "a", "A", "q", "Q" }));
		provider.getWhereClause().andEqualTo("replication_type", "SEP Migration");
		provider.getWhereClause().andCondition("parent_task IS NOT NULL");
		// Also drops a row if another row with state '0' or '1' and a parent task exists for the
		// same saveset and target pool pair.
		provider.getWhereClause().andCondition("(saveset,target_pool) not in "
				+ "(select saveset,target_pool from migration_results where state in ('0','1') and parent_task is not null)");
		// An empty client or "*" applies no client restriction.
		if (StringUtils.isNotEmpty(client) && !"*".equals(client)) {
			provider.getWhereClause().andEqualTo("client", client);
		}
		return fill(selectDynamic(provider));
	}

	@Override
	public MigrationResults get(String pk) throws ServiceException {
		return fill(super.get(pk));
	}

	@Override
	public List<MigrationResults> getAll() throws ServiceException {
		return fill(super.getAll());
	}

	/**
	 * Makes two drive lookups for each row, so a list of N rows costs 2N lookups; when a drive is
	 * not found, its name is set to null.
	 */
	private MigrationResults fill(MigrationResults entity) throws ServiceException {
		if (entity == null) {
			return null;
		}
		HwDrives sourceDrive = getDaos().getService(HwDrivesDaoServer.class).get(entity.getSourceDrive());
		entity.setSourceDriveName(sourceDrive != null ? sourceDrive.getName() : null);
		HwDrives targetDrive = getDaos().getService(HwDrivesDaoServer.class).get(entity.getTargetDrive());
		entity.setTargetDriveName(targetDrive != null ? targetDrive.getName() : null);
		return entity;
	}

	/**
	 * Changes the rows in place and returns the same list instance, which must not be null.
	 */
	private List<MigrationResults> fill(List<MigrationResults> results) throws ServiceException {
		for (MigrationResults c : results) {
			fill(c);
		}
		return results;
	}

	@Override
	public List<MigrationResults> getAllOrderedByMigrationId() throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.setOrderByClause("migration_id");
		return fill(getMapper().selectDynamic(provider));
	}

	@Override
	protected String doGetTableNameForFilter() {
		// This alias must match the "mr." prefix used in the regex column list and in the order-by
		// rewrite below.
		return "mr";
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		return List.of("migration_id", "client", "msg", "mr.backup_id", "saveset",
				"migration_task", "replication_type", "source_pool", "target_pool", "task");
	}

	@Override
	protected void preProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		// This changes the caller's filter object. It must run before the super call so that the
		// built query uses the CANCELLED and ERROR states.
		if (filter instanceof MigrationResultsFilter f && Boolean.TRUE.equals(f.getRestartable())) {
			f.setStates(new StateType[] { StateType.CANCELLED, StateType.ERROR });
		}
		super.preProcessFilterQuery(filter, provider);
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter sfilter, DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		// The inherited conditions are built first, and the conditions below are ANDed onto them.
		super.postProcessFilterQuery(sfilter, provider);
		if (sfilter instanceof MigrationResultsFilter filter) {
			provider.setForceColumns(filter.getForceColumns());
			if (Boolean.TRUE.equals(filter.getLastTaskState())) {
				provider.setLastTaskState(true);
				provider.getWhereClause().andCondition("task IS NOT NULL AND task <> ''");
			}
			if (StringUtils.isNotBlank(provider.getOrderByClause())) {
				// Case-sensitive rewrite: "mr.saveset_count DESC" becomes "rl.saveset_count DESC",
				// or "saveset_count DESC" when last-task-state is on.
				provider.setOrderByClause(Strings.CS.replace(provider.getOrderByClause(), "mr.saveset_count",
						(Boolean.TRUE.equals(filter.getLastTaskState()) ? "" : "rl.") + "saveset_count"));
			}
			checkStopTimeFilter(provider, filter);
			if (filter.getMtime() != null) {
				// Strictly after the given time, unlike the inclusive date bounds used for
				// restartable rows.
				provider.getWhereClause().andGreaterThan("mtime", new TimestampHandler.TimestampNoNanos(filter.getMtime().getTime()));
			}
			if (filter.getSavesetCntLessThan() != null) {
				// The number is concatenated directly into the SQL with the same prefix as the
				// order-by rewrite; for example, 10 gives "rl.saveset_count < 10".
				provider.getWhereClause().andCondition(
						(Boolean.TRUE.equals(filter.getLastTaskState()) ? "" : "rl.") + "saveset_count < "
								+ filter.getSavesetCntLessThan());
			}
			if (filter.isHideParentTasks()) {
				// Keeps child rows, and keeps parentless rows only if no child in the date range
				// names them. The range clause loses its leading " WHERE " and is joined with AND.
				// The parentheses balance to "((... NOT IN (select ... AND range)) OR parent_task
				// IS NOT NULL)".
				String hideParentTasksWithChildrenCondition = "((parent_task IS NULL AND migration_id NOT IN "
						+ "(select distinct parent_task from migration_results WHERE parent_task IS NOT NULL";
				String whereClause = makeWhereClauseFromDateTimeRangeFilter(filter);
				if (StringUtils.isNotBlank(whereClause)) {
					hideParentTasksWithChildrenCondition += " AND " + Strings.CS.removeStart(whereClause, " WHERE ");
				}
				hideParentTasksWithChildrenCondition += "))";
				hideParentTasksWithChildrenCondition += " OR parent_task IS NOT NULL)";
				provider.getWhereClause().andCondition(hideParentTasksWithChildrenCondition);
			}
			if (filter.getParentTasks() != null) {
				// quote each id as an SQL literal, doubling embedded single quotes
				List<String> sessionIds = filter.getParentTasks().stream().filter(StringUtils::isNotBlank)
						.map((s) -> "'" + s.replace("'", "''") + "'").collect(Collectors.toList());
				// Blank ids are dropped first, so ["a'b", " "] gives "parent_task in ( 'a''b' )",
				// and an all-blank list adds no condition.
				if (!sessionIds.isEmpty()) {
					provider.getWhereClause().andCondition("parent_task in ( " + Joiner.on(',').join(sessionIds) + " )");
				}
			}
			// filter the children from parents
			if (Boolean.TRUE.equals(filter.getSkipChildren())) {
				// Keeps rows whose subtask_flag is set to anything but '1'. Rows without a flag
				// are kept if their parent is 'single', null or empty, or names no migration_id.
				// Here the range clause is appended with its WHERE kept, closing four parentheses.
				String skipChildrenCondition = "((subtask_flag IS NOT NULL AND subtask_flag <> '1') OR (subtask_flag IS NULL AND "
						+ "((parent_task='single' OR parent_task IS NULL OR parent_task='') OR "
						+ "parent_task NOT IN (SELECT migration_id FROM migration_results";
				String whereClause = makeWhereClauseFromDateTimeRangeFilter(filter);
				if (StringUtils.isNotBlank(whereClause)) {
					skipChildrenCondition += whereClause;
				}
				skipChildrenCondition += "))))";
				provider.getWhereClause().andCondition(skipChildrenCondition);
			}
		}
	}

	// =======================================================
	// Results
	// =======================================================
	@Override
	public List<Date> getSesamDate() throws ServiceException {
		// Strings that HumanDate cannot parse give null and are skipped, while the mapper's order
		// is kept.
		List<Date> results = new ArrayList<>();
		for (String s : getMapper().selectSesamDate()) {
			Date d = HumanDate.toDate(s);
			if (d != null) {
				results.add(d);
			}
		}
		return results;
	}

	// =========================================================
	// Logic
	// =========================================================
	@Override
	public FileContentDto getProtocolFile(MigrationResults result, Long offset, Integer length) throws IOException {
		assert result != null;
		final String method = "getProtocolFile";
		getLogger().start(method, result, offset, length);
		final String gvPath = "gv_rw_lis";
		String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
		if (StringUtils.isBlank(dayLbl)) {
			try {
				// A failure to get the current day is swallowed, so dayLbl may stay blank for the
				// lookup and the read.
				dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
			} catch (ServiceException e) {
				// ignored
			}
		}
		String fileName = makeProtocolName(result, false);
		File file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, "migration", fileName, dayLbl);
		if (file == null) {
			// The task-name variant is used without a second lookup, so the read below gets that
			// name even when no such file exists.
			fileName = makeProtocolName(result, true);
		}
		getLogger().debug(method, "Migration log file name: " + fileName);
		// Returns at most the requested offset and length slice of the log.
		return getDaos().getService(ServerServiceServer.class).readTextFile(gvPath, "migration log", "migration",
				fileName, dayLbl, offset, length);
	}

	@Override
	public List<ServerFileListDto> getProtocolFileList(MigrationResults result) throws ServiceException {
		assert result != null;
		List<ServerFileListDto> fileList = new ArrayList<>();
		final String gvPath = "gv_rw_lis";

		String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
		if (StringUtils.isBlank(dayLbl)) {
			// Unlike getProtocolFile, a failure to get the current day propagates here as
			// ServiceException.
			dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
		}

		String fileName = makeProtocolName(result, false);

		File file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, "migration", fileName, dayLbl);
		if (file == null) {
			fileName = makeProtocolName(result, true);
			// Unlike getProtocolFile, the fallback name is looked up again, and the list stays
			// empty if neither name is found.
			file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, "migration", fileName, dayLbl);
		}

		if (file != null) {
			// Case-insensitive: if the located file is compressed but the built name lacks ".gz",
			// the suffix is added so the listed name matches the file.
			if (!Strings.CI.endsWith(fileName, ".gz") && Strings.CI.endsWith(file.getName(), ".gz")) {
				fileName += ".gz";
			}

			ServerFileListDto dto = new ServerFileListDto();
			dto.setName(fileName);
			dto.setLocation(gvPath);
			dto.setType("migration");
			dto.setDayLbl(dayLbl);
			dto.setSize(FileUtils.getSizeOfFile(file));
			dto.setLastModified(file.lastModified());
			dto.setSelector("mig");
			fileList.add(dto);
		}

		return fileList;
	}

	@Override
	public List<MigrationResults> getByResultLbl(ResultLbls resultLbl) throws ServiceException {
		// Only the label's name is passed to the mapper, and the rows are not run through fill, so
		// their drive names are not set here.
		return getMapper().getByResultLbl(resultLbl.getName());
	}

	// =======================================================
	// INTERNAL
	// =======================================================

	/**
	 * Builds the migration log file name for the given result entry.
	 *
	 * @param entry {@link MigrationResults}
	 * @param withTaskName whether the task name is included in the file name
	 * @return {@link String} resulting file name
	 */
	private String makeProtocolName(MigrationResults entry, boolean withTaskName) {
		// With migration task MT, task T1 and name N, this gives "MT-N.mig" without the task name
		// and "MT-T1_N.mig" with it.
		assert entry != null;
		StringBuilder sb = new StringBuilder();
		sb.append(entry.getMigrationTask());
		if (withTaskName) {
			sb.append("-").append(entry.getTaskName()).append("_");
		} else {
			sb.append("-");
		}
		sb.append(entry.getName()).append(".mig");
		return sb.toString();
	}
}
