/*
 * Holds one media check record (label, run, state, start and stop time, drive number, device,
 * device name, message and the label it started with) and renders it as a single text line. All
 * values are text and start empty. toString prints every value with its key, followed by the
 * insert, update and delete flags inherited from Markable. Unlike other records, only the label
 * key is localized; the other keys are fixed short words.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class MediaCheck extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 8292090086470609523L;

	private ImageIcon icon = null;

	/**
	 * Always returns null, whatever was passed to setIcon.
	 */
	public ImageIcon getIcon() {
		return null;
	}

	/**
	 * Discards the given icon; the icon field is never assigned.
	 */
	public void setIcon(ImageIcon icon) {
	}

	/**
	 * The only key read from LocalStrings, here the client package's class.
	 */
	public static final String LABEL = LocalStrings.getString("LABEL");
	/**
	 * Fixed keys printed by toString, for example a run of "5" appears as "run=5".
	 */
	public static final String RUN = "run";
	public static final String STATE = "stat";
	public static final String START_TIME = "start";
	public static final String STOP_TIME = "stop";
	public static final String DRIVE_NUM = "drnum";
	public static final String DEVICE = "dev";
	public static final String DEVICE_NAME = "devnam";
	public static final String MESSAGE = "msg";

	/**
	 * Empty defaults make toString print nothing, not "null", for unset values.
	 */
	private String label = "";
	private String run = "";
	private String state = "";
	private String startTime = "";
	private String stopTime = "";
	private String driveNum = "";
	private String device = "";
	private String deviceName = "";
	private String message = "";
	/**
	 * Kept apart from label so the value the record started with stays available after setLabel
	 * changes it.
	 */
	private String originalLabel = "";

	public MediaCheck() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRun() {
		return run;
	}

	public void setRun(String run) {
		this.run = run;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOriginalLabel() {
		return originalLabel;
	}

	public void setOriginalLabel(String originalLabel) {
		this.originalLabel = originalLabel;
	}

	/**
	 * Output order is label, run, state, start, stop, drive number, device, device name, message,
	 * original label, then the three flags, giving for example
	 * "MediaCheck(...,run=5,stat=ok,...)".
	 */
	@Override
	public String toString() {
		// Local characters, so formatting here cannot be changed by callers, unlike LoaderDevice.
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("MediaCheck(");
		sb.append(LABEL);
		sb.append(is);
		sb.append(getLabel());
		sb.append(comma);
		sb.append(RUN);
		sb.append(is);
		sb.append(getRun());
		sb.append(comma);
		sb.append(STATE);
		sb.append(is);
		sb.append(getState());
		sb.append(comma);
		sb.append(START_TIME);
		sb.append(is);
		sb.append(getStartTime());
		sb.append(comma);
		sb.append(STOP_TIME);
		sb.append(is);
		sb.append(getStopTime());
		sb.append(comma);
		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(getDriveNum());
		sb.append(comma);
		sb.append(DEVICE);
		sb.append(is);
		sb.append(getDevice());
		sb.append(comma);
		sb.append(DEVICE_NAME);
		sb.append(is);
		sb.append(getDeviceName());
		sb.append(comma);
		sb.append(MESSAGE);
		sb.append(is);
		sb.append(getMessage());
		sb.append(comma);
		// The original label is keyed as ORIGINAL followed by the LABEL text.
		sb.append(ORIGINAL);
		sb.append(LABEL);
		sb.append(is);
		sb.append(getOriginalLabel());
		sb.append(comma);
		// Flag values print as true or false.
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}
}
