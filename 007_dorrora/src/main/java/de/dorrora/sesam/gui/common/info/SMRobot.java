/*
 * Holds the settings of one robot operation as plain strings, read and written only through paired
 * getters and setters with no validation or conversion. Every field starts as null until its
 * setter is called, and each setter stores whatever it is given, including null or empty text, so
 * readers must check values before use.
 */
package de.dorrora.sesam.gui.common.info;

public class SMRobot {
	
	/**
	 * Loader and drive numbers are kept as text, so no numeric range is enforced here and any
	 * parsing is left to the code that reads them.
	 */
	private String loaderNumber;
	private String driveNumber;
	private String action;
	private String driveGroup;
	private String volumeType;
	private String slotArea;
	private String fastMode;
	private String storagePoolLocation;
	private String verbose;
	private String labelFlag;
	private String mediaPool;
	
	public String getAction() {
		return action;
	}
	public void setAction(String smAction) {
		this.action = smAction;
	}
	public String getDriveGroup() {
		return driveGroup;
	}
	public void setDriveGroup(String driveGroup) {
		this.driveGroup = driveGroup;
	}
	public String getVolumeType() {
		return volumeType;
	}
	public void setVolumeType(String smVolumeType) {
		this.volumeType = smVolumeType;
	}
	public String getSlotArea() {
		return slotArea;
	}
	public void setSlotArea(String smSlotArea) {
		this.slotArea = smSlotArea;
	}
	public String getFastMode() {
		return fastMode;
	}
	public void setFastMode(String smFastMode) {
		this.fastMode = smFastMode;
	}
	public String getStoragePoolLocation() {
		return storagePoolLocation;
	}
	public void setStoragePoolLocation(String smStoragePoolLocation) {
		this.storagePoolLocation = smStoragePoolLocation;
	}
	public String getVerbose() {
		return verbose;
	}
	public void setVerbose(String smVerbose) {
		this.verbose = smVerbose;
	}
	public String getLabelFlag() {
		return labelFlag;
	}
	public void setLabelFlag(String smLabelFlag) {
		this.labelFlag = smLabelFlag;
	}
	public String getLoaderNumber() {
		return loaderNumber;
	}
	public void setLoaderNumber(String loaderNumber) {
		this.loaderNumber = loaderNumber;
	}
	public String getDriveNumber() {
		return driveNumber;
	}
	public void setDriveNumber(String driveNumber) {
		this.driveNumber = driveNumber;
	}
	
	public String getMediaPool() {
		return mediaPool;
	}
	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}
}
