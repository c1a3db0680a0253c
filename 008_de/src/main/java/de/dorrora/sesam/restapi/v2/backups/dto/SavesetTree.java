package de.dorrora.sesam.restapi.v2.backups.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/**
 * Returned by BackupsService.getSavesetTree: the saveset hierarchy plus status, preferred media
 * pools and drive-group info.
 */
public class SavesetTree extends AbstractSerializableObject {

	private static final long serialVersionUID = 8902558789005337578L;

	/**
	 * The accessors are named savesettree, so Jackson uses that as the JSON property name.
	 */
	private List<Saveset> savesettree;
	private SavesetStatus status;
	private List<String> preferredMediaPools;
	private List<SavesetTreeDriveGroupInfo> driveGroups;

	/**
	 * Public fields with no accessors. restoreDrive is a boxed Long and may be null.
	 */
	@Builder(setterPrefix = "with")
	@NoArgsConstructor
	@AllArgsConstructor
	public static class SavesetTreeDriveGroupInfo extends AbstractSerializableObject {

		private static final long serialVersionUID = 2705175542668961092L;

		public String name;
		public Long restoreDrive;
	}

	/**
	 * @return the savesets
	 */
	public List<Saveset> getSavesettree() {
		return savesettree;
	}

	/**
	 * @param savesets
	 *            the savesets to set
	 */
	public void setSavesettree(List<Saveset> savesets) {
		this.savesettree = savesets;
	}

	/**
	 * @return the status
	 */
	public SavesetStatus getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(SavesetStatus status) {
		this.status = status;
	}

	/**
	 * @return the preferredMediaPools
	 */
	public List<String> getPreferredMediaPools() {
		return preferredMediaPools;
	}

	/**
	 * @param preferredMediaPools
	 *            the preferredMediaPools to set
	 */
	public void setPreferredMediaPools(List<String> preferredMediaPools) {
		this.preferredMediaPools = preferredMediaPools;
	}

	/**
	 * @return the driveGroups
	 */
	public List<SavesetTreeDriveGroupInfo> getDriveGroups() {
		return driveGroups;
	}

	/**
	 * @param driveGroups
	 *            the driveGroups to set
	 */
	public void setDriveGroups(List<SavesetTreeDriveGroupInfo> driveGroups) {
		this.driveGroups = driveGroups;
	}
}
