/*
 * Extends a data store with the media pools and drives that point to it. It keeps those lists
 * current by replacing, appending or removing entries matched by id. Both lists are left out of
 * the schema and marked as JSON back references. Each list must be set before any update, remove
 * or lookup, because these iterate it directly.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.github.reinert.jjschema.SchemaIgnore;

import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;

import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class DataStoresExtendedDto extends DataStores {

	private static final long serialVersionUID = -7303825198128645466L;

	@SchemaIgnore
	@JsonBackReference("mediaPool")
	private List<MediaPools> mediaPool;

	@SchemaIgnore
	@JsonBackReference("driveDataStore")
	private List<HwDrives> drives;

	public DataStoresExtendedDto() {
		super();
	}

	/**
	 * Copies the readable properties of ds onto this object. A failed copy is only printed,
	 * leaving a partly filled instance.
	 */
	public DataStoresExtendedDto(DataStores ds) {
		try {
			PropertyUtils.copyProperties(this, ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<MediaPools> getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(List<MediaPools> mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * Replaces the pool with the same id at its own position, so list order is kept. A pool with
	 * an unknown id is appended at the end.
	 */
	public void update(MediaPools changedPool) {
		for (int i = 0; i < mediaPool.size(); i++) {
			MediaPools mediaPool = this.mediaPool.get(i);
			if (mediaPool.getId().equals(changedPool.getId())) {
				this.mediaPool.remove(i);
				this.mediaPool.add(i, changedPool);
				return;
			}
		}
		// nothing found => does not exist => so add
		this.mediaPool.add(changedPool);
	}

	/**
	 * Stops after the first id match, so at most one entry is removed. No match leaves the list
	 * unchanged.
	 */
	public void remove(MediaPools deletedPool) {
		for (MediaPools mediaPool : this.mediaPool) {
			if (mediaPool.getId().equals(deletedPool.getId())) {
				this.mediaPool.remove(deletedPool);
				return;
			}
		}
	}

	public List<HwDrives> getDrives() {
		return drives;
	}

	public void setDrives(List<HwDrives> drives) {
		this.drives = drives;
	}

	/**
	 * Returns the first drive whose id equals the given id, or null when none matches.
	 */
	public HwDrives getDrive(Long id) {
		for (HwDrives drive : drives) {
			if (drive.getId().equals(id)) {
				return drive;
			}
		}
		return null;
	}

	/**
	 * Works the same way as the pool update. For example, ids 1,2,3 updated with id 2 keep that
	 * order, while id 4 is appended.
	 */
	public void update(HwDrives changedDrive) {
		for (int i = 0; i < drives.size(); i++) {
			HwDrives drive = drives.get(i);
			if (drive.getId().equals(changedDrive.getId())) {
				drives.remove(i);
				drives.add(i, changedDrive);
				return;
			}
		}
		// nothing found => does not exist => so add
		drives.add(changedDrive);
	}

	/**
	 * Removes only the first drive whose id equals driveNum.
	 */
	public void removeDrive(Long driveNum) {
		for (HwDrives drive : drives) {
			if (drive.getId().equals(driveNum)) {
				drives.remove(drive);
				return;
			}
		}
	}
}
