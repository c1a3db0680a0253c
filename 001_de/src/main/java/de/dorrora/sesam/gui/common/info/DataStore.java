/*
 * Holds one data store as display-ready strings for the GUI and converts it to and from the
 * DataStores REST model. toDataStore fills an instance from a DTO, turning each present value into
 * text and the timestamp into table format. convertDataStoresListToDataStoreArray applies
 * toDataStore to a whole list. toDataStores builds a DTO back, parsing numbers with Double.valueOf
 * and the timestamp with a fixed pattern. toString assembles a label=value dump from localized
 * labels, using the separator and is characters kept on the instance, which toString(char, char)
 * replaces before it delegates.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The model class has information about data stores
 */
public class DataStore extends Markable {
	public static final DataStoreTypesDao dataStoreTypesDao = null;
	private static final long serialVersionUID = -4022546767721880856L;

	/**
	 * Resolved once at class load through LocalStrings; these texts are the labels toString
	 * writes, and NAME is written twice, once for the current and once for the original name.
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

	public static final int MAX_NAME_LENGTH = 32;
	public static final int MAX_COMMENT_LENGTH = 255;

	/**
	 * All fields start null, and toDataStore sets a field to null whenever the DTO lacks that
	 * value, so readers must handle null; numeric values such as capacity are kept as strings here
	 * and only become Double in toDataStores.
	 */
	private String name = null;
	private String comment = null;
	private String msg = null;
	private String dataStoreType = null;
	private String capacity = null;
	private String lowWaterMark = null;
	private String highWaterMark = null;
	private String filled = null;
	private Float stored = null;
	private Float dedup = null;
	private String total = null;
	private String used = null;
	private String free = null;
	private String lastAction = null;
	private String timestamp = null;
	private String accessMode = null;
	private String status = null;
	/**
	 * Set only through setOriginalName; toString prints it after the ORIGINAL marker, and neither
	 * converter reads or writes it.
	 */
	private String originalName = null;

	/**
	 * Characters placed between entries and between label and value in toString; they start as
	 * comma and equals and change only through toString(char, char), which leaves the new values
	 * in place for later calls.
	 */
	private char separator = ',';
	private char is = '=';

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDataStoreType() {
		return dataStoreType;
	}

	public void setDataStoreType(String dataStoreType) {
		this.dataStoreType = dataStoreType;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getLowWaterMark() {
		return lowWaterMark;
	}

	public void setLowWaterMark(String lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	public String getHighWaterMark() {
		return highWaterMark;
	}

	public void setHighWaterMark(String highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	public String getFilled() {
		return filled;
	}

	public void setFilled(String filled) {
		this.filled = filled;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}


	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getLastAction() {
		return lastAction;
	}

	public void setLastAction(String lastAction) {
		this.lastAction = lastAction;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOriginalName() {
		return originalName;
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
		// Each field is appended in a fixed order as label, is, value and separator through
		// InfoUtils; stored goes through String.valueOf, so a null stored value prints as the text
		// null rather than failing.
		StringBuffer sb = new StringBuffer();

		sb.append("DataStore(");
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(), separator));
		sb.append(InfoUtils.createLabelWithValue(COMMENT, is, getComment(), separator));
		sb.append(InfoUtils.createLabelWithValue(MSG, is, getMsg(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_STORE_TYPE, is, getDataStoreType(), separator));
		sb.append(InfoUtils.createLabelWithValue(CAPACITY, is, getCapacity(), separator));
		sb.append(InfoUtils.createLabelWithValue(LOW_WATER_MARK, is, getLowWaterMark(), separator));
		sb.append(InfoUtils.createLabelWithValue(HIGH_WATER_MARK, is, getHighWaterMark(), separator));
		sb.append(InfoUtils.createLabelWithValue(FILLED, is, getFilled(), separator));
		sb.append(InfoUtils.createLabelWithValue(TOTAL, is, getTotal(), separator));
		sb.append(InfoUtils.createLabelWithValue(USED, is, getUsed(), separator));
		sb.append(InfoUtils.createLabelWithValue(FREE, is, getFree(), separator));
		sb.append(InfoUtils.createLabelWithValue(LAST_ACTION, is, getLastAction(), separator));
		sb.append(InfoUtils.createLabelWithValue(TIMESTAMP, is, getTimestamp(), separator));
		sb.append(InfoUtils.createLabelWithValue(ACCESS_MODE, is, getAccessMode(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATUS, is, getStatus(), separator));
		sb.append(InfoUtils.createLabelWithValue(STORED, is, String.valueOf(getStored()), separator));
		// ORIGINAL, the INSERT, UPDATE and DELETE labels and isInsert, isUpdate and isDelete are
		// inherited from Markable; the second NAME entry after the ORIGINAL marker carries
		// originalName, not name.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(), separator));
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")");

		return sb.toString();
	}

	/**
	 * @param separator Seperator gave the created data schema
	 * @param is The symbol gives name and value as two end values of the data schema
	 * @return Data-Schema
	 */
	public String toString(char separator, char is) {
		// The two characters are stored in fields rather than passed along, so after toString(';',
		// ':') a later plain toString also uses semicolon and colon.
		this.separator = separator;
		this.is = is;
		return this.toString();
	}

	/**
	 * Fills this instance from the DTO and returns it for chaining. The name is dereferenced
	 * without a check, so a DTO with a null name throws NullPointerException; every other value
	 * maps to null when absent, otherwise to its toString text, and the type maps to its name.
	 */
	public DataStore toDataStore(DataStores dto) {
		setName(dto.getName().toString());
		setComment(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());
		setMsg(dto.getSepcomment() == null ? null : dto.getSepcomment().toString());
		setDataStoreType(dto.getType() == null ? null : dto.getType().getName());
		setCapacity(dto.getCapacity() == null ? null : dto.getCapacity().toString());
		setLowWaterMark(dto.getLowWaterMark() == null ? null : dto.getLowWaterMark().toString());
		setHighWaterMark(dto.getHighWaterMark() == null ? null : dto.getHighWaterMark().toString());
		setFilled(dto.getFilled() == null ? null : dto.getFilled().toString());
		setTotal(dto.getTotal() == null ? null : dto.getTotal().toString());
		setUsed(dto.getUsed() == null ? null : dto.getUsed().toString());
		setFree(dto.getFree() == null ? null : dto.getFree().toString());
		setLastAction(dto.getLastAction() == null ? null : dto.getLastAction().toString());
		// The timestamp is the one value not rendered with toString; toDataStores later parses
		// this text with the pattern yyyy-MM-dd HH:mm:ss, so the two formats must agree for a
		// timestamp to survive a round trip.
		setTimestamp(dto.getTimestamp() == null ? null : DateUtils.dateToTableFormat(dto.getTimestamp()));
		setAccessMode(dto.getAccessMode() == null ? null : dto.getAccessMode().toString());
		setStatus(dto.getStatus() == null ? null : dto.getStatus().toString());
		return this;
	}

	/**
	 * Builds one new DataStore per DTO in list order; an empty list yields an empty array, and a
	 * null list throws NullPointerException at the loop. The raw Vector needs the cast on toArray.
	 */
	public static DataStore[] convertDataStoresListToDataStoreArray(List<DataStores> list) {
		Vector vector = new Vector();
		for (DataStores dto : list) {
			DataStore info = new DataStore();
			vector.add(info.toDataStore(dto));
		}
		DataStore infos[] = (DataStore[]) vector.toArray(new DataStore[vector.size()]);
		return infos;
	}

	/**
	 * Builds a new DataStores DTO from the display object; strings are copied as they are, while
	 * the seven numeric fields from capacity to free go through Double.valueOf, so "1024" becomes
	 * 1024.0 and a non-numeric text such as "n/a" throws NumberFormatException.
	 */
	public static DataStores toDataStores(DataStore obj) {
		DataStores dto = new DataStores();
		dto.setName(obj.getName() == null ? null : obj.getName());
		dto.setUsercomment(obj.getComment() == null ? null : obj.getComment());
		dto.setSepcomment(obj.getMsg() == null ? null : obj.getMsg());
		dto.setCapacity(obj.getCapacity() == null ? null : Double.valueOf(obj.getCapacity()));
		dto.setLowWaterMark(obj.getLowWaterMark() == null ? null : Double.valueOf(obj.getLowWaterMark()));
		dto.setHighWaterMark(obj.getHighWaterMark() == null ? null : Double.valueOf(obj.getHighWaterMark()));
		dto.setFilled(obj.getFilled() == null ? null : Double.valueOf(obj.getFilled()));
		dto.setTotal(obj.getTotal() == null ? null : Double.valueOf(obj.getTotal()));
		dto.setUsed(obj.getUsed() == null ? null : Double.valueOf(obj.getUsed()));
		dto.setFree(obj.getFree() == null ? null : Double.valueOf(obj.getFree()));
		dto.setLastAction(obj.getLastAction() == null ? null : obj.getLastAction());
		// A new SimpleDateFormat is created on each call; on a ParseException the stack trace is
		// printed and the DTO gets a null timestamp instead of the call failing.
		SimpleDateFormat tableFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date timestamp = null;
		if (obj.getTimestamp() != null) {
			try {
				timestamp = tableFormatter.parse(obj.getTimestamp());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dto.setTimestamp(timestamp);
		dto.setAccessMode(obj.getAccessMode() == null ? null : obj.getAccessMode());
		dto.setStatus(obj.getStatus() == null ? null : obj.getStatus());
		// A DataStoreTypes object is attached even when no type name is set, in which case setName
		// is not called on it.
		DataStoreTypes type = new DataStoreTypes();
		if (obj.getDataStoreType() != null) {	
			type.setName(obj.getDataStoreType());
		}
		dto.setType(type);
		return dto;
	}
}
