/*
 * Holds one hardware drive record as strings: numbering, device and client ids, loader placement,
 * status and job counters, sizes, and a second block of drive settings and mount, load and eject
 * command texts. Nothing is parsed or checked, so numeric-looking values such as blockSize or
 * timeout stay text, and the empty string stands for unset. Labels are read when the class is
 * initialized, from the LocalStrings class in the client package rather than the common one the
 * other info classes use. toString pairs those labels with the first block of fields, the original
 * drive number and the inherited marks.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class HwDrive extends Markable implements Serializable {

	/**
	 * Stable serialization id; the icon and every string field, including the second block, are
	 * written when the record is serialized.
	 */
	private static final long serialVersionUID = -4726725532021199237L;
	private ImageIcon icon = null;
	/**
	 * Each label below matches one of the first twenty-four string fields and appears in the same
	 * order in toString.
	 */
	public final static String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public final static String DEVICE = LocalStrings.getString("DEVICE");
	public final static String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public final static String TYP = LocalStrings.getString("TYP");
	public final static String NAME = LocalStrings.getString("NAME");
	public final static String LOADER_NUM = LocalStrings.getString("LOADER_NUM");
	public final static String KOMPRESS = LocalStrings.getString("KOMPRESS");
	public final static String STS = LocalStrings.getString("STS");
	public final static String MSG = LocalStrings.getString("MSG");
	public final static String OCCUPY = LocalStrings.getString("OCCUPY");
	public final static String DONE = LocalStrings.getString("DONE");
	public final static String RUN = LocalStrings.getString("RUN");
	public final static String WAITING = LocalStrings.getString("WAITING");
	public final static String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
	public final static String GRP_ID = LocalStrings.getString("GRP_ID");
	public final static String SMS_CNTS = LocalStrings.getString("SMS_CNTS");
	public final static String LABEL = LocalStrings.getString("LABEL");
	public final static String TIMEOUT = LocalStrings.getString("TIMEOUT");
	public final static String CLEAN_BIT = LocalStrings.getString("CLEAN_BIT");
	public final static String LOADER_DRIVE = LocalStrings.getString("LOADER_DRIVE");
	public final static String PATH = LocalStrings.getString("PATH");
	public final static String BLOCK_SIZE = LocalStrings.getString("BLOCK_SIZE");
	public final static String SMS_NR = LocalStrings.getString("SMS_NR");
	public final static String SEGMENT_SIZE = LocalStrings.getString("SEGMENT_SIZE");
	/**
	 * Fields start empty rather than null, so toString and equals comparisons work on a fresh
	 * record; a setter given null stores it, and toString then prints the word null.
	 */
	private String driveNum = "";
	private String device = "";
	private String clientId = "";
	private String typ = "";
	private String name = "";
	private String loaderNum = "";
	private String kompress = "";
	private String sts = "";
	private String msg = "";
	private String occupy = "";
	private String done = "";
	private String run = "";
	private String waiting = "";
	private String throughput = "";
	private String grpId = "";
	private String smsCnts = "";
	private String label = "";
	private String timeout = "";
	private String cleanBit = "";
	private String loaderDrive = "";
	private String path = "";
	private String blockSize = "";
	private String smsNr = "";
	private String segmentSize = "";
	/**
	 * Held apart from driveNum; setDriveNum never touches it, so it keeps whatever value the
	 * caller last set even after the number is edited.
	 */
	private String originalDriveNum = "";

	/**
	 * Accessors from here on store and return the given reference as is, without trimming, parsing
	 * or range checks.
	 */
	public String getBlockSize() {
		return this.blockSize;
	}

	public void setBlockSize(String blockSize) {
		this.blockSize = blockSize;
	}

	public String getCleanBit() {
		return this.cleanBit;
	}

	public void setCleanBit(String cleanBit) {
		this.cleanBit = cleanBit;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDevice() {
		return this.device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDone() {
		return this.done;
	}

	public void setDone(String done) {
		this.done = done;
	}

	public String getDriveNum() {
		return this.driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	public String getGrpId() {
		return this.grpId;
	}

	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getKompress() {
		return this.kompress;
	}

	public void setKompress(String kompress) {
		this.kompress = kompress;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLoaderDrive() {
		return this.loaderDrive;
	}

	public void setLoaderDrive(String loaderDrive) {
		this.loaderDrive = loaderDrive;
	}

	public String getLoaderNum() {
		return this.loaderNum;
	}

	public void setLoaderNum(String loaderNum) {
		this.loaderNum = loaderNum;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOccupy() {
		return this.occupy;
	}

	public void setOccupy(String occupy) {
		this.occupy = occupy;
	}

	public String getOriginalDriveNum() {
		return this.originalDriveNum;
	}

	public void setOriginalDriveNum(String originalDriveNum) {
		this.originalDriveNum = originalDriveNum;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRun() {
		return this.run;
	}

	public void setRun(String run) {
		this.run = run;
	}

	public String getSegmentSize() {
		return this.segmentSize;
	}

	public void setSegmentSize(String segmentSize) {
		this.segmentSize = segmentSize;
	}

	public String getSmsCnts() {
		return this.smsCnts;
	}

	public void setSmsCnts(String smsCnts) {
		this.smsCnts = smsCnts;
	}

	public String getSmsNr() {
		return this.smsNr;
	}

	public void setSmsNr(String smsNr) {
		this.smsNr = smsNr;
	}

	public String getSts() {
		return this.sts;
	}

	public void setSts(String sts) {
		this.sts = sts;
	}

	public String getTimeout() {
		return this.timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getTyp() {
		return this.typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public String getWaiting() {
		return this.waiting;
	}

	public void setWaiting(String waiting) {
		this.waiting = waiting;
	}

	/**
	 * Throughput is a string like the other counters; any unit or format is whatever the caller
	 * stored.
	 */
	public String getThroughput() {
		return this.throughput;
	}

	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	/**
	 * Appends each label, '=' and value, separated by commas, with no comma after the delete mark,
	 * and wraps the whole text in HwDrive( and ). The original number is written as the ORIGINAL
	 * label immediately followed by the DRIVE_NUM label. For example, driveNum 3 with
	 * originalDriveNum 2 gives the DRIVE_NUM label =3 first, and after the segment size the
	 * ORIGINAL label plus DRIVE_NUM label =2.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("HwDrive(");
		sb.append(DRIVE_NUM); sb.append(is); sb.append(getDriveNum()); sb.append(comma);
		sb.append(DEVICE); sb.append(is); sb.append(getDevice()); sb.append(comma);
		sb.append(CLIENT_ID); sb.append(is); sb.append(getClientId()); sb.append(comma);
		sb.append(TYP); sb.append(is); sb.append(getTyp()); sb.append(comma);
		sb.append(NAME); sb.append(is); sb.append(getName()); sb.append(comma);
		sb.append(LOADER_NUM); sb.append(is); sb.append(getLoaderNum()); sb.append(comma);
		sb.append(KOMPRESS); sb.append(is); sb.append(getKompress()); sb.append(comma);
		sb.append(STS); sb.append(is); sb.append(getSts()); sb.append(comma);
		sb.append(MSG); sb.append(is); sb.append(getMsg()); sb.append(comma);
		sb.append(OCCUPY); sb.append(is); sb.append(getOccupy()); sb.append(comma);
		sb.append(DONE); sb.append(is); sb.append(getDone()); sb.append(comma);
		sb.append(RUN); sb.append(is); sb.append(getRun()); sb.append(comma);
		sb.append(WAITING); sb.append(is); sb.append(getWaiting()); sb.append(comma);
		sb.append(THROUGHPUT); sb.append(is); sb.append(getThroughput()); sb.append(comma);
		sb.append(GRP_ID); sb.append(is); sb.append(getGrpId()); sb.append(comma);
		sb.append(SMS_CNTS); sb.append(is); sb.append(getSmsCnts()); sb.append(comma);
		sb.append(LABEL); sb.append(is); sb.append(getLabel()); sb.append(comma);
		sb.append(TIMEOUT); sb.append(is); sb.append(getTimeout()); sb.append(comma);
		sb.append(CLEAN_BIT); sb.append(is); sb.append(getCleanBit()); sb.append(comma);
		sb.append(LOADER_DRIVE); sb.append(is); sb.append(getLoaderDrive()); sb.append(comma);
		sb.append(PATH); sb.append(is); sb.append(getPath()); sb.append(comma);
		sb.append(BLOCK_SIZE); sb.append(is); sb.append(getBlockSize()); sb.append(comma);
		sb.append(SMS_NR); sb.append(is); sb.append(getSmsNr()); sb.append(comma);
		sb.append(SEGMENT_SIZE); sb.append(is); sb.append(getSegmentSize()); sb.append(comma);
		sb.append(ORIGINAL); sb.append(DRIVE_NUM); sb.append(is); sb.append(getOriginalDriveNum()); sb.append(comma);
		sb.append(INSERT); sb.append(is); sb.append(isInsert()); sb.append(comma);
		sb.append(UPDATE); sb.append(is); sb.append(isUpdate()); sb.append(comma);
		sb.append(DELETE); sb.append(is); sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * These thirteen fields are declared after toString and do not appear in its output, and no
	 * label constants exist for them.
	 */
	private String driveType = "";
	private String compress = "";
	private String mediaTimeout = "";
	private String ejectFlag = "";
	private String mountCmd = "";
	private String umountCmd = "";
	private String onlineCmd = "";
	private String loadCmd = "";
	private String unloadCmd = "";
	private String ejectCmd = "";
	private String devicePath = "";
	private String dataStore = "";
	private String accessMode = "";

	/**
	 * driveType is a separate field from typ; setting one leaves the other as it was, so a caller
	 * must keep them in step itself if both are read.
	 */
	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	/**
	 * compress and kompress are likewise independent fields with no link between their setters.
	 */
	public String getCompress() {
		return compress;
	}

	public void setCompress(String compress) {
		this.compress = compress;
	}

	/**
	 * mediaTimeout is stored apart from timeout; neither setter reads or changes the other.
	 */
	public String getMediaTimeout() {
		return mediaTimeout;
	}

	public void setMediaTimeout(String mediaTimeout) {
		this.mediaTimeout = mediaTimeout;
	}

	public String getEjectFlag() {
		return ejectFlag;
	}

	public void setEjectFlag(String ejectFlag) {
		this.ejectFlag = ejectFlag;
	}

	/**
	 * The mount, unmount, online, load, unload and eject commands are only held as text here;
	 * nothing in this class runs or checks them.
	 */
	public String getMountCmd() {
		return mountCmd;
	}

	public void setMountCmd(String mountCmd) {
		this.mountCmd = mountCmd;
	}

	public String getUmountCmd() {
		return umountCmd;
	}

	public void setUmountCmd(String umountCmd) {
		this.umountCmd = umountCmd;
	}

	public String getOnlineCmd() {
		return onlineCmd;
	}

	public void setOnlineCmd(String onlineCmd) {
		this.onlineCmd = onlineCmd;
	}

	public String getLoadCmd() {
		return loadCmd;
	}

	public void setLoadCmd(String loadCmd) {
		this.loadCmd = loadCmd;
	}

	public String getUnloadCmd() {
		return unloadCmd;
	}

	public void setUnloadCmd(String unloadCmd) {
		this.unloadCmd = unloadCmd;
	}

	public String getEjectCmd() {
		return ejectCmd;
	}

	public void setEjectCmd(String ejectCmd) {
		this.ejectCmd = ejectCmd;
	}

	/**
	 * devicePath is independent of device and path; each of the three keeps its own value.
	 */
	public String getDevicePath() {
		return devicePath;
	}

	public void setDevicePath(String devicePath) {
		this.devicePath = devicePath;
	}

	public String getDataStore() {
		return dataStore;
	}

	public void setDataStore(String dataStore) {
		this.dataStore = dataStore;
	}

	/**
	 * accessMode, like the rest of this block, starts empty and is returned exactly as last set.
	 */
	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}
}
