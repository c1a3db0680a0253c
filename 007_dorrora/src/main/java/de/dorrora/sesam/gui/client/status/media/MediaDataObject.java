/*
 * Holds one row of media status data, converting the string values of a MediaResult into typed
 * fields: dates, integers, doubles and a state icon. The constructor does all parsing once. The
 * getters return the stored values, and the setters replace them without deriving anything again,
 * so changing the state later keeps the icon chosen at construction. toString lists every field in
 * a fixed order.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.util.Date;

import javax.swing.Icon;

public class MediaDataObject {

	private String server;
	/**
	 * Derived from the state in the constructor through StatusColor.getMediaColor; setState does
	 * not refresh it.
	 */
	private Icon stateArt;
	private String state;
	private int run;
	private int priority;
	private Date datum;
	private Date startTime;
	private Date stopTime;
	private String id;
	private String action;
	private String pool;
	/**
	 * Set to -1 when the result carries no drive number.
	 */
	private int driveNum;
	private String label;
	private String client;
	/**
	 * Both doubles stay null when the source value is absent and become 0.0 when it cannot be
	 * parsed.
	 */
	private Double throughput;
	private Double blocks;
	private String message;
	private String device;
	private String deviceName;
	private String sessionId;

	public MediaDataObject(String key, String server, MediaResult mediaInfo) {
		this.server = server;
		this.state = mediaInfo.getState();
		this.stateArt = StatusColor.getMediaColor(mediaInfo.getState());
		this.id = mediaInfo.getId();
		this.action = mediaInfo.getAction();
		// A null or empty sesam date, start time or stop time leaves the matching Date null
		// instead of calling timeStampStrToDate, so readers of these fields can get null.
		if ((mediaInfo.getSesamDate() == null)
				|| (mediaInfo.getSesamDate().length() == 0)) {
			this.datum = null;
		} else {
			String d = mediaInfo.getSesamDate();
			this.datum = DateUtils.timeStampStrToDate(d);
		}

		if (mediaInfo.getStartTime() == null
				|| mediaInfo.getStartTime().length() == 0) {
			this.startTime = null;
		} else {
			String sT = mediaInfo.getStartTime();
			this.startTime = DateUtils.timeStampStrToDate(sT);
		}

		if (mediaInfo.getStopTime() == null
				|| mediaInfo.getStopTime().length() == 0) {
			this.stopTime = null;
		} else {
			String sT = mediaInfo.getStopTime();
			this.stopTime = DateUtils.timeStampStrToDate(sT);
		}

		// run and priority are parsed with no fallback, so a null or non-numeric value such as ""
		// throws NumberFormatException out of the constructor.
		this.run = Integer.parseInt(mediaInfo.getRun());
		this.priority = Integer.parseInt(mediaInfo.getPriority());
		this.pool = mediaInfo.getPool();
		this.label = mediaInfo.getLabel();
		this.client = mediaInfo.getClient();

		// Only null maps to -1. An empty or non-numeric drive number still reaches parseInt and
		// throws; "2" gives 2.
		if (mediaInfo.getDriveNum() == null) {
			this.driveNum = -1;
		} else {
			this.driveNum = Integer.parseInt(mediaInfo.getDriveNum());
		}

		this.device = mediaInfo.getDevice();
		this.deviceName = mediaInfo.getDeviceName();
		this.sessionId = mediaInfo.getSessionId();

		// For example, "12.5" gives 12.5, while "n/a" falls into the catch and gives 0.0. A
		// present but unreadable value therefore shows as zero, and an absent one stays null.
		if (mediaInfo.getBlocks() != null) {
			try {
				this.blocks = Double.parseDouble(mediaInfo.getBlocks());
			} catch (NumberFormatException e) {
				this.blocks = 0.0;
			}
		} else {
			this.blocks = null;
		}

		if (mediaInfo.getThroughput() != null) {
			try {
				this.throughput = Double.parseDouble(mediaInfo.getThroughput());
			} catch (NumberFormatException e) {
				this.throughput = 0.0;
			}
		} else {
			this.throughput = null;
		}

		this.message = mediaInfo.getMessage();
	}

	public String getServer() {
		return this.server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Named for the sesam date but paired with setDatum; both read and write the same datum field.
	 */
	public Date getSesamDate() {
		return this.datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public Date getStartTime() {
		return this.startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return this.stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public int getRun() {
		return this.run;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Icon getStateArt() {
		return this.stateArt;
	}

	public void setStateArt(Icon stateArt) {
		this.stateArt = stateArt;
	}

	public String getPool() {
		return this.pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getClient() {
		return this.client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public int getDriveNum() {
		return this.driveNum;
	}

	public void setDriveNum(int driveNum) {
		this.driveNum = driveNum;
	}

	public String getDevice() {
		return this.device;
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

	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Double getBlocks() {
		return this.blocks;
	}

	/**
	 * Accepts any Object but casts it to Double, so null is allowed and any other type throws
	 * ClassCastException.
	 */
	public void setBlocks(Object blocks) {
		this.blocks = (Double) blocks;
	}

	public Double getThroughput() {
		return this.throughput;
	}

	public void setThroughput(Double throughput) {
		this.throughput = throughput;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The three dates are appended as objects, so sesam date, start time and stop time may be
	 * unset. A null one is printed as "null".
	 */
	public String toString() {
		final String s = "=";
		final String comma = ", ";
		StringBuffer sb = new StringBuffer();
		sb.append("MediaDataObject ");
		sb.append("[");
		// Fields are separated by ", " with none after the final message entry. The primitive
		// values run, priority and driveNum print as numbers, so an absent drive shows as -1.
		sb.append("serverName").append(s).append(getServer()).append(comma);
		sb.append("id").append(s).append(getId()).append(comma);
		sb.append("action").append(s).append(getAction()).append(comma);
		sb.append("datum").append(s).append(getSesamDate()).append(
				comma);
		sb.append("startTime").append(s).append(getStartTime())
				.append(comma);
		sb.append("stopTime").append(s).append(getStopTime()).append(comma);
		sb.append("run").append(s).append(getRun()).append(comma);
		sb.append("priority").append(s).append(getPriority()).append(comma);
		sb.append("state").append(s).append(getState()).append(comma);
		sb.append("pool").append(s).append(getPool()).append(comma);
		sb.append("label").append(s).append(getLabel()).append(comma);
		sb.append("client").append(s).append(getClient()).append(comma);
		sb.append("driveNum").append(s).append(getDriveNum()).append(comma);
		sb.append("device").append(s).append(getDevice()).append(comma);
		sb.append("deviceName").append(s).append(getDeviceName()).append(comma);
		sb.append("sessionId").append(s).append(getSessionId()).append(comma);
		sb.append("blocks").append(s).append(getBlocks()).append(comma);
		sb.append("throughput").append(s).append(getThroughput()).append(comma);
		sb.append("message").append(s).append(getMessage());
		sb.append("]");
		return sb.toString();
	}
}
