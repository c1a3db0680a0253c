package de.dorrora.sesam.model.v2.filter;

import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import java.util.Date;

/**
 * This object represents a Filter that is compared against a Restore
 */
public class RestoresFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = -8189086945144476706L;

    private String restoreTask;

    /**
     * Kept as given; the array length and the order of its dates are not checked here.
     */
    private Date[] startTime;

    /**
     * the backup types to be filtered for
     */
    private BackupType[] backupTypes;

    /**
     * flag if child data should be skipped
     */
    private Boolean skipChildren = false;

    /**
     * @return the restoreTask
     */
    public String getRestoreTask() {
        return restoreTask;
    }

    /**
     * @param restoreTask the restoreTask to set
     */
    public void setRestoreTask(String restoreTask) {
        this.restoreTask = restoreTask;
    }

    /**
     * @return the startTime
     */
    public Date[] getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(Date[] startTime) {
        // The array is stored without copying, so later changes by the caller show through.
        this.startTime = startTime;
    }

    /**
     * @return the backupTypes
     */
    public BackupType[] getBackupTypes() {
        return backupTypes;
    }

    /**
     * @param backupTypes the backupTypes to set
     */
    public void setBackupTypes(BackupType[] backupTypes) {
        // The array is stored without copying, so later changes by the caller show through.
        this.backupTypes = backupTypes;
    }

    /**
     * @return the skipChildren
     */
    public Boolean skipChildren() {
        // Defaults to false, but returns null after setSkipChildren(null), so unboxing the result
        // can throw.
        return skipChildren;
    }

    /**
     * @param skipChildren the skipChildren to set
     */
    public void setSkipChildren(Boolean skipChildren) {
        this.skipChildren = skipChildren;
    }

}
