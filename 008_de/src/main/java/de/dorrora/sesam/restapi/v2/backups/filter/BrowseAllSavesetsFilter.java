/*
 * Carries the criteria for browsing savesets: a client id, a name pattern with a pattern type,
 * backup types, a task and a date range, on top of the inherited AbstractAclEnabledFilter. It
 * holds values only and does not validate them.
 */
package de.dorrora.sesam.restapi.v2.backups.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.restapi.dao.filter.AbstractAclEnabledFilter;

import java.util.Date;
import java.util.List;

public class BrowseAllSavesetsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = -4612970772369183844L;

    private Long clientId;
    private String pattern;
    private List<BackupType> backupTypes;
    private String task;
    /**
     * No length is enforced, so a reader must check the array length, and null, before indexing
     * into it.
     */
    private Date[] dateRange;
    private String patternType;

    /**
     * Varargs setter: setDateRange(from, to) stores a two-element array, setDateRange() with no
     * arguments stores an empty array, and an explicit null array stores null.
     */
    public void setDateRange(Date... dateRange) {
        // The caller's array is kept as is, not copied, so later changes to it show through
        // getDateRange.
        this.dateRange = dateRange;
    }

    public Long getClientId() {
        return clientId;
    }

    public String getPattern() {
        return pattern;
    }

    public List<BackupType> getBackupTypes() {
        return backupTypes;
    }

    public String getTask() {
        return task;
    }

    public Date[] getDateRange() {
        return dateRange;
    }

    public String getPatternType() {
        return patternType;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setBackupTypes(List<BackupType> backupTypes) {
        this.backupTypes = backupTypes;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setPatternType(String patternType) {
        this.patternType = patternType;
    }
}
