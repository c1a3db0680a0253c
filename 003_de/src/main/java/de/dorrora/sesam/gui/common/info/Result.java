package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Holds one result row as strings. The column labels below are looked up through LocalStrings and
 * also serve as the keys in toString. ORIGINAL, INSERT, UPDATE and DELETE and the isInsert,
 * isUpdate and isDelete methods are not declared here, so they are inherited from Markable.
 */
public class Result extends Markable implements Serializable {

	/**
	 * Kept fixed so serialized instances keep matching this class. Changing it makes streams
	 * written with the old value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2731897807981393842L;
	/**
	 * Starts null, and toString never prints it, so the icon plays no part in the text form.
	 */
	private ImageIcon icon = null;

	/**
	 * Each label is looked up once, when the class is initialized, so a later change of language
	 * does not reach these constants. If a lookup throws, the class fails to initialize and cannot
	 * be used at all.
	 */
	public static final String SAVESET = LocalStrings.getString("SAVESET");
	public static final String TASK = LocalStrings.getString("TASK");
	public static final String DATUM = LocalStrings.getString("DATUM");
	public static final String CNT = LocalStrings.getString("CNT");
	public static final String FDI_TYP = LocalStrings.getString("FDI_TYP");
	public static final String LBL_CNT = LocalStrings.getString("LBL_CNT");
	public static final String DRIVE_NUM = LocalStrings
			.getString("DRIVE_NUM");
	public static final String CLIENT_ID = LocalStrings
			.getString("CLIENT_ID");
	public static final String CLIENT = LocalStrings.getString("CLIENT");
	public static final String LOCATION = LocalStrings.getString("LOCATION");
	public static final String SOURCE = LocalStrings.getString("SOURCE");
	public static final String VERSION_ID = LocalStrings
			.getString("VERSION_ID");
	public static final String EXCLUDE = LocalStrings.getString("EXCLUDE");
	public static final String START_TIM = LocalStrings
			.getString("START_TIM");
	public static final String STOP_TIM = LocalStrings.getString("STOP_TIM");
	public static final String SESSION_ID = LocalStrings
			.getString("SESSION_ID");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String BLOCKS = LocalStrings.getString("BLOCKS");
	public static final String MSG = LocalStrings.getString("MSG");
	public static final String SMS_FLAG = LocalStrings.getString("SMS_FLAG");
	public static final String I_NAME = LocalStrings.getString("I_NAME");
	public static final String SBC_START = LocalStrings
			.getString("SBC_START");
	public static final String SAVESET_EXIST = LocalStrings
			.getString("SAVESET_EXIST");
	public static final String MEDIA_POOL = LocalStrings
			.getString("MEDIA_POOL");
	public static final String BACKUP_CMD = LocalStrings
			.getString("BACKUP_CMD");
	public static final String BACKUP_TYPE = LocalStrings
			.getString("BACKUP_TYPE");
	public static final String RESTORE_OPTIONS = LocalStrings
			.getString("RESTORE_OPTIONS");
	public static final String COMPRESS_FLAG = LocalStrings
			.getString("COMPRESS_FLAG");
	public static final String BSR_FLAG = LocalStrings.getString("BSR_FLAG");
	public static final String CRYPT_FLAG = LocalStrings
			.getString("CRYPT_FLAG");
	public static final String CRYPT_KEY = LocalStrings
			.getString("CRYPT_KEY");
	public static final String ORIGINAL_SAVESET = LocalStrings
			.getString("ORIGINAL_SAVESET");
	public static final String THROUGHPUT = LocalStrings
			.getString("THROUGHPUT");
	public static final String PROCESSED = LocalStrings
			.getString("PROCESSED");
	public static final String NOTPROCESSED = LocalStrings
			.getString("NOTPROCESSED");

	/**
	 * Every field starts as an empty string, so an unset field prints as nothing in toString. The
	 * setters store null without checking, and toString then prints it as the text null.
	 */
	private String saveset = "";
	private String task = "";
	private String datum = "";
	private String cnt = "";
	private String fdiTyp = "";
	private String lblCnt = "";
	private String driveNum = "";
	private String clientId = "";
	private String client = "";
	private String location = "";
	private String source = "";
	private String versionId = "";
	private String exclude = "";
	private String startTim = "";
	private String stopTim = "";
	private String sessionId = "";
	private String state = "";
	private String blocks = "";
	private String msg = "";
	private String smsFlag = "";
	private String iName = "";
	private String sbcStart = "";
	private String savesetExist = "";
	private String mediaPool = "";
	private String backupCmd = "";
	private String backupType = "";
	private String restoreOptions = "";
	/**
	 * Declared before compressFlag, unlike the label constants. toString follows this field order,
	 * so the bsrFlag entry comes before the compressFlag entry.
	 */
	private String bsrFlag = "";
	private String compressFlag = "";
	private String cryptFlag = "";
	private String cryptKey = "";
	private String originalSaveset = "";
	private String throughput = "";
	private String processed = "";
	private String notprocessed = "";
	/**
	 * Has no label constant of its own. toString prints it under ORIGINAL immediately followed by
	 * SAVESET.
	 */
	private String originalPK = "";

	/**
	 * @return the backupCmd
	 */
	public String getBackupCmd() {
		return backupCmd;
	}

	/**
	 * @param backupCmd
	 *            the backupCmd to set
	 */
	public void setBackupCmd(String backupCmd) {
		this.backupCmd = backupCmd;
	}

	/**
	 * @return the backupType
	 */
	public String getBackupType() {
		return backupType;
	}

	/**
	 * @param backupType
	 *            the backupType to set
	 */
	public void setBackupType(String backupType) {
		this.backupType = backupType;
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
	 * @return the cnt
	 */
	public String getCnt() {
		return cnt;
	}

	/**
	 * @param cnt
	 *            the cnt to set
	 */
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return the compressFlag
	 */
	public String getCompressFlag() {
		return compressFlag;
	}

	/**
	 * @param compressFlag
	 *            the compressFlag to set
	 */
	public void setCompressFlag(String compressFlag) {
		this.compressFlag = compressFlag;
	}

	/**
	 * @return the cryptFlag
	 */
	public String getCryptFlag() {
		return cryptFlag;
	}

	/**
	 * @param cryptFlag
	 *            the cryptFlag to set
	 */
	public void setCryptFlag(String cryptFlag) {
		this.cryptFlag = cryptFlag;
	}

	/**
	 * @return the cryptKey
	 */
	public String getCryptKey() {
		return cryptKey;
	}

	/**
	 * @param cryptKey
	 *            the cryptKey to set
	 */
	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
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
	 * @return the exclude
	 */
	public String getExclude() {
		return exclude;
	}

	/**
	 * @param exclude
	 *            the exclude to set
	 */
	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	/**
	 * @return the fdiTyp
	 */
	public String getFdiTyp() {
		return fdiTyp;
	}

	/**
	 * @param fdiTyp
	 *            the fdiTyp to set
	 */
	public void setFdiTyp(String fdiTyp) {
		this.fdiTyp = fdiTyp;
	}

	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the name
	 */
	public String getIName() {
		return iName;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setIName(String name) {
		this.iName = name;
	}

	/**
	 * @return the lblCnt
	 */
	public String getLblCnt() {
		return lblCnt;
	}

	/**
	 * @param lblCnt
	 *            the lblCnt to set
	 */
	public void setLblCnt(String lblCnt) {
		this.lblCnt = lblCnt;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the mediaPool
	 */
	public String getMediaPool() {
		return mediaPool;
	}

	/**
	 * @param mediaPool
	 *            the mediaPool to set
	 */
	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the originalPK
	 */
	public String getOriginalPK() {
		return originalPK;
	}

	/**
	 * @param originalPK
	 *            the originalPK to set
	 */
	public void setOriginalPK(String originalPK) {
		this.originalPK = originalPK;
	}

	/**
	 * @return the originalSaveset
	 */
	public String getOriginalSaveset() {
		return originalSaveset;
	}

	/**
	 * @param originalSaveset
	 *            the originalSaveset to set
	 */
	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	/**
	 * @return the restoreOptions
	 */
	public String getRestoreOptions() {
		return restoreOptions;
	}

	/**
	 * @param restoreOptions
	 *            the restoreOptions to set
	 */
	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}

	/**
	 * @return the saveset
	 */
	public String getSaveset() {
		return saveset;
	}

	/**
	 * @param saveset
	 *            the saveset to set
	 */
	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	/**
	 * @return the savesetExist
	 */
	public String getSavesetExist() {
		return savesetExist;
	}

	/**
	 * @param savesetExist
	 *            the savesetExist to set
	 */
	public void setSavesetExist(String savesetExist) {
		this.savesetExist = savesetExist;
	}

	/**
	 * @return the sbcStart
	 */
	public String getSbcStart() {
		return sbcStart;
	}

	/**
	 * @param sbcStart
	 *            the sbcStart to set
	 */
	public void setSbcStart(String sbcStart) {
		this.sbcStart = sbcStart;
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
	 * @return the smsFlag
	 */
	public String getSmsFlag() {
		return smsFlag;
	}

	/**
	 * @param smsFlag
	 *            the smsFlag to set
	 */
	public void setSmsFlag(String smsFlag) {
		this.smsFlag = smsFlag;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the startTim
	 */
	public String getStartTim() {
		return startTim;
	}

	/**
	 * @param startTim
	 *            the startTim to set
	 */
	public void setStartTim(String startTim) {
		this.startTim = startTim;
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
	 * @return the stopTim
	 */
	public String getStopTim() {
		return stopTim;
	}

	/**
	 * @param stopTim
	 *            the stopTim to set
	 */
	public void setStopTim(String stopTim) {
		this.stopTim = stopTim;
	}

	/**
	 * @return the task
	 */
	public String getTask() {
		return task;
	}

	/**
	 * @param task
	 *            the task to set
	 */
	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * @return the versionId
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @param versionId
	 *            the versionId to set
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @return the bsrFlag
	 */
	public String getBsrFlag() {
		return bsrFlag;
	}

	/**
	 * @param bsrFlag
	 *            the bsrFlag to set
	 */
	public void setBsrFlag(String bsrFlag) {
		this.bsrFlag = bsrFlag;
	}

	/**
	 * @return the notprocessed
	 */
	public String getNotprocessed() {
		return notprocessed;
	}

	/**
	 * @param notprocessed
	 *            the notprocessed to set
	 */
	public void setNotprocessed(String notprocessed) {
		this.notprocessed = notprocessed;
	}

	/**
	 * @return the processed
	 */
	public String getProcessed() {
		return processed;
	}

	/**
	 * @param processed
	 *            the processed to set
	 */
	public void setProcessed(String processed) {
		this.processed = processed;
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
	 * Builds "Result(" followed by label=value pairs in field declaration order, then the three
	 * Markable flags, then ")". There is no comma before the closing parenthesis. Values are
	 * appended unchanged, so a comma, an '=' or a ')' inside a value is not escaped and cannot be
	 * told apart from the separators.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Result(");
		sb.append(SAVESET);
		sb.append(is);
		sb.append(getSaveset());
		sb.append(comma);
		sb.append(TASK);
		sb.append(is);
		sb.append(getTask());
		sb.append(comma);
		sb.append(DATUM);
		sb.append(is);
		sb.append(getDatum());
		sb.append(comma);
		sb.append(CNT);
		sb.append(is);
		sb.append(getCnt());
		sb.append(comma);
		sb.append(FDI_TYP);
		sb.append(is);
		sb.append(getFdiTyp());
		sb.append(comma);
		sb.append(LBL_CNT);
		sb.append(is);
		sb.append(getLblCnt());
		sb.append(comma);
		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(getDriveNum());
		sb.append(comma);
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(getClientId());
		sb.append(comma);
		sb.append(CLIENT);
		sb.append(is);
		sb.append(getClient());
		sb.append(comma);
		sb.append(LOCATION);
		sb.append(is);
		sb.append(getLocation());
		sb.append(comma);
		sb.append(SOURCE);
		sb.append(is);
		sb.append(getSource());
		sb.append(comma);
		sb.append(VERSION_ID);
		sb.append(is);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append(EXCLUDE);
		sb.append(is);
		sb.append(getExclude());
		sb.append(comma);
		sb.append(START_TIM);
		sb.append(is);
		sb.append(getStartTim());
		sb.append(comma);
		sb.append(STOP_TIM);
		sb.append(is);
		sb.append(getStopTim());
		sb.append(comma);
		sb.append(SESSION_ID);
		sb.append(is);
		sb.append(getSessionId());
		sb.append(comma);
		sb.append(STATE);
		sb.append(is);
		sb.append(getState());
		sb.append(comma);
		sb.append(BLOCKS);
		sb.append(is);
		sb.append(getBlocks());
		sb.append(comma);
		sb.append(MSG);
		sb.append(is);
		sb.append(getMsg());
		sb.append(comma);
		sb.append(SMS_FLAG);
		sb.append(is);
		sb.append(getSmsFlag());
		sb.append(comma);
		sb.append(I_NAME);
		sb.append(is);
		sb.append(getIName());
		sb.append(comma);
		sb.append(SBC_START);
		sb.append(is);
		sb.append(getSbcStart());
		sb.append(comma);
		sb.append(SAVESET_EXIST);
		sb.append(is);
		sb.append(getSavesetExist());
		sb.append(comma);
		sb.append(MEDIA_POOL);
		sb.append(is);
		sb.append(getMediaPool());
		sb.append(comma);
		sb.append(BACKUP_CMD);
		sb.append(is);
		sb.append(getBackupCmd());
		sb.append(comma);
		sb.append(BACKUP_TYPE);
		sb.append(is);
		sb.append(getBackupType());
		sb.append(comma);
		sb.append(RESTORE_OPTIONS);
		sb.append(is);
		sb.append(getRestoreOptions());
		sb.append(comma);
		sb.append(BSR_FLAG);
		sb.append(is);
		sb.append(getBsrFlag());
		sb.append(comma);
		sb.append(COMPRESS_FLAG);
		sb.append(is);
		sb.append(getCompressFlag());
		sb.append(comma);
		sb.append(CRYPT_FLAG);
		sb.append(is);
		sb.append(getCryptFlag());
		sb.append(comma);
		sb.append(CRYPT_KEY);
		sb.append(is);
		sb.append(getCryptKey());
		sb.append(comma);
		sb.append(ORIGINAL_SAVESET);
		sb.append(is);
		sb.append(getOriginalSaveset());
		sb.append(comma);
		sb.append(THROUGHPUT);
		sb.append(is);
		sb.append(getThroughput());
		sb.append(comma);
		sb.append(PROCESSED);
		sb.append(is);
		sb.append(getProcessed());
		sb.append(comma);
		sb.append(NOTPROCESSED);
		sb.append(is);
		sb.append(getNotprocessed());
		sb.append(comma);
		// The two labels are joined with no separator, so the key for originalPK is the two
		// localized strings run together.
		sb.append(ORIGINAL);
		sb.append(SAVESET);
		sb.append(is);
		sb.append(getOriginalPK());
		sb.append(comma);
		// These three entries print whatever isInsert, isUpdate and isDelete return. They always
		// come last, in this order.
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
