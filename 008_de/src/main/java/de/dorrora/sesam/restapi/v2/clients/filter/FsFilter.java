/*
 * Criteria for browsing a client's file system: a path, restore and disk-free modes, a backup type
 * and a credentials id, on top of AbstractAclEnabledFilter. ClientsService.browseFs takes it.
 */
package de.dorrora.sesam.restapi.v2.clients.filter;

import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.restapi.dao.filter.AbstractAclEnabledFilter;

public class FsFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = -2328064667566941884L;

    private String path;
    /**
     * Both modes are boxed Boolean, so null (unset) differs from false; unboxing a null mode
     * throws a NullPointerException.
     */
    private Boolean restoreMode;
    private Boolean diskFreeMode;
    private BackupType backupType;
    /**
     * Key of a credentials entry, left null until set.
     */
    private Long credentialsId;

    public String getPath() {
        return path;
    }

    public Boolean getRestoreMode() {
        return restoreMode;
    }

    public Boolean getDiskFreeMode() {
        return diskFreeMode;
    }

    public BackupType getBackupType() {
        return backupType;
    }

    public Long getCredentialsId() {
        return credentialsId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRestoreMode(Boolean restoreMode) {
        this.restoreMode = restoreMode;
    }

    public void setDiskFreeMode(Boolean diskFreeMode) {
        this.diskFreeMode = diskFreeMode;
    }

    public void setBackupType(BackupType backupType) {
        this.backupType = backupType;
    }

    public void setCredentialsId(Long credentialsId) {
        this.credentialsId = credentialsId;
    }

}
