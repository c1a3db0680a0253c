/*
 * Holds one backup result as a flat set of display strings, filled from a Results model object and
 * rendered as text or as a list of property-sheet entries. A caller creates an empty Result, where
 * every text field starts as "", then calls toResult(dto), which overwrites most fields from the
 * model and returns the same instance. The static helper convertResultsListToResultArray does this
 * for a whole list. toString and getPropertyList then read the fields through their getters,
 * pairing each value with a localized label constant. The only derived value is the overall
 * duration, which getOverallDuration computes from the start and stop times on first need and then
 * caches in its field.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.model.ResultInfo;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.CryptFlagType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Inherits the ORIGINAL, INSERT, UPDATE and DELETE labels and the isInsert/isUpdate/isDelete state
 * from Markable; toString reads them after this class's own fields.
 */
public class Result extends Markable implements Serializable {
	/**
	 * Fixed serial version, so instances serialized earlier stay readable while the serialized
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = -2731897807981393842L;

	private ImageIcon icon = null;

	/**
	 * Each label constant is looked up once through LocalStrings when the class is initialized.
	 * Later changes to what LocalStrings returns are not reflected in these values; toString and
	 * getPropertyList both use them as display labels.
	 */
	public static final String SERVER = LocalStrings.getString("SERVER");
	public static final String LAST_FULL_BACKUP = LocalStrings.getString("LAST_FULL_BACKUP");
	public static final String LAST_SUCCESSFUL_BACKUP = LocalStrings.getString("LAST_SUCCESSFUL_BACKUP");
	public static final String OVERALL_DURATION = LocalStrings.getString("OVERALL_DURATION");
	public static final String SAVESET = LocalStrings.getString("SAVESET");
	public static final String SAVESET_ORIGINAL = LocalStrings.getString("SAVESET_ORIGINAL");
	public static final String TASK = LocalStrings.getString("TASK");
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
	public static final String CNT = LocalStrings.getString("CNT");
	public static final String FDI_TYPE = LocalStrings.getString("FDI_TYPE");
	public static final String FDI_TYPE_SET = LocalStrings.getString("FDI_TYPE_SET");
	public static final String MEDIA_POOL = LocalStrings.getString("MEDIA_POOL");
	public static final String LBL_CNT = LocalStrings.getString("LBL_CNT");
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String DRIVE_NUM_SET = LocalStrings.getString("DRIVE_NUM_SET");
	public static final String I_NAME = LocalStrings.getString("I_NAME");
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public static final String CLIENT = LocalStrings.getString("CLIENT");
	public static final String CLIENT_OS = LocalStrings.getString("CLIENT_OS");
	public static final String SESAM_VERSION = LocalStrings.getString("SESAM_VERSION");
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	public static final String SBC_VERSION = LocalStrings.getString("SBC_VERSION");
	public static final String SMS_VERSION = LocalStrings.getString("SMS_VERSION");
	public static final String LOCATION = LocalStrings.getString("LOCATION");
	public static final String SOURCE = LocalStrings.getString("SOURCE");
	public static final String EXCLUDE = LocalStrings.getString("EXCLUDE");
	public static final String EXCLUDE_TYPE = LocalStrings.getString("EXCLUDE_TYPE");
	public static final String VERSION_ID = LocalStrings.getString("VERSION_ID");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String LOCKED = LocalStrings.getString("LOCKED");
	public static final String EOL = LocalStrings.getString("EOL");
	public static final String START_TIME = LocalStrings.getString("START_TIME");
	public static final String STOP_TIME = LocalStrings.getString("STOP_TIME");
	public static final String SESSION_ID = LocalStrings.getString("SESSION_ID");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String BLOCKS = LocalStrings.getString("BLOCKS");
	public static final String DATA_SIZE = LocalStrings.getString("DATA_SIZE");
	public static final String MSG = LocalStrings.getString("MSG");
	public static final String SMS_FLAG = LocalStrings.getString("SMS_FLAG");
	public static final String SBC_START = LocalStrings.getString("SBC_START");
	public static final String SAVESET_EXIST = LocalStrings.getString("SAVESET_EXIST");
	public static final String BACKUP_CMD = LocalStrings.getString("BACKUP_CMD");
	public static final String BACKUP_TYPE = LocalStrings.getString("BACKUP_TYPE");
	public static final String INTERPRETER = LocalStrings.getString("INTERPRETER");
	public static final String BACKUP_OPTIONS = LocalStrings.getString("BACKUP_OPTIONS");
	public static final String RESTORE_OPTIONS = LocalStrings.getString("RESTORE_OPTIONS");
	public static final String BSR_FLAG = LocalStrings.getString("BSR_FLAG");
	public static final String EXTERN_FLAG = LocalStrings.getString("EXTERN_FLAG");
	public static final String ONLINE_FLAG = LocalStrings.getString("ONLINE_FLAG");
	public static final String COMPRESS_FLAG = LocalStrings.getString("COMPRESS_FLAG");
	public static final String CRYPT_FLAG = LocalStrings.getString("CRYPT_FLAG");
	public static final String CRYPT_KEY = LocalStrings.getString("CRYPT_KEY");
	public static final String VERIFY_STATE = LocalStrings.getString("VERIFY_STATE");
	public static final String VERIFY_DATE = LocalStrings.getString("VERIFY_DATE");
	public static final String CHECKSUM = LocalStrings.getString("CHECKSUM");
	public static final String ORIGINAL_SAVESET = LocalStrings.getString("ORIGINAL_SAVESET");
	public static final String COPY_FROM = LocalStrings.getString("COPY_FROM");
	public static final String REFERENCE_TYPE = LocalStrings.getString("REFERENCE_TYPE");
	public static final String REFERENCE_SSID = LocalStrings.getString("REFERENCE_SSID");
	public static final String BASED_ON_FULL = LocalStrings.getString("BASED_ON_FULL");
	public static final String BASED_ON = LocalStrings.getString("BASED_ON");
	public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
	public static final String DURATION = LocalStrings.getString("DURATION");
	public static final String MULTI_SOURCE = LocalStrings.getString("MULTI_SOURCE");
	public static final String PROCESSED = LocalStrings.getString("PROCESSED");
	public static final String NOTPROCESSED = LocalStrings.getString("NOTPROCESSED");
	public static final String EXCLUDED = LocalStrings.getString("EXCLUDED");
	public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
	public static final String UUID = LocalStrings.getString("UUID");
	public static final String SUB_TYPE = LocalStrings.getString("SUB_TYPE");

	/**
	 * Character placed between each label and its value by toString. It is instance state, not a
	 * constant, because toString(char, char) overwrites it.
	 */
	protected char is = '=';
	/**
	 * Character placed after each label/value pair by toString. It is also overwritten by
	 * toString(char, char) and stays changed for later toString calls.
	 */
	protected char separator = ',';

	/**
	 * Upper bound on the user comment length as a constant; no shown setter here checks it.
	 */
	public static final int MAX_USER_COMMENT_LENGTH = 256;

	/**
	 * Every text field starts as "", so a fresh Result returns empty strings. After toResult a
	 * field can hold null, because toResult passes null whenever the model value is absent.
	 */
	private String saveset = "";
	private String task = "";
	private String sesamDate = "";
	private String cnt = "";
	private String fdiType = "";
	private String fdiTypeSet = "";
	private String mediaPool = "";
	private String lblCnt = "";
	private String driveNum = "";
	private String driveNumSet = "";
	private String iName = "";
	private String clientId = "";
	private String client = "";
	private String clientOs = "";
	private String sesamVersion = "";
	private String dataMover = "";
	private String sbcVersion = "";
	private String smsVersion = "";
	private String location = "";
	private String source = "";
	private String exclude = "";
	private String excludeType = "";
	private String versionId = "";
	private String priority = "";
	private String locked = "";
	private String eol = "";
	private String startTime = "";
	private String stopTime = "";
	private String sessionId = "";
	private String state = "";
	private String blocks = "";
	private String dataSize = "";
	private String msg = "";
	private String smsFlag = "";
	private String sbcStart = "";
	private String savesetExist = "";
	private String backupCmd = "";
	private String backupType = "";
	private String interpreter = "";
	private String backupOptions = "";
	private String restoreOptions = "";
	private String bsrFlag = "";
	private String externFlag = "";
	private String onlineFlag = "";
	private String compressFlag = "";
	private String cryptFlag = "";
	private String cryptKey = "";
	private String verifyState = "";
	private String verifyDate = "";
	private String checksum = "";
	private String originalSaveset = "";
	private String copyFrom = "";
	private String referenceType = "";
	private String referenceSsid = "";
	private String basedOnFull = "";
	private String basedOn = "";
	private String throughput = "";
	private String duration = "";
	private String multiSource = "";
	private String processed = "";
	private String notprocessed = "";
	private String excluded = "";
	private String userComment = "";
	private String uuid = "";
	private String subType = "";

	/**
	 * Only this class's setter and getter touch this key. toString prints it under the SAVESET
	 * label after the ORIGINAL marker, and toResult does not set it.
	 */
	private String originalPK = "";
	/**
	 * Cache for getOverallDuration. An empty or null value means "not yet computed", so setting it
	 * to "" forces the next read to compute it again.
	 */
	private String overallDuration = "";

	/**
	 * toResult sets neither this field nor lastSuccessfulBackup, subType or overallDuration; they
	 * keep whatever was set directly, which is "" on a new instance.
	 */
	private String lastFullBackup = "";
	private String lastSuccessfulBackup = "";

	/**
	 * Leaves every field at its default. Instances are normally filled afterwards by toResult or
	 * by individual setters.
	 */
	public Result() {
	}

	public String getBackupCmd() {
		return backupCmd;
	}

	public void setBackupCmd(String backupCmd) {
		this.backupCmd = backupCmd;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}

	public String getInterpreter() {
		return interpreter;
	}

	public void setInterpreter(String interpreter) {
		this.interpreter = interpreter;
	}

	public String getBlocks() {
		return blocks;
	}

	public void setBlocks(String blocks) {
		this.blocks = blocks;
	}

	public String getDataSize() {
		return dataSize;
	}

	public void setDataSize(String dataSize) {
		this.dataSize = dataSize;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getSesamVersion() {
		return sesamVersion;
	}

	public void setSesamVersion(String sesamVersion) {
		this.sesamVersion = sesamVersion;
	}

	public String getDataMover() {
		return dataMover;
	}

	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	public String getSbcVersion() {
		return sbcVersion;
	}

	public void setSbcVersion(String sbcVersion) {
		this.sbcVersion = sbcVersion;
	}

	public String getSmsVersion() {
		return smsVersion;
	}

	public void setSmsVersion(String smsVersion) {
		this.smsVersion = smsVersion;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getCompressFlag() {
		return compressFlag;
	}

	public void setCompressFlag(String compressFlag) {
		this.compressFlag = compressFlag;
	}

	public String getCryptFlag() {
		return cryptFlag;
	}

	public void setCryptFlag(String cryptFlag) {
		this.cryptFlag = cryptFlag;
	}

	public String getCryptKey() {
		return cryptKey;
	}

	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
	}

	public String getVerifyState() {
		return verifyState;
	}

	public void setVerifyState(String verifyState) {
		this.verifyState = verifyState;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getCopyFrom() {
		return copyFrom;
	}

	public void setCopyFrom(String copyFrom) {
		this.copyFrom = copyFrom;
	}

	public String getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}

	public String getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	public String getExclude() {
		return exclude;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public String getExcludeType() {
		return excludeType;
	}

	public void setExcludeType(String excludeType) {
		this.excludeType = excludeType;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getEol() {
		return eol;
	}

	public void setEol(String eol) {
		this.eol = eol;
	}

	public String getFdiType() {
		return fdiType;
	}

	public void setFdiType(String fdiType) {
		this.fdiType = fdiType;
	}

	/**
	 * The icon is plain instance state that no shown conversion sets; toString and getPropertyList
	 * do not include it.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getIName() {
		return iName;
	}

	/**
	 * The parameter is stored into iName; toResult fills it from the model's interface name.
	 */
	public void setIName(String name) {
		iName = name;
	}

	public String getLblCnt() {
		return lblCnt;
	}

	public void setLblCnt(String lblCnt) {
		this.lblCnt = lblCnt;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@JsonIgnore
	public String getOriginalPK() {
		return originalPK;
	}

	public void setOriginalPK(String originalPK) {
		this.originalPK = originalPK;
	}

	public String getOriginalSaveset() {
		return originalSaveset;
	}

	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	public String getBackupOptions() {
		return backupOptions;
	}

	public void setBackupOptions(String backupOptions) {
		this.backupOptions = backupOptions;
	}

	public String getRestoreOptions() {
		return restoreOptions;
	}

	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public String getSavesetExist() {
		return savesetExist;
	}

	public void setSavesetExist(String savesetExist) {
		this.savesetExist = savesetExist;
	}

	public String getSbcStart() {
		return sbcStart;
	}

	public void setSbcStart(String sbcStart) {
		this.sbcStart = sbcStart;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Takes the start time as text. toResult writes it in the table date format, and
	 * getOverallDuration parses it back with DateUtils.timeStampStrToDate.
	 */
	public void setStartTime(String startTim) {
		startTime = startTim;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTim) {
		stopTime = stopTim;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @return the BSR flag
	 */
	public String getBsrFlag() {
		return bsrFlag;
	}

	/**
	 * @param bsrFlag the BSR flag to set
	 */
	public void setBsrFlag(String bsrFlag) {
		this.bsrFlag = bsrFlag;
	}

	/**
	 * @return the number of the not processed objects
	 */
	public String getNotprocessed() {
		return notprocessed;
	}

	/**
	 * @param notprocessed the number of the not processed objects to set
	 */
	public void setNotprocessed(String notprocessed) {
		this.notprocessed = notprocessed;
	}

	/**
	 * @return the number of the excluded objects
	 */
	public String getExcluded() {
		return excluded;
	}

	/**
	 * @param excluded the number of the excluded objects to set
	 */
	public void setExcluded(String excluded) {
		this.excluded = excluded;
	}

	/**
	 * @return the usercomment
	 */
	public String getUserComment() {
		return userComment;
	}

	/**
	 * @param userComment the usercomment to set
	 */
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProcessed() {
		return processed;
	}

	public void setProcessed(String processed) {
		this.processed = processed;
	}

	public String getThroughput() {
		return throughput;
	}

	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Computes the duration lazily and caches it in overallDuration, so later changes to the start
	 * or stop time do not change the returned value unless the cache is first reset to "" or null.
	 */
	public String getOverallDuration() {
		// A value already set through setOverallDuration or an earlier call is returned unchanged.
		// Only null or "" triggers the computation.
		if (overallDuration == null || overallDuration.isEmpty()) {
			// Both times are parsed from their stored strings. If a stored time is null, or cannot
			// be turned into a Date, the check below sees null.
			Date startTim = DateUtils.timeStampStrToDate(getStartTime());
			Date stopTim = DateUtils.timeStampStrToDate(getStopTime());

			// If either time is missing, the cache is set to "" and returned, so the next call
			// tries again. A null cache therefore becomes "" here.
			if (stopTim == null || startTim == null) {
				overallDuration = "";
				return overallDuration;
			}
			// Difference in milliseconds, stop minus start.
			long difference = stopTim.getTime() - startTim.getTime();
			// Only a positive span is stored. If stop equals or precedes start, the field keeps
			// its previous value, which is "" or null, and the next call computes it again.
			if (difference > 0) {
				// Integer division truncates to whole seconds. Example: start 10:00:00 and stop
				// 10:01:30 differ by 90000 ms, giving "90"; a span of 1999 ms gives "1".
				difference = difference / 1000;
				overallDuration = String.valueOf(difference);
			}
		}

		// Returns seconds as a decimal string, or the empty/null value described above.
		return overallDuration;
	}

	/**
	 * A non-empty value set here takes precedence over the computed one; "" or null re-enables
	 * computing it from the start and stop times.
	 */
	public void setOverallDuration(String overallDuration) {
		this.overallDuration = overallDuration;
	}

	public String getMultiSource() {
		return multiSource;
	}

	public void setMultiSource(String multiSource) {
		this.multiSource = multiSource;
	}

	public String getVerifyDate() {
		return verifyDate;
	}

	public void setVerifyDate(String verifyDate) {
		this.verifyDate = verifyDate;
	}

	public void setReferenceType(String reference_type) {
		this.referenceType = reference_type;
	}

	public String getReferenceType() {
		return referenceType;
	}

	public String getReferenceSsid() {
		return referenceSsid;
	}

	public void setReferenceSsid(String referenceSsid) {
		this.referenceSsid = referenceSsid;
	}

	public String getBasedOnFull() {
		return basedOnFull;
	}

	public void setBasedOnFull(String basedOnFull) {
		this.basedOnFull = basedOnFull;
	}

	public String getBasedOn() {
		return basedOn;
	}

	public void setBasedOn(String basedOn) {
		this.basedOn = basedOn;
	}

	public void setExternFlag(String externFlag) {
		this.externFlag = externFlag;
	}

	public String getExternFlag() {
		return externFlag;
	}

	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
	}

	public String getOnlineFlag() {
		return onlineFlag;
	}

	public void setDriveNumSet(String driveNumSet) {
		this.driveNumSet = driveNumSet;
	}

	public String getDriveNumSet() {
		return driveNumSet;
	}

	public void setFdiTypeSet(String fdiTypSet) {
		this.fdiTypeSet = fdiTypSet;
	}

	public String getFdiTypeSet() {
		return fdiTypeSet;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getLocked() {
		return locked;
	}

	public void setLastFullBackup(String lastFullBackup) {
		this.lastFullBackup = lastFullBackup;
	}

	public String getLastFullBackup() {
		return lastFullBackup;
	}

	public void setLastSuccessfulBackup(String lastSuccessfulBackup) {
		this.lastSuccessfulBackup = lastSuccessfulBackup;
	}

	public String getLastSuccessfulBackup() {
		return lastSuccessfulBackup;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * Builds "Result(" followed by one InfoUtils.createLabelWithValue segment per field, each made
	 * from a label, the current is char, the value and the current separator char, and closes with
	 * ")". The field order here is the output order, so callers that split this text depend on it.
	 */
	@Override
	public String toString() {
		// StringBuffer is synchronized, but only this local method uses it.
		StringBuffer sb = new StringBuffer();
		sb.append("Result(");
		// Values are read through the getters, not the fields, so the overall duration below goes
		// through its lazy computation.
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getSaveset(), separator));
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSesamDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(CNT, is, getCnt(), separator));
		sb.append(InfoUtils.createLabelWithValue(FDI_TYPE, is, getFdiType(), separator));
		sb.append(InfoUtils.createLabelWithValue(FDI_TYPE_SET, is, getFdiTypeSet(), separator));
		sb.append(InfoUtils.createLabelWithValue(MEDIA_POOL, is, getMediaPool(), separator));
		sb.append(InfoUtils.createLabelWithValue(LBL_CNT, is, getLblCnt(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, getDriveNum(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM_SET, is, getDriveNumSet(), separator));
		sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is, getClientId(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT_OS, is, getClientOs(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_VERSION, is, getSesamVersion(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, getDataMover(), separator));
		sb.append(InfoUtils.createLabelWithValue(SBC_VERSION, is, getSbcVersion(), separator));
		sb.append(InfoUtils.createLabelWithValue(SMS_VERSION, is, getSmsVersion(), separator));
		sb.append(InfoUtils.createLabelWithValue(LOCATION, is, getLocation(), separator));
		sb.append(InfoUtils.createLabelWithValue(SOURCE, is, getSource(), separator));
		sb.append(InfoUtils.createLabelWithValue(EXCLUDE, is, getExclude(), separator));
		sb.append(InfoUtils.createLabelWithValue(EXCLUDE_TYPE, is, getExcludeType(), separator));
		sb.append(InfoUtils.createLabelWithValue(VERSION_ID, is, getVersionId(), separator));
		sb.append(InfoUtils.createLabelWithValue(PRIORITY, is, getPriority(), separator));
		sb.append(InfoUtils.createLabelWithValue(LOCKED, is, getLocked(), separator));
		sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(), separator));
		// Start and stop times print as stored. The overall duration further down is derived from
		// them.
		sb.append(InfoUtils.createLabelWithValue(START_TIME, is, getStartTime(), separator));
		sb.append(InfoUtils.createLabelWithValue(STOP_TIME, is, getStopTime(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESSION_ID, is, getSessionId(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(), separator));
		sb.append(InfoUtils.createLabelWithValue(BLOCKS, is, getBlocks(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_SIZE, is, getDataSize(), separator));
		sb.append(InfoUtils.createLabelWithValue(MSG, is, getMsg(), separator));
		sb.append(InfoUtils.createLabelWithValue(SMS_FLAG, is, getSmsFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(SBC_START, is, getSbcStart(), separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET_EXIST, is, getSavesetExist(), separator));
		sb.append(InfoUtils.createLabelWithValue(BACKUP_CMD, is, getBackupCmd(), separator));
		sb.append(InfoUtils.createLabelWithValue(BACKUP_TYPE, is, getBackupType(), separator));
		// SUB_TYPE is printed between backup type and interpreter, the same position it has in
		// getPropertyList.
		sb.append(InfoUtils.createLabelWithValue(SUB_TYPE, is, getSubType(), separator));
		sb.append(InfoUtils.createLabelWithValue(INTERPRETER, is, getInterpreter(), separator));
		sb.append(InfoUtils.createLabelWithValue(BACKUP_OPTIONS, is, getBackupOptions(), separator));
		sb.append(InfoUtils.createLabelWithValue(RESTORE_OPTIONS, is, getRestoreOptions(), separator));
		sb.append(InfoUtils.createLabelWithValue(BSR_FLAG, is, getBsrFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(EXTERN_FLAG, is, getExternFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(ONLINE_FLAG, is, getOnlineFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(COMPRESS_FLAG, is, getCompressFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(CRYPT_FLAG, is, getCryptFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(CRYPT_KEY, is, getCryptKey(), separator));
		sb.append(InfoUtils.createLabelWithValue(VERIFY_STATE, is, getVerifyState(), separator));
		sb.append(InfoUtils.createLabelWithValue(VERIFY_DATE, is, getVerifyDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(CHECKSUM, is, getChecksum(), separator));
		sb.append(InfoUtils.createLabelWithValue(ORIGINAL_SAVESET, is, getOriginalSaveset(), separator));
		sb.append(InfoUtils.createLabelWithValue(COPY_FROM, is, getCopyFrom(), separator));
		sb.append(InfoUtils.createLabelWithValue(REFERENCE_TYPE, is, getReferenceType(), separator));
		sb.append(InfoUtils.createLabelWithValue(REFERENCE_SSID, is, getReferenceSsid(), separator));
		sb.append(InfoUtils.createLabelWithValue(BASED_ON_FULL, is, getBasedOnFull(), separator));
		sb.append(InfoUtils.createLabelWithValue(BASED_ON, is, getBasedOn(), separator));
		sb.append(InfoUtils.createLabelWithValue(THROUGHPUT, is, getThroughput(), separator));
		sb.append(InfoUtils.createLabelWithValue(DURATION, is, getDuration(), separator));
		sb.append(InfoUtils.createLabelWithValue(MULTI_SOURCE, is, getMultiSource(), separator));
		sb.append(InfoUtils.createLabelWithValue(PROCESSED, is, getProcessed(), separator));
		sb.append(InfoUtils.createLabelWithValue(NOTPROCESSED, is, getNotprocessed(), separator));
		sb.append(InfoUtils.createLabelWithValue(EXCLUDED, is, getExcluded(), separator));
		sb.append(InfoUtils.createLabelWithValue(UUID, is, getUuid(), separator));
		sb.append(InfoUtils.createLabelWithValue(USER_COMMENT, is, getUserComment(), separator));
		sb.append(InfoUtils.createLabelWithValue(LAST_FULL_BACKUP, is, getLastFullBackup(), separator));
		sb.append(InfoUtils.createLabelWithValue(LAST_SUCCESSFUL_BACKUP, is, getLastSuccessfulBackup(), separator));
		// Calling getOverallDuration here can fill the cached overallDuration field as a side
		// effect of printing.
		sb.append(InfoUtils.createLabelWithValue(OVERALL_DURATION, is, getOverallDuration(), separator));
		// ORIGINAL comes from Markable and marks the start of the original-key and change-flag
		// section.
		sb.append(ORIGINAL);
		// The original key is printed under the same SAVESET label as the current saveset, so the
		// two are told apart only by their position after the ORIGINAL marker.
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getOriginalPK(), separator));
		// The insert, update and delete flags come from Markable's state and are appended after
		// the original key.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		// The closing parenthesis ends the text.
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Overwrites both delimiter fields permanently before delegating, so every later plain
	 * toString() call on this instance also uses the new characters. Note that the parameter order
	 * is separator first, then is.
	 */
	public String toString(char separator, char is) {
		// Assigning the fields is what makes toString() see the new delimiters, because it takes
		// no parameters.
		this.separator = separator;
		this.is = is;
		// Delegates to the no-argument toString, which reads the just-updated is and separator.
		return this.toString();
	}

	/**
	 * Small manual check that prints the property objects ResultInfo.getProperties returns for an
	 * empty Result, each on its own line.
	 */
	public static void main(String[] args) {
		// The work is queued on the Swing event thread with invokeLater, so the property lookup
		// runs there and not on the main thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Result result = new Result();
				// The list is taken from ResultInfo, not from this class's getPropertyList, so the
				// two property listings are separate code paths.
				ArrayList<?> list = ResultInfo.getProperties(result);
				for (final Object obj : list) {
					System.out.println(obj.toString());
				}
			}
		});
	}

	/**
	 * Copies the model's values into this instance and returns this, so it fills the receiver in
	 * place instead of creating a new object. It expects a model with non-null name, task and cnt,
	 * because those are dereferenced without a check, and a null there throws
	 * NullPointerException. Absent optional values become null, not "".
	 */
	public Result toResult(Results dto) {

		// The model's name becomes the saveset; getPropertyList and toString show it first.
		setSaveset(dto.getName().toString());
		setTask(dto.getTask().toString());
		// Dates shown in tables are converted with DateUtils.dateToTableFormat. sesamDate, eol,
		// start, stop and verify date all use this format.
		setSesamDate(DateUtils.dateToTableFormat(dto.getSesamDate()));
		setCnt(dto.getCnt().toString());

		// Each optional value follows the same pattern: null stays null, and anything else is
		// stored as its toString() text.
		setFdiType(dto.getFdiType() == null ? null : dto.getFdiType().toString());
		setFdiTypeSet(dto.getFdiTypeSet() == null ? null : dto.getFdiTypeSet().toString());
		setMediaPool(dto.getMediaPool() == null ? null : dto.getMediaPool().toString());
		setLblCnt(dto.getLblCnt() == null ? null : dto.getLblCnt().toString());
		setDriveNum(dto.getDriveNum() == null ? null : dto.getDriveNum().toString());
		setDriveNumSet(dto.getDriveNumSet() == null ? null : dto.getDriveNumSet().toString());
		setIName(dto.getIfaceName() == null ? null : dto.getIfaceName().toString());
		setClientId(dto.getClientId() == null ? null : dto.getClientId().toString());
		setClient(dto.getClient() == null ? null : dto.getClient().toString());
		// The built Results holds the client by name only, with neither its operating system nor
		// its location.
		setClientOs(null);
		// Version fields are stored as the toString() text of the model values, with no
		// reformatting.
		setSesamVersion(dto.getSesamVersion() == null ? null : dto.getSesamVersion().toString());
		setDataMover(dto.getDataMover() == null ? null : dto.getDataMover().toString());
		setSbcVersion(dto.getSbcVersion() == null ? null : dto.getSbcVersion().toString());
		setSmsVersion(dto.getSmsVersion() == null ? null : dto.getSmsVersion().toString());
		// Like clientOs above, location is always left null after toResult, whatever the model
		// contains.
		setLocation(null);
		setSource(dto.getSource() == null ? null : dto.getSource().toString());
		setExclude(dto.getExclude() == null ? null : dto.getExclude().toString());
		setExcludeType(dto.getExcludeType() == null ? null : dto.getExcludeType().toString());
		setVersionId(dto.getVersionId() == null ? null : dto.getVersionId().toString());
		setPriority(dto.getPriority() == null ? null : dto.getPriority().toString());
		setLocked(dto.getLocked() == null ? null : dto.getLocked().booleanValue() ? "-" : "+");
		// Start and stop times use the table format, and getOverallDuration later parses them with
		// timeStampStrToDate, so the overall duration depends on the two DateUtils functions
		// agreeing on this text.
		setEol(dto.getEol() == null ? null : DateUtils.dateToTableFormat(dto.getEol()));
		setStartTime(dto.getStartTime() == null ? null : DateUtils.dateToTableFormat(dto.getStartTime()));
		setStopTime(dto.getStopTime() == null ? null : DateUtils.dateToTableFormat(dto.getStopTime()));
		setSessionId(dto.getSessionId() == null ? null : dto.getSessionId().toString());
		setState(dto.getState() == null ? null : dto.getState().toString());
		setBlocks(dto.getBlocks() == null ? null : dto.getBlocks().toString());
		setDataSize(dto.getDataSize() == null ? null : dto.getDataSize().toString());
		// The model's sepcomment value is what fills the message field.
		setMsg(dto.getSepcomment() == null ? null : dto.getSepcomment().toString());
		setSmsFlag(dto.getSmsFlag() == null ? null : dto.getSmsFlag().toString());
		// Unlike the other dates, sbcStart is converted with DateUtils.dateToStampStr, so its text
		// differs in format from start and stop times.
		setSbcStart(dto.getSbcStart() == null ? null : DateUtils.dateToStampStr(dto.getSbcStart()));
		setSavesetExist(dto.getSavesetExist() == null ? null : dto.getSavesetExist().toString());
		setBackupCmd(dto.getBackupCmd() == null ? null : dto.getBackupCmd().toString());
		setBackupType(dto.getBackupType() == null ? null : dto.getBackupType().toString());
		setInterpreter(dto.getInterpreter() == null ? null : dto.getInterpreter().toString());
		setBackupOptions(dto.getBackupOptions() == null ? null : dto.getBackupOptions().toString());
		setRestoreOptions(dto.getRestoreOptions() == null ? null : dto.getRestoreOptions().toString());
		// Boolean flags such as the BSR flag are shown as "1" for true and "0" for false, and null
		// stays null.
		setBsrFlag(dto.getBsrFlag() == null ? null : dto.getBsrFlag().booleanValue() ? "1" : "0");
		// The extern and online flags keep the model's own toString() text and are not reduced to
		// "1"/"0".
		setExternFlag(dto.getExternFlag() == null ? null : dto.getExternFlag().toString());
		setOnlineFlag(dto.getOnlineFlag() == null ? null : dto.getOnlineFlag().toString());
		setCompressFlag(dto.getCompressFlag() == null ? null : dto.getCompressFlag().booleanValue() ? "1" : "0");
		// The crypt flag becomes "1" for any CryptFlagType other than NONE and "0" for NONE, so
		// the kind of encryption is not kept here.
		setCryptFlag(dto.getCryptFlag() == null ? null : dto.getCryptFlag() != CryptFlagType.NONE ? "1" : "0");
		setCryptKey(dto.getCryptKey() == null ? null : dto.getCryptKey().toString());
		setVerifyState(dto.getVerifyState() == null ? null : dto.getVerifyState().toString());
		setVerifyDate(dto.getVerifyDate() == null ? null : DateUtils.dateToTableFormat(dto.getVerifyDate()));
		setChecksum(dto.getChecksum() == null ? null : dto.getChecksum().toString());
		setOriginalSaveset(dto.getOriginalSaveset() == null ? null : dto.getOriginalSaveset().toString());
		setCopyFrom(dto.getCopyFrom() == null ? null : dto.getCopyFrom().toString());
		// Reference type and reference ssid copy the model values as text; they are later listed
		// next to each other in toString and getPropertyList.
		setReferenceType(dto.getReferenceType() == null ? null : dto.getReferenceType().toString());
		setReferenceSsid(dto.getReferenceSsid() == null ? null : dto.getReferenceSsid().toString());
		setBasedOnFull(dto.getBasedOnFull() == null ? null : dto.getBasedOnFull().toString());
		setBasedOn(dto.getBasedOn() == null ? null : dto.getBasedOn().toString());
		setThroughput(dto.getThroughput() == null ? null : dto.getThroughput().toString());
		setDuration(dto.getDuration() == null ? null : dto.getDuration().toString());
		setMultiSource(dto.getMultiSource() == null ? null : dto.getMultiSource().toString());
		setProcessed(dto.getProcessed() == null ? null : dto.getProcessed().toString());
		setNotprocessed(dto.getNotprocessed() == null ? null : dto.getNotprocessed().toString());
		setExcluded(dto.getExcluded() == null ? null : dto.getExcluded().toString());
		// The model's usercomment is copied with no length check against MAX_USER_COMMENT_LENGTH.
		setUserComment(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());
		// uuid is the last field toResult copies. subType, the last-backup fields, originalPK,
		// overallDuration and icon are left as they were.
		setUuid(dto.getUuid() == null ? null : dto.getUuid().toString());

		// Returning the receiver lets a caller write new Result().toResult(dto) in one expression.
		return this;
	}

	/**
	 * Converts each model in list order into a new Result and returns them as an array of the same
	 * length and order. An empty list gives an empty array, and a null list throws
	 * NullPointerException when the loop starts.
	 */
	public static Result[] convertResultsListToResultArray(List<Results> list) {
		// A raw Vector collects the converted objects; the cast on the toArray result restores the
		// Result[] type.
		Vector v = new Vector();
		for (Results dto : list) {
			// A new Result per element, so no instance is shared between entries, and each one
			// starts from the "" defaults before toResult fills it.
			Result c = new Result();
			v.add(c.toResult(dto));
		}

		// Passing an array already sized to v.size() lets toArray fill that array directly.
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);

		return infos;
	}

    // the properties of the result for the index search pages (wizard.search.ResultsTablePage, CompletionPage), from the 005 copy
    public ArrayList<MapBasedProperty> getPropertyList() {
        // Builds one MapBasedProperty per displayed field through InfoUtils.createResultProperty,
        // in a fixed order that the property view keeps. Each entry carries a label, the current
        // value and a category key.
        ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
        // The third argument is a category key string, not a label. These keys group the entries
        // into result, client, source, summary and info sections.
        list.add(InfoUtils.createResultProperty(SAVESET, getSaveset(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(TASK, getTask(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SESAM_DATE, getSesamDate(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CNT, getCnt(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(FDI_TYPE, getFdiType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(FDI_TYPE_SET, getFdiTypeSet(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(MEDIA_POOL, getMediaPool(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LBL_CNT, getLblCnt(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DRIVE_NUM, getDriveNum(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DRIVE_NUM_SET, getDriveNumSet(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(I_NAME, getIName(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        // From client id through location the entries fall under PROPERTY_CATEGORY_CLIENT. After
        // toResult, clientOs and location hold null here.
        list.add(InfoUtils.createResultProperty(CLIENT_ID, getClientId(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CLIENT, getClient(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CLIENT_OS, getClientOs(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SESAM_VERSION, getSesamVersion(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DATA_MOVER, getDataMover(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SBC_VERSION, getSbcVersion(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SMS_VERSION, getSmsVersion(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LOCATION, getLocation(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        // Source, exclude and exclude type form the PROPERTY_CATEGORY_SOURCE group; version id
        // then returns to the result category.
        list.add(InfoUtils.createResultProperty(SOURCE, getSource(), "PROPERTY_CATEGORY_SOURCE")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXCLUDE, getExclude(), "PROPERTY_CATEGORY_SOURCE")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXCLUDE_TYPE, getExcludeType(), "PROPERTY_CATEGORY_SOURCE")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(VERSION_ID, getVersionId(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(PRIORITY, getPriority(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LOCKED, getLocked(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EOL, getEol(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(START_TIME, getStartTime(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(STOP_TIME, getStopTime(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SESSION_ID, getSessionId(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(STATE, getState(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BLOCKS, getBlocks(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DATA_SIZE, getDataSize(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(MSG, getMsg(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SMS_FLAG, getSmsFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SBC_START, getSbcStart(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SAVESET_EXIST, getSavesetExist(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BACKUP_CMD, getBackupCmd(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BACKUP_TYPE, getBackupType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        // Sub type sits between backup type and interpreter, matching its position in toString.
        list.add(InfoUtils.createResultProperty(SUB_TYPE, getSubType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(INTERPRETER, getInterpreter(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BACKUP_OPTIONS, getBackupOptions(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(RESTORE_OPTIONS, getRestoreOptions(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BSR_FLAG, getBsrFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXTERN_FLAG, getExternFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(ONLINE_FLAG, getOnlineFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(COMPRESS_FLAG, getCompressFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CRYPT_FLAG, getCryptFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CRYPT_KEY, getCryptKey(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(VERIFY_STATE, getVerifyState(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(VERIFY_DATE, getVerifyDate(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CHECKSUM, getChecksum(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(ORIGINAL_SAVESET, getOriginalSaveset(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(COPY_FROM, getCopyFrom(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(REFERENCE_TYPE, getReferenceType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(REFERENCE_SSID, getReferenceSsid(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BASED_ON_FULL, getBasedOnFull(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BASED_ON, getBasedOn(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        // Throughput through excluded form the PROPERTY_CATEGORY_SUMMARY group.
        list.add(InfoUtils.createResultProperty(THROUGHPUT, getThroughput(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DURATION, getDuration(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(MULTI_SOURCE, getMultiSource(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(PROCESSED, getProcessed(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(NOTPROCESSED, getNotprocessed(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXCLUDED, getExcluded(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        // User comment and uuid are the only entries under PROPERTY_CATEGORY_INFO.
        list.add(InfoUtils.createResultProperty(USER_COMMENT, getUserComment(), "PROPERTY_CATEGORY_INFO")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(UUID, getUuid(), "PROPERTY_CATEGORY_INFO")); //$NON-NLS-1$
        // The last-backup entries come from fields toResult does not set, so they show only what
        // was set directly, which is "" on a fresh instance.
        list.add(InfoUtils.createResultProperty(LAST_FULL_BACKUP, getLastFullBackup(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LAST_SUCCESSFUL_BACKUP, getLastSuccessfulBackup(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        // Reading the overall duration through its getter may compute and cache it as a side
        // effect of building this list.
        list.add(InfoUtils.createResultProperty(OVERALL_DURATION, getOverallDuration(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$

        // A new list is built on each call, so changes a caller makes to it do not affect this
        // Result.
        return list;
    }
}
