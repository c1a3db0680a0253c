/*
 * Plain holder for the seventeen values of one saveset row, with one field for each column in
 * SavesetViewColumns. The copying constructor takes every value from a TaskDataObject except the
 * split, which is fixed to a single space, and the last full date. That date is looked up by task
 * name in a table of timestamp strings and parsed. Setters store their argument as given, with no
 * checks.
 */
package de.dorrora.sesam.gui.client.savesets;

import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.common.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

public class SavesetDataObject implements Serializable {

	private String task = null;

	private Date sesamDate = null;

	/**
	 * Primitive, so an object built without data shows 0 rather than null in the count column.
	 */
	private int cnt = 0;

	private String saveset;

	private String split;

	private String state;

	private Date startTim = null;

	private Date stopTim = null;

	private String fdiTyp;

	private Double dataSize;

	private String originalSaveset;

	private String mediaPool;

	private Date eol = null;

	private String client;

	private Date lastFull = null;

	private String msg;

	/**
	 * May stay null; SaveSetTreeTableModel shows a null lock value as false.
	 */
	private Boolean locked = null;

	/**
	 * Leaves every object field null and cnt at 0.
	 */
	public SavesetDataObject() {
	}

	// Creates a new SavesetDataObject object.
	public SavesetDataObject(TaskDataObject taskData,
			Hashtable<String, String> lastGoodFullJobsHash) {
		// taskData and lastGoodFullJobsHash must be non-null, and the task name must be non-null
		// too, because Hashtable.get throws NullPointerException on a null key.
		setTask(taskData.getTask()); // 0
		setSesamDate(taskData.getSesamDate()); // 1
		setCnt(taskData.getCnt()); // 2
		setSaveset(taskData.getSaveset()); // 3
		// The split is never taken from taskData; it is always a single space.
		setSplit(" "); // 4
		setState(taskData.getState()); // 5
		setStartTim(taskData.getStartTime()); // 6
		setStopTim(taskData.getStopTime()); // 7
		setFdiTyp(taskData.getFdiType()); // 8
		setDataSize(taskData.getDataSize()); // 9
		setOriginalSaveset(taskData.getOriginalSaveset()); // 10
		setMediaPool(taskData.getMediaPool()); // 11
		setEol(taskData.getEol()); // 12
		setClient(taskData.getClient()); // 13

		// A task with no entry or an empty timestamp keeps lastFull null; otherwise
		// DateUtils.timeStampStrToDate parses the string, as built by
		// SavesetsTable.getLastGoodFullJobs.
		String lastGoodFull = (String) lastGoodFullJobsHash.get(taskData.getTask());
		Date lastFullDate = null;

		if (lastGoodFull != null && lastGoodFull.length() != 0)
			lastFullDate = DateUtils.timeStampStrToDate(lastGoodFull);
		setLastFull(lastFullDate); // 14
		setMsg(taskData.getMsg()); // 15
		setLocked(taskData.getLocked()); // 16
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public Date getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(Date sesamDate) {
		this.sesamDate = sesamDate;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getFdiTyp() {
		return fdiTyp;
	}

	public void setFdiTyp(String fdiTyp) {
		this.fdiTyp = fdiTyp;
	}

	public Double getDataSize() {
		return dataSize;
	}

	public void setDataSize(Double dataSize) {
		this.dataSize = dataSize;
	}

	public String getOriginalSaveset() {
		return originalSaveset;
	}

	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	public String getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	public Date getEol() {
		return eol;
	}

	public void setEol(Date eol) {
		this.eol = eol;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public Date getLastFull() {
		return lastFull;
	}

	public void setLastFull(Date lastFull) {
		this.lastFull = lastFull;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Boolean getLocked() {
		return locked;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}
}
