package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.Result;

import java.util.Date;

import javax.swing.Icon;

/**
 * Holder for one task result shown in the task status tables. Setters store what they are given;
 * the rules for missing and malformed values apply only in the result constructor.
 */
public class TaskDataObject {

	private String task;
	private Icon stateArt;
	private String state;
	private String sessionId;
	private String server;
	private Date sesamDate;
	private Date startTim;
	private Date stopTim;
	private String fdiTyp;
	private int cnt;
	private Double blocks;
	private Double dataSize;
	private Double throughput;
	private String saveset;
	private String originalSaveset;
	private String client;
	private Date lastFull;
	private String msg;
	private String mediaPool;
	private String userComment;
	private int driveNum;
	private String verifyState;
	private Date verifyDate;
	private String backupType;
	private String source;
	private Date lastSuccessfulRun;
	/**
	 * The constructor does not set this, so it starts false. Only the setter changes it, through
	 * the checkbox column of the restart tasks table.
	 */
	private boolean restartTask;

	/**
	 * Leaves every reference field null, cnt at 0 and driveNum at 0, not the -1 the result
	 * constructor uses for no drive.
	 */
	public TaskDataObject() {
		super();
	}

	/**
	 * Builds a row from a server Result. Null or empty date strings become null Dates. Missing
	 * numeric strings become null, while unparsable ones become 0.0, so a null cell means no value
	 * and 0.0 means the text was not a number. The last full and last successful run dates come
	 * from the caller, not from the result.
	 */
	public TaskDataObject(String key, String serverName, Date lastFullCol,
			Date lastFullSuccessfulCol, Result result) {
		super();
		this.server = serverName;
		this.state = result.getState();
		// The icon is derived once here from the state. setState does not refresh it, so callers
		// that change the state must also call setStateArt.
		this.stateArt = StatusColor.getStateColorizedIcon(this.state);
		this.task = result.getTask();
		// The length check keeps an empty string away from the timestamp parser. The same guard is
		// used for start, stop and verify dates.
		if ((result.getSesamDate() != null) && (result.getSesamDate().length() != 0)) {
			this.sesamDate = DateUtils.timeStampStrToDate(result.getSesamDate());
		} else {
			this.sesamDate = null;
		}
		if ((result.getStartTime() != null) && (result.getStartTime().length() != 0)) {
			this.startTim = DateUtils.timeStampStrToDate(result.getStartTime());
		} else {
			this.startTim = null;
		}
		if ((result.getStopTime() != null) && (result.getStopTime().length() != 0)) {
			this.stopTim = DateUtils.timeStampStrToDate(result.getStopTime());
		} else {
			this.stopTim = null;
		}
		this.fdiTyp = result.getFdiType();
		// Unlike the other numbers, cnt has no fallback: a null or non-numeric count makes
		// Integer.parseInt throw NumberFormatException out of the constructor.
		this.cnt = Integer.parseInt(result.getCnt());
		if (result.getBlocks() != null) {
			try {
				this.blocks = Double.parseDouble(result.getBlocks());
			} catch (NumberFormatException e) {
				this.blocks = 0.0;
			}
		} else {
			this.blocks = null;
		}
		if (result.getDataSize() != null) {
			try {
				this.dataSize = Double.parseDouble(result.getDataSize());
			} catch (NumberFormatException e) {
				this.dataSize = 0.0;
			}
		} else {
			this.dataSize = null;
		}
		if (result.getThroughput() != null) {
			try {
				this.throughput = Double.parseDouble(result.getThroughput());
			} catch (NumberFormatException e) {
				this.throughput = 0.0;
			}
		} else {
			this.throughput = null;
		}
		this.saveset = result.getSaveset();
		this.originalSaveset = result.getOriginalSaveset();
		this.client = result.getClient();
		this.lastFull = lastFullCol;
		this.msg = result.getMsg();
		this.sessionId = result.getSessionId();
		this.mediaPool = result.getMediaPool();
		this.userComment = result.getUserComment();
		// A missing or unparsable drive number is stored as -1, because the field is a primitive
		// int and cannot be null.
		if (result.getDriveNum() != null) {
			try {
				this.driveNum = Integer.parseInt(result.getDriveNum());
			} catch (NumberFormatException e) {
				this.driveNum = -1;
			}
		} else {
			this.driveNum = -1;
		}
		this.verifyState = result.getVerifyState();
		if ((result.getVerifyDate() != null) && (result.getVerifyDate().length() != 0)) {
			this.verifyDate = DateUtils.timeStampStrToDate(result.getVerifyDate());
		} else {
			this.verifyDate = null;
		}
		this.backupType = result.getBackupType();
		this.source = result.getSource();
		this.lastSuccessfulRun = lastFullSuccessfulCol;
	}

	/**
	 * @return the stateArt
	 */
	public Icon getStateArt() {
		return stateArt;
	}

	/**
	 * @param stateArt
	 *            the stateArt to set
	 */
	public void setStateArt(Icon stateArt) {
		this.stateArt = stateArt;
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
	 * @return the server
	 */
	public String getServer() {
		return server;
	}

	/**
	 * @param server
	 *            the server to set
	 */
	public void setServer(String server) {
		this.server = server;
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
	 * @return the sesamDate
	 */
	public Date getSesamDate() {
		return sesamDate;
	}

	/**
	 * @param sesamDate
	 *            the sesamDate to set
	 */
	public void setSesamDate(Date sesamDate) {
		this.sesamDate = sesamDate;
	}

	/**
	 * @return the startTim
	 */
	public Date getStartTim() {
		return startTim;
	}

	/**
	 * @param startTim
	 *            the startTim to set
	 */
	public void setStartTim(Date startTim) {
		this.startTim = startTim;
	}

	/**
	 * @return the stopTim
	 */
	public Date getStopTim() {
		return stopTim;
	}

	/**
	 * @param stopTim
	 *            the stopTim to set
	 */
	public void setStopTim(Date stopTim) {
		this.stopTim = stopTim;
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
	 * @return the cnt
	 */
	public int getCnt() {
		return cnt;
	}

	/**
	 * @param cnt
	 *            the cnt to set
	 */
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return the blocks
	 */
	public Double getBlocks() {
		return blocks;
	}

	/**
	 * @param blocks
	 *            the blocks to set
	 */
	public void setBlocks(Double blocks) {
		this.blocks = blocks;
	}

	/**
	 * @param dataSize
	 *            the dataSize to set
	 */
	public void setDataSize(Double dataSize) {
		this.dataSize = dataSize;
	}

	/**
	 * @return the dataSize
	 */
	public Double getDataSize() {
		return dataSize;
	}

	/**
	 * @param throughput
	 *            the throughput to set
	 */
	public void setThroughput(Double throughput) {
		this.throughput = throughput;
	}

	/**
	 * @return the throughput
	 */
	public Double getThroughput() {
		return throughput;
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
	 * @return the lastFull
	 */
	public Date getLastFull() {
		return lastFull;
	}

	/**
	 * @param lastFull
	 *            the lastFull to set
	 */
	public void setLastFull(Date lastFull) {
		this.lastFull = lastFull;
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
	 * @param userCommentCol
	 *            the userComment to set
	 */
	public void setUserComment(String userCommentCol) {
		this.userComment = userCommentCol;
	}

	/**
	 * @return the userComment
	 */
	public String getUserComment() {
		return userComment;
	}

	/**
	 * @return the driveNum
	 */
	public int getDriveNum() {
		return driveNum;
	}

	/**
	 * @param driveNum
	 *            the driveNum to set
	 */
	public void setDriveNum(int driveNum) {
		this.driveNum = driveNum;
	}

	/**
	 * @return the verifyStat
	 */
	public String getVerifyStat() {
		// The accessor pair is named verifyStat but reads and writes the verifyState field.
		// toString labels it verifyState.
		return verifyState;
	}

	/**
	 * @param verifyStat
	 *            the verifyStat to set
	 */
	public void setVerifyStat(String verifyStat) {
		this.verifyState = verifyStat;
	}

	/**
	 * @param verifyDate
	 *            the verifyDate to set
	 */
	public void setVerifyDate(Date verifyDate) {
		this.verifyDate = verifyDate;
	}

	/**
	 * @return the verifyDate
	 */
	public Date getVerifyDate() {
		return verifyDate;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setSource(String backupSource) {
		this.source = backupSource;
	}

	public String getSource() {
		return source;
	}

	public void setLastSuccessfulRun(Date lastSuccessfulRun) {
		this.lastSuccessfulRun = lastSuccessfulRun;
	}

	public Date getLastSuccessfulRun() {
		return lastSuccessfulRun;
	}

	public void setRestartTask(boolean restartTask) {
		this.restartTask = restartTask;
	}

	public boolean isRestartTask() {
		return restartTask;
	}

	/**
	 * Null start, stop and sesam dates print as nothing after the "=". A null lastFull or
	 * verifyDate prints as "null" through append(Object). originalSaveset, lastSuccessfulRun and
	 * restartTask are not included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskDataObj [");
		sb.append("serverName=");
		sb.append(this.getServer());
		sb.append(", state=");
		sb.append(this.getState());
		sb.append(", task=");
		sb.append(this.getTask());
		sb.append(", sesamDate=");
		Date sesamDate = this.getSesamDate();
		if (sesamDate == null) {
			sb.append("");
		} else {
			sb.append(this.getSesamDate().toString());
		}
		sb.append(", startTim=");
		Date startTim = this.getStartTim();
		if (startTim == null) {
			sb.append("");
		} else {
			sb.append(this.getStartTim().toString());
		}
		sb.append(", stopTim=");
		Date stopTim = this.getStopTim();
		if (stopTim == null) {
			sb.append("");
		} else {
			sb.append(this.getStopTim().toString());
		}
		sb.append(", fdiTyp=");
		sb.append(this.getFdiTyp());
		sb.append(", cnt=");
		sb.append(this.getCnt());
		sb.append(", blocks=");
		sb.append(this.getBlocks());
		sb.append(", dataSize=");
		sb.append(this.getDataSize());
		sb.append(", throughput=");
		sb.append(this.getThroughput());
		sb.append(", saveSet=");
		sb.append(this.getSaveset());
		sb.append(", client=");
		sb.append(this.getClient());
		sb.append(", lastFull=");
		sb.append(this.getLastFull());
		sb.append(", message=");
		sb.append(this.getMsg());
		sb.append(", sessionId=");
		sb.append(this.getSessionId());
		sb.append(", mediaPool=");
		sb.append(this.getMediaPool());
		sb.append(", userComment=");
		sb.append(this.getUserComment());
		sb.append(", driveNum=");
		sb.append(this.getDriveNum());
		sb.append(", verifyState=");
		sb.append(this.getVerifyStat());
		sb.append(", verifyDate=");
		sb.append(this.getVerifyDate());
		sb.append(", backupType=");
		sb.append(this.getBackupType());
		sb.append(", source=");
		sb.append(this.getSource());
		sb.append("]");
		return sb.toString();
	}

}
