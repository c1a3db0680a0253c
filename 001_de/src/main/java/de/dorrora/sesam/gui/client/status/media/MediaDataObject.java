/*
 * Turns one MediaResult, whose values arrive as strings, into a typed row for the media status
 * view: timestamps become Date objects, counters become int, and blocks, throughput and size
 * become Double. All conversion happens once in the constructor through the two private
 * converters, which give different markers for absent and unparseable input. After that the object
 * is a plain holder with getters and setters, and toString writes every field into one line.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.util.Date;

public class MediaDataObject {

	private String server;

	private String state;

	private String id;

	private String action;

	/**
	 * Parsed from the result's Sesam date; getSesamDate and getDatum both return it, and setDatum
	 * replaces it.
	 */
	private Date datum;

	private Date startTime;

	private Date stopTime;

	/**
	 * For int fields filled through convertInteger, -1 means the result had no value and 0 means
	 * the text was not a whole number, so a 0 here cannot be told apart from a genuine zero.
	 */
	private int run;

	private int priority;

	private String pool;

	private String label;

	private String client;

	/**
	 * Holds -1 when the result carries no drive number.
	 */
	private int driveNum;

	private String device;

	private String deviceName;

	private String sessionId;

	/**
	 * Nullable: stays null when the result has no value, unlike the int fields.
	 */
	private Double blocks;

	private Double throughput;

	private String message;

	private String checkFlag;

	private String dataStore;

	private String barcode;

	private int clientId;

	private int pid;

	private int loader;

	private String slotRange;

	private Double size;

	private String driveType;

	private String mediaType;

	/**
	 * Copies string values as they are and converts the rest. The serverName argument is stored as
	 * the server, and result must not be null because every field is read from it.
	 */
	public MediaDataObject(String key, String serverName, MediaResult result) {
		this.server = serverName;
		this.state = result.getState();
		this.id = result.getId();
		this.action = result.getAction();

		// Empty and missing timestamps both map to a null Date, so DateUtils only ever sees
		// non-empty text. The same rule applies to the start and stop times below.
		if (result.getSesamDate() != null && result.getSesamDate().length() != 0) {
			this.datum = DateUtils.timeStampStrToDate(result.getSesamDate());
		} else {
			this.datum = null;
		}

		if (result.getStartTime() != null && result.getStartTime().length() != 0) {
			this.startTime = DateUtils.timeStampStrToDate(result.getStartTime());
		} else {
			this.startTime = null;
		}

		if (result.getStopTime() != null && result.getStopTime().length() != 0) {
			this.stopTime = DateUtils.timeStampStrToDate(result.getStopTime());
		} else {
			this.stopTime = null;
		}

		// convertInteger returns an Integer that is unboxed into these int fields; it never
		// returns null, so the unboxing cannot fail.
		this.run = convertInteger(result.getRun());
		this.priority = convertInteger(result.getPriority());
		this.pool = result.getPool();
		this.label = result.getLabel();
		this.client = result.getClient();
		// A missing drive number becomes -1 here, the same marker convertInteger gives for null,
		// while unparseable text becomes 0.
		if (result.getDriveNum() == null) {
			this.driveNum = -1;
		} else {
			this.driveNum = convertInteger(result.getDriveNum());
		}
		this.device = result.getDevice();
		this.deviceName = result.getDeviceName();
		this.sessionId = result.getSessionId();

		// Double values stay null for absent input, so code reading blocks, throughput or size
		// must handle null before unboxing.
		this.blocks = convertDouble(result.getBlocks());
		this.throughput = convertDouble(result.getThroughput());

		this.message = result.getMessage();
		this.checkFlag = result.getCheckFlag();
		this.dataStore = result.getDataStore();
		this.barcode = result.getBarcode();
		this.clientId = convertInteger(result.getClientId());
		this.pid = convertInteger(result.getPid());
		this.loader = convertInteger(result.getLoader());
		this.slotRange = result.getSlotRange();
		this.size = convertDouble(result.getSize());
		this.driveType = result.getDriveType();
		this.mediaType = result.getMediaType();
	}

	/**
	 * Parses with Double.parseDouble: null gives null, and text that does not parse gives 0.0. For
	 * example, "12.5" gives 12.5 and "n/a" gives 0.0.
	 */
	private Double convertDouble(String value) {
		Double doubleValue = null;
		if (value != null) {
			try {
				doubleValue = Double.parseDouble(value);
			} catch (NumberFormatException e) {
				doubleValue = 0.0;
			}
		} else {
			doubleValue = null;
		}
		return doubleValue;
	}

	/**
	 * Parses with Integer.parseInt: null gives -1, and text that does not parse gives 0. For
	 * example, "7" gives 7, "7.5" gives 0 because a decimal point is not accepted, and values
	 * beyond the int range also give 0.
	 */
	private Integer convertInteger(String value) {
		Integer intValue = null;
		if (value != null) {
			try {
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				intValue = 0;
			}
		} else {
			intValue = -1;
		}
		return intValue;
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
	 * Returns the same field as getDatum; the two names are interchangeable.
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
		return this.deviceName;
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
	 * Accepts any object but casts it to Double, so passing anything other than a Double or null
	 * throws ClassCastException. A call with a Double argument resolves to the typed overload
	 * further down instead.
	 */
	public void setBlocks(Object value) {
		this.blocks = (Double) value;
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

	public String getCheckFlag() {
		return this.checkFlag;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getDataStore() {
		return this.dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	public String getBarcode() {
		return this.barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public int getClientId() {
		return this.clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public int getPid() {
		return this.pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getLoader() {
		return this.loader;
	}

	public void setLoader(int loader) {
		this.loader = loader;
	}

	public String getSlotRange() {
		return this.slotRange;
	}

	public void setSlotRange(String slotRange) {
		this.slotRange = slotRange;
	}

	public Double getSize() {
		return this.size;
	}

	public void setSize(Double size) {
		this.size = size;
	}

	public String getDriveType() {
		return this.driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getMediaType() {
		return this.mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public Date getDatum() {
		return this.datum;
	}

	public void setBlocks(Double blocks) {
		this.blocks = blocks;
	}

	/**
	 * Lists every field as name=value in a fixed order. Null references print as null, dates print
	 * through Date.toString, and the server appears under the label serverName.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MediaDataObject ["); //$NON-NLS-1$
		sb.append("serverName="); //$NON-NLS-1$
		sb.append(this.getServer());
		sb.append(", id="); //$NON-NLS-1$
		sb.append(this.getId());
		sb.append(", action="); //$NON-NLS-1$
		sb.append(this.getAction());
		sb.append(", datum="); //$NON-NLS-1$
		sb.append(this.getSesamDate());
		sb.append(", startTime="); //$NON-NLS-1$
		sb.append(this.getStartTime());
		sb.append(", stopTime="); //$NON-NLS-1$
		sb.append(this.getStopTime());
		sb.append(", run="); //$NON-NLS-1$
		sb.append(this.getRun());
		sb.append(", priority="); //$NON-NLS-1$
		sb.append(this.getPriority());
		sb.append(", state="); //$NON-NLS-1$
		sb.append(this.getState());
		sb.append(", pool="); //$NON-NLS-1$
		sb.append(this.getPool());
		sb.append(", label="); //$NON-NLS-1$
		sb.append(this.getLabel());
		sb.append(", client="); //$NON-NLS-1$
		sb.append(this.getClient());
		sb.append(", driveNum="); //$NON-NLS-1$
		sb.append(this.getDriveNum());
		sb.append(", device="); //$NON-NLS-1$
		sb.append(this.getDevice());
		sb.append(", deviceName="); //$NON-NLS-1$
		sb.append(this.getDeviceName());
		sb.append(", sessionId="); //$NON-NLS-1$
		sb.append(this.getSessionId());
		sb.append(", blocks="); //$NON-NLS-1$
		sb.append(this.getBlocks());
		sb.append(", throughput="); //$NON-NLS-1$
		sb.append(this.getThroughput());
		sb.append(", message="); //$NON-NLS-1$
		sb.append(this.getMessage());
		sb.append(", checkFlag="); //$NON-NLS-1$
		sb.append(this.getCheckFlag());
		sb.append(", dataStore="); //$NON-NLS-1$
		sb.append(this.getDataStore());
		sb.append(", barcode="); //$NON-NLS-1$
		sb.append(this.getBarcode());
		sb.append(", clientId="); //$NON-NLS-1$
		sb.append(this.getClientId());
		sb.append(", pid="); //$NON-NLS-1$
		sb.append(this.getPid());
		sb.append(", loader="); //$NON-NLS-1$
		sb.append(this.getLoader());
		sb.append(", slotRange="); //$NON-NLS-1$
		sb.append(this.getSlotRange());
		sb.append(", size="); //$NON-NLS-1$
		sb.append(this.getSize());
		sb.append(", driveType="); //$NON-NLS-1$
		sb.append(this.getDriveType());
		sb.append(", mediaType="); //$NON-NLS-1$
		sb.append(this.getMediaType());
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}
}
