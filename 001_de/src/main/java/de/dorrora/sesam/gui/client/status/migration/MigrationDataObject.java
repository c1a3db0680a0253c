/*
 * Holds one migration row for the status table, built from a MigrationResult plus a key and server
 * name supplied by the caller. The data constructor normalizes the result's strings. Timestamps
 * become Dates or null, drive numbers become ints with -1 for missing or unparsable values, and
 * absent task, parent task and subtask flag values become empty strings. The rest is plain getters
 * and setters, plus a bracketed toString.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MigrationResult;

import java.util.Date;

/**
 * Klasse repräsentiert einen Dataset der Migrationstasks
 */
public class MigrationDataObject {
	/**
	 * Supplied by the caller rather than taken from the MigrationResult, as is serverName.
	 */
	private String key;
	private String serverName;
	private String state;
	/**
	 * The three dates are null when the result carried no timestamp.
	 */
	private Date sesamDate;
	private Date startTim;
	private Date stopTim;
	private String sourcePool;
	private String targetPool;
	private String msg;
	private String parentTask;
	private String migrationId;
	/**
	 * -1 when the result's drive is null or not an integer, in the data constructor.
	 */
	private int sourceDriveNum;
	private int targetDriveNum;
	private String task;
	private String subTaskFlag;

	/**
	 * Leerer Konstruktor.
	 */
	public MigrationDataObject() {
		super();
	}

	/**
	 * Daten Konstruktor
	 *
	 * @param key
	 * @param serverName
	 * @param mr
	 */
	public MigrationDataObject(String key, String serverName, MigrationResult mr) {
		super();
		this.key = key;
		this.serverName = serverName;
		this.state = mr.getState();

		// Null and empty strings both give a null Date without parsing; start and stop time follow
		// the same rule.
		if (mr.getSesamDate() != null && mr.getSesamDate().length() != 0) {
			this.sesamDate = DateUtils.timeStampStrToDate(mr.getSesamDate());
		} else {
			sesamDate = null;
		}

		if (mr.getStartTime() != null && mr.getStartTime().length() != 0) {
			this.startTim = DateUtils.timeStampStrToDate(mr.getStartTime());
		} else {
			startTim = null;
		}

		if (mr.getStopTime() != null && mr.getStopTime().length() != 0) {
			this.stopTim = DateUtils.timeStampStrToDate(mr.getStopTime());
		} else {
			stopTim = null;
		}

		// Source pool, target pool, message and migration id are copied without null checks.
		this.sourcePool = mr.getSourcePool();
		this.targetPool = mr.getTargetPool();
		this.msg = mr.getMsg();

		// muss abgeprueft werden, da parent task == null der default ist
		this.parentTask = mr.getParentTask();
		if (mr.getParentTask() == null) {
			this.parentTask = "";
		}
		this.migrationId = mr.getMigrationId();

		// Parses the drive number, for example "3" gives 3, while "x" or null gives -1; the target
		// drive below follows the same rule.
		if (mr.getSourceDrive() != null) {
			try {
				this.sourceDriveNum = Integer.parseInt(mr.getSourceDrive());
			} catch (NumberFormatException nfe) {
				this.sourceDriveNum = -1;
			}
		} else {
			this.sourceDriveNum = -1;
		}

		if (mr.getTargetDrive() != null) {
			try {
				this.targetDriveNum = Integer.parseInt(mr.getTargetDrive());
			} catch (NumberFormatException nfe) {
				this.targetDriveNum = -1;
			}
		} else {
			this.targetDriveNum = -1;
		}

		// muss abgeprueft werden, da task == null der default ist
		String task = mr.getTask();
		// A literal null in any letter case, such as "NULL" or "Null", is treated like a missing
		// task and stored as an empty string.
		if (task == null || task.toUpperCase().equals("NULL")) {  //$NON-NLS-1$
			this.task = "";  //$NON-NLS-1$
		} else {
			this.task = mr.getTask();
		}

		// muss abgeprueft werden, da subTaskFlag == null der default ist
		String subTaskFlag = mr.getSubtaskFlag();
		if (subTaskFlag == null || subTaskFlag.toUpperCase().equals("NULL")) {  //$NON-NLS-1$
			// Goes through the setter, with the same handling of null and "NULL" as the task.
			this.setSubTaskFlag("");  //$NON-NLS-1$
		} else {
			this.setSubTaskFlag(mr.getSubtaskFlag());
		}
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getState() {
		return state;
	}

	public void setState(String status) {
		this.state = status;
	}

	public Date getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(Date sesamDate) {
		this.sesamDate = sesamDate;
	}

	public Date getStartTim() {
		return startTim;
	}

	public void setStartTim(Date startTim) {
		this.startTim = startTim;
	}

	public Date getStopTim() {
		return stopTim;
	}

	public void setStopTim(Date stopTim) {
		this.stopTim = stopTim;
	}

	public String getSourcePool() {
		return sourcePool;
	}

	public void setSourcePool(String sourcePool) {
		this.sourcePool = sourcePool;
	}

	public String getTargetPool() {
		return targetPool;
	}

	public void setTargetPool(String targetPool) {
		this.targetPool = targetPool;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getParentTask() {
		return parentTask;
	}

	public void setParentTask(String parentTask) {
		this.parentTask = parentTask;
	}

	public String getMigrationId() {
		return migrationId;
	}

	public void setMigrationId(String migrationId) {
		this.migrationId = migrationId;
	}

	public int getSourceDriveNum() {
		return sourceDriveNum;
	}

	public void setSourceDriveNum(int sourceDriveNum) {
		this.sourceDriveNum = sourceDriveNum;
	}

	public int getTargetDriveNum() {
		return targetDriveNum;
	}

	public void setTargetDriveNum(int targetDriveNum) {
		this.targetDriveNum = targetDriveNum;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getTask() {
		return task;
	}

	public void setSubTaskFlag(String subTaskFlag) {
		this.subTaskFlag = subTaskFlag;
	}

	public String getSubTaskFlag() {
		return subTaskFlag;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Produces, for example, MigrationDataObj [key=k, serverName=s, state=..., ...]; null
		// fields print as null and dates use Date.toString.
		sb.append("MigrationDataObj [");  //$NON-NLS-1$
		sb.append("key=");  //$NON-NLS-1$
		sb.append(getKey());
		sb.append(", serverName="); //$NON-NLS-1$
		sb.append(getServerName());
		sb.append(", state="); //$NON-NLS-1$
		sb.append(getState());
		sb.append(", sesamDate="); //$NON-NLS-1$
		sb.append(getSesamDate());
		sb.append(", startTime="); //$NON-NLS-1$
		sb.append(getStartTim());
		sb.append(", stopTime="); //$NON-NLS-1$
		sb.append(getStopTim());
		sb.append(", sourcePool="); //$NON-NLS-1$
		sb.append(getSourcePool());
		sb.append(", targetPool="); //$NON-NLS-1$
		sb.append(getTargetPool());
		sb.append(", msg="); //$NON-NLS-1$
		sb.append(getMsg());
		sb.append(", parentTask="); //$NON-NLS-1$
		sb.append(getParentTask());
		sb.append(", migrationId="); //$NON-NLS-1$
		sb.append(getMigrationId());
		sb.append(", sourceDriveNum="); //$NON-NLS-1$
		sb.append(getSourceDriveNum());
		sb.append(", targetDriveNum="); //$NON-NLS-1$
		sb.append(getTargetDriveNum());
		sb.append(", task=");  //$NON-NLS-1$
		sb.append(getTask());
		sb.append("]"); //$NON-NLS-1$
		return sb.toString();
	}
}
