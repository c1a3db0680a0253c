/*
 * Models one row of a media result table: a fixed set of text fields plus a separate original id
 * and the insert, update and delete marks inherited from Markable. A caller either fills a fresh
 * instance through the setters or passes a MediaResults DTO to toMediaResult. toMediaResult copies
 * a subset of the DTO's values into the fields, turning dates into table text through DateUtils.
 * The static converter runs that step once per DTO to build an array. toString renders every
 * field, the original id and the three marks as a single line using localized labels.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MediaResults;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MediaResult extends Markable implements Serializable, SesamTable {

	private static final long serialVersionUID = 2788542499376007725L;
	public static final String SERVER = LocalStrings.getString("SERVER");

    /**
     * Each label is looked up once, through LocalStrings, when the class is initialized. It
     * therefore keeps the text of whatever locale was active at that moment, even if the locale
     * changes later. toString uses these constants as field labels, one per field, in declaration
     * order.
     */
    public static final String ID             = LocalStrings.getString("ID"); //$NON-NLS-1$
    public static final String ACTION         = LocalStrings.getString("ACTION"); //$NON-NLS-1$
    public static final String SESAM_DATE     = LocalStrings.getString("SESAM_DATE"); //$NON-NLS-1$
    public static final String RUN            = LocalStrings.getString("RUN"); //$NON-NLS-1$
    public static final String PRIORITY       = LocalStrings.getString("PRIORITY"); //$NON-NLS-1$
    public static final String STATE          = LocalStrings.getString("STATE"); //$NON-NLS-1$
    public static final String CHECK_FLAG     = LocalStrings.getString("CHECK_FLAG"); //$NON-NLS-1$
    public static final String DATA_STORE     = LocalStrings.getString("DATA_STORE"); //$NON-NLS-1$
    public static final String POOL           = LocalStrings.getString("POOL"); //$NON-NLS-1$
    public static final String LABEL          = LocalStrings.getString("LABEL"); //$NON-NLS-1$
    public static final String BARCODE        = LocalStrings.getString("BARCODE"); //$NON-NLS-1$
    public static final String CLIENT_ID      = LocalStrings.getString("CLIENT_ID"); //$NON-NLS-1$
    public static final String CLIENT         = LocalStrings.getString("CLIENT"); //$NON-NLS-1$
    public static final String DRIVE_NUM      = LocalStrings.getString("DRIVE_NUM"); //$NON-NLS-1$
    public static final String DEVICE         = LocalStrings.getString("DEVICE"); //$NON-NLS-1$
    public static final String DEVICE_NAME    = LocalStrings.getString("DEVICE_NAME"); //$NON-NLS-1$
    public static final String START_TIME     = LocalStrings.getString("START_TIME"); //$NON-NLS-1$
    public static final String STOP_TIME      = LocalStrings.getString("STOP_TIME"); //$NON-NLS-1$
    public static final String PID            = LocalStrings.getString("PID"); //$NON-NLS-1$
    public static final String SESSION_ID     = LocalStrings.getString("SESSION_ID"); //$NON-NLS-1$
    public static final String LOADER         = LocalStrings.getString("LOADER"); //$NON-NLS-1$
    public static final String SLOT_RANGE     = LocalStrings.getString("SLOT_RANGE"); //$NON-NLS-1$
    public static final String BLOCKS         = LocalStrings.getString("BLOCKS"); //$NON-NLS-1$
    public static final String SIZE           = LocalStrings.getString("SIZE"); //$NON-NLS-1$
    public static final String THROUGHPUT     = LocalStrings.getString("THROUGHPUT"); //$NON-NLS-1$
    public static final String DRIVE_TYPE     = LocalStrings.getString("DRIVE_TYPE"); //$NON-NLS-1$
    public static final String MEDIA_TYPE     = LocalStrings.getString("MEDIA_TYPE"); //$NON-NLS-1$
    public static final String MESSAGE        = LocalStrings.getString("MESSAGE"); //$NON-NLS-1$

    /**
     * toString uses these two characters: is goes between a label and its value, and separator is
     * passed to InfoUtils along with each pair. They are protected instance fields, so a subclass
     * can change them and toString will pick up the change.
     */
    protected char is = '=';
    protected char separator = ',';

    /**
     * Every text field starts as an empty string. A fresh instance therefore returns "" from its
     * getters and toString rather than null until a setter or toMediaResult replaces the value.
     */
    private String id         	 = "";
    private String action     	 = "";
    private String sesamDate  	 = "";
    private String run        	 = "";
    private String priority   	 = "";
    private String state      	 = "";
    private String checkFlag  	 = "";
    private String dataStore  	 = "";
    private String pool 		 = "";
    private String label      	 = "";
    private String barcode    	 = "";
    private String clientId   	 = "";
    private String client     	 = "";
    private String driveNum   	 = "";
    private String device     	 = "";
    private String deviceName 	 = "";
    private String startTime  	 = "";
    private String stopTime   	 = "";
    private String pid        	 = "";
    private String sessionId  	 = "";
    private String loader     	 = "";
    private String slotRange  	 = "";
    private String blocks     	 = "";
    private String size       	 = "";
    private String throughput 	 = "";
    private String driveType 	 = "";
    private String mediaType 	 = "";
    private String message       = "";
    /**
     * This field is separate from id: toMediaResult never sets it, so it stays "" unless
     * setOriginalId is called. toString prints it after the ORIGINAL marker under the ID label.
     */
    private String originalId = "";

    /**
     * The class stores no icon. This getter always returns null, whatever was passed to setIcon.
     */
    public ImageIcon getIcon() {
        return null;
    }

    /**
     * Discards its argument, so getIcon still returns null afterwards.
     */
    public void setIcon(ImageIcon icon) {
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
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
     * @param action the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return the sesamDate
     */
    public String getSesamDate() {
        return sesamDate;
    }

    /**
     * @param sesamDate the sesamDate to set
     */
    public void setSesamDate(String sesamDate) {
        this.sesamDate = sesamDate;
    }

    /**
     * @return the run
     */
    public String getRun() {
        return run;
    }

    /**
     * @param run the run to set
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
     * @param priority the priority to set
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
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the checkFlag
     */
    public String getCheckFlag() {
        return checkFlag;
    }

    /**
     * @param checkFlag the checkFlag to set
     */
    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    /**
     * @return the dataStore
     */
    public String getDataStore() {
        return dataStore;
    }

    /**
     * @param dataStore the dataStore to set
     */
    public void setDataStore(String dataStore) {
        this.dataStore = dataStore;
    }

    /**
     * @return the pool
     */
    public String getPool() {
        return pool;
    }

    /**
     * @param pool the pool to set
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
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the barcode
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * @param barcode the barcode to set
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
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
     * @param client the client to set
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
     * @param driveNum the driveNum to set
     */
    public void setDriveNum(String driveNum) {
        this.driveNum = driveNum;
    }

    /**
     * @return the device
     */
    public String getDevice() {
        return device;
    }

    /**
     * @param device the device to set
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
     * @param deviceName the deviceName to set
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
     * @param startTime the startTime to set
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
     * @param stopTime the stopTime to set
     */
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * @param pid the pid to set
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the loader
     */
    public String getLoader() {
        return loader;
    }

    /**
     * @param loader the loader to set
     */
    public void setLoader(String loader) {
        this.loader = loader;
    }

    /**
     * @return the slotRange
     */
    public String getSlotRange() {
        return slotRange;
    }

    /**
     * @param slotRange the slotRange to set
     */
    public void setSlotRange(String slotRange) {
        this.slotRange = slotRange;
    }

    /**
     * @return the blocks
     */
    public String getBlocks() {
        return blocks;
    }

    /**
     * @param blocks the blocks to set
     */
    public void setBlocks(String blocks) {
        this.blocks = blocks;
    }

    /**
     * @return the size
     */
    public String getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * @return the throughput
     */
    public String getThroughput() {
        return throughput;
    }

    /**
     * @param throughput the throughput to set
     */
    public void setThroughput(String throughput) {
        this.throughput = throughput;
    }

    /**
	 * @return the driveType
	 */
	public String getDriveType() {
		return driveType;
	}

	/**
	 * @param driveType the driveType to set
	 */
	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	/**
	 * @return the mediaType
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * @param mediaType the mediaType to set
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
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
     * @param originalId the originalId to set
     */
    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    /**
     * Builds one line that starts with "MediaResult(". It then adds 28 label/value pairs in field
     * order, followed by the ORIGINAL marker, the original id and the three marks, and ends with
     * ")". InfoUtils.createLabelWithValue formats each pair using the is and separator characters
     * of this instance.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("MediaResult("); //$NON-NLS-1$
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

        // ORIGINAL is inherited rather than declared here. It sets the original id apart from the
        // current id, which matters because the ID label appears twice in the output.
        sb.append(ORIGINAL);
        sb.append(InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));
        // The three marks come from the inherited isInsert, isUpdate and isDelete. They show
        // whatever marking state was set on this instance, never anything taken from a DTO.
        sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
        sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
        sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
        sb.append(")"); //$NON-NLS-1$

        return sb.toString();
    }

	/**
	 * Overwrites this instance's fields from the DTO and returns this, so the call can be chained
	 * right after construction, as the converter below does. The DTO's name, action and run are
	 * dereferenced with no null check, so a null in any of them throws NullPointerException before
	 * the later fields are set.
	 */
	public MediaResult toMediaResult(MediaResults dto) {
		// The DTO's name becomes the id, which is the value toString shows under the ID label.
		setId(dto.getName().toString());
		setAction(dto.getAction().toString());
		// The date goes to DateUtils.dateToTableFormat with no null guard here, unlike the start
		// and stop times below. How a null date is handled depends on that helper.
		setSesamDate(DateUtils.dateToTableFormat(dto.getSesamDate()));
		setRun(dto.getRun().toString());
		// From here on, a null DTO value is stored as null rather than keeping the "" default. A
		// converted row can therefore return null from a getter where a fresh instance returns "".
		// A non-null value is stored as its toString text.
		setPriority(dto.getPriority()==null?null:dto.getPriority().toString());
		setState(dto.getState()==null?null:dto.getState().toString());
		setCheckFlag(dto.getCheckFlag()==null?null:dto.getCheckFlag().toString());
		setDataStore(dto.getDataStore()==null?null:dto.getDataStore().toString());
		setPool(dto.getPool()==null?null:dto.getPool().toString());
		// Start and stop times use the same table-format helper as the date, but only when they
		// are non-null; a null time is stored as null.
		setStartTime(dto.getStartTime()==null?null:DateUtils.dateToTableFormat(dto.getStartTime()));
		setStopTime(dto.getStopTime()==null?null:DateUtils.dateToTableFormat(dto.getStopTime()));
		setPid(dto.getPid()==null?null:dto.getPid().toString());
		setSessionId(dto.getSessionId()==null?null:dto.getSessionId().toString());
		setSlotRange(dto.getSlotRange()==null?null:dto.getSlotRange().toString());
		setBlocks(dto.getBlocks()==null?null:dto.getBlocks().toString());
		setSize(dto.getSize()==null?null:dto.getSize().toString());
		setThroughput(dto.getThroughput()==null?null:dto.getThroughput().toString());
		// The message field is filled from the DTO's getSepcomment value.
		setMessage(dto.getSepcomment()==null?null:dto.getSepcomment().toString());
		// Eleven fields are never set here: label, barcode, clientId, client, driveNum, device,
		// deviceName, loader, driveType, mediaType and originalId. They keep their previous
		// values, which is "" on the fresh instances the converter creates.
		return this;
	}

	/**
	 * Creates one new MediaResult per DTO and keeps the list's order. An empty list gives a
	 * zero-length array. A null list throws NullPointerException when the for-each loop starts.
	 * Any DTO that fails inside toMediaResult aborts the whole conversion.
	 */
	public static MediaResult[] convertMediaResultsListToMediaResultArray(List<MediaResults> list) {
		// The results are collected untyped first and copied into a typed array at the end.
		Vector<Object> v = new Vector<Object>();
		for (MediaResults dto : list) {
			MediaResult c = new MediaResult();
			v.add(c.toMediaResult(dto));
		}
		// Vector.toArray fills the array passed in when it is large enough, and here it is sized
		// exactly, so that same MediaResult[] comes back and the cast succeeds. For example, three
		// DTOs give v.size() 3, and the length-3 array is filled and returned directly.
		MediaResult[] infos = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		return infos;
	}
}
