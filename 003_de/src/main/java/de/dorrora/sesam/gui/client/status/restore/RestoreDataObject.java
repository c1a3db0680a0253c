/*
 * Holds one restore result as plain text and numbers for a status table. It is created either
 * empty or from a RestoreResult. The RestoreResult constructor copies the string fields directly
 * and parses the count, size and drive number, using a fallback when size or drive number is
 * missing. RestoreTreeTableRow reads these getters column by column, and toString gives a one-line
 * dump of the values.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.common.info.RestoreResult;

/**
 * Infoobjekt, wird von der Tabelle benötigt
 */
public class RestoreDataObject {

	/**
	 * Fields mirror the RestoreResult getters; the RestoreResult constructor gives stateArt and
	 * state the same value, and generationRestore comes from getMode.
	 */
	private String server;
	private String stateArt;
	private String state;
	private String task;
	private String parentTask;
	private String restoreTask;
	private String sesamDate;
	private String startTim;
	private String stopTim;
	private int cnt;
	private long size;
	private int driveNum;
	private String saveset;
	private String generationRestore;
	private String client;
	private String msg;
	private String restoreId;

	/**
	 * Leaves every String field null and every number 0; callers must fill it through the setters.
	 */
	public RestoreDataObject() {
	}

	/**
	 * Starts every String field, server included, as an empty string and every number at 0, so no
	 * getter returns null until a setter stores one.
	 */
	public RestoreDataObject(String server) {
		this.server = "";
		this.stateArt = "";
		this.state = "";
		this.task = "";
		this.parentTask = "";
		this.restoreTask = "";
		this.sesamDate = "";
		this.startTim = "";
		this.stopTim = "";
		this.cnt = 0;
		this.size = 0;
		this.driveNum = 0;
		this.saveset = "";
		this.generationRestore = "";
		this.client = "";
		this.msg = "";
		this.restoreId = "";
	}

	/**
	 * restoreResult must not be null, and serverName is stored as given rather than taken from the
	 * result.
	 */
	public RestoreDataObject(String id, String serverName, RestoreResult restoreResult) {
		this.server = serverName;
		this.stateArt = restoreResult.getState();
		this.state = restoreResult.getState();
		this.task = restoreResult.getTask();
		this.parentTask = restoreResult.getParentTask();
		this.restoreTask = restoreResult.getRTask();
		this.sesamDate = restoreResult.getSesamDate();
		this.startTim = restoreResult.getStartTim();
		this.stopTim = restoreResult.getStopTim();
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric count, which
		// aborts the constructor; unlike size, no fallback is applied here.
		this.cnt = Integer.parseInt(restoreResult.getCnt());
		// Size has three cases: null gives 0, a number is kept ("2048" gives 2048), and
		// unparseable text such as "12kB" gives -1, so -1 marks a bad value and 0 an absent one.
		if (restoreResult.getSize() != null) {
			try {
				this.size = Long.parseLong(restoreResult.getSize());
			}catch(NumberFormatException e) {
				this.size = -1;
			}
		} else {
			this.size = 0;
		}
		// A null drive number gives -1, but text that is present must parse, or the constructor
		// throws NumberFormatException.
		if (restoreResult.getDriveNum() != null) {
			this.driveNum = Integer.parseInt(restoreResult.getDriveNum());
		} else {
			this.driveNum = -1;
		}
		this.saveset = restoreResult.getSaveset();
		this.generationRestore = restoreResult.getMode();
		this.client = restoreResult.getClient();
		this.msg = restoreResult.getMsg();
		this.restoreId = restoreResult.getRestoreId();
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getStateArt() {
		return stateArt;
	}

	public void setStateArt(String stateArt) {
		this.stateArt = stateArt;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getParentTask() {
		return parentTask;
	}

	public void setParentTask(String parentTask) {
		this.parentTask = parentTask;
	}

	public String getRestoreTask() {
		return restoreTask;
	}

	public void setRestoreTask(String restoreTask) {
		this.restoreTask = restoreTask;
	}

	public String getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}

	public String getStartTim() {
		return startTim;
	}

	public void setStartTim(String startTim) {
		this.startTim = startTim;
	}

	public String getStopTim() {
		return stopTim;
	}

	public void setStopTim(String stopTim) {
		this.stopTim = stopTim;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(int driveNum) {
		this.driveNum = driveNum;
	}

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public String getGenerationRestore() {
		return generationRestore;
	}

	public void setGenerationRestore(String generationRestore) {
		this.generationRestore = generationRestore;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRestoreId() {
		return restoreId;
	}

	/**
	 * Setter for restoreId, the value returned by getRestoreId.
	 */
	public void setId(String restoreId) {
		this.restoreId = restoreId;
	}
	
	/**
	 * Prints server, state, the task ids, the times, the numbers, saveset, generationRestore,
	 * message and restoreId in a fixed order; stateArt and client are left out, and null fields
	 * print as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreDataObject [");
		sb.append("serverName=");
		sb.append(getServer());
		sb.append(", state=");
		sb.append(getState());
		sb.append(", task=");
		sb.append(getTask());
		sb.append(", parenttask=");
		sb.append(getParentTask());
		sb.append(", restoretask=");
		sb.append(getRestoreTask());
		sb.append(", sesamDate=");
		sb.append(getSesamDate());
		sb.append(", startTim=");
		sb.append(getStartTim());
		sb.append(", stopTim=");
		sb.append(getStopTim());
		sb.append(", cnt=");
		sb.append(getCnt());
		sb.append(", size=");
		sb.append(getSize());
		sb.append(", driveNum=");
		sb.append(getDriveNum());
		sb.append(", saveSet=");
		sb.append(getSaveset());
		sb.append(", generationRestore=");
		sb.append(getGenerationRestore());
		sb.append(", message=");
		sb.append(getMsg());
		sb.append(", restoreId=");
		sb.append(getRestoreId());
		sb.append("]");
		return sb.toString();
	}

}
