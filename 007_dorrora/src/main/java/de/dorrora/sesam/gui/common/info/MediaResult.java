package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * One media result entry with 25 string fields, numbers and times included, all starting empty.
 * Nothing is parsed or range-checked here, so values such as blocks or throughput leave exactly as
 * they were set.
 */
public class MediaResult extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 2788542499376007725L;

	/**
	 * All keys are resolved through LocalStrings once at class load, so the keys that toString
	 * writes depend on the locale active then rather than being fixed identifiers.
	 */
	public static final String SERVER = LocalStrings.getString("SERVER");
	public static final String ID = LocalStrings.getString("ID");
	public static final String ACTION = LocalStrings.getString("ACTION");
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
	public static final String RUN = LocalStrings.getString("RUN");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");

	public static final String STATE = LocalStrings.getString("STATE");
	public static final String POOL = LocalStrings.getString("POOL");
	public static final String LABEL = LocalStrings.getString("LABEL");
	public static final String BARCODE = LocalStrings.getString("BARCODE");
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public static final String CLIENT = LocalStrings.getString("CLIENT");

	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String DEVICE = LocalStrings.getString("DEVICE");
	public static final String DEVICE_NAME = LocalStrings.getString("DEVICE_NAME");
	public static final String START_TIME = LocalStrings.getString("START_TIME");
	public static final String STOP_TIME = LocalStrings.getString("STOP_TIME");
	public static final String SESSION_ID = LocalStrings.getString("SESSION_ID");

	public static final String LOADER = LocalStrings.getString("LOADER");
	public static final String SLOT_RANGE = LocalStrings.getString("SLOT_RANGE");
	public static final String BLOCKS = LocalStrings.getString("BLOCKS");
	public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
	public static final String DRIVE_TYPE = LocalStrings.getString("DRIVE_TYPE");
	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE");

	public static final String MESSAGE = LocalStrings.getString("MESSAGE");

	/**
	 * Defaults are empty strings, so an untouched field prints as nothing; a setter given null
	 * stores it, and toString then prints the text "null".
	 */
	private String id = "";
	private String action = "";
	private String sesamDate = "";
	private String run = "";
	private String priority = "";

	private String state = "";
	private String pool = "";
	private String label = "";
	private String barcode = "";
	private String clientId = "";
	private String client = "";

	private String driveNum = "";
	private String device = "";
	private String deviceName = "";
	private String startTime = "";
	private String stopTime = "";
	private String sessionId = "";

	private String loader = "";
	private String slotRange = "";
	private String blocks = "";
	private String throughput = "";
	private String driveType = "";
	private String mediaType = "";

	private String message = "";
	private String originalId = "";

	/**
	 * No icon is ever kept: getIcon always returns null and setIcon drops its argument.
	 */
	public ImageIcon getIcon() {
		return null;
	}

	public void setIcon(ImageIcon icon) {
	}

	public MediaResult() {

	}

	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return this.action;
	}

	/**
	 * @param action
	 *            The action to set.
	 */
	public void setAction(String action) {
		// Setters store the value as given, with no trimming, null check or format check.
		this.action = action;
	}

	/**
	 * @return Returns the barcode.
	 */
	public String getBarcode() {
		return this.barcode;
	}

	/**
	 * @param barcode
	 *            The barcode to set.
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * @return Returns the blocks.
	 */
	public String getBlocks() {
		return this.blocks;
	}

	/**
	 * @param blocks
	 *            The blocks to set.
	 */
	public void setBlocks(String blocks) {
		this.blocks = blocks;
	}

	/**
	 * @return Returns the client.
	 */
	public String getClient() {
		return this.client;
	}

	/**
	 * @param client
	 *            The client to set.
	 */
	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return Returns the clientId.
	 */
	public String getClientId() {
		return this.clientId;
	}

	/**
	 * @param clientId
	 *            The clientId to set.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return Returns the device.
	 */
	public String getDevice() {
		return this.device;
	}

	/**
	 * @param device
	 *            The device to set.
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * @return Returns the deviceName.
	 */
	public String getDeviceName() {
		return this.deviceName;
	}

	/**
	 * @param deviceName
	 *            The deviceName to set.
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return Returns the driveNum.
	 */
	public String getDriveNum() {
		return this.driveNum;
	}

	/**
	 * @param driveNum
	 *            The driveNum to set.
	 */
	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	/**
	 * @return Returns the driveType.
	 */
	public String getDriveType() {
		return this.driveType;
	}

	/**
	 * @param driveType
	 *            The driveType to set.
	 */
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * @param label
	 *            The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return Returns the loader.
	 */
	public String getLoader() {
		return this.loader;
	}

	/**
	 * @param loader
	 *            The loader to set.
	 */
	public void setLoader(String loader) {
		this.loader = loader;
	}

	/**
	 * @return Returns the mediaType.
	 */
	public String getMediaType() {
		return this.mediaType;
	}

	/**
	 * @param mediaType
	 *            The mediaType to set.
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * @param message
	 *            The message to set.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return Returns the originalId.
	 */
	public String getOriginalId() {
		return this.originalId;
	}

	/**
	 * @param originalId
	 *            The originalId to set.
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * @return Returns the pool.
	 */
	public String getPool() {
		return this.pool;
	}

	/**
	 * @param pool
	 *            The pool to set.
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}

	/**
	 * @return Returns the priority.
	 */
	public String getPriority() {
		return this.priority;
	}

	/**
	 * @param priority
	 *            The priority to set.
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return Returns the run.
	 */
	public String getRun() {
		return this.run;
	}

	/**
	 * @param run
	 *            The run to set.
	 */
	public void setRun(String run) {
		this.run = run;
	}

	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * @param sessionId
	 *            The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @return Returns the slotRange.
	 */
	public String getSlotRange() {
		return this.slotRange;
	}

	/**
	 * @param slotRange
	 *            The slotRange to set.
	 */
	public void setSlotRange(String slotRange) {
		this.slotRange = slotRange;
	}

	/**
	 * @return Returns the state.
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * @param state
	 *            The state to set.
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return Returns the startTime.
	 */
	public String getStartTime() {
		return this.startTime;
	}

	/**
	 * @param startTime
	 *            The startTime to set.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return Returns the stopTime.
	 */
	public String getStopTime() {
		return this.stopTime;
	}

	/**
	 * @param stopTime
	 *            The stopTime to set.
	 */
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * @return Returns the throughput.
	 */
	public String getThroughput() {
		return this.throughput;
	}

	/**
	 * @param throughput
	 *            The throughput to set.
	 */
	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	/**
	 * @return Returns the sesamDate.
	 */
	public String getSesamDate() {
		return this.sesamDate;
	}

	/**
	 * @param sesamDate
	 *            The sesamDate to set.
	 */
	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}

	/**
	 * Overrides Object.toString. Entries follow declaration order but leave out barcode, loader,
	 * slot range, drive type and media type, so those values never appear in this text.
	 */
	public String toString() {
		// The format characters are locals, so unlike LoaderDevice they cannot be switched from
		// outside.
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("MediaResult(");
		// Values are appended as they are; a ',' or '=' inside a message or device name is written
		// unchanged.
		sb.append(ID);
		sb.append(is);
		sb.append(getId());
		sb.append(comma);
		sb.append(ACTION);
		sb.append(is);
		sb.append(getAction());
		sb.append(comma);
		sb.append(SESAM_DATE);
		sb.append(is);
		sb.append(getSesamDate());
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
		// Client id and client name are written as two separate entries, id first.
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
		// ORIGINAL and ID are written back to back with no separator, forming a single key for
		// originalId.
		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(getOriginalId());
		sb.append(comma);
		// The last three entries are the inherited insert, update and delete flags, printed as
		// true or false.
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
		// The closing parenthesis follows the delete flag directly, with no trailing comma.
		sb.append(")");
		return sb.toString();

	}
}
