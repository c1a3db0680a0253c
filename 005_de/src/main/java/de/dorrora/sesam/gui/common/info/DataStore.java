/*
 * Holds the settings and fill figures of one data store: mostly string fields plus two Float
 * values, alongside the insert/update/delete marks and the ORIGINAL prefix that come from
 * Markable. Every field starts as null, and setters store whatever they get, null included.
 * toString() walks the fields in a fixed order and passes each localized label, the current 'is'
 * character, the value and the current separator to InfoUtils.createLabelWithValue, wrapping the
 * result in "DataStore(" and ")". toString(char, char) overwrites the two characters kept on the
 * instance before delegating, so its choice also governs later plain toString() calls.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

public class DataStore extends Markable {

	private static final long serialVersionUID = -4022546767721880856L;
	/**
	 * Display labels are fetched from LocalStrings once, when the class is initialised, so they
	 * reflect the strings available at that moment; toString() uses them as the labels of its
	 * output.
	 */
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String COMMENT = LocalStrings.getString("COMMENT");
	public static final String MSG = LocalStrings.getString("MSG");
	public static final String DATA_STORE_TYPE = LocalStrings.getString("DATA_STORE_TYPE");
	public static final String CAPACITY = LocalStrings.getString("CAPACITY");
	public static final String LOW_WATER_MARK = LocalStrings.getString("LOW_WATER_MARK");
	public static final String HIGH_WATER_MARK = LocalStrings.getString("HIGH_WATER_MARK");
	public static final String FILLED = LocalStrings.getString("FILLED");
	public static final String TOTAL = LocalStrings.getString("TOTAL");
	public static final String USED = LocalStrings.getString("USED");
	public static final String FREE = LocalStrings.getString("FREE");
	public static final String LAST_ACTION = LocalStrings.getString("LAST_ACTION");
	public static final String TIMESTAMP = LocalStrings.getString("TIMESTAMP");
	public static final String ACCESS_MODE = LocalStrings.getString("ACCESS_MODE");
	public static final String STATUS = LocalStrings.getString("STATUS");
	public static final String STORED = LocalStrings.getString("STORED");
	public static final String DEDUP = LocalStrings.getString("DEDUP");

	/**
	 * Length limits are published for callers; setName and setComment here store values of any
	 * length without checking them.
	 */
	public static final int MAX_NAME_LENGTH = 32;
	public static final int MAX_COMMENT_LENGTH = 255;

	private String name = null;
	private String comment = null;
	private String msg = null;
	private String dataStoreType = null;
	private String capacity = null;
	private String lowWaterMark = null;
	private String highWaterMark = null;
	private String filled = null;
	/**
	 * Stored and dedup are Float objects rather than primitives, so null stays distinct from any
	 * number as the 'not set' value.
	 */
	private Float stored =null;
	private Float dedup = null;
	private String total = null;
	private String used = null;
	private String free = null;
	private String lastAction = null;
	private String timestamp = null;
	private String accessMode = null;
	private String status = null;
	/**
	 * Name the object carried before an edit; toString() prints it after the ORIGINAL prefix,
	 * reusing the NAME label.
	 */
	private String originalName = null;

	/**
	 * Characters placed between entries and between label and value; they start as ',' and '=' and
	 * change only through toString(char, char).
	 */
	private char separator = ',';
	private char is = '=';

	/** @return the name */
	public String getName() {
		return this.name;
	}

	/** @param name the name to set */
	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDataStoreType() {
		return this.dataStoreType;
	}

	public void setDataStoreType(String dataStoreType) {
		this.dataStoreType = dataStoreType;
	}

	public String getCapacity() {
		return this.capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getLowWaterMark() {
		return this.lowWaterMark;
	}

	public void setLowWaterMark(String lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public String getHighWaterMark() {
		return this.highWaterMark;
	}

	public void setHighWaterMark(String highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	public String getFilled() {
		return this.filled;
	}

	public void setFilled(String filled) {
		this.filled = filled;
	}

	public String getTotal() {
		return this.total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUsed() {
		return this.used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getFree() {
		return this.free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getLastAction() {
		return this.lastAction;
	}

	public void setLastAction(String lastAction) {
		this.lastAction = lastAction;
	}

	public String getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getAccessMode() {
		return this.accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOriginalName() {
		return this.originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public Float getStored() {
		return stored;
	}

	public void setStored(Float stored) {
		this.stored = stored;
	}

	public Float getDedup() {
		return dedup;
	}

	public void setDedup(Float dedup) {
		this.dedup = dedup;
	}

	@Override
	public String toString() {
		// Entries are appended in a fixed order: the data store fields first, then the original
		// name and the three Markable marks.
		StringBuffer sb = new StringBuffer();
		sb.append("DataStore(");
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(COMMENT, is, getComment(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(MSG, is, getMsg(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_STORE_TYPE, is,
				getDataStoreType(), separator));
		sb.append(InfoUtils.createLabelWithValue(CAPACITY, is, getCapacity(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(LOW_WATER_MARK, is,
				getLowWaterMark(), separator));
		sb.append(InfoUtils.createLabelWithValue(HIGH_WATER_MARK, is,
				getHighWaterMark(), separator));
		sb.append(InfoUtils.createLabelWithValue(FILLED, is, getFilled(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(TOTAL, is, getTotal(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(USED, is, getUsed(), separator));
		sb.append(InfoUtils.createLabelWithValue(FREE, is, getFree(), separator));
		sb.append(InfoUtils.createLabelWithValue(LAST_ACTION, is,
				getLastAction(), separator));
		sb.append(InfoUtils.createLabelWithValue(TIMESTAMP, is,
				getTimestamp(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACCESS_MODE, is,
				getAccessMode(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATUS, is, getStatus(),
				separator));
		// String.valueOf turns the Float into text before the call, so a null stored value becomes
		// the text "null" rather than a null argument, and 12.5f becomes "12.5".
		sb.append(InfoUtils.createLabelWithValue(STORED, is,
		        String.valueOf(getStored()), separator));
		// ORIGINAL is appended on its own, with no 'is' or separator, so it runs straight into the
		// NAME entry that follows and prefixes it.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(),
				separator));
		// The three marks are passed as whatever isInsert(), isUpdate() and isDelete() return,
		// with the same 'is' and separator as the other entries.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(),
				separator));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Stores the given characters on the instance and then builds the string; toString(';', ':')
	 * joins entries with ';' and puts ':' between label and value. Because the characters are
	 * written to instance fields, every later toString() on this object keeps using them.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

}
