package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;

import java.util.List;

/** 
 *  Counter of items of media pools
*/
public class MediaPoolCounter {


	private ContextLogger logger = new ContextLogger(this.getClass(), SesamComponent.SWINGUI);

	/** The global connection */
	private LocalDBConns dbConnection;

	/** The dataAccess */
	private RMIDataAccess dataAccess = null;

	/** The mediapools */
	private List<MediaPools> mediaPools = null;


	/**
	 * Counts the drives of type DISK_STORE in the drive group of the given
	 * media pool. The drive type argument is not evaluated.
	 * 
	 * @param mediapool
	 * @param driveType
	 * @return int
	 */
	public int dataStoreDriveInGrpCountMediaPools(MediaPools mediapool, String driveType) {
		int count = 0;
		// A missing drive group or drive list yields 0.
		if(mediapool.getDriveGroup()!=null && mediapool.getDriveGroup().getDrives()!=null) {
			List<HwDrives> drivesInGrp = mediapool.getDriveGroup().getDrives();

			for(HwDrives drvInGrp : drivesInGrp) {
				// Drives without a type are skipped. The name must match exactly, including case.
				if ((drvInGrp.getDriveType() != null) && (drvInGrp.getDriveType().getName()).equals("DISK_STORE")) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Checks whether the media pool's drive group contains a DISK_STORE drive.
	 * 
	 * @param mpp
	 * @return boolean
	 */
	public boolean isDataStorePool(MediaPools mpp) {

		// A pool counts as a data store pool as soon as at least one drive in its group has type
		// DISK_STORE.
		int count = dataStoreDriveInGrpCountMediaPools(mpp, "DISK_STORE");
		return (count > 0);
	}
}
