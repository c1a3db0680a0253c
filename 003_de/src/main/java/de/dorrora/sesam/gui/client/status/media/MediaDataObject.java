/*
 * Holds one media status record for the client status view, as plain strings plus three int
 * fields. The three-argument constructor copies every value from a MediaResult and parses run,
 * priority and drive number into ints. The single-string constructor blanks every field to "" or
 * 0, while the no-argument constructor leaves strings null and ints 0. Setters replace single
 * fields afterwards, and toString lists the values in a fixed order.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.common.info.MediaResult;

public class MediaDataObject {

	private String server;
	private String state;
	/**
	 * The MediaResult constructor fills this from the same getState value as state, so the two
	 * differ only after a later setter call.
	 */
	private String stateArt;
	private String id;
	private String action;
	private String datum;
	private String startTime;
	private String stopTime;
	/**
	 * run, priority and driveNum are the only numeric fields; every other value keeps the text it
	 * arrived with.
	 */
	private int run;
	private int priority;
	private String pool;
	private String label;
	private String client;
	private int driveNum;
	private String device;
	private String deviceName;
	private String sessionId;
	private String blocks;
	private String throughput;
	private String message;

	public MediaDataObject() {
		super();
	}

	/**
	 * Every String field starts as "" and every int as 0, so getters on an object built this way
	 * return no null until a setter stores one.
	 */
	public MediaDataObject(String key) {
		super();
		server = "";
		state = "";
		stateArt = "";
		id = "";
		action = "";
		datum = "";
		startTime = "";
		stopTime = "";
		run = 0;
		priority = 0;
		pool = "";
		label = "";
		client = "";
		driveNum = 0;
		device = "";
		deviceName = "";
		sessionId = "";
		blocks = "";
		throughput = "";
		message = "";
	}

	/**
	 * If run, priority or driveNum is not decimal integer text (for example "" or "2.5"),
	 * Integer.parseInt throws NumberFormatException and no object is built; text such as "3"
	 * becomes 3.
	 */
	public MediaDataObject(String key, String serverName, MediaResult pool) {
		super();
		this.server = serverName;
		this.state = pool.getState();
		// Both state fields get the same text here.
		this.stateArt = pool.getState();
		this.id = pool.getId();
		this.action = pool.getAction();
		this.datum = pool.getDatum();
		this.startTime = pool.getStartTime();
		this.stopTime = pool.getStopTime();
		this.run = Integer.parseInt(pool.getRun());
		this.priority = Integer.parseInt(pool.getPriority());
		this.pool = pool.getPool();
		this.label = pool.getLabel();
		this.client = pool.getClient();
		// Parsed like run and priority; a leading minus sign is accepted, so "-1" becomes -1.
		this.driveNum = Integer.parseInt(pool.getDriveNum());
		this.device = pool.getDevice();
		this.deviceName = pool.getDeviceName();
		this.sessionId = pool.getSessionId();
		this.blocks = pool.getBlocks();
		this.throughput = pool.getThroughput();
		this.message = pool.getMessage();
	}

	public String getServer() {
		return server;
	}

	public void setServer(String serverName) {
		this.server = serverName;
	}

	public String getId() {
		return id;
	}

	public void setId(String poolName) {
		this.id = poolName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String params) {
		this.action = params;
	}

	/**
	 * Returns the datum field, whether it came from setDatum or from MediaResult.getDatum.
	 */
	public String getSesamDate() {
		return datum;
	}

	public void setDatum(String owner) {
		this.datum = owner;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String match) {
		this.startTime = match;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public int getRun() {
		return run;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateArt() {
		return stateArt;
	}

	public void setStateArt(String stateArt) {
		this.stateArt = stateArt;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public int getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(int driveNum) {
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

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getBlocks() {
		return blocks;
	}

	public void setBlocks(String blocks) {
		this.blocks = blocks;
	}

	public String getThroughput() {
		return throughput;
	}

	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Output takes the form "MediaDataObject [serverName=..., id=..., ...]" and leaves out
	 * stateArt. A null string prints as "null" because StringBuffer.append writes that text for
	 * null, and int fields print as decimal digits, so run 3 gives "run=3".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MediaDataObject [");
		sb.append("serverName=");
		sb.append(getServer());
		sb.append(", id=");
		sb.append(getId());
		sb.append(", action=");
		sb.append(getAction());
		sb.append(", datum=");
		sb.append(getSesamDate());
		sb.append(", startTime=");
		sb.append(getStartTime());
		sb.append(", stopTime=");
		sb.append(getStopTime());
		sb.append(", run=");
		sb.append(getRun());
		sb.append(", priority=");
		sb.append(getPriority());
		sb.append(", state=");
		sb.append(getState());
		sb.append(", pool=");
		sb.append(getPool());
		sb.append(", label=");
		sb.append(getLabel());
		sb.append(", client=");
		sb.append(getClient());
		sb.append(", driveNum=");
		sb.append(getDriveNum());
		sb.append(", device=");
		sb.append(getDevice());
		sb.append(", deviceName=");
		sb.append(getDeviceName());
		sb.append(", sessionId=");
		sb.append(getSessionId());
		sb.append(", blocks=");
		sb.append(getBlocks());
		sb.append(", throughput=");
		sb.append(getThroughput());
		sb.append(", message=");
		sb.append(getMessage());

		sb.append("]");
		return sb.toString();

	}

}
