package de.dorrora.sesam.gui.common.info;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * One media result row. Unlike the neighbouring classes, its keys are fixed short codes rather
 * than looked-up text, so its toString output is the same in every language.
 */
public class MediaResult extends Markable implements Serializable, SesamTable {

	/**
	 * Required by SesamTable. The passed icon is discarded.
	 */
	@Override
	public void setIcon(ImageIcon icon) {

	}

	/**
	 * Always null, whatever was passed to setIcon.
	 */
	@Override
	public ImageIcon getIcon() {
		return null;
	}

	private static final long serialVersionUID = 2788542499376007725L;
	/**
	 * These are literal key codes used as names in toString. Changing one changes the text that
	 * any reader of that output must expect.
	 */
	public static final String SERVER = "SRV";
	public static final String ID = "ID";
	public static final String ACTION = "ACT";
	public static final String DATUM = "DAT";
	public static final String RUN = "RUN";
	public static final String PRIORITY = "PRI";
	public static final String STATE = "STAT";
	public static final String POOL = "POOL";
	public static final String LABEL = "LBL";
	public static final String CLIENT_ID = "CLID";
	public static final String CLIENT = "CLNT";
	public static final String DRIVE_NUM = "DRI";
	public static final String DEVICE = "DEV";
	public static final String DEVICE_NAME = "DEVN";
	public static final String START_TIME = "STA";
	public static final String STOP_TIME = "STO";
	public static final String SESSION_ID = "SID";
	public static final String BLOCKS = "BLO";
	public static final String THROUGHPUT = "THR";
	public static final String MESSAGE = "MES";
	public static final String KAPAZ_NUM = "KAP";

	/**
	 * Every value is text, including times, block counts and throughput, and nothing here parses
	 * them. Each field starts as "" and the setters accept null.
	 */
	private String id = "";
	private String action = "";
	private String datum = "";
	private String run = "";
	private String priority = "";
	private String state = "";
	private String pool = "";
	private String label = "";
	private String clientId = "";
	private String client = "";
	private String driveNum = "";
	private String device = "";
	private String deviceName = "";
	private String startTime = "";
	private String stopTime = "";
	private String sessionId = "";
	private String blocks = "";
	private String throughput = "";
	private String message = "";
	/**
	 * Kept apart from id so a changed id can be told from the one the row had before. setId never
	 * updates it.
	 */
	private String originalId = "";

	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}

	/**
	 * @param pool
	 *            the pool to set
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the clientId
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @param clientId
	 *            the clientId to set
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the client
	 */
	public String getClient() {
		return client;
	}

	/**
	 * @param client
	 *            the client to set
	 */
	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return the driveNum
	 */
	public String getDriveNum() {
		return driveNum;
	}

	/**
	 * @param driveNum
	 *            the driveNum to set
	 */
	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @return the datum
	 */
	public String getDatum() {
		return datum;
	}

	/**
	 * @param datum
	 *            the datum to set
	 */
	public void setDatum(String datum) {
		this.datum = datum;
	}

	/**
	 * @return the run
	 */
	public String getRun() {
		return run;
	}

	/**
	 * @param run
	 *            the run to set
	 */
	public void setRun(String run) {
		this.run = run;
	}

	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the device
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *            the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the stopTime
	 */
	public String getStopTime() {
		return stopTime;
	}

	/**
	 * @param stopTime
	 *            the stopTime to set
	 */
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return the blocks
	 */
	public String getBlocks() {
		return blocks;
	}

	/**
	 * @param blocks
	 *            the blocks to set
	 */
	public void setBlocks(String blocks) {
		this.blocks = blocks;
	}

	/**
	 * @return the throughput
	 */
	public String getThroughput() {
		return throughput;
	}

	/**
	 * @param throughput
	 *            the throughput to set
	 */
	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the originalId
	 */
	public String getOriginalId() {
		return originalId;
	}

	/**
	 * @param originalName
	 *            the originalId to set
	 */
	public void setOriginalId(String originalName) {
		this.originalId = originalName;
	}

	/**
	 * convert to String
	 */
	@Override
	public String toString() {
		// The delimiters here are fixed locals and cannot be changed by a caller, unlike in
		// MediaPool. With id "5", action "INIT" and the rest empty, the output is
		// MediaResult(ID=5,ACT=INIT,DAT=,RUN=,...,MES=,<ORIGINAL>ID=,...). Null values print as
		// "null", and values are not escaped.
		final char is = '=';
		final char comma = ',';
		final StringBuffer sb = new StringBuffer();
		sb.append("MediaResult(");
		sb.append(ID);
		sb.append(is);
		sb.append(getId());
		sb.append(comma);
		sb.append(ACTION);
		sb.append(is);
		sb.append(getAction());
		sb.append(comma);
		sb.append(DATUM);
		sb.append(is);
		sb.append(getDatum());
		sb.append(comma);
		sb.append(RUN);
		sb.append(is);
		sb.append(getRun());
		sb.append(comma);
		sb.append(PRIORITY);
		sb.append(is);
		sb.append(getPriority());
		sb.append(comma);
		sb.append(STATE);
		sb.append(is);
		sb.append(getState());
		sb.append(comma);
		sb.append(POOL);
		sb.append(is);
		sb.append(getPool());
		sb.append(comma);
		sb.append(LABEL);
		sb.append(is);
		sb.append(getLabel());
		sb.append(comma);
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(getClientId());
		sb.append(comma);
		sb.append(CLIENT);
		sb.append(is);
		sb.append(getClient());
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
		sb.append(START_TIME);
		sb.append(is);
		sb.append(getStartTime());
		sb.append(comma);
		sb.append(STOP_TIME);
		sb.append(is);
		sb.append(getStopTime());
		sb.append(comma);
		sb.append(SESSION_ID);
		sb.append(is);
		sb.append(getSessionId());
		sb.append(comma);
		sb.append(BLOCKS);
		sb.append(is);
		sb.append(getBlocks());
		sb.append(comma);
		sb.append(THROUGHPUT);
		sb.append(is);
		sb.append(getThroughput());
		sb.append(comma);
		sb.append(MESSAGE);
		sb.append(is);
		sb.append(getMessage());
		sb.append(comma);
		// ORIGINAL is an inherited key, joined directly to ID with no delimiter.
		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(getOriginalId());
		sb.append(comma);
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
