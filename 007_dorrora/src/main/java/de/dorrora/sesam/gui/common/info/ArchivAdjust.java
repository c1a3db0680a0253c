/*
 * Holds nine text settings describing a loader, its slots, pools, media type and drive, for
 * passing between other code. Each value is a plain String with a getter and setter pair. Nothing
 * is validated or converted, so numbers such as slot bounds stay as text for callers to parse.
 */
package de.dorrora.sesam.gui.common.info;

public class ArchivAdjust {

	private String loaderNumber;
	private String driveGroup;
	private String autoIniString;
	private String mediaType;
	private String firstSlot;
	private String lastSlot;
	private String mediaPool;
	private String storagePool;
	private String drive;

	/**
	 * Leaves every field null, so each getter returns null until its setter has run.
	 */
	public ArchivAdjust() {
	}

	public String getLoaderNumber() {
		return loaderNumber;
	}

	public void setLoaderNumber(String loaderNumber) {
		this.loaderNumber = loaderNumber;
	}

	public String getDriveGroup() {
		return driveGroup;
	}

	public void setDriveGroup(String driveGroup) {
		this.driveGroup = driveGroup;
	}

	public String getAutoIniString() {
		return autoIniString;
	}

	public void setAutoIniString(String autoIniString) {
		this.autoIniString = autoIniString;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getFirstSlot() {
		return firstSlot;
	}

	public void setFirstSlot(String firstSlot) {
		this.firstSlot = firstSlot;
	}

	public String getLastSlot() {
		return lastSlot;
	}

	public void setLastSlot(String lastSlot) {
		this.lastSlot = lastSlot;
	}

	public String getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	public String getStoragePool() {
		return storagePool;
	}

	public void setStoragePool(String storagePool) {
		this.storagePool = storagePool;
	}

	public String getDrive() {
		return drive;
	}

	public void setDrive(String drive) {
		this.drive = drive;
	}

}
