/*
 * Filter for the per-client backup, task and restore queries of ClientsService, adding to the
 * inherited DateTimeRangeFilter the client name and OS, state and backup-type arrays, task names,
 * a query mode and several flags. It stores values only; any meaning comes from the code that
 * reads it.
 */
package de.dorrora.sesam.restapi.v2.clients.filter;

import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.DateTimeRangeFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

public class ClientBackupsFilter extends DateTimeRangeFilter {

    private static final long serialVersionUID = 3485081758815656215L;

    private String clientName;
    private String clientOs;

    /**
     * Arrays are stored and returned as the same references without copying; null means unset,
     * while an empty array is a separate case readers must handle.
     */
    private StateType[] states;
    private BackupType[] backupTypes;
    /**
     * Primitive booleans default to false, so an unset restorableOnly or includeMigrated reads the
     * same as an explicit false.
     */
    private boolean restorableOnly;
    private boolean includeMigrated;
    /**
     * Boxed Boolean flags stay null when unset, so a reader can tell "not given" from false but
     * must null-check before unboxing.
     */
    private Boolean template;
    private Boolean immutableFlags;
    private String[] taskNames;
    /**
     * Null until set; no default mode is chosen here.
     */
    private QueryMode queryMode;

    public String getClientName() {
        return clientName;
    }

    public String getClientOs() {
        return clientOs;
    }

    public StateType[] getStates() {
        return states;
    }

    public BackupType[] getBackupTypes() {
        return backupTypes;
    }

    /**
     * Primitive flags use the is-prefix getter and boxed ones the get-prefix, per JavaBeans
     * naming.
     */
    public boolean isRestorableOnly() {
        return restorableOnly;
    }

    public boolean isIncludeMigrated() {
        return includeMigrated;
    }

    public Boolean getTemplate() {
        return template;
    }

    public Boolean getImmutableFlags() {
        return immutableFlags;
    }

    public String[] getTaskNames() {
        return taskNames;
    }

    public QueryMode getQueryMode() {
        return queryMode;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public void setStates(StateType[] states) {
        this.states = states;
    }

    public void setBackupTypes(BackupType[] backupTypes) {
        this.backupTypes = backupTypes;
    }

    public void setRestorableOnly(boolean restorableOnly) {
        this.restorableOnly = restorableOnly;
    }

    public void setIncludeMigrated(boolean includeMigrated) {
        this.includeMigrated = includeMigrated;
    }

    public void setTemplate(Boolean template) {
        this.template = template;
    }

    public void setImmutableFlags(Boolean immutableFlags) {
        this.immutableFlags = immutableFlags;
    }

    public void setTaskNames(String[] taskNames) {
        this.taskNames = taskNames;
    }

    public void setQueryMode(QueryMode queryMode) {
        this.queryMode = queryMode;
    }
}
