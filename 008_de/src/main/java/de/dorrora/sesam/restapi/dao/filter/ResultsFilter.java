package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.Tasks;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.handler.LongFilterTypeHandler;
import de.dorrora.sesam.restapi.dao.filter.type.MigratedTaskFilter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Filter for backup results. Fields with FilterIgnore have no column mapping. Boolean wrappers
 * such as brokenBackups and restartOnly have three states, with null meaning unset. Primitive
 * flags always have a value, and showExternResults and restoreExtern default to true.
 */
public class ResultsFilter extends CountableMtimeFilter {
    @SuppressWarnings("all")
    private static final long serialVersionUID = 1910452347628856453L;

    /**
     * set this to show or hide broken backups (ignored if null)
     */
    @Attributes(description = "set this to show or hide broken backups (ignored if null)")
    @FilterIgnore
    private Boolean brokenBackups;

    /**
     * the id of the client
     */
    @Attributes(description = "the id of the client")
    @FilterRule(target = "client_id")
    private Long clientId;
    /**
     * the name of the client
     */
    @Attributes(description = "the name of the client")
    @FilterRule(target = "client", allowStar = true)
    @SesamField(shortFields = "c")
    private String clientName;
    /**
     * the operating system of the client
     */
    @Attributes(description = "the operating system of the client")
    @FilterRule(target = "client_os")
    private String clientOs;
    /**
     * alternative to clientName or client_id search for multiple clients
     */
    @Attributes(description = "alternative to clientName or client_id search for multiple clients")
    @FilterRule(target = "client_id", number = false)
    private Long[] clients;
    /**
     * The sequence number of a backup. A backup can run more than once on a
     * sesam day.
     */
    @Attributes(description = "The sequence number of a backup. A backup can run more than once on a sesam day.")
    private Long cnt;
    /**
     * the drive number
     */
    @FilterRule(target = "drive_num")
    private Long drive;
    /**
     * any event types that should be excluded
     */
    @Attributes(description = "any event types that should be excluded")
    @FilterIgnore
    private ResultFdiType[] excludeEventType;
    /**
     * filter for any fdi types
     */
    @Attributes(description = "filter for any fdi types")
    @FilterIgnore
    private EventFlag[] fdiTypes;

    /**
     * set this to true to add an extra saveset filter
     */
    @Attributes(description = "set this to true to add an extra saveset filter")
    @FilterIgnore
    private boolean filterSavesets;

    /**
     * set this to true to hide migration results
     */
    @Attributes(description = "set to true to hide migration results")
    @FilterIgnore
    private boolean hideMigrated;

    /**
     * set this to true to hide partially deleted results
     */
    @Attributes(description = "set this to true to hide partially deleted results")
    @FilterIgnore
    private boolean hidePartiallyDeleted;

    /**
     * set this to true to force the query to use the 'results' table
     */
    @Attributes(description = "set to true to force the query to use the 'results' table")
    @FilterIgnore
    private boolean forceResultsTable;
    /**
     * label as defined in resultlabels
     */
    @Attributes(description = "label as defined in resultlabels")
    @FilterIgnore
    @SesamField(shortFields = "l")
    private String label;
    /**
     * name of the media pool
     */
    @Attributes(description = "name of the media pool")
    @SesamField(shortFields = "m")
    @FilterRule(target = "media_pool")
    private String mediaPoolName;
    /**
     * set this to enable filtering based on migrated tasks (ignored if null)
     */
    @Attributes(description = "set this to enable filtering based on migrated tasks (ignored if null)")
    @FilterIgnore
    private MigratedTaskFilter migratedTasks;
    /**
     * the backup name
     */
    @FilterRule(target = "saveset")
    private String name;
    /**
     * dataSize of result
     */
    @Attributes(description = "dataSize of result")
    @FilterRule(target = "data_size", number = true, greaterNotEqual = true)
    private Double[] dataSize;
    /**
     * set to true to retrieve restores with not null throughput
     */
    @Attributes(description = "set to true to retrieve restores with not null throughput")
    @FilterIgnore
    private boolean throughputSet;
    /**
     * the original saveset
     */
    @FilterRule(target = "original_saveset", useWildCard = false)
    private String original;
    /**
     * the session ID
     */
    @FilterRule(target = "session_id", useWildCard = false)
    private String sessionId;
    /**
     * a list of sessionIDs
     */
    @FilterIgnore
    private List<String> sessionIds;
    /**
     * set to false to hide external results
     */
    @Attributes(description = "set to false to hide external results")
    @FilterIgnore
    private boolean showExternResults = true;
    /**
     * set to false to hide backup type with restore_extern set to 'y'
     */
    @Attributes(description = "set to false to hide backup type with restore_extern set to 'y'")
    @FilterIgnore
    private boolean restoreExtern = true;
    /**
     * the result states
     */
    @FilterRule(target = "state")
    private StateType[] states;

    /**
     * the name of the task
     */
    @FilterRule(target = "task", useWildCard = false)
    @Attributes(description = "the name of the task")
    @SesamField(shortFields = "j")
    private String taskName;
    /**
     * the tasks
     */
    @FilterRule(source = "name", target = "task")
    private Tasks[] tasks;
    /**
     * if set only restartable results will be returned
     */
    @FilterIgnore
    @Attributes(description = "if set only restartable results will be returned")
    private Boolean restartOnly;
    /** if set only results of the current date are fetched */
    @FilterIgnore
    private boolean dateFlagToday;
    /**
     * if set, results from yesterday are fetched
     */
    @FilterIgnore
    private boolean dateFlagYesterday;

    /**
     * if set to true, the last successful backup dates will be set in the
     * result object
     */
    @FilterIgnore
    @Attributes(description = "if set to true, the last successful backup dates will be set in the result object")
    private boolean fillLastSuccesful;

    /**
     * filter by the location of the client
     */
    @Attributes(description = "filter by 'results.clients.location'")
    @FilterRule(typeHandler = LongFilterTypeHandler.class)
    private Long location;

    /**
     * The backup type filter on backup_type, with wildcard use turned off. It is the only way to
     * filter by backup type here.
     */
    @FilterRule(target = "backup_type", useWildCard = false)
    private BackupType[] backupTypes;

    /**
     * the datastore
     */
    @FilterIgnore
    private String datastore = null;

    /**
     * A new filter sorts by start_time descending, so the latest results come first unless a
     * caller changes orderBy or asc.
     */
    public ResultsFilter() {
        super();
        asc = false;
        orderBy = "start_time";
    }

    /**
     * @param clientName
     *            the clientName to set
     */
    public void setClientName(String clientName) {
        // A lone "*" means any client, so it clears the filter instead of being stored. Values
        // that only contain a star, such as "srv*", are kept as given. StringUtils.equals is
        // null-safe, so null simply stays null.
        if (StringUtils.equals(clientName, "*")) {
            this.clientName = null;
        } else {
            this.clientName = clientName;
        }
    }

    /**
     * @param taskName
     *            the taskName to set
     */
    public void setTaskName(String taskName) {
        // As with clientName, a lone "*" clears the task filter. Any other value, including null,
        // is stored unchanged.
        if (StringUtils.equals(taskName, "*")) {
            this.taskName = null;
        } else {
            this.taskName = taskName;
        }
    }

    /**
     * @param backupType
     *            the backupTypes to set
     */
    public void setBackupTypes(BackupType... backupType) {
        // Takes varargs. No arguments store an empty array, not null.
        this.backupTypes = backupType;
    }

    /**
     * @param clients
     *            the clients to set
     */
    public void setClients(Long... clients) {
        // An alternative to clientId or clientName for several clients at once. It targets the
        // same client_id column as clientId. Calling it with no arguments stores an empty array.
        this.clients = clients;
    }

    /**
     * @param dataSize
     *            the dataSize to set
     */
    public void setDataSize(Double... dataSize) {
        // The values are kept in the order given and are not sorted or checked here.
        this.dataSize = dataSize;
    }

    /**
     * @param types
     *            the excludeEventType to set
     */
    public void setExcludeEventType(ResultFdiType... types) {
        // Event types to leave out. No arguments give an empty array.
        this.excludeEventType = types;
    }

    /**
     * @param fdiTypes
     *            the fdiTypes to set
     */
    public void setFdiTypes(EventFlag... fdiTypes) {
        this.fdiTypes = fdiTypes;
    }

    /**
     * @param states
     *            the states to set
     */
    public void setStates(StateType... states) {
        this.states = states;
    }

    /**
     * @param tasks
     *            the tasks to set
     */
    public void setTasks(Tasks... tasks) {
        this.tasks = tasks;
    }

    /**
     * @return the brokenBackups
     */
    public Boolean getBrokenBackups() {
        return brokenBackups;
    }

    /**
     * @return the clientId
     */
    public Long getClientId() {
        return clientId;
    }

    /**
     * @return the clientName
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * @return the clientOs
     */
    public String getClientOs() {
        return clientOs;
    }

    /**
     * @return the clients
     */
    public Long[] getClients() {
        return clients;
    }

    /**
     * @return the cnt
     */
    public Long getCnt() {
        return cnt;
    }

    /**
     * @return the drive
     */
    public Long getDrive() {
        return drive;
    }

    /**
     * @return the excludeEventType
     */
    public ResultFdiType[] getExcludeEventType() {
        return excludeEventType;
    }

    /**
     * @return the fdiTypes
     */
    public EventFlag[] getFdiTypes() {
        return fdiTypes;
    }

    /**
     * @return the filterSavesets
     */
    public boolean isFilterSavesets() {
        return filterSavesets;
    }

    /**
     * @return the hideMigrated
     */
    public boolean isHideMigrated() {
        return hideMigrated;
    }

    /**
     * @return the hidePartiallyDeleted
     */
    public boolean isHidePartiallyDeleted() {
        return hidePartiallyDeleted;
    }

    /**
     * @return the forceResultsTable
     */
    public boolean isForceResultsTable() {
        return forceResultsTable;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the mediaPoolName
     */
    public String getMediaPoolName() {
        return mediaPoolName;
    }

    /**
     * @return the migratedTasks
     */
    public MigratedTaskFilter getMigratedTasks() {
        return migratedTasks;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the dataSize
     */
    public Double[] getDataSize() {
        return dataSize;
    }

    /**
     * @return the throughputSet
     */
    public boolean isThroughputSet() {
        return throughputSet;
    }

    /**
     * @return the original
     */
    public String getOriginal() {
        return original;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @return the sessionIds
     */
    public List<String> getSessionIds() {
        return sessionIds;
    }

    /**
     * @return the showExternResults
     */
    public boolean isShowExternResults() {
        return showExternResults;
    }

    /**
     * @return the restoreExtern
     */
    public boolean isRestoreExtern() {
        return restoreExtern;
    }

    /**
     * @return the states
     */
    public StateType[] getStates() {
        return states;
    }

    /**
     * @return the taskName
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * @return the tasks
     */
    public Tasks[] getTasks() {
        return tasks;
    }

    /**
     * @return the restartOnly
     */
    public Boolean getRestartOnly() {
        return restartOnly;
    }

    /**
     * @return the dateFlagToday
     */
    public boolean isDateFlagToday() {
        return dateFlagToday;
    }

    /**
     * @return the dateFlagYesterday
     */
    public boolean isDateFlagYesterday() {
        return dateFlagYesterday;
    }

    /**
     * @return the fillLastSuccesful
     */
    public boolean isFillLastSuccesful() {
        return fillLastSuccesful;
    }

    /**
     * @return the location
     */
    public Long getLocation() {
        return this.location;
    }

    /**
     * @return the backupTypes
     */
    public BackupType[] getBackupTypes() {
        return backupTypes;
    }

    /**
     * @return the datastore
     */
    public String getDatastore() {
        return datastore;
    }

    /**
     * @param brokenBackups
     *            the brokenBackups to set
     */
    public void setBrokenBackups(Boolean brokenBackups) {
        // Null means the broken-backup state is not filtered at all. TRUE and FALSE show or hide
        // broken backups.
        this.brokenBackups = brokenBackups;
    }

    /**
     * @param clientId
     *            the clientId to set
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     * @param clientOs
     *            the clientOs to set
     */
    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    /**
     * @param cnt
     *            the cnt to set
     */
    public void setCnt(Long cnt) {
        this.cnt = cnt;
    }

    /**
     * @param drive
     *            the drive to set
     */
    public void setDrive(Long drive) {
        this.drive = drive;
    }

    /**
     * @param filterSavesets
     *            the filterSavesets to set
     */
    public void setFilterSavesets(boolean filterSavesets) {
        this.filterSavesets = filterSavesets;
    }

    /**
     * @param hideMigrated
     *            the hideMigrated to set
     */
    public void setHideMigrated(boolean hideMigrated) {
        this.hideMigrated = hideMigrated;
    }

    /**
     * @param hidePartiallyDeleted
     *            the hidePartiallyDeleted to set
     */
    public void setHidePartiallyDeleted(boolean hidePartiallyDeleted) {
        this.hidePartiallyDeleted = hidePartiallyDeleted;
    }

    /**
     * @param forceResultsTable
     *            the forceResultsTable to set
     */
    public void setForceResultsTable(boolean forceResultsTable) {
        this.forceResultsTable = forceResultsTable;
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param mediaPoolName
     *            the mediaPoolName to set
     */
    public void setMediaPoolName(String mediaPoolName) {
        this.mediaPoolName = mediaPoolName;
    }

    /**
     * @param migratedTasks
     *            the migratedTasks to set
     */
    public void setMigratedTasks(MigratedTaskFilter migratedTasks) {
        this.migratedTasks = migratedTasks;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param throughputSet
     *            the throughputSet to set
     */
    public void setThroughputSet(boolean throughputSet) {
        this.throughputSet = throughputSet;
    }

    /**
     * @param original
     *            the original to set
     */
    public void setOriginal(String original) {
        this.original = original;
    }

    /**
     * @param sessionId
     *            the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @param sessionIds
     *            the sessionIds to set
     */
    public void setSessionIds(List<String> sessionIds) {
        // The list is stored by reference. Changes the caller makes to it afterwards are seen by
        // this filter.
        this.sessionIds = sessionIds;
    }

    /**
     * @param showExternResults
     *            the showExternResults to set
     */
    public void setShowExternResults(boolean showExternResults) {
        // Defaults to true, so external results are shown unless a caller turns this off.
        this.showExternResults = showExternResults;
    }

    /**
     * @param restoreExtern
     *            the restoreExtern to set
     */
    public void setRestoreExtern(boolean restoreExtern) {
        // Defaults to true, so backup types with restore_extern set to 'y' are shown unless a
        // caller turns this off.
        this.restoreExtern = restoreExtern;
    }

    /**
     * @param restartOnly
     *            the restartOnly to set
     */
    public void setRestartOnly(Boolean restartOnly) {
        // Null means no restart filter. Only a non-null value asks for restartable results.
        this.restartOnly = restartOnly;
    }

    /**
     * @param dateFlagToday
     *            the dateFlagToday to set
     */
    public void setDateFlagToday(boolean dateFlagToday) {
        // Independent of dateFlagYesterday. Neither setter clears the other, so both can be true
        // at the same time.
        this.dateFlagToday = dateFlagToday;
    }

    /**
     * @param dateFlagYesterday
     *            the dateFlagYesterday to set
     */
    public void setDateFlagYesterday(boolean dateFlagYesterday) {
        // Independent of dateFlagToday. Setting one does not reset the other.
        this.dateFlagYesterday = dateFlagYesterday;
    }

    /**
     * @param fillLastSuccesful
     *            the fillLastSuccesful to set
     */
    public void setFillLastSuccesful(boolean fillLastSuccesful) {
        this.fillLastSuccesful = fillLastSuccesful;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(Long location) {
        // Filtered through LongFilterTypeHandler instead of a plain column target.
        this.location = location;
    }

    /**
     * @param datastore
     *            the datastore to set
     */
    public void setDatastore(String datastore) {
        // Defaults to null and carries FilterIgnore, so it is not mapped to a column.
        this.datastore = datastore;
    }
}
