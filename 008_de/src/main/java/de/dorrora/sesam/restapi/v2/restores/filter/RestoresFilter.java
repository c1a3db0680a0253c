package de.dorrora.sesam.restapi.v2.restores.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.restapi.dao.filter.MtimeFilter;

/**
 * Adds restore-specific criteria to MtimeFilter. Every field may be null.
 */
public class RestoresFilter extends MtimeFilter {

	@JsonIgnore
	private static final long serialVersionUID = -8189086945144476706L;

	private String restoreTask;
	/**
	 * The setter stores the caller's array reference without copying it, so later changes to that
	 * array are visible here.
	 */
	private BackupType[] backupTypes;
	/**
	 * Boxed type, so null is a third state, distinct from false.
	 */
	private Boolean skipChildren;

	/**
	 * @return the restoreTask
	 */
	public String getRestoreTask() {
		return restoreTask;
	}

	/**
	 * @return the backupTypes
	 */
	public BackupType[] getBackupTypes() {
		return backupTypes;
	}

	/**
	 * @return the skipChildren
	 */
	public Boolean getSkipChildren() {
		return skipChildren;
	}

	/**
	 * @param restoreTask the restoreTask to set
	 */
	public void setRestoreTask(String restoreTask) {
		this.restoreTask = restoreTask;
	}

	/**
	 * @param backupTypes the backupTypes to set
	 */
	public void setBackupTypes(BackupType[] backupTypes) {
		this.backupTypes = backupTypes;
	}

	/**
	 * @param skipChildren the skipChildren to set
	 */
	public void setSkipChildren(Boolean skipChildren) {
		this.skipChildren = skipChildren;
	}

}
