/*
 * Collects the drives and media pools that refer to a drive group, so a caller can tell whether
 * the group is still in use.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;

import java.io.Serializable;
import java.util.List;

public class DriveGroupReferenceDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<HwDrives> drives;
	private List<MediaPools> mediapools;

	/**
	 * True when at least one list is non-null and non-empty. Two null or empty lists give false.
	 */
	public boolean isReferenced() {
		return ((drives != null && !drives.isEmpty()) || (mediapools != null && !mediapools.isEmpty()));
	}

	public List<HwDrives> getDrives() {
		return drives;
	}

	public void setDrives(List<HwDrives> drives) {
		this.drives = drives;
	}

	public List<MediaPools> getMediapools() {
		return mediapools;
	}

	public void setMediapools(List<MediaPools> mediapools) {
		this.mediapools = mediapools;
	}
}
