/*
 * Serves backup result records. It queries them through a mapper with dynamic SQL built from
 * filter objects, and it resolves the ACL parent objects of each result. Rows are decorated with
 * drive names and with the last full and last successful backup dates per task. Public filter and
 * count calls first pass the filter through doAdjustResultsFilter, which rewrites column names.
 * postProcessFilterQuery, an override of a base-class hook, translates the ResultsFilter flags
 * into SQL conditions on the provider. An inner timer-driven cache refreshes the last full and
 * last successful backup lists every 30 seconds under a lock, and fillWithLastDateData reads that
 * cache. Further methods build and read protocol log file names for a result, list restartable
 * results, and derive light task objects from result rows.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.io.FileUtils;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.common.ExeProcess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DateTimeRangeFilter;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsTasksFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.dao.sql.WhereCondition;
import de.dorrora.sesam.restapi.mapper.ResultsMapper;
import de.dorrora.sesam.restapi.util.FilterUtil;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;
import de.dorrora.sesam.restapi.v2.backups.BackupsService;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.server.common.acl.AclObjectUtil;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.WordUtils;
import org.springframework.stereotype.Service;

/**
 * Registered as the Spring bean "resultsDao". It binds the generic results DAO base to the Results
 * entity and ResultsMapper, and implements the server-side results DAO interface.
 */
@Service("resultsDao")
public class ResultsDaoImpl extends AbstractResultsDaoImpl<Results, ResultsMapper> implements ResultsDaoServer {

    /**
     * Cache of the last full and last successful backup data.
     *
     * This implementation runs an independent timer thread and periodically updates the cache data to keep the data
     * available and relatively recent.
     */
    private class LastSuccessfulDataCache {

        /**
         * Rows from the mapper's last successful full backup query. The field stays null until the
         * first refresh on PostgreSQL; on other databases nothing assigns it.
         */
        private List<Results> lastFullJobs;

        /**
         * Rows from the mapper's last successful backup query, refreshed together with
         * lastFullJobs in the same timer run.
         */
        private List<Results> lastSuccessfulJobs;

        /**
         * Set before the first refresh starts. Together with timer and timerTask it makes later
         * initialize calls return at once instead of starting a second timer.
         */
        private boolean initialized;

        /**
         * Named timer thread that re-runs timerTask periodically after the first synchronous run.
         */
        private Timer timer;

        /**
         * The single refresh task. It is run once directly and then handed to the timer.
         */
        private TimerTask timerTask;

        /**
         * Held by the timer task for a whole refresh, covering both queries, and by each getter
         * for its read. A getter therefore waits until a running refresh has finished.
         */
        private final ReentrantLock lock = new ReentrantLock();

        /**
         * Repeat period in milliseconds (30_000 ms = 30 s). The first scheduled run uses a delay
         * of 0.
         */
        private static final long DELAY = 30_000l; /* 30s */

        /**
         * Returns the cached list itself, not a copy, and the list may be null. The first call
         * starts the refresh cycle.
         */
        List<Results> getLastFullJobs() {
            // On the first call this runs a complete refresh in the caller's thread, so the caller
            // sees queried data rather than the initial null.
            initialize();
            try {
                lock.lock();
                return lastFullJobs;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Same contract as getLastFullJobs, for the list of last successful backups.
         */
        List<Results> getLastSuccessfulJobs() {
            initialize();
            try {
                lock.lock();
                return lastSuccessfulJobs;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Runs one refresh synchronously in the calling thread, then schedules the same task with
         * delay 0 and a 30 s period. The first caller therefore blocks until both queries finish,
         * and the timer thread repeats the refresh almost at once.
         */
        private void initialize() {
            if (initialized || timer != null || timerTask != null) {
                return;
            }
            // Marked before the task is built, so other callers return at the check above while
            // this first refresh is still running.
            initialized = true;
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    try {
                        lock.lock();
                        try {
                            // cyclicStart and cyclicDone bracket the two queries. cyclicDone sits
                            // in finally, so it follows every cyclicStart even when a query
                            // throws.
                            RecurringLogFilter.cyclicStart();
                            // An exception from either query ends up in the catch below and is
                            // dropped. The lists keep their previous values until the next period.
                            // If the full-backup query throws, the successful-backup query is
                            // skipped for that run.
                            doQueryLastFullJobs();
                            doQueryLastSuccessfulJobs();
                        } catch (Exception eIgnored) {
                            // NOSONAR: intentionally ignored
                        } finally {
                            RecurringLogFilter.cyclicDone();
                        }
                    } finally {
                        lock.unlock();
                    }
                }
            };
            // First refresh, run directly in this thread before any timer exists.
            timerTask.run();
            // Timer(String) starts a non-daemon thread with this name.
            timer = new Timer("ResultsDaoImpl#LastSuccessfulDataCache");
            try {
                // schedule throws IllegalStateException when the task or the timer was already
                // scheduled or cancelled. That case is ignored, leaving only the single
                // synchronous refresh.
                timer.schedule(timerTask, 0l, DELAY);
            } catch (IllegalStateException eIgnored) {
                // NOSONAR: intentionally ignored
            }
        }

        /**
         * A query exists only for PostgreSQL. On other databases the field keeps its current
         * value, which is null unless it was set earlier.
         */
        private void doQueryLastFullJobs() {
            if (SpringUtils.isPostgresql()) {
                lastFullJobs = getMapper().getLastSuccessfulFullBackupForPGSQL();
            }
        }

        /**
         * Same PostgreSQL-only rule as doQueryLastFullJobs, for the successful-backup list.
         */
        private void doQueryLastSuccessfulJobs() {
            if (SpringUtils.isPostgresql()) {
                lastSuccessfulJobs = getMapper().getLastSuccessfulBackupForPGSQL();
            }
        }
    }

    /**
     * One cache per DAO instance. It starts no thread until one of its getters is first called.
     */
    private final LastSuccessfulDataCache lastSuccessfulDataCache = new LastSuccessfulDataCache();

    /**
     * Lists the ACL parents of a result. These are its client (or a matching VM client), its media
     * pool by name, its task or task group for COPY, FULL, INCR and DIFF events, and, for subtask
     * rows, the result named by its session id. Returns null for input that is not a Results and
     * whenever no parent applies; otherwise it returns an unmodifiable list.
     */
    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
        if (!(entity instanceof Results)) {
            return null;
        }
        Results result = (Results) entity;
        List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
        if (result != null) {
            if (result.getClientId() != null) {
                // Special handling for VM clients as their task may base
                // on the vm host while the entry now either might reference to the same client
                Clients taskClient = null;
                Clients vmClient = null;
                // The VM client search runs only when the client DAO's get returns null for the
                // stored id and the backup type is virtual. In every other case the result's own
                // client id becomes the parent.
                if (getDaos().getService(ClientsDaoServer.class).get(result.getClientId()) == null && result.getBackupType() != null && result.getBackupType().isVirtual()) {
                    ClientsDaoServer clientsDao = getDaos().getService(ClientsDaoServer.class);
                    assert clientsDao instanceof IAclEnabledDao;
                    // Saves the bypass flag and restores it in finally. The unrestricted lookup of
                    // the task client therefore never leaves ACL checks switched off for later
                    // calls on this DAO.
                    boolean bypassAcl = clientsDao.getBypassAcl();
                    try {
                        clientsDao.setBypassAcl(true);
                        taskClient = clientsDao.get(result.getClientId());
                    } finally {
                        assert clientsDao instanceof IAclEnabledDao;
                        clientsDao.setBypassAcl(bypassAcl);
                    }
                    // Candidate VM clients come from the client DAO's getAll and are matched below
                    // by VM host and VM name.
                    List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
                    if (CollectionUtils.isNotEmpty(clients)) {
                        // Clients with a null VM server type sort before clients that have one;
                        // otherwise Clients.sorter decides. When several clients match, findFirst
                        // below prefers one without a VM server type.
                        clients.sort((o1, o2) -> {
                            // Always put non-vm hosts at beginning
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
                        final String taskClientName = taskClient.getName();
                        // Cuts the source down to a VM name. Text from ",clustered=" on is
                        // dropped, then text from ",server=" (or ",hostSystem=" when ",server=" is
                        // absent), then a leading prefix matched by the regex. Example:
                        // "vm1,server=h1,clustered=no" becomes "vm1". substringBefore passes a
                        // null source through as null.
                        String source = StringUtils.substringBefore(result.getSource(), ",clustered=");
                        source = StringUtils.substringBefore(source, Strings.CS.contains(source, ",server=") ? ",server=" : ",hostSystem=");
                        source = RegExUtils.removeFirst(source, "^VSPHERE[_A-Z]*:");
                        // The additional source info is reduced the same way, so a client's VM
                        // name may equal either string.
                        String additionalSource = StringUtils.substringBefore(result.getAdditionalSourceInfo(), ",clustered=");
                        additionalSource = StringUtils.substringBefore(additionalSource, Strings.CS.contains(source, ",server=") ? ",server=" : ",hostSystem=");
                        additionalSource = RegExUtils.removeFirst(additionalSource, "^VSPHERE[_A-Z]*:");
                        final String finSource = source;
                        final String finAdditionalSource = additionalSource;
                        // A client matches when its VM host equals the task client's name and its
                        // VM name equals one of the two reduced strings.
                        Optional<Clients> candidate = clients.stream().filter(c -> Strings.CS.equals(c.getVmHost(), taskClientName)).filter(c -> Strings.CS.equalsAny(c.getVmName(), finSource, finAdditionalSource)).findFirst();
                        if (candidate.isPresent()) {
                            vmClient = candidate.get();
                        }
                    }
                }
                // The matched VM client's id is preferred; without a match the id stored on the
                // result is the client parent.
                if (vmClient != null && vmClient.getId() != null) {
                    parents.add(new IAclEnabledDao.ParentObject(vmClient.getId().toString(), ClientsDao.class.getSimpleName()));
                } else {
                    parents.add(new IAclEnabledDao.ParentObject(result.getClientId().toString(), ClientsDao.class.getSimpleName()));
                }
            }
            // The media pool parent is referenced by pool name, not by id.
            if (StringUtils.isNotBlank(result.getMediaPool())) {
                parents.add(new IAclEnabledDao.ParentObject(result.getMediaPool(), MediaPoolsDao.class.getSimpleName()));
            }
            if (StringUtils.isNotBlank(result.getTask())) {
                EventFlag flag = result.getFdiType();
                // Only COPY, FULL, INCR and DIFF events name a task. When group mode is ENABLED,
                // the task field is treated as a task group and the origin becomes the task groups
                // DAO.
                if (flag != null
                        && (ResultFdiType.COPY.equals(flag.getType()) || ResultFdiType.FULL.equals(flag.getType()) || ResultFdiType.INCR.equals(flag.getType()) || ResultFdiType.DIFF.equals(flag.getType()))) {
                    parents.add(new IAclEnabledDao.ParentObject(result.getTask(), GroupMode.ENABLED.equals(flag.getGroupMode()) ? TaskGroupsDao.class.getSimpleName() : TasksDao.class.getSimpleName()));
                }
            }
            if (StringUtils.isNotBlank(result.getSubtaskFlag())) {
                int subtaskFlag = 0;
                try {
                    // Integer.decode accepts decimal, hex with 0x or # and octal with a leading
                    // zero. Text it cannot parse leaves the flag at 0, which adds no subtask
                    // parent.
                    subtaskFlag = Integer.decode(result.getSubtaskFlag());
                } catch (NumberFormatException eIgnore) {
                    // NOSONAR: Intentionally ignored
                }
                // A positive subtask flag together with a session id other than "single" adds that
                // session id as a parent of origin ResultsDao.
                if (subtaskFlag > 0 && StringUtils.isNotBlank(result.getSessionId()) && !Strings.CS.equals(result.getSessionId(), "single")) {
                    // Subtasks needs parent results as parent object
                    parents.add(new IAclEnabledDao.ParentObject(result.getSessionId(), ResultsDao.class.getSimpleName()));
                }
            }
        }
        // No parents is reported as null, not as an empty list.
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }

    @Override
    public List<String> getParentOrigins() {
        // Fixed list of four origin names.
        return Arrays.asList("MediaPools", "Tasks", "Clients", "Locations");
    }

    /**
     * Root ACL applies only to non-group COPY, FULL, INCR or DIFF results. It applies when the
     * result has no parents or when none of its parents resolves to an existing entity. Input that
     * is not a Results, any other event type, and a ServiceException during parent lookup all give
     * false.
     */
    @Override
    public <U extends IEntity<?>> boolean isRootAclApplicable(U entity) {
        if (!(entity instanceof Results)) {
            return false;
        }
        final Results result = (Results) entity;
        boolean applicable = false;
        EventFlag flag = result.getFdiType();
        if (flag != null
                && (ResultFdiType.COPY.equals(flag.getType()) || ResultFdiType.FULL.equals(flag.getType()) || ResultFdiType.INCR.equals(flag.getType()) || ResultFdiType.DIFF.equals(flag.getType()))
                && !(GroupMode.ENABLED.equals(flag.getGroupMode()))) {
            try {
                List<IAclEnabledDao.ParentObject> parents = getParentObjects(entity);
                if (parents != null) {
                    // Root ACL applies only when none of the possible parent entities exists
                    boolean parentExists = false;
                    for (IAclEnabledDao.ParentObject parent : parents) {
                        // Resolves the parent by its id and origin name; the first parent found
                        // ends the search.
                        Object item = AclObjectUtil.getDaoEntity(parent.object, parent.origin);
                        if (item != null) {
                            parentExists = true;
                            break;
                        }
                    }
                    applicable = !parentExists;
                } else {
                    applicable = true;
                }
            } catch (ServiceException e) {
                // NOSONAR: Intentionally ignored
            }
        }
        return applicable;
    }

    /**
     * With a saveset name set, this is a plain get that throws when nothing is found. Otherwise
     * the task name drives the search: with cnt and sesam date both set it is an exact row match;
     * with no sesam date it returns the newest non-subtask run of the most recent day; with only a
     * date it returns the highest cnt of that day. When nothing matches it throws
     * ObjectNotFoundException keyed "N/A", "task#cnt", "task" or "task@date".
     */
    @Override
    public Results find(Results result) throws ServiceException {
        if (StringUtils.isNotBlank(result.getName())) {
            Results results = get(result.getName());
            if (results == null) {
                throw new ObjectNotFoundException("Results", result.getName());
            }
            return results;
        }
        String key = "N/A";
        if (StringUtils.isNotBlank(result.getTask())) {
            if (result.getCnt() != null && result.getSesamDate() != null) {
                DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
                assert provider != null;
                // Exact match on task, cnt and sesam date; when several rows match, the first row
                // returned is taken.
                provider.getWhereClause().andEqualTo(doPrefixColumn("task"), result.getTask());
                provider.getWhereClause().andEqualTo(doPrefixColumn("cnt"), result.getCnt());
                // test for: sesam_date
                provider.getWhereClause().andEqualTo(doPrefixColumn("sesam_date"), new TimestampHandler.TimestampNoNanos(result.getSesamDate().getTime()));
                List<Results> results = selectDynamic(provider);
                if (!results.isEmpty()) {
                    return results.get(0);
                }
                key = result.getTask() + "#" + result.getCnt();
            } else {
                if (result.getSesamDate() == null) {
                    ResultsFilter resultsFilter = new ResultsFilter();
                    resultsFilter.setTaskName(result.getTask());
                    // Considers the 50 newest runs of the task by start time. When the last
                    // successful backup is requested, only SUCCESSFUL and INFO states count.
                    resultsFilter.maxResults = 50;
                    resultsFilter.orderBy = "start_time";
                    resultsFilter.asc = false;
                    if (Boolean.TRUE.equals(result.getUselastSuccessfulBackup())) {
                        resultsFilter.setStates(StateType.SUCCESSFUL, StateType.INFO);
                    }
                    // Calls super.filter directly, so these rows get neither fill nor the
                    // last-date decoration that this class's filter adds.
                    List<Results> lResults = super.filter(doAdjustResultsFilter(resultsFilter));
                    Results actual = null;
                    for (Results res : lResults) {
                        // Subtask rows (a non-blank flag other than "0") are skipped. The first
                        // remaining row fixes the sesam date, the loop stops at the first row of
                        // another date, and the highest cnt of that date wins. Example: rows
                        // (day2, cnt 1), (day2, cnt 3), (day1, cnt 5) in that order yield (day2,
                        // cnt 3).
                        if (res != null && StringUtils.isNotBlank(res.getSubtaskFlag()) && !Strings.CS.equals(res.getSubtaskFlag(), "0")) {
                            continue;
                        }
                        if (actual == null) {
                            actual = res;
                        } else {
                            if (!res.getSesamDate().equals(actual.getSesamDate())) {
                                break;
                            }
                            if (res.getCnt() > actual.getCnt()) {
                                actual = res;
                            }
                        }
                    }
                    if (actual != null) {
                        return actual;
                    }
                    key = result.getTask();
                } else {
                    ResultsFilter resultsFilter = new ResultsFilter();
                    resultsFilter.setTaskName(result.getTask());
                    resultsFilter.setSesamDate(result.getSesamDate());
                    List<Results> lResults = super.filter(doAdjustResultsFilter(resultsFilter));
                    Results actual = null;
                    for (Results res : lResults) {
                        // Keeps the row with the highest cnt for that task and day; on equal cnt
                        // the earlier row stays.
                        if (actual == null || res.getCnt() > actual.getCnt()) {
                            actual = res;
                        }
                    }
                    if (actual != null) {
                        return actual;
                    }
                    // The not-found key joins the task and the date formatted by
                    // DateUtils.dateToTableFormatStr with "@".
                    key = result.getTask() + "@" + DateUtils.dateToTableFormatStr(result.getSesamDate());
                }
            }
        }
        throw new ObjectNotFoundException("Results", key);
    }

    @Override
    public Results get(String id) throws ServiceException {
        // A missing id yields null from the base get, and fill passes that null through.
        Results entity = super.get(id);
        return fill(entity);
    }

    /**
     * Marks the entity live and turns its drive number into a drive name via the hardware drive
     * DAO. An unknown drive sets the name to null. The same object is changed in place and
     * returned.
     */
    private Results fill(Results entity) throws ServiceException {
        if (entity == null) {
            return null;
        }
        entity.setLive(true);
        if (entity.getDriveNum() != null) {
            HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(entity.getDriveNum());
            entity.setDriveName(drive != null ? drive.getName() : null);
        }
        return entity;
    }

    /**
     * Fills every element in place; null elements are skipped by the single-entity fill.
     */
    private List<Results> fill(List<Results> results) throws ServiceException {
        for (Results c : results) {
            fill(c);
        }
        return results;
    }

    @Override
    public List<Results> getLastResults() throws ServiceException {
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        // Keeps rows whose stop time falls in the last seven days: 1000 * 60 * 60 * 24 * 7 =
        // 604,800,000 ms before now.
        provider.getWhereClause().andGreaterThanOrEqualTo(doPrefixColumn("stop_time"), new Date(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7));
        return fill(selectDynamic(provider));
    }

    /**
     * Rewrites custom columns, runs the base filter query, adds last full and last successful
     * dates or the label when requested, then fills the live flag and drive names.
     */
    @Override
    public List<Results> filter(ResultsFilter filter) throws ServiceException {
        // doAdjustResultsFilter changes the caller's filter object in place, including its
        // forceColumns and orderBy.
        final ResultsFilter f = doAdjustResultsFilter(filter);
        List<Results> results = super.filter(f);
        fillWithLastDateData(results, f);
        return fill(results);
    }

    /**
     * Alias for this DAO's columns. Conditions elsewhere in this class are written with "r." and
     * later rewritten to "o.", and they depend on this alias being "r".
     */
    @Override
    protected String doGetTableNameForFilter() {
        return "r";
    }

    /**
     * Dynamic selects for this DAO go through the mapper's selectBackupsDynamic query.
     */
    @Override
    protected List<Results> doSelectDynamic(DynamicSqlPropertiesProvider provider) {
        return getMapper().selectBackupsDynamic(provider);
    }

    /**
     * Runs forceColumns and orderBy through filterCustomColumns. When saveset ids are given, it
     * also makes the saveset_id column resolve against the "rl" alias. A null filter passes
     * through unchanged.
     */
    private ResultsFilter doAdjustResultsFilter(ResultsFilter filter) {
        if (filter != null) {
            filter.setForceColumns(filterCustomColumns(filter.getForceColumns(), false));
            filter.orderBy = filterCustomColumns(filter.orderBy, true);
            if (ArrayUtils.isNotEmpty(filter.getSavesetIds())) {
                filter.setTableNameOverride("saveset_id", "rl");
            }
        }
        return filter;
    }

    /**
     * Splits on any comma or space character and maps each token. saveset_id becomes "rl.saveset
     * as saveset_id" in select lists; saveset_cnt, saveset_eol and saveset_pool stay as they are;
     * several label-table columns get the "rl." prefix; anything else goes through doPrefixColumn.
     * In ORDER BY the special names stay unprefixed. Example: force columns "label, task" give
     * "rl.label" followed by the prefixed task column. Returns null when no token remains.
     */
    private String filterCustomColumns(String customColumns, boolean isOrderBy) {
        if (StringUtils.isBlank(customColumns)) {
            return customColumns;
        }
        List<String> columns = new ArrayList<>();
        for (String column : StringUtils.split(customColumns, ", ")) {
            String c = StringUtils.trim(column);
            if (Strings.CI.equalsAny(c, "saveset_id")) {
                columns.add(isOrderBy ? c : "rl.saveset as " + c);
            } else if (Strings.CI.equalsAny(c, "saveset_cnt", "saveset_eol", "saveset_pool")) {
                columns.add(c);
            } else if (Strings.CI.equalsAny(c, "saveset_count", "creation_time", "label", "saveset_state", "num",
                    "segment")) {
                columns.add(isOrderBy ? c : "rl." + c);
            } else {
                columns.add(doPrefixColumn(c));
            }
        }
        return columns.isEmpty() ? null : Joiner.on(", ").join(columns);
    }

    @Override
    protected boolean skipAdjustPropertiesProviderOrderByClause() {
        return true;
    }

    /**
     * Acts only when the filter asks for last successful data or carries a label. With
     * fillLastSuccessful, the cached lists become task-to-start-time maps and each row receives
     * its last full and last successful dates. With a label, every row's label is overwritten with
     * the filter's label.
     */
    private void fillWithLastDateData(List<Results> results, ResultsFilter filter) throws ServiceException {
        assert results != null;
        if (filter != null && (filter == null || filter.isFillLastSuccessful() || !StringUtils.isBlank(filter.getLabel()))) {
            Map<String, Date> fullJobs = new HashMap<>();
            Map<String, Date> successJobs = new HashMap<>();
            if (filter.isFillLastSuccessful()) {
                // Reading the cache may trigger its first, synchronous refresh.
                getLastFullJobs(fullJobs);
                getLastSuccessfulJobs(successJobs);
            }
            try {
                // cyclicStart and cyclicDone bracket the per-row loop, with cyclicDone in finally.
                RecurringLogFilter.cyclicStart();
                for (Results res : results) {
                    if (filter.isFillLastSuccessful()) {
                        fill(res, fullJobs, successJobs);
                    }
                    if (StringUtils.isNotBlank(filter.getLabel())) {
                        res.setLabel(filter.getLabel());
                    }
                }
            } finally {
                RecurringLogFilter.cyclicDone();
            }
        }
    }

    /**
     * Loads the rows for a drive id from the mapper. Unless ACL bypass is on, the ACL manager
     * filters them for the current session and this DAO's origin before they are filled.
     */
    @Override
    public List<Results> getByDrive(Long id) throws ServiceException {
        List<Results> results = getMapper().selectByDrive(id);
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            results = manager.filter(getSession(), results, origin);
        }
        return fill(results);
    }

    /**
     * Resolves the date window first and then returns restartable rows for it, narrowed to one
     * task when a task name is set. The DTO's date fields are overwritten in place.
     */
    @Override
    public List<Results> getRestartTasks(RestartDto restartDto) throws ServiceException {
        // The day comes from the remote server global gv_date or gv_yesterday, parsed with
        // HumanDate.toDate.
        if (restartDto.getSingleDateFlagToday()) {
            restartDto.setSingleDay(HumanDate.toDate(getDaos().getRemoteAccess().executeSMGlbv(true, "r", "gv_date", null).getRetVal()));
        } else if (restartDto.getSingleDateFlagYesterday()) {
            restartDto.setSingleDay(HumanDate.toDate(getDaos().getRemoteAccess().executeSMGlbv(true, "r", "gv_yesterday", null).getRetVal()));
        }
        // A single day, whether given by the caller or set above, replaces any start and end dates
        // already in the DTO with that day's start and end.
        if (restartDto.getSingleDay() != null) {
            restartDto.setStartDate(HumanDate.getStartOfDay(restartDto.getSingleDay()));
            restartDto.setEndDate(HumanDate.getEndOfDay(restartDto.getSingleDay()));
        }

        // With a task name, the restart conditions get an extra equality on the task column.
        if (StringUtils.isNotBlank(restartDto.getTaskName())) {
            DynamicSqlPropertiesProvider provider = prepareProviderForRestart(restartDto.getStartDate(), restartDto.getEndDate(), null);
            provider.getWhereClause().andEqualTo(doPrefixColumn("task"), restartDto.getTaskName());
            return selectDynamic(provider);
        } else {
            return fill(getRestartable(restartDto.getStartDate(), restartDto.getEndDate(), null));
        }
    }

    /**
     * Restartable rows between two sesam dates, optionally for one client. An empty client or "*"
     * means all clients.
     */
    @Override
    public List<Results> getRestartable(Date from, Date to, String client) throws ServiceException {
        DynamicSqlPropertiesProvider provider = prepareProviderForRestart(from, to, client);
        return selectDynamic(provider);
    }

    /**
     * Builds the restart query ordered by start time. Sesam date lies within the given bounds, and
     * a null bound leaves that side open. The fdi type is outside a fixed list, the state is in a
     * fixed list, and there is no reference or a "start" reference. The row needs a non-empty
     * media pool and no extern flag "1", must not already be referenced by a restart run, and must
     * have no original saveset.
     */
    private DynamicSqlPropertiesProvider prepareProviderForRestart(Date from, Date to, String client) {
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.setOrderByClause(doPrefixColumn("start_time"));
        if (from != null) {
            provider.getWhereClause().andGreaterThanOrEqualTo(doPrefixColumn("sesam_date"), new TimestampHandler.TimestampNoNanos(from.getTime()));
        }
        if (to != null) {
            provider.getWhereClause().andLessThanOrEqualTo(doPrefixColumn("sesam_date"), new TimestampHandler.TimestampNoNanos(to.getTime()));
        }
        provider.getWhereClause().andCondition(doPrefixColumn("fdi_type") + " NOT IN ('N','M','X','S','G','GF','GC','GD','GI')");
        provider.getWhereClause().andCondition(doPrefixColumn("state") + " IN ('e','X','2','c','3')");
        provider.getWhereClause()
                .andCondition("(" + doPrefixColumn("reference_type") + " IS NULL OR " + doPrefixColumn("reference_ssid") + " = '' OR " + doPrefixColumn("reference_type") + " = 'start')");
        provider.getWhereClause().andCondition("(" + doPrefixColumn("media_pool") + " IS NOT NULL AND " + doPrefixColumn("media_pool") + " <> '')");
        provider.getWhereClause().andCondition("(" + doPrefixColumn("extern_flag") + " IS NULL OR " + doPrefixColumn("extern_flag") + " <> '1')");
        // Excludes savesets that another results row references with reference_type "restart" and
        // a state outside the listed codes.
        provider.getWhereClause()
                .andCondition(doPrefixColumn("saveset")
                        + " NOT IN (select reference_ssid from results WHERE state NOT IN ('e','X','2','3','c') AND reference_type='restart')");
        provider.getWhereClause().andCondition(doPrefixColumn("original_saveset") + " is null");

        // "*" acts as a wildcard, just like an empty client.
        if (StringUtils.isNotEmpty(client) && !"*".equals(client)) {
            provider.getWhereClause().andEqualTo(doPrefixColumn("client"), client);
        }
        return provider;
    }

    /**
     * A blank task is stored as null before the base validation runs.
     */
    @Override
    protected void validate(Results entry) throws ServiceException {
        if (StringUtils.isBlank(entry.getTask())) {
            entry.setTask(null);
        }
        super.validate(entry);
    }

    /**
     * Applies the same column rewriting as filter, so count and filter see the same column
     * mapping.
     */
    @Override
    public Integer count(ResultsFilter filter) throws ServiceException {
        return super.count(doAdjustResultsFilter(filter));
    }

    /**
     * Resolves each client id referenced by results through the client DAO. Ids that resolve to
     * null are dropped, and the list is sorted with Clients.sorter.
     */
    @Override
    public List<Clients> getUsedClients() throws ServiceException {
        List<Long> res = getMapper().getUsedClients();
        ArrayList<Clients> result = new ArrayList<>();
        for (Long id : res) {
            Clients client = getDaos().getService(ClientsDaoServer.class).get(id);
            if (client != null) {
                result.add(client);
            }
        }
        result.sort(Clients.sorter());
        return result;
    }

    @Override
    protected boolean isViewShowingNewdayEvents() {
        return true;
    }

    @Override
    protected void adjustSesamDateTimeFilterRange(DateTimeRangeFilter filter) {
        // After the base adjustment, a data store or label filter that has only an original sesam
        // date gets that date moved into the sesam date field, and the original is cleared.
        super.adjustSesamDateTimeFilterRange(filter);
        // Take sesam date from original date if
        // filter by data store or filter by label
        if (filter instanceof ResultsFilter && ((StringUtils.isNotBlank(((ResultsFilter) filter).getDatastore()) || StringUtils.isNotBlank(((ResultsFilter) filter).getLabel()))
                && ((ResultsFilter) filter).getSesamDate() == null && ((ResultsFilter) filter).getOriginalSesamDate() != null)) {
            ((ResultsFilter) filter).setSesamDate(filter.getOriginalSesamDate());
            ((ResultsFilter) filter).setOriginalSesamDate(null);
        }
    }

    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        // "rl.saveset" keeps its alias because it contains a dot, and "grp" is mapped to "g.task"
        // by doPrefixColumnNameForRegexSearch.
        return List.of("saveset", "rl.saveset", "task", "client", "msg", "media_pool", "source", "grp");
    }

    /**
     * Translates ResultsFilter options into provider settings and SQL conditions; other filter
     * types are left alone. The order matters: any "r.state" condition must already be in the
     * where clause when the last-backup-state block moves it to the outer query. The pattern
     * search runs last so that in that mode it can target the outer clause.
     */
    @SuppressWarnings("all") // Method complexity
    @Override
    protected void postProcessFilterQuery(AbstractFilter bfilter, DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        if (!(bfilter instanceof ResultsFilter)) {
            return;
        }
        ResultsFilter filter = (ResultsFilter) bfilter;
        // The reduced join is enabled only when none of the listed label-table columns is among
        // the forced columns.
        provider.setForceColumns(filter.getForceColumns());
        if (StringUtils.isNotBlank(provider.getForceColumns())) {
            List<String> columns = TextUtils.splitByCommaNotInQuoteOrList(provider.getForceColumns());
            if (CollectionUtils.isNotEmpty(columns)) {
                provider.setReducedJoin(columns.stream().map(StringUtils::trim).noneMatch(s -> Strings.CI.equalsAny(s, "saveset_count", "creation_time",
                        "num", "segment", "saveset_cnt")));
            }
        }
        // Duplicate copies are filtered out unless all copies are requested or a data store or
        // label is set. setSavesetByMediaView receives the inverse of this flag.
        boolean filterDuplicatedBackups = !Boolean.TRUE.equals(filter.getShowAllCopies()) && StringUtils.isBlank(filter.getDatastore()) && StringUtils.isBlank(filter.getLabel());
        provider.setSavesetByMediaView(filterDuplicatedBackups == false);
        // Only an explicit TRUE turns on media pool filtering; null counts as false.
        provider.setFilterMediaPools(Boolean.TRUE.equals(filter.getFilterMediaPools()));

        // Rewrites an existing media pool condition before any of the conditions below are added.
        updateMediaPoolCondition(filter, provider);

        checkStopTimeFilter(provider, filter);
        if (filter.getMtime() != null) {
            // Only rows modified after the filter's mtime are kept.
            provider.getWhereClause().andGreaterThan(doPrefixColumn("mtime"), new TimestampHandler.TimestampNoNanos(filter.getMtime().getTime()));
        }
        if (filter.getSavesetCntLessThan() != null) {
            provider.getWhereClause().andCondition("rl.saveset_cnt < " + filter.getSavesetCntLessThan());
        }
        if (StringUtils.isNotBlank(filter.getName())) {
            // Single quotes in the trimmed name are doubled before it goes into the literal.
            provider.getWhereClause().andCondition("r.saveset = '" + StringUtils.replace(StringUtils.trim(filter.getName()), "'", "''") + "'");
        }
        // Last-backup-state mode switches saveset filtering off, which skips the distinct setting
        // and saveset ordering further down.
        if (Boolean.TRUE.equals(filter.getLastBackupState()) && filter.isFilterSavesets()) {
            filter.setFilterSavesets(false);
        }

        // Each non-blank session id is quoted, with single quotes doubled. A row matches when its
        // session id is in the list or equals the saveset of a row whose session id is in the
        // list. Example: ids ["S1"] give "IN ( 'S1' ) OR ... IN ( SELECT saveset FROM results
        // WHERE session_id IN ('S1') )".
        if (filter.getSessionIds() != null) {
            List<String> sessionIds = filter.getSessionIds().stream().filter(StringUtils::isNotBlank).map(s -> "'" + StringUtils.replace(s, "'", "''") + "'").collect(Collectors.toList());
            if (sessionIds.isEmpty() == false) {
                provider.getWhereClause().andCondition("(" + doPrefixColumn("session_id") + " IN ( " + Joiner.on(',').join(sessionIds) + " ) OR "
                        + doPrefixColumn("session_id") + " IN ( SELECT saveset FROM results WHERE session_id IN (" + Joiner.on(',').join(sessionIds) + " )))");
            }
        }

        if (Boolean.TRUE.equals(filter.getGroupsModeFlat())) {
            // Flat group mode hides rows whose fdi type starts with "G".
            provider.getWhereClause().andCondition(doPrefixColumn("fdi_type") + " NOT LIKE 'G%'");
        }
        // Keeps top-level rows. A row qualifies when its session id is "single", null, empty or
        // its own saveset. In flat mode a non-group row also qualifies when its session is a group
        // saveset. A row also qualifies when its session id is absent from the session ids of
        // results in the date range, or when its subtask flag is "0". When flat mode is explicitly
        // FALSE, that last case is limited to top-level session ids as well.
        if (Boolean.TRUE.equals(filter.getSkipChildren())) {
            final String column = doPrefixColumn("session_id");
            // The date-range restriction from the filter is reused inside the subqueries; when it
            // is blank, the subqueries span all results.
            final String whereClause = makeWhereClauseFromDateTimeRangeFilter(filter);
            //@formatter:off
            String skipChildrenCondition = "(((" + column + " = 'single' OR " + column + " IS NULL OR " + column + " = '' OR " + doPrefixColumn("saveset")
                    + " = " + column;
            if (Boolean.TRUE.equals(filter.getGroupsModeFlat())) {
                String groupsModeFlatCondition = " OR (" + column + " IN (SELECT saveset FROM results";
                if (StringUtils.isNotBlank(whereClause)) {
                    // When the clause is non-blank only AND is appended here, so the clause text
                    // must carry its own WHERE keyword.
                    groupsModeFlatCondition += whereClause + " AND";
                } else {
                    groupsModeFlatCondition += " WHERE";
                }
                groupsModeFlatCondition += " fdi_type LIKE 'G%') AND " + doPrefixColumn("fdi_type") + " NOT LIKE 'G%')";
                skipChildrenCondition += groupsModeFlatCondition;
            }
            skipChildrenCondition += ")";
            skipChildrenCondition += " OR " + column + " NOT IN (SELECT session_id FROM results";
            if (StringUtils.isNotBlank(whereClause)) {
                skipChildrenCondition += whereClause;
            }
            skipChildrenCondition += ")) OR (" + doPrefixColumn("subtask_flag") + "='0'";
            if (Boolean.FALSE.equals(filter.getGroupsModeFlat())) {
                skipChildrenCondition += "AND (" + doPrefixColumn("session_id") + " = 'single' OR " + doPrefixColumn("session_id") + " IS NULL OR "
                        + doPrefixColumn("session_id") + " = '' OR " + doPrefixColumn("saveset") + " = " + doPrefixColumn("session_id") + ")";
            }
            skipChildrenCondition += "))";
            provider.getWhereClause().andCondition(skipChildrenCondition);
            //@formatter:on
        }

        // A non-null brokenBackups requires data_size > 0. TRUE keeps rows whose own state and
        // whose saveset's results state are outside 'a' and 'd'; FALSE keeps states '0' and '1'.
        // In both cases a label row whose saveset has no results row also passes.
        if (filter.getBrokenBackups() != null) {
            provider.getWhereClause().andCondition(doPrefixColumn("data_size") + " > 0");
            provider.getWhereClause()
                    .andCondition("((SELECT state FROM results WHERE saveset = rl.saveset) " + (Boolean.TRUE.equals(filter.getBrokenBackups()) ? "NOT IN ('a', 'd')" : "IN ('0', '1')")
                            + " OR (SELECT count(saveset) FROM results WHERE saveset = rl.saveset LIMIT 1) = 0)");

            if (Boolean.TRUE.equals(filter.getBrokenBackups())) {
                provider.getWhereClause().andCondition(doPrefixColumn("state") + " NOT IN ('a', 'd')");
            } else {
                provider.getWhereClause().andCondition(doPrefixColumn("state") + " IN ('0', '1')");
            }
        }

        if (!filter.isRestoreExtern()) {
            // Unless restoreExtern is set, only backup types whose task_types row has
            // restore_extern 'n' are kept.
            provider.getWhereClause().andCondition(doPrefixColumn("backup_type") + " IN (select backup_type FROM task_types WHERE restore_extern='n')");
        }

        if (!filter.isShowExternResults()) {
            // Extern results are hidden unless requested; a null extern flag counts as not extern.
            provider.getWhereClause().andCondition("(" + doPrefixColumn("extern_flag") + " IS NULL OR " + doPrefixColumn("extern_flag") + " NOT IN ('y', 'Y', '1'))");
        }

        // Saveset mode selects distinct rows and drops savesets marked saveset_exist 'd'. Without
        // an explicit order it sorts by saveset, then start time in the filter's direction, then
        // label creation time ascending.
        if (filter.isFilterSavesets()) {
            provider.setDistinct(true);
            provider.setFilterSavesets(true);
            provider.getWhereClause().andCondition(doPrefixColumn("saveset") + " NOT IN (select saveset FROM results WHERE saveset_exist='d')");
            if (StringUtils.isBlank(filter.orderBy)) {
                StringBuilder sb = new StringBuilder();
                sb.append(doPrefixColumn("saveset")).append(", ").append(doPrefixColumn("start_time")).append(" ");
                if (filter.asc) {
                    sb.append("ASC");
                } else {
                    sb.append("DESC");
                }
                // Order the first created copy of a backup first
                sb.append(", rl.creation_time ASC");
                provider.setOrderByClause(sb.toString());
            }
        }

        // Restore mode keeps only label rows with saveset state '0' or '1', unless broken backups
        // are requested.
        if (QueryMode.RESTORE.equals(filter.getQueryMode()) && !Boolean.TRUE.equals(filter.getBrokenBackups())) {
            provider.getWhereClause().andCondition("rl.saveset_state IN ('0','1')");
        }
        // State 'd' is dropped only when no state list is given, so an explicit state filter can
        // still ask for it.
        if (filter.isHidePartiallyDeleted() && ArrayUtils.isEmpty(filter.getStates())) {
            provider.getWhereClause().andCondition(doPrefixColumn("state") + " <> 'd'");
        }

        // Uses the same conditions as prepareProviderForRestart except the extern-flag and
        // original-saveset checks, and adds a subtask flag of '0' or null.
        if (Boolean.TRUE.equals(filter.getRestartOnly())) {
            provider.getWhereClause().andCondition(doPrefixColumn("fdi_type") + " NOT IN ('N','M','X','S','G','GF','GC','GD','GI')");
            provider.getWhereClause().andCondition(doPrefixColumn("state") + " IN ('e','X','2','c','3')");
            provider.getWhereClause()
                    .andCondition("(" + doPrefixColumn("reference_type") + " IS null OR " + doPrefixColumn("reference_ssid") + " = '' OR " + doPrefixColumn("reference_type") + " = 'start')");
            provider.getWhereClause().andCondition("(" + doPrefixColumn("media_pool") + " IS NOT null AND " + doPrefixColumn("media_pool") + " <> '')");
            provider.getWhereClause().andCondition(
                    doPrefixColumn("saveset") + " NOT IN (select reference_ssid from results WHERE state NOT IN ('e','X','2','3','c') AND reference_type='restart')");
            provider.getWhereClause().andCondition("(" + doPrefixColumn("subtask_flag") + "= '0' OR " + doPrefixColumn("subtask_flag") + " IS NULL)");
        }

        if (StringUtils.isNotBlank(filter.getDatastore())) {
            // The data store is bound through #{properties.dataStore} rather than written into the
            // SQL. Rows need a label on a medium at that location, plus either data or state 'a'
            // or 'A'.
            provider.properties.put("dataStore", filter.getDatastore());
            String condition = "(rl.label in (select label from media where location=#{properties.dataStore,jdbcType=VARCHAR}) AND (" + doPrefixColumn("data_size") + " > 0 OR "
                    + doPrefixColumn("state") + " IN ('a','A')))";
            provider.getWhereClause().andCondition(condition);
        }
        if (StringUtils.isNotBlank(filter.getLabel())) {
            // Single quotes in the label are replaced by '?' before it goes into the literal. Rows
            // also need data or state 'a' or 'A'.
            String condition = "(rl.label = '" + filter.getLabel().replace('\'', '?') + "' AND (" + doPrefixColumn("data_size") + " > 0 OR "
                    + doPrefixColumn("state") + " IN ('a','A')))";
            provider.getWhereClause().andCondition(condition);
        }
        if (filter.isNoEolFree()) {
            // Keeps rows whose locked column is '-' or whose eol is later than now, compared as
            // table-format date strings.
            provider.getWhereClause()
                    .andCondition("( " + doPrefixColumn("locked") + " = '-' OR " + doPrefixColumn("eol") + " > '" + DateUtils.dateToTableFormatStr(new Date()) + "' )");
        }

        // When duplicates are shown (all copies, data store or label), the fdi type list comes
        // from createSqlForFdiTypes. The per-type lists below are skipped then, including
        // excludeEventType.
        boolean skipFdiTypeFilter = false;
        if (!filterDuplicatedBackups) {
            skipFdiTypeFilter = true;
            provider.getWhereClause().andCondition("(" + doPrefixColumn("fdi_type") + " IN (" + createSqlForFdiTypes(filter.getFdiTypes(), filter.getGroupsModeFlat()) + "))");
        }
        if (!skipFdiTypeFilter) {
            if (ArrayUtils.isNotEmpty(filter.getFdiTypes())) {
                List<String> values = new ArrayList<>();
                for (EventFlag flag : filter.getFdiTypes()) {
                    // Each requested flag adds its plain string and, outside last-backup-state
                    // mode and when it has no group mode yet, its group-enabled string.
                    addVariants(values, flag, Boolean.TRUE.equals(filter.getLastBackupState()));
                }
                provider.getWhereClause().andIn(doPrefixColumn("fdi_type"), values);
            }
            if (ArrayUtils.isNotEmpty(filter.getExcludeEventType())) {
                List<String> values = new ArrayList<>();
                for (ResultFdiType flag : filter.getExcludeEventType()) {
                    // Excluded types get the same expansion into plain and group-enabled forms.
                    addVariants(values, flag, Boolean.TRUE.equals(filter.getLastBackupState()));
                }
                provider.getWhereClause().andNotIn(doPrefixColumn("fdi_type"), values);
            }
        }
        // Keeps only originals: no original_saveset, and the label row is either absent or the
        // earliest-created label row of the saveset. In restore mode LIMIT 1 is dropped, so every
        // label row of the saveset qualifies. Rows whose fdi type is outside 'C', 'F', 'D' and 'I'
        // pass regardless of the label row.
        if (filterDuplicatedBackups || Boolean.TRUE.equals(filter.getLastBackupState())) {
            provider.getWhereClause().andIsNull(doPrefixColumn("original_saveset"));
            provider.getWhereClause()
                    .andCondition("(rl.saveset IS NULL OR rl.saveset IN (SELECT saveset FROM result_lbls WHERE backup_id = " + doPrefixColumn("saveset")
                            + " ORDER BY creation_time ASC" + (QueryMode.RESTORE.equals(filter.getQueryMode()) ? "" : " LIMIT 1")
                            + ") OR " + doPrefixColumn("fdi_type") + " NOT IN ('C', 'F', 'D', 'I'))");
        }
        if (filter.isThroughputSet()) {
            // Requires a non-null, non-empty throughput.
            provider.getWhereClause().andCondition(doPrefixColumn("throughput") + " IS NOT NULL AND " + doPrefixColumn("throughput") + " <> ''");
        }

        // Marks the provider for the last-task-state query, distinct on PostgreSQL, ordered by
        // task and then newest start time.
        if (Boolean.TRUE.equals(filter.getLastBackupState())) {
            provider.setLastTaskState(true);
            provider.setDistinct(SpringUtils.isPostgresql());
            provider.setOrderByClause(doPrefixColumn("task") + ",start_time DESC");
            List<WhereCondition> conditions = provider.getWhereClause().getConditions();
            if (CollectionUtils.isNotEmpty(conditions)) {
                // Extract state filter if any
                Optional<WhereCondition> stateFilter = conditions.stream().filter(c -> Strings.CS.contains(c.getCondition(), "r.state")).findFirst();
                if (stateFilter.isPresent()) {
                    // Remove from where clause and put into outer where clause
                    WhereCondition condition = stateFilter.get();
                    conditions.remove(condition);
                    WhereClause outerWhereClause = provider.getOuterWhereClause();
                    if (outerWhereClause == null) {
                        outerWhereClause = new WhereClause();
                        provider.setOuterWhereClause(outerWhereClause);
                    }
                    assert outerWhereClause != null;
                    // Switch the table alias to the one of the outer query
                    outerWhereClause.getConditions().add(condition.setCondition(Strings.CS.replace(condition.getCondition(), "r.", "o.")));
                }
            }
            StringBuilder sb = new StringBuilder();
            assert sb != null;
            // Builds a task condition from the three show flags. Only non-existing gives NOT IN
            // tasks; existing plus inactive gives IN tasks; existing alone requires enabled tasks
            // and clients; inactive alone matches disabled tasks or clients. Non-existing adds an
            // OR NOT IN tasks. Nothing is added when existing tasks are shown and neither other
            // flag is explicitly FALSE.
            if (!Boolean.TRUE.equals(filter.getShowExistingTasks()) || Boolean.FALSE.equals(filter.getShowInactiveTasks()) || Boolean.FALSE.equals(filter.getShowNonExistingTasks())) {
                if (!Boolean.TRUE.equals(filter.getShowExistingTasks()) && !Boolean.TRUE.equals(filter.getShowInactiveTasks())) {
                    if (Boolean.TRUE.equals(filter.getShowNonExistingTasks())) {
                        sb.append(doPrefixColumn("task")).append(" NOT IN (SELECT task FROM tasks) ");
                    }
                } else {
                    sb.append(" ").append(doPrefixColumn("task")).append(" IN (SELECT task FROM tasks");
                    if (filter.getShowExistingTasks() && filter.getShowInactiveTasks()) {
                        sb.append(") ");
                    } else if (filter.getShowExistingTasks()) {
                        sb.append(" WHERE (exec IN ('y','1') OR exec IS NULL) ) AND ").append(doPrefixColumn("client_id"))
                                .append(" IN (select client_id from clients where exec = 1) ");
                    } else if (filter.getShowInactiveTasks()) {
                        sb.append(" WHERE exec IN ('n','0')) OR ").append(doPrefixColumn("client_id")).append(" IN (select client_id from clients where exec = 0) ");
                    }
                    if (filter.getShowNonExistingTasks()) {
                        sb.append("OR ").append(doPrefixColumn("task")).append(" NOT IN (SELECT task FROM tasks) ");
                    }
                }
            }
            // The subtask flag '0' is always required, joined with AND when a task condition
            // exists. States 'q' and 'a' are dropped unless the state list names ACTIVE or
            // IN_QUEUE.
            sb.append(StringUtils.isNotBlank(sb.toString()) ? "AND " : "").append(doPrefixColumn("subtask_flag")).append(" = '0' ");
            if (ArrayUtils.isEmpty(filter.getStates()) || ArrayUtils.contains(filter.getStates(), StateType.ACTIVE) == false && ArrayUtils.contains(filter.getStates(), StateType.IN_QUEUE) == false) {
                sb.append("AND ").append(doPrefixColumn("state")).append(" NOT IN ('q','a')");
            }
            provider.getWhereClause().andCondition(sb.toString());
        }
        // In last-backup-state mode the pattern search targets the outer clause.
        getTheCorrectWhereClauseForPatternSearch(bfilter, provider, filter.getLastBackupState());
    }

    /**
     * With all copies shown, the first condition whose text is exactly "r.media_pool =" is
     * redirected to "rl.media_pool ="; otherwise nothing changes.
     */
    private void updateMediaPoolCondition(ResultsFilter filter, DynamicSqlPropertiesProvider provider) {
        if (Boolean.TRUE.equals(filter.getShowAllCopies()) == false) {
            return;
        }
        provider.getWhereClause().getConditions().stream().filter(c -> Strings.CS.equals(c.getCondition(), "r.media_pool =")).findFirst()
                .ifPresent(c -> c.setCondition("rl.media_pool ="));
    }

    /**
     * ORs a case-insensitive regex match (the PostgreSQL ~* operator) over every non-blank search
     * column, with single quotes in the pattern doubled. With the flag TRUE it goes into the outer
     * clause and "rl.saveset" becomes saveset_id; otherwise names go through
     * doPrefixColumnNameForRegexSearch.
     */
    private void getTheCorrectWhereClauseForPatternSearch(AbstractFilter bfilter, DynamicSqlPropertiesProvider provider, final Boolean flag) {
        if (bfilter != null && StringUtils.isNotBlank(bfilter.getSearchPattern()) && CollectionUtils.isNotEmpty(getColumnNamesForRegexSearch())) {
            final String pattern = StringUtils.replace(StringUtils.trim(bfilter.getSearchPattern()), "'", "''");
            if (Boolean.TRUE.equals(flag)) {
                WhereClause outerWhereClause = provider.getOuterWhereClause();
                // Creates the outer clause if the state move above did not already create it.
                if (outerWhereClause == null) {
                    outerWhereClause = new WhereClause();
                    provider.setOuterWhereClause(outerWhereClause);
                }
                provider.getOuterWhereClause().andCondition("(" + getColumnNamesForRegexSearch().stream().filter(StringUtils::isNotBlank).map(m -> Strings.CS.equals(m, "rl.saveset") ? "saveset_id" : m)
                        .map(m -> m + " ~* '" + pattern + "'").collect(Collectors.joining(" OR ")) + ")");
            } else {
                provider.getWhereClause().andCondition("(" + getColumnNamesForRegexSearch().stream().filter(StringUtils::isNotBlank).map(this::doPrefixColumnNameForRegexSearch)
                        .map(m -> m + " ~* '" + pattern + "'").collect(Collectors.joining(" OR ")) + ")");
            }
        }
    }

    /**
     * A name containing a dot is used as given, "grp" maps to "g.task", and any other name uses
     * the base prefixing.
     */
    @Override
    protected String doPrefixColumnNameForRegexSearch(String name) {
        if (Strings.CS.contains(name, ".")) {
            return name;
        }
        return Strings.CS.equals(name, "grp") ? "g.task" : super.doPrefixColumnNameForRegexSearch(name);
    }

    /**
     * Adds the string of a new flag for the type and, outside last-backup-state mode, the same
     * flag with group mode ENABLED. The group mode is reset afterwards.
     */
    private void addVariants(List<String> values, ResultFdiType type, final boolean isLastBackupState) {
        assert values != null;
        EventFlag flag = new EventFlag(type);
        values.add(flag.toString());
        if (isLastBackupState == false) {
            flag.setGroupMode(GroupMode.ENABLED);
            values.add(flag.toString());
            flag.setGroupMode(null);
        }
    }

    /**
     * Adds the flag's string. When the flag has no group mode and the call is not in
     * last-backup-state mode, it also adds the group-enabled form. The caller's flag is changed
     * temporarily and its group mode reset to null.
     */
    private void addVariants(List<String> values, EventFlag flag, final boolean isLastBackupState) {
        assert values != null;
        assert flag != null;
        values.add(flag.toString());
        if (isLastBackupState == false && flag.getGroupMode() == null) {
            flag.setGroupMode(GroupMode.ENABLED);
            values.add(flag.toString());
            flag.setGroupMode(null);
        }
    }

    /**
     * Builds a quoted, comma-separated fdi type list. With flags, their quoted strings are listed,
     * written twice over when groupModeFlat is FALSE. Without flags the default is 'C', 'F', 'D',
     * 'I', preceded by 'GC', 'GF', 'GD', 'GI' when groupModeFlat is FALSE. Example: no flags and
     * FALSE give "'GC', 'GF', 'GD', 'GI', 'C', 'F', 'D', 'I'".
     */
    private String createSqlForFdiTypes(EventFlag[] eventFlags, final Boolean groupModeFlat) {
        StringBuilder sb = new StringBuilder();
        if (ArrayUtils.isNotEmpty(eventFlags)) {
            if (Boolean.FALSE.equals(groupModeFlat)) {
                sb.append(Stream.of(eventFlags).map(f -> "'" + f.toString() + "'").collect(Collectors.joining(", "))).append(", ");
            }
            sb.append(Stream.of(eventFlags).map(f -> "'" + f.toString() + "'").collect(Collectors.joining(", ")));
        } else {
            sb.append(Boolean.FALSE.equals(groupModeFlat) ? "'GC', 'GF', 'GD', 'GI', " : "").append("'C', 'F', 'D', 'I'");
        }
        return sb.toString();
    }

    /**
     * Parses the mapper's max date with HumanDate. With no value it returns the epoch (new
     * Date(0)) instead of null.
     */
    @Override
    public Date getLastResultDate() {
        String d = getMapper().getMaxDate();
        if (d != null) {
            return HumanDate.toDate(d);
        }
        return new Date(0);
    }

    @Override
    public List<Date> getDays(String task, final Boolean includeBroken) throws ServiceException {
        // "*" means all tasks and becomes a null task name.
        if (Strings.CS.equals(task, "*")) {
            task = null;
        }
        List<Date> dayList = new ArrayList<>();
        ResultsFilter filter = new ResultsFilter();
        filter.orderBy = "sesam_date";
        // Distinct sesam_date values, ordered by sesam_date, go through this class's filter. A
        // null includeBroken leaves the broken-backup conditions off.
        filter.distinct = true;
        filter.setTaskName(task);
        filter.setBrokenBackups(includeBroken);
        filter.setForceColumns("sesam_date");
        List<Results> results = filter(filter);
        if (results != null) {
            for (Results result : results) {
                if (result != null && result.getSesamDate() != null) {
                    Date cur = result.getSesamDate();
                    dayList.add(cur);
                }
            }
        }
        return dayList;
    }

    @Override
    public List<Tasks> getTasksFromResults() throws ServiceException {
        return getTasksFromResultsFiltered(null);
    }

    /**
     * Builds light Tasks objects from result rows. Blank or empty filter values become null, state
     * types expand to their value lists, and the mapper query is ACL-restricted unless bypass is
     * on. Task flags are cleared; only uuid, backup type, subtype, source and client id and name
     * come from the row.
     */
    @Override
    public List<Tasks> getTasksFromResultsFiltered(final ResultsTasksFilter filter) throws ServiceException {
        Long clientId = filter == null ? null : filter.getClientId();
        String clientName = filter == null || StringUtils.isBlank(filter.getClientName()) ? null : filter.getClientName();
        String clientOs = filter == null || StringUtils.isBlank(filter.getClientOs()) ? null : filter.getClientOs();
        List<EventFlag> fdiTypes = filter == null || CollectionUtils.isEmpty(filter.getFdiTypes()) ? null : filter.getFdiTypes();
        List<String> states = new ArrayList<>();
        if (filter != null && CollectionUtils.isNotEmpty(filter.getStateTypes())) {
            filter.getStateTypes().forEach(s -> states.addAll(List.of(s.getValues())));
        }
        List<Results> candidates = getMapper().selectResultsOfTasksFiltered(clientId, clientName, clientOs, fdiTypes, CollectionUtils.isNotEmpty(states) ? states : null, !isBypassAcl());
        assert candidates != null;
        Map<String, Tasks> tasks = new LinkedHashMap<>();
        for (Results candidate : candidates) {
            String taskName = candidate.getTask();
            if (StringUtils.isBlank(taskName)) {
                continue;
            }
            Tasks t = new Tasks(taskName);
            t.setCompressFlag(null);
            t.setCryptSavekeyFlag(null);
            t.setNfsMount(null);
            t.setPrepost(null);
            t.setrPrepost(null);
            t.setExec(null);
            t.setFilesystem(false);
            t.setUuid(candidate.getTaskUuid());
            t.setBackupType(candidate.getBackupType());
            // A NONE or null backup subtype leaves the task subtype null.
            if (candidate.getBackupSubType() != null && BackupSubType.NONE.equals(candidate.getBackupSubType()) == false) {
                t.setSubType(TasksSubType.fromString(candidate.getBackupSubType().toString()));
            }
            t.setSource(candidate.getSource());
            if (candidate.getClientId() != null || StringUtils.isNotBlank(candidate.getClient())) {
                Clients c = new Clients();
                c.setId(candidate.getClientId());
                c.setName(candidate.getClient());
                t.setClient(c);
            }
            // One entry per task name survives, in first-seen order. A later row replaces it when
            // the kept entry has no subtype and the new one has a subtype other than NONE. It also
            // replaces it when both have subtypes and the new one has the lower ordinal.
            if (tasks.containsKey(taskName)) {
                Tasks t2 = tasks.get(taskName);
                boolean replace = t2.getSubType() == null && t.getSubType() != null && t.getSubType().equals(TasksSubType.NONE) == false;
                replace |= t2.getSubType() != null && t.getSubType() != null && t.getSubType().ordinal() < t2.getSubType().ordinal();
                if (replace) {
                    tasks.put(taskName, t);
                }
            } else {
                tasks.put(taskName, t);
            }
        }
        return new ArrayList<>(tasks.values());
    }

    @Override
    public List<Results> getNonEolFreeSavesetForMediapool(MediaPools mediapool) throws ServiceException {
        assert mediapool != null;
        ResultsFilter filter = new ResultsFilter();
        // Uses this class's filter with the pool name and the noEolFree condition, so rows come
        // back filled.
        filter.setMediaPoolName(mediapool.getName());
        filter.setNoEolFree(true);
        return filter(filter);
    }

    /**
     * Returns SUCCESSFUL or INFO runs of the given fdi types for the client, with COPY, FULL, DIFF
     * and INCR by default, reduced to the newest start time per task. The result is sorted with
     * Results.sorter. super.filter is used, so rows are not filled.
     */
    @Override
    public List<Results> getDateOfLastBackup(EventFlag[] fdiTypes, String choosenClient) throws ServiceException {
        ResultsFilter filter = new ResultsFilter();
        filter.setClientName(choosenClient);
        if (ArrayUtils.isNotEmpty(fdiTypes)) {
            filter.setFdiTypes(fdiTypes);
        } else {
            filter.setFdiTypes(new EventFlag(ResultFdiType.COPY), new EventFlag(ResultFdiType.FULL), new EventFlag(ResultFdiType.DIFF), new EventFlag(ResultFdiType.INCR));
        }
        filter.setStates(StateType.SUCCESSFUL, StateType.INFO);
        filter.setClientName(choosenClient);
        filter.maxResults = -1;
        List<Results> results = super.filter(doAdjustResultsFilter(filter));
        HashMap<String, Results> resultmap = new HashMap<>();
        for (Results result : results) {
            Results cur = resultmap.get(result.getTask());
            if (cur == null) {
                resultmap.put(result.getTask(), result);
            } else {
                // A row with a null start time never replaces one already kept, and the first row
                // for a task is kept even without a start time.
                if (result.getStartTime() != null && cur.getStartTime() != null && result.getStartTime().after(cur.getStartTime())) {
                    resultmap.put(result.getTask(), result);
                }
            }
        }
        results = new ArrayList<>(resultmap.values());
        results.sort(Results.sorter());
        return results;
    }

    @Override
    public Integer getDiskStoreCount(String saveset) throws ServiceException {
        return getMapper().getDiskStoreCount(saveset);
    }

    @Override
    public Integer getTapeCount(String saveset) throws ServiceException {
        return getMapper().getTapeCount(saveset);
    }

    /**
     * Loads all rows ordered by start time, then adds the last full and last successful dates and
     * fills them.
     */
    @Override
    public List<Results> getAll() throws ServiceException {
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        // Disable implicit pagination
        provider.setLimitBy(-1);
        provider.setOrderByClause("start_time");
        List<Results> results = selectDynamic(provider);
        ResultsFilter filter = new ResultsFilter();
        filter.setFillLastSuccessful(true);
        fillWithLastDateData(results, filter);
        return fill(results);
    }

    /**
     * Sets live and, for rows with a non-blank task, the last full and last successful dates from
     * the maps; a task missing from a map gets null.
     */
    private Results fill(Results res, Map<String, Date> fullJobs, Map<String, Date> successJobs) {
        if (res == null) {
            return null;
        }
        res.setLive(true);
        if (res.getTask() == null || StringUtils.isBlank(res.getTask())) {
            return res;
        }
        res.setLastFullBackup(fullJobs.get(res.getTask()));
        res.setLastSuccessfulBackup(successJobs.get(res.getTask()));
        return res;
    }

    /**
     * Reloads the result by name and throws if it is missing. It picks the server path type from
     * the selector, builds the file name, and reads through the server service with the given
     * offset and length. Returns null when no file name can be built.
     */
    @Override
    public FileContentDto getProtocolFile(Results result, String selector, Long offset, Integer length) throws IOException, ServiceException {
        assert result != null;
        String method = "getProtocolFile";
        getLogger().start(method, result, selector, offset, length);
        String resultName = result.getName();
        result = super.get(result.getName());
        if (result == null) {
            throw new ObjectNotFoundException("results", resultName);
        }
        boolean isNewdayResult = result.getFdiType() != null && ResultFdiType.NEWDAY.equals(result.getFdiType().getType());
        String type;
        // Maps selectors to path types: not, lis and sgm; prt, status and prt.err, where newday
        // results use another prot path; bck and watch. Any other selector falls into the prepost
        // path.
        if ("not".equals(selector) || "lis".equals(selector) || "sgm".equals(selector)) {
            type = "gv_rw_lis";
        } else if ("prt".equals(selector) || "status".equals(selector) || "prt.err".equals(selector)) {
            type = isNewdayResult ? "gv_rw_prot" : "gv_rw_prot_media";
        } else if ("bck".equals(selector) || "watch".equals(selector)) {
            type = "gv_rw_lgc";
        } else {
            type = "gv_rw_prepost";
        }
        // NewDay results are named after the sesam date and the selector
        String fileName = null;
        // A newday result without a sesam date has no file name, and the method returns null
        // below.
        if (isNewdayResult) {
            Date sesamDate = result.getSesamDate();
            if (sesamDate != null) {
                fileName = DateUtils.dateToDateOnlyNoSpaceStr(sesamDate) + "." + selector;
            }
        } else {
            fileName = makeProtocolName(selector, result, true);
        }
        if (fileName == null) {
            return null;
        }
        // Watch files are read from the "watch" subdirectory and all others from "backup".
        String subdir = Strings.CS.equals(selector, "watch") ? "watch" : "backup";
        ServerServiceServer serverService = SpringUtils.getBean(ServerServiceServer.class);
        assert serverService != null;
        getLogger().debug(method, WordUtils.capitalize(subdir) + " log file name: " + fileName);
        String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
        // Falls back to the server's current sesam day when the result has no date.
        if (StringUtils.isBlank(dayLbl)) {
            dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
        }
        // Try the name with the saveset ID first, then the name without it

        IOException originalException = null;
        FileContentDto fileContent = null;
        try {
            fileContent = serverService.readTextFile(type, subdir + " log", subdir, fileName, dayLbl, offset, length);
        } catch (IOException e) {
            originalException = e;
        }

        if (originalException != null) {
            try {
                // The retry builds the name with only the first two saveset id characters.
                fileName = makeProtocolName(selector, result, false);
                fileContent = serverService.readTextFile(type, subdir + " log", subdir, fileName, dayLbl, offset, length);
            } catch (IOException e) {
                // The retry's own exception is dropped, so the caller sees the error for the
                // full-id name.
                throw originalException;
            }
        }
        getLogger().success(method);
        return fileContent;
    }

    /**
     * Builds the protocol filename
     *
     * @param selector
     *            {@link String} select file type
     * @param res
     *            {@link Results}
     * @param withSavesetID
     *            {@link Boolean} determines whether to use the full saveset ID as part of the file name instead of its
     *            first two characters
     * @return the protocol file name
     */
    private String makeProtocolName(String selector, Results res, boolean withSavesetID) {
        assert res != null;
        StringBuilder sb = new StringBuilder();
        // Watch names are "sm_sms_watch_<drive>_<date>.log" and ignore withSavesetID.
        if ("watch".equals(selector)) {
            sb.append("sm_sms_").append(selector).append("_");
            sb.append(res.getDriveNum()).append("_");
            sb.append(DateUtils.dateToDateOnlyNoSpaceStr(res.getSesamDate())).append(".log");
        } else {
            // bck names are "bck_<task>_<id>_<date>.log"; other selectors give
            // "<task>-<date>_<cnt>_<id>.<selector prefix>". Example: task T, cnt 7, saveset SS123
            // and selector "prt" give "T-<date>_007_SS123.prt", or "T-<date>_007_SS.prt" in short
            // form.
            if ("bck".equals(selector)) {
                sb.append(selector);
                sb.append("_");
            }
            sb.append(res.getTask());
            if (!"bck".equals(selector)) {
                sb.append("-");
                sb.append(DateUtils.dateToDateOnlyNoSpaceStr(res.getSesamDate()));
                sb.append("_");
                int i = 0;
                if (res.getCnt() != null) {
                    i = res.getCnt().intValue();
                }
                // Zero-pads cnt to three digits: 7 becomes "007", 42 becomes "042" and 123 stays
                // "123". A null cnt counts as 0.
                if (i < 10) {
                    sb.append("00");
                } else if (i < 100) {
                    sb.append("0");
                }
                sb.append(i);
                sb.append("_");
            } else {
                sb.append("_");
            }
            if (withSavesetID) {
                sb.append(res.getName());
            } else {
                // The short form keeps the first two characters of the saveset id; ids of two
                // characters or fewer become "XX".
                if (res.getName().length() > 2) {
                    sb.append(res.getName(), 0, 2);
                } else {
                    sb.append("XX");
                }
            }
            if (!"bck".equals(selector)) {
                sb.append(".");
                // Only the first 3 chars of the selector
                sb.append(selector, 0, 3);
            } else {
                sb.append("_");
                sb.append(DateUtils.dateToDateOnlyNoSpaceStr(res.getSesamDate()));
                sb.append(".log");
            }
        }
        return sb.toString();
    }

    /**
     * Newday results delegate to getProtocolFileListNewday. Otherwise each of eight selectors is
     * tried first with the full-id name, then with the short name. Every file found becomes a DTO;
     * lis, sgm and watch entries are hidden. For a group-enabled result, the session's child
     * results add their bck and not protocols.
     */
    @Override
    public List<ServerFileListDto> getProtocolFileList(Results result) throws ServiceException {
        assert result != null;
        if (result.getFdiType() != null && ResultFdiType.NEWDAY.equals(result.getFdiType().getType())) {
            return getProtocolFileListNewday(result);
        }
        String dayLbl = DateUtils.dateToDateOnlyNoSpaceStr(result.getSesamDate());
        if (StringUtils.isBlank(dayLbl)) {
            dayLbl = getDaos().getService(ServerServiceServer.class).getCurrentSesamDay();
        }
        List<ServerFileListDto> fileList = new ArrayList<>();
        String[] selectors = { "not", "prt", "pre", "post", "lis", "sgm", "bck", "watch" };
        boolean childrenAdded = false;
        for (String selector : selectors) {
            String s;
            switch (selector) {
                // Same mapping as getProtocolFile, except that prt always uses the media prot
                // path, since newday results never reach this loop.
                case "not", "lis", "sgm" -> s = "gv_rw_lis";
                case "prt" -> s = "gv_rw_prot_media";
                case "bck", "watch" -> s = "gv_rw_lgc";
                default -> s = "gv_rw_prepost";
            }
            String gvPath = s;
            String type = Strings.CS.equals(selector, "watch") ? "watch" : "backup";
            String fileName = makeProtocolName(selector, result, true);
            File file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, type, fileName, dayLbl);
            if (file == null) {
                fileName = makeProtocolName(selector, result, false);
                file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, type, fileName, dayLbl);
            }
            if (file != null) {
                // A compressed file found under an uncompressed name gets ".gz" appended, so the
                // DTO names the real file.
                if (Strings.CI.endsWith(fileName, ".gz") == false && Strings.CI.endsWith(file.getName(), ".gz")) {
                    fileName += ".gz";
                }
                ServerFileListDto dto = new ServerFileListDto();
                dto.setName(fileName);
                dto.setLocation(gvPath);
                dto.setType(type);
                dto.setDayLbl(dayLbl);
                dto.setSize(FileUtils.getSizeOfFile(file));
                dto.setLastModified(file.lastModified());
                dto.setSelector(selector);
                // Hide protocols for lis, sgm and watch
                if (Strings.CS.equalsAny(selector, "lis", "sgm", "watch")) {
                    dto.setHidden(Boolean.TRUE);
                }
                fileList.add(dto);
                Set<Results> childResults = new HashSet<>();
                // Children are fetched at most once per call, on the first file found, so later
                // iterations see an empty set.
                if (!childrenAdded && result.getFdiType() != null && GroupMode.ENABLED.equals(result.getFdiType().getGroupMode())) {
                    childrenAdded = true;
                    ResultsFilter filter = new ResultsFilter();
                    filter.setSessionId(result.getSessionId());
                    // This class's filter is used, so children are adjusted and filled; rows whose
                    // session id equals their own name are skipped below.
                    childResults.addAll(filter(filter));
                }
                assert childResults != null;
                for (Results r : childResults) {
                    if (Strings.CS.equals(r.getSessionId(), r.getName()) == false) {
                        try {
                            // Both child entries are added only when both reads succeed. A
                            // FileNotFoundException skips the child, and any other I/O error is
                            // rethrown unchecked.
                            FileContentDto fileContentBck = getProtocolFile(r, "bck", 0L, null);
                            FileContentDto fileContentNot = getProtocolFile(r, "not", 0L, null);
                            ServerFileListDto fileListDtoBck = getServerFileList(fileContentBck, dayLbl, type, true);
                            ServerFileListDto fileListDtoNot = getServerFileList(fileContentNot, dayLbl, type, false);
                            fileList.add(fileListDtoBck);
                            fileList.add(fileListDtoNot);
                        } catch (FileNotFoundException e) {
                            // NOSONAR ignored
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * Builds a hidden DTO for a child protocol. Name and file come from the read content and the
     * size from the file length. Location and selector are fixed to the bck pair or the not pair.
     */
    private ServerFileListDto getServerFileList(FileContentDto fileContent, String dayLbl, String type, Boolean isBck) {
        assert fileContent != null;
        ServerFileListDto fileListDto = new ServerFileListDto();
        fileListDto.setName(fileContent.getFilename());
        fileListDto.setFile(fileContent.getFile());
        fileListDto.setSize(fileListDto.getFile().length());
        fileListDto.setDayLbl(dayLbl);
        fileListDto.setType(type);
        fileListDto.setLastModified(fileContent.lastModified());
        if (isBck) {
            fileListDto.setLocation("gv_rw_lgc");
            fileListDto.setSelector("bck");

        } else {
            fileListDto.setLocation("gv_rw_lis");
            fileListDto.setSelector("not");
        }
        fileListDto.setHidden(Boolean.TRUE);
        return fileListDto;
    }

    /**
     * Looks for "<date>.prt", "<date>.status" and "<date>.prt.err" in the newday prot path, with
     * no type or day label. Without a sesam date the list is empty.
     */
    private List<ServerFileListDto> getProtocolFileListNewday(Results result) {
        assert result != null;
        List<ServerFileListDto> fileList = new ArrayList<>();
        String[] prefixes = { "prt", "status", "prt.err" };
        for (String prefix : prefixes) {
            String gvPath = "gv_rw_prot";
            String fileName = null;
            Date sesamDate = result.getSesamDate();
            if (sesamDate != null) {
                fileName = DateUtils.dateToDateOnlyNoSpaceStr(sesamDate) + "." + prefix;
            }
            if (fileName != null) {
                File file = getDaos().getService(ServerServiceServer.class).locateFile(gvPath, null /* type */, fileName, null /* dayLbl */);
                if (file != null) {
                    if (Strings.CI.endsWith(fileName, ".gz") == false && Strings.CI.endsWith(file.getName(), ".gz")) {
                        fileName += ".gz";
                    }
                    ServerFileListDto dto = new ServerFileListDto();
                    dto.setName(fileName);
                    dto.setLocation(gvPath);
                    dto.setSize(FileUtils.getSizeOfFile(file));
                    dto.setLastModified(file.lastModified());
                    dto.setSelector(prefix);
                    fileList.add(dto);
                }
            }
        }
        return fileList;
    }

    /**
     * Retrieves the last map of task names and start times for last full backups
     *
     * @param fullJobs
     *            {@link Map} of {@link String} keys for task name and start time {@link Date} value
     */
    private void getLastFullJobs(Map<String, Date> fullJobs) throws ServiceException {
        assert fullJobs != null;
        // Later rows for the same task overwrite earlier ones, so the last listed row per task
        // wins. Rows with a blank task or a null start time are ignored.
        List<Results> data = lastSuccessfulDataCache.getLastFullJobs();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (Results result : data) {
            String taskName = result.getTask();
            Date startTime = result.getStartTime();
            if (StringUtils.isNotBlank(taskName) && startTime != null) {
                fullJobs.put(taskName, startTime);
            }
        }
    }

    /**
     * Retrieves the last map of task names and start times for last successful/info backups
     *
     * @param successJobs
     *            {@link Map} of {@link String} keys for task name and start time {@link Date} value
     */
    private void getLastSuccessfulJobs(Map<String, Date> successJobs) throws ServiceException {
        assert successJobs != null;
        // Same mapping rule as getLastFullJobs, applied to the cached list of last successful
        // backups.
        List<Results> data = lastSuccessfulDataCache.getLastSuccessfulJobs();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (Results result : data) {
            String taskName = result.getTask();
            Date startTime = result.getStartTime();
            if (StringUtils.isNotBlank(taskName) && startTime != null) {
                successJobs.put(taskName, startTime);
            }
        }
    }

    /**
     * Converts the restart DTO into start requests and starts them through the backups service.
     * Only the first result's success flag is returned.
     */
    @Override
    public Boolean immediateRestart(RestartDto restartDto) throws ServiceException {
        List<StartBackupDto> startDto = BackupDtoConverter.convert(restartDto);
        List<StartBackupResultDto> list = getDaos().getService(BackupsService.class).start(startDto);
        return list.get(0).getSuccess();
    }

    /**
     * Builds a provider for the latest-backup-state filter. Ordering follows the filter, and on
     * PostgreSQL start_time is appended if missing and the direction is forced to descending.
     * Conditions come from FilterUtil. Limit and offset are set only when positive, and rows are
     * distinct on PostgreSQL. State 'd' is excluded when no states are given. The task condition
     * matches the one in postProcessFilterQuery, written in lower case.
     */
    @Override
    public DynamicSqlPropertiesProvider createPropertiesProviderFromFilter(LatestBackupStateFilter filter) {
        assert filter != null;
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        if (StringUtils.isNotBlank(filter.orderBy)) {
            String order = FilterUtil.getOrder(filter, filter.orderBy);
            if (SpringUtils.isPostgresql()) {
                if (Strings.CS.contains(order, "start_time") == false) {
                    order += "," + doPrefixColumn("start_time");
                }
                // Overwrites the caller's asc flag, so the filter object reads false afterwards.
                filter.asc = false;
            }
            order += filter.asc ? " asc" : " desc";
            provider.setOrderByClause(order);
        }
        // Fill conditions from filter
        FilterUtil.fillConditions(filter, provider, null);
        if (filter.maxResults > 0) {
            provider.setLimitBy(filter.maxResults);
            // The offset counts only together with a positive limit.
            if (filter.offset > 0) {
                provider.setOffset(filter.offset);
            }
        }
        provider.setDistinct(SpringUtils.isPostgresql());

        if (filter.getStates() == null || filter.getStates().length == 0) {
            provider.getWhereClause().andCondition(doPrefixColumn("state") + " <> 'd'");
        }
        String condition = null;
        // All three flags true adds nothing. All three false adds nothing here either;
        // getLatestBackupStateByFilter returns early in that case.
        if (!filter.isShowExistingTasks() || !filter.isShowInactiveTasks() || !filter.isShowNonExistingTasks()) {
            if (!filter.isShowExistingTasks() && !filter.isShowInactiveTasks()) {
                if (filter.isShowNonExistingTasks()) {
                    condition = doPrefixColumn("task") + " not in (select task from tasks)";
                }
            } else {
                condition = doPrefixColumn("task") + " in (select task from tasks";
                if (filter.isShowExistingTasks() && filter.isShowInactiveTasks()) {
                    condition = condition + ")";
                } else if (filter.isShowExistingTasks()) {
                    condition = condition + " where (exec in ('y','1') or exec is null)) and " + doPrefixColumn("client_id")
                            + " in (select client_id from clients where exec = 1)";
                } else if (filter.isShowInactiveTasks()) {
                    condition = condition + " where exec in ('n','0')) or " + doPrefixColumn("client_id") + " IN (select client_id from clients where exec = 0) ";
                }
                if (filter.isShowNonExistingTasks()) {
                    condition = condition + " or " + doPrefixColumn("task") + " not in (select task from tasks)";
                }
            }
        }
        if (StringUtils.isNotBlank(condition)) {
            provider.getWhereClause().andCondition(condition);
        }
        return provider;
    }

    /**
     * Rejects a null filter and returns an empty list without a query when all three show flags
     * are off. Otherwise it copies dates, states, fdi types and show flags into a ResultsFilter in
     * last-backup-state mode with last successful data, and runs this class's filter.
     */
    @Override
    public List<Results> getLatestBackupStateByFilter(LatestBackupStateFilter filter) throws ServiceException {
        if (filter == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "filter");
        }
        if (!filter.isShowExistingTasks() && !filter.isShowNonExistingTasks() && !filter.isShowInactiveTasks()) {
            return new ArrayList<>();
        }
        ResultsFilter rFilter = new ResultsFilter();
        rFilter.setFillLastSuccessful(true);
        rFilter.setLastBackupState(Boolean.TRUE);
        rFilter.setSesamDate(filter.getSesamDate());
        rFilter.setSesamDateRelative(filter.getSesamDateRelative());
        rFilter.setStartTime(filter.getStartTime());
        rFilter.setStopTime(filter.getStopTime());
        rFilter.setMtime(filter.getMtime());
        rFilter.setStates(filter.getStates());
        rFilter.setFdiTypes(filter.getFdiTypes());
        rFilter.setShowNonExistingTasks(filter.isShowNonExistingTasks());
        rFilter.setShowExistingTasks(filter.isShowExistingTasks());
        rFilter.setShowInactiveTasks(filter.isShowInactiveTasks());

        Set<Long> clientIds = new HashSet<>();
        if (ArrayUtils.isNotEmpty(filter.getClients())) {
            for (String clientName : filter.getClients()) {
                // Client names are resolved to ids one by one, and unknown names are dropped.
                Clients c = getDaos().getService(ClientsDaoServer.class).getByName(clientName);
                if (c != null) {
                    clientIds.add(c.getId());
                }
            }
        }
        // When no name resolves, no client restriction is set and results of all clients come
        // back.
        if (CollectionUtils.isNotEmpty(clientIds)) {
            rFilter.setClients(clientIds.toArray(new Long[0]));
        }

        return filter(rFilter);
    }

    /**
     * Runs the remote list search and collects lines starting with ">", without that character, as
     * saveset ids. The matching results are then loaded through the results DAO service. Returns
     * null when no ids are found and an empty list when the lookup finds no rows.
     */
    @Override
    public List<Results> searchLis(String searchPattern, String searchType, String client, Date from, Date to, String task) throws ServiceException {
        ExeProcess.SEARCH_TYPE type = null;
        if (StringUtils.isNotBlank(searchType)) {
            // After upper-casing, searchType must name an ExeProcess.SEARCH_TYPE constant, or
            // valueOf throws IllegalArgumentException.
            type = ExeProcess.SEARCH_TYPE.valueOf(searchType.toUpperCase());
        }
        ExeInfo info = getDaos().getRemoteAccess().executeSMSearchLis(true, searchPattern, type, client, from, to, task);
        String exeresult = info.getRetVal();
        ArrayList<String> v = new ArrayList<>();
        try {
            // The BufferedReader over the returned text splits it into lines; only lines that
            // begin with ">" are taken.
            BufferedReader in = new BufferedReader(new StringReader(exeresult));
            String s;
            while ((s = in.readLine()) != null) {
                if (s.startsWith(">")) {
                    v.add(Strings.CS.removeStart(s, ">"));
                }
            }
        } catch (IOException e) { // NOSONAR
            // nothing to report here
        }
        if (v.isEmpty()) {
            return null;
        }
        ResultsFilter f = new ResultsFilter();
        f.setSavesetIds(v.toArray(new String[] {}));
        // Loads through the registered ResultsDaoServer service rather than calling this instance
        // directly, and the rows are then filled again here.
        List<Results> result = getDaos().getService(ResultsDaoServer.class).filter(f);
        return CollectionUtils.isNotEmpty(result) ? fill(result) : Collections.emptyList();
    }
}
