/*
 * Stores and queries restore result records on top of the generic results DAO, adding
 * restore-specific ACL parent lookup, extra SQL filter conditions and access to the restore log
 * files kept on the server. ACL checks first call getParentObjects, which may swap a stored client
 * id for the matching VM client, and then decide from the resolved parents whether root ACLs
 * apply. Filter queries get their extra WHERE conditions in postProcessFilterQuery after the base
 * class has built the query. Log file names come from makeProtocolName, shared by the single-file
 * reader and the file listing. New entries without a name get one from getUniqueId.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.io.FileUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.RestoreResultsMapper;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.server.common.acl.AclObjectUtil;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name "restoreResultsDao"; the overrides here only add restore-specific
 * behaviour to the inherited persistence and query logic.
 */
@Service("restoreResultsDao")
public class RestoreResultsDaoImpl extends AbstractResultsDaoImpl<RestoreResults, RestoreResultsMapper> implements RestoreResultsDaoServer {

	/**
	 * Returns null both for entities that are not RestoreResults and when no parent could be
	 * derived; otherwise the returned list cannot be modified.
	 */
	@Override
	public <U extends IEntity<?>> List<ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof RestoreResults)) {
			return null;
		}
		RestoreResults result = (RestoreResults) entity;
		List<ParentObject> parents = new ArrayList<>();
		if (result != null) {
			if (result.getClientId() != null) {
				Clients taskClient = null;
				Clients vmClient = null;
				// The VM lookup runs only when the stored client id finds no client and the task
				// field names a real task rather than the "*" wildcard.
				if (getDaos().getService(ClientsDaoServer.class).get(result.getClientId()) == null && StringUtils.isNotBlank(result.getTask()) && !Strings.CS.equals(result.getTask(), "*")) {
					Tasks task = null;
					TasksDaoServer tasksDao = getDaos().getService(TasksDaoServer.class);
					assert (tasksDao instanceof IAclEnabledDao);
					// The previous bypass flag is saved and restored in finally, so the shared DAO
					// does not stay in bypass mode if the lookup throws.
					boolean bypassAcl = tasksDao.getBypassAcl();
					try {
						tasksDao.setBypassAcl(true);
						task = tasksDao.get(result.getTask());
					} finally {
						assert (tasksDao instanceof IAclEnabledDao);
						tasksDao.setBypassAcl(bypassAcl);
					}
					// Only tasks whose backup type is virtual lead to a search for the VM client.
					if (task != null && task.getType() != null && task.getType().getBackupType() != null && task.getType().getBackupType().isVirtual()) {
						ClientsDaoServer clientsDao = getDaos().getService(ClientsDaoServer.class);
						assert (clientsDao instanceof IAclEnabledDao);
						bypassAcl = clientsDao.getBypassAcl();
						try {
							clientsDao.setBypassAcl(true);
							taskClient = clientsDao.get(result.getClientId());
						} finally {
							assert (clientsDao instanceof IAclEnabledDao);
							clientsDao.setBypassAcl(bypassAcl);
						}
						List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
						if (CollectionUtils.isNotEmpty(clients)) {
							// Clients without a VM server type sort before those with one, and
							// ties fall back to Clients.sorter(), so the first match below prefers
							// clients without a VM server type.
							clients.sort((o1, o2) -> {
								if (o1 != null && o2 != null) {
									if (o1.getVmServerType() != null && o2.getVmServerType() == null) {
										return 1;
									} else if (o1.getVmServerType() == null && o2.getVmServerType() != null) {
										return -1;
									}
								}
								return Clients.sorter().compare(o1, o2);
							});
						}
						if (taskClient != null && StringUtils.isNotEmpty(taskClient.getName()) && CollectionUtils.isNotEmpty(clients)) {
							String taskClientName = taskClient.getName();
							String taskSource = task.getSource();
							// A candidate must have the task client's name as its VM host and the
							// task source as its VM name; the first one in sorted order wins.
							Optional<Clients> candidate = clients.stream().filter(c -> Strings.CS.equals(c.getVmHost(), taskClientName)).filter(c -> Strings.CS.equals(c.getVmName(), taskSource)).findFirst();
							if (candidate.isPresent()) {
								vmClient = candidate.get();
							}
						}
					}
				}
				// A matched VM client becomes the client parent in place of the stored client id.
				if (vmClient != null && vmClient.getId() != null) {
					parents.add(new ParentObject(vmClient.getId().toString(), ClientsDao.class.getSimpleName()));
				} else {
					parents.add(new ParentObject(result.getClientId().toString(), ClientsDao.class.getSimpleName()));
				}
			}
			if (StringUtils.isNotBlank(result.getRestoreTask())) {
				parents.add(new ParentObject(result.getRestoreTask(), RestoreTasksDao.class.getSimpleName()));
			}
			if (StringUtils.isNotBlank(result.getTask()) && !Strings.CS.equals(result.getTask(), "*")) {
				parents.add(new ParentObject(result.getTask(), TasksDao.class.getSimpleName()));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	/** {@inheritDoc} */
	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("Tasks", "Clients", "Locations");
	}

	/** {@inheritDoc} */
	@Override
	public <U extends IEntity<?>> boolean isRootAclApplicable(U entity) {
		// Returns true when the entity has no parents, or when none of its parents still resolves
		// through AclObjectUtil; one existing parent or a ServiceException gives false.
		if (!(entity instanceof RestoreResults)) {
			return false;
		}
		boolean applicable = false;
		try {
			List<ParentObject> parents = getParentObjects(entity);
			if (parents != null) {
				boolean parentExists = false;
				for (ParentObject parent : parents) {
					Object item = AclObjectUtil.getDaoEntity(parent.object, parent.origin);
					if (item != null) {
						parentExists = true;
						break;
					}
				}
				applicable = !parentExists;
				return applicable;
			}
			applicable = true;
		} catch (ServiceException e) {
			applicable = false;
		}
		return applicable;
	}

	@Override
	public RestoreResults persist(RestoreResults entry) throws ServiceException {
		// An empty name is replaced by a server-generated id; if getUniqueId fails it returns null
		// or blank, and that value is stored as the name.
		if (StringUtils.isEmpty(entry.getName())) {
			entry.setName(getUniqueId());
		}
		return super.persist(entry);
	}

	@Override
	public RestoreResults create(RestoreResults entry) throws ServiceException {
		assert entry != null;
		// The state is required on create, so a missing state fails here before the base class
		// runs.
		if (entry.getState() == null) {
			throw new InvalidValueException("state (must be not null)."); //$NON-NLS-1$
		}
		return super.create(entry);
	}

	@Override
	public Integer count(RestoreResultsFilter filter) throws ServiceException {
		return super.count(filter);
	}

	@Override
	public List<RestoreResults> filter(RestoreResultsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	/** {@inheritDoc} */
	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// Table-qualified names such as "tasks.task" refer to columns of the joined tasks table.
		return List.of("restore_id", "client", "msg", "saveset", "tasks.task", "tasks.backup_type", //$NON-NLS-1$ //$NON-NLS-2$
				"restore_type", "target", "media_pool");
	}

	/** {@inheritDoc} */
	@Override
	protected void postProcessFilterQuery(AbstractFilter bfilter, final DynamicSqlPropertiesProvider provider) {
		assert provider != null;
		super.postProcessFilterQuery(bfilter, provider);
		if (bfilter instanceof RestoreResultsFilter) {
			RestoreResultsFilter filter = (RestoreResultsFilter) bfilter;
			provider.setForceColumns(filter.getForceColumns());
			checkStopTimeFilter(provider, filter);
			// Keeps the latest result per task: rows are ordered by task and newest start time
			// first, made DISTINCT on PostgreSQL only, and rows whose session_id equals any
			// restore_id are excluded.
			if (Boolean.TRUE.equals(filter.getLastRestoreState())) {
				provider.setLastTaskState(true);
				provider.setDistinct(SpringUtils.isPostgresql());
				provider.setOrderByClause("task, start_time desc");
				provider.getWhereClause().andCondition("(session_id is NULL or session_id not IN (SELECT DISTINCT restore_id FROM restore_results))");
			}
			if (filter.getMtime() != null) {
				// The comparison is strict, and the timestamp is built without nanoseconds.
				provider.getWhereClause().andGreaterThan(doPrefixColumn("mtime"), new TimestampHandler.TimestampNoNanos(filter.getMtime().getTime()));
			}
			if (StringUtils.isNotBlank(filter.getLabel())) {
				// Single quotes in the label are replaced by '?' before the value is placed into
				// the SQL text.
				provider.getWhereClause().andCondition(doPrefixColumn("saveset") + " IN (select saveset FROM result_lbls WHERE label='" + filter.getLabel().replace('\'', '?') + "')");
			}
			if (Boolean.TRUE.equals(filter.getHideSubTasks())) {
				provider.getWhereClause().andCondition("(" + doPrefixColumn("subtask_flag") + " IS NULL OR " + doPrefixColumn("subtask_flag") + " = '0')");
			}
			if (filter.getParentTasks() != null) {
				// Blank ids are dropped and quotes doubled, so ["a", "", "b'c"] becomes
				// 'a','b''c'; if none remain, no condition is added.
				List<String> sessionIds = filter.getParentTasks().stream().filter(StringUtils::isNotBlank).map(s -> "'" + s.replace("'", "''") + "'").collect(Collectors.toList());
				if (!sessionIds.isEmpty()) {
					provider.getWhereClause().andCondition(doPrefixColumn("parent_task") + " IN ( " + Joiner.on(',').join(sessionIds) + " )");
				}
			}
			if (Boolean.TRUE.equals(filter.getSkipChildren())) {
				// A row stays when its session_id is 'single', NULL or empty, or when it matches
				// no restore_id in restore_results; the subselect is still open here.
				String skipChildrenCondition = "((" + doPrefixColumn("session_id") + "='single' OR " + doPrefixColumn("session_id") + " IS NULL OR " + doPrefixColumn("session_id") + "='') OR " + doPrefixColumn("session_id")	+ " NOT IN (SELECT restore_id FROM restore_results" ;
				// The date-range fragment is appended directly after the table name inside the
				// subselect, so it limits which restore ids count as parents.
				String whereClause = makeWhereClauseFromDateTimeRangeFilter(filter);
				if (StringUtils.isNotBlank(whereClause)) {
					skipChildrenCondition += whereClause;
				}
				// Closes the subselect and the outer group that were opened above.
				skipChildrenCondition += "))";
				provider.getWhereClause().andCondition(skipChildrenCondition);
			}
			if (Boolean.TRUE.equals(filter.getThroughputSet())) {
				provider.getWhereClause().andCondition(doPrefixColumn("throughput") + " IS NOT NULL AND " + doPrefixColumn("throughput") + " <> ''");
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String doGetTableNameForFilter() {
		return "restore_results"; //$NON-NLS-1$
	}

	@Override
	public List<RestoreResults> selectByStartTime(String startTime) throws ServiceException {
		// Rows come straight from the mapper and are filtered by ACL afterwards unless bypass mode
		// is set.
		List<RestoreResults> list = getMapper().selectByStartTime(startTime);
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert (origin != null);
			AclManager manager = AclManager.getInstance();
			list = manager.filter(getSession(), list, origin);
		}
		return list;
	}

	@Override
	public List<java.util.Date> getSesamDate() throws ServiceException {
		List<java.util.Date> results = new ArrayList<>();
		// Strings that HumanDate cannot turn into a date are skipped, so the list may be shorter
		// than the mapper result.
		for (String s : getMapper().selectSesamDate()) {
			java.util.Date d = HumanDate.toDate(s);
			if (d != null) {
				results.add(d);
			}
		}
		return results;
	}
	// Helper methods

	private String makeProtocolName(final String selector, final RestoreResults entry) {
		// Builds the log name as prefix, body and suffix. With selector "prt", restore task "rt1"
		// and name "X" the result is "r_rt1-X.prt"; "sm_r" ends in "_" plus the day and ".log"
		// instead.
		StringBuilder sb = new StringBuilder();
		if ("prt".equals(selector)) { //$NON-NLS-1$
			sb.append("r_");
		} else if ("sm_r".equals(selector)) { //$NON-NLS-1$
			sb.append("sm_r_");
		}
		// For "lis" and "sgm" the body comes from the saveset's backup result: task, day and a
		// count padded to three digits, then the saveset. If that lookup fails, only "_" and the
		// saveset are used.
		if ("lis".equals(selector) || "sgm".equals(selector)) { //$NON-NLS-1$ //$NON-NLS-2$
			Results res = null;
			try {
				res = getDaos().getService(ResultsDaoServer.class).get(entry.getSaveset());
			} catch (ServiceException e) {
				// Nothing to do here
			}
			if (res != null) {
				sb.append(res.getTask());
				sb.append('-');
				sb.append(DateUtils.dateToDateOnlyNoSpaceStr(res.getSesamDate()));
				sb.append('_');
				int i = 0;
				if (res.getCnt() != null) {
					i = res.getCnt().intValue();
				}
				// Pads the count to three digits: 7 becomes "007", 42 becomes "042" and 123 is
				// left as it is.
				if (i < 10) { // If <10 add 00 in front of the digit
					sb.append("00");
				} else if (i < 100) { // If >=10 and <100 add 0 in front of the
										// digit
					sb.append('0');
				}
				sb.append(i);
			}
			sb.append('_');
			sb.append(entry.getSaveset());
		} else {
			sb.append(entry.getRestoreTask()); // Restore-Task name
			sb.append('-');
			sb.append(entry.getName()); // SESAM VSN
		}
		if (!"sm_r".equals(selector)) { //$NON-NLS-1$
			sb.append('.');
			// Uses the first three characters of the selector, so "post" gives ".pos" and "pre"
			// gives ".pre".
			sb.append(selector, 0, 3);
		} else {
			sb.append('_');
			sb.append(DateUtils.dateToDateOnlyNoSpaceStr(entry.getSesamDate()));
			sb.append(".log");
		}
		return sb.toString();
	}

	@Override
	public FileContentDto getProtocolFile(RestoreResults result, final String selector, final Long offset, final Integer length) throws IOException, ServiceException {
		String method = "getProtocolFile";
		getLogger().start(method, result, selector, offset, length);
		// This selector-to-location mapping is repeated in getProtocolFileList; both must stay the
		// same, or listed files could not be read back.
		String type = "gv_rw_prot_restore";
		if ("pre".equals(selector) || "post".equals(selector)) {
			type = "gv_rw_prepost";
		} else if ("sm_r".equals(selector)) {
			type = "gv_rw_lgc";
		} else if ("lis".equals(selector) || "sgm".equals(selector)) {
			type = "gv_rw_lis";
		}
		String fileName = makeProtocolName(selector, result);
		getLogger().debug(method, "Restore log file name: " + fileName);
		// Results without a usable date fall back to the current day label reported by the server.
		String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
		if (StringUtils.isBlank(dayLbl)) {
			dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
		}
		ServerServiceServer serverService = SpringUtils.getBean(ServerServiceServer.class);
		assert serverService != null;
		// Offset and length are passed on unchanged, so partial reads are handled by the server
		// service.
		return serverService.readTextFile(type, "restore log", "restore", fileName, dayLbl, offset, length);
	}
	
	@Override
	public List<ServerFileListDto> getProtocolFileList(final RestoreResults result) throws ServiceException {
		assert result != null;
		List<ServerFileListDto> fileList = new ArrayList<>();
		String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
		if (StringUtils.isBlank(dayLbl)) {
			dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
		}
		// Each selector is probed in turn, and only files the server can locate are listed.
		String[] selectors = new String[] { "prt", "pre", "post", "lis", "sgm", "sm_r" };
		for (String selector : selectors) {
			String gvPath = "gv_rw_prot_restore";
			if ("pre".equals(selector) || "post".equals(selector)) {
				gvPath = "gv_rw_prepost";
			} else if ("sm_r".equals(selector)) {
				gvPath = "gv_rw_lgc";
			} else if ("lis".equals(selector) || "sgm".equals(selector)) {
				gvPath = "gv_rw_lis";
			}
			String fileName = makeProtocolName(selector, result);
			File file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, "restore", fileName, dayLbl);
			if (file != null) {
				// When only a gzipped copy exists, ".gz" is added so the listed name matches the
				// stored file.
				if (!Strings.CI.endsWith(fileName, ".gz") && Strings.CI.endsWith(file.getName(), ".gz")) {
					fileName += ".gz";
				}
				ServerFileListDto dto = new ServerFileListDto();
				dto.setName(fileName);
				dto.setLocation(gvPath);
				dto.setType("restore");
				dto.setDayLbl(dayLbl);
				dto.setSize(FileUtils.getSizeOfFile(file));
				dto.setLastModified(file.lastModified());
				dto.setSelector(selector);
				// Listing and segment files are returned but flagged hidden.
				if ("lis".equals(selector) || "sgm".equals(selector)) {
					dto.setHidden(Boolean.TRUE);
				}
				fileList.add(dto);
			}
		}
		return fileList;
	}

	@Override
	public String getUniqueId() {
		final int MAX_TRIES = 3; // Try at most 3 times to get the unique ID
		String method = "getUniqueId";
		String result = null;
		// The loop stops at the first non-blank id; a ServiceException is logged and the next
		// attempt runs.
		for (int i = 0;i < MAX_TRIES;i++) {
			if (StringUtils.isBlank(result)) {
				if (i > 0) {
					getLogger().info(method, "Try to create unique ID {0}", i + 1);
				}
				try {
					// Asks the remote access layer to run the "get_unique_id" info command; a null
					// ExeInfo counts as a failed attempt.
					ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMInfo(true, "get_unique_id", null, null);
					if (exeInfo != null) {
						result = exeInfo.getRetVal();
					}
				} catch (ServiceException e) {
					getLogger().error(method, e);
				}
				if (StringUtils.isBlank(result)) {
					getLogger().info(method, "Create unique ID failed");
				}
			} else {
				break;
			}
		}
		if (StringUtils.isNotBlank(result)) {
			// If we get more than one line, we want the last line only
			result = result.trim();
			if (result.contains("\n")) {
				result = result.substring(result.lastIndexOf("\n") + 1);
			}
		}
		if (StringUtils.isBlank(result)) {
			getLogger().info(method, "Create unique id failed");
		} else {
			getLogger().success(method, result);
		}
		// Returns null or blank when all three attempts fail.
		return result;
	}

}
