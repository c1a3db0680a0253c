/*
 * Holds one media-operation result row as plain strings and renders it two ways: toString builds a
 * one-line debug text of every field, and getPropertyList turns the same fields into
 * MapBasedProperty entries grouped by category keys. Each field has a public label constant,
 * fetched through LocalStrings.getString, and both renderings use that constant as the entry's
 * name. The row also carries originalId beside id, plus the insert, update and delete marks
 * inherited from Markable. Instances are filled only through setters, and nothing here validates
 * or converts the values.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Extends Markable for the change marks and implements SesamTable, whose icon accessors are
 * overridden below; because it is Serializable, every non-transient field here is written with the
 * object.
 */
public class MediaResult extends Markable implements Serializable, SesamTable {

	/**
	 * Fixed stream version id; changing it makes previously serialized MediaResult objects fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 2788542499376007725L;

	/**
	 * Each label is resolved once, when the class is initialized, so later lookups through
	 * LocalStrings do not change it. toString and getPropertyList both use these constants as
	 * names, so adding a field means adding a constant and a line in each of those methods.
	 */
	public static final String SERVER = LocalStrings.getString("SERVER");
	public static final String ID = LocalStrings.getString("ID");
	public static final String ACTION = LocalStrings.getString("ACTION");
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
	public static final String RUN = LocalStrings.getString("RUN");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String CHECK_FLAG = LocalStrings.getString("CHECK_FLAG");
	public static final String DATA_STORE = LocalStrings.getString("DATA_STORE");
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
	public static final String PID = LocalStrings.getString("PID");
	public static final String SESSION_ID = LocalStrings.getString("SESSION_ID");
	public static final String LOADER = LocalStrings.getString("LOADER");
	public static final String SLOT_RANGE = LocalStrings.getString("SLOT_RANGE");
	public static final String BLOCKS = LocalStrings.getString("BLOCKS");
	public static final String SIZE = LocalStrings.getString("SIZE");
	public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
	public static final String DRIVE_TYPE = LocalStrings.getString("DRIVE_TYPE");
	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE");
	public static final String MESSAGE = LocalStrings.getString("MESSAGE");

	/**
	 * Written between each label and its value in toString; protected and non-final, so a subclass
	 * can change the text format.
	 */
	protected char is = '=';
	/**
	 * Passed with the is character to InfoUtils.createLabelWithValue for every pair in toString.
	 */
	protected char separator = ',';

	/**
	 * Every field starts as an empty string rather than null, so a getter returns "" for a value
	 * never set; the setters store whatever they are given, null included.
	 */
	private String id = "";
	private String action = "";
	private String sesamDate = "";
	private String run = "";
	private String priority = "";
	private String state = "";
	private String checkFlag = "";
	private String dataStore = "";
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
	private String pid = "";
	private String sessionId = "";
	private String loader = "";
	private String slotRange = "";
	private String blocks = "";
	private String size = "";
	private String throughput = "";
	private String driveType = "";
	private String mediaType = "";
	private String message = "";
	/**
	 * Kept separate from id and set only through setOriginalId; toString prints it after the
	 * ORIGINAL marker under the ID label, while getPropertyList leaves it out.
	 */
	private String originalId = "";

	/**
	 * Always returns null: there is no icon field, and setIcon below discards its argument, so a
	 * caller that sets an icon still gets null back.
	 */
	@Override
	public ImageIcon getIcon() {
		return null;
	}

	/**
	 * Ignores the argument, which keeps getIcon returning null.
	 */
	@Override
	public void setIcon(ImageIcon icon) {
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getSesamDate() {
		return sesamDate;
	}
	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}
	public String getRun() {
		return run;
	}
	public void setRun(String run) {
		this.run = run;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCheckFlag() {
		return checkFlag;
	}
	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}
	public String getDataStore() {
		return dataStore;
	}
	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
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
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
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
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getLoader() {
		return loader;
	}
	public void setLoader(String loader) {
		this.loader = loader;
	}
	public String getSlotRange() {
		return slotRange;
	}
	public void setSlotRange(String slotRange) {
		this.slotRange = slotRange;
	}
	public String getBlocks() {
		return blocks;
	}
	public void setBlocks(String blocks) {
		this.blocks = blocks;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getThroughput() {
		return throughput;
	}
	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}
	public String getDriveType() {
		return driveType;
	}
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}
	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * Builds "MediaResult(", then one createLabelWithValue piece for each data field in
	 * declaration order from ID to MESSAGE. Each call gets the label constant, the is character,
	 * the value and the separator. After those come the raw ORIGINAL text, the original id under
	 * the ID label, the three change marks, and a closing ")". The pieces are concatenated exactly
	 * as the helper returns them.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MediaResult(");
		sb.append(InfoUtils.createLabelWithValue(ID, is, getId(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACTION, is, getAction(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSesamDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(RUN, is, getRun(), separator));
		sb.append(InfoUtils.createLabelWithValue(PRIORITY, is, getPriority(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(), separator));
		sb.append(InfoUtils.createLabelWithValue(CHECK_FLAG, is, getCheckFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_STORE, is, getDataStore(), separator));
		sb.append(InfoUtils.createLabelWithValue(POOL, is, getPool(), separator));
		sb.append(InfoUtils.createLabelWithValue(LABEL, is, getLabel(), separator));
		sb.append(InfoUtils.createLabelWithValue(BARCODE, is, getBarcode(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is, getClientId(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, getDriveNum(), separator));
		sb.append(InfoUtils.createLabelWithValue(DEVICE, is, getDevice(), separator));
		sb.append(InfoUtils.createLabelWithValue(DEVICE_NAME, is, getDeviceName(), separator));
		sb.append(InfoUtils.createLabelWithValue(START_TIME, is, getStartTime(), separator));
		sb.append(InfoUtils.createLabelWithValue(STOP_TIME, is, getStopTime(), separator));
		sb.append(InfoUtils.createLabelWithValue(PID, is, getPid(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESSION_ID, is, getSessionId(), separator));
		sb.append(InfoUtils.createLabelWithValue(LOADER, is, getLoader(), separator));
		sb.append(InfoUtils.createLabelWithValue(SLOT_RANGE, is, getSlotRange(), separator));
		sb.append(InfoUtils.createLabelWithValue(BLOCKS, is, getBlocks(), separator));
		sb.append(InfoUtils.createLabelWithValue(SIZE, is, getSize(), separator));
		sb.append(InfoUtils.createLabelWithValue(THROUGHPUT, is, getThroughput(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_TYPE, is, getDriveType(), separator));
		sb.append(InfoUtils.createLabelWithValue(MEDIA_TYPE, is, getMediaType(), separator));
		sb.append(InfoUtils.createLabelWithValue(MESSAGE, is, getMessage(), separator));
		// ORIGINAL gets no is or separator of its own, so it acts as a prefix to the ID entry that
		// follows, and that entry shows originalId rather than id.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));
		// The insert, update and delete marks are read through isInsert, isUpdate and isDelete
		// from Markable and go through the same helper as the string fields.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Builds a new list on every call, holding 28 properties in a fixed order, one per data field;
	 * originalId and the change marks are skipped. Each entry comes from
	 * InfoUtils.createResultProperty, given the label constant, the current value and a category
	 * key. The keys used are PROPERTY_CATEGORY_RESULT, _CLIENT, _SOURCE, _INFO and _SUMMARY; for
	 * example, PID and SESSION_ID both fall under INFO. Only String values are passed, so a later
	 * setter call does not alter a list that has already been returned.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
		list.add(InfoUtils.createResultProperty(ID, getId(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(ACTION, getAction(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SESAM_DATE, getSesamDate(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(RUN, getRun(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(PRIORITY, getPriority(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(STATE, getState(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(CHECK_FLAG, getCheckFlag(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(DATA_STORE, getDataStore(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(POOL, getPool(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(LABEL, getLabel(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(BARCODE, getBarcode(), "PROPERTY_CATEGORY_RESULT"));
		// The two client fields get their own category, apart from the result fields around them.
		list.add(InfoUtils.createResultProperty(CLIENT_ID, getClientId(), "PROPERTY_CATEGORY_CLIENT"));
		list.add(InfoUtils.createResultProperty(CLIENT, getClient(), "PROPERTY_CATEGORY_CLIENT"));
		// List order follows the add calls, so the entries of one category need not sit together:
		// LOADER and SLOT_RANGE are SOURCE entries like DRIVE_NUM, yet they come after START_TIME,
		// STOP_TIME, PID and SESSION_ID.
		list.add(InfoUtils.createResultProperty(DRIVE_NUM, getDriveNum(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(DEVICE, getDevice(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(DEVICE_NAME, getDeviceName(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(START_TIME, getStartTime(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(STOP_TIME, getStopTime(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(PID, getPid(), "PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(SESSION_ID, getSessionId(), "PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(LOADER, getLoader(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(SLOT_RANGE, getSlotRange(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(BLOCKS, getBlocks(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SIZE, getSize(), "PROPERTY_CATEGORY_RESULT"));
		// THROUGHPUT is the only entry in the SUMMARY category.
		list.add(InfoUtils.createResultProperty(THROUGHPUT, getThroughput(), "PROPERTY_CATEGORY_SUMMARY"));
		list.add(InfoUtils.createResultProperty(DRIVE_TYPE, getDriveType(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(MEDIA_TYPE, getMediaType(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(MESSAGE, getMessage(), "PROPERTY_CATEGORY_RESULT"));
		return list;
	}

}
