/*
 * Serializable data for one saveset entry, with one field for each attribute of a saveset job. The
 * second constructor copies the fields from a TaskDataObject. It sets split to a single space,
 * takes the saveset EOL from the task's result object, and looks up the last successful full
 * backup time by task name in the supplied table.
 */
package de.dorrora.sesam.gui.client.savesets;

import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.dto.TaskTimeDto;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;
import java.util.Hashtable;

public class SavesetDataObject extends AbstractSerializableObject{

	private static final long serialVersionUID = 3354084217443701891L;

	private String task;
	private Date sesamDate;
	private Long cnt;
	private Long savesetCnt;
	private String saveset;
	private String split;
	private StateType state;
	private Date startTim;
	private Date stopTim;
	private String fdiTyp;
	/**
	 * Kept as a Double; BlockRangeConverter.toString formats only Double values and returns null
	 * for other number types.
	 */
	private Double dataSize;
	private String originalSaveset;
	private String mediaPool;
	private String label;
	/**
	 * eol and savesetEol are separate dates, filled from getEol and getResult().getSavesetEol()
	 * respectively.
	 */
	private Date eol;
	private Date savesetEol;
	private String client;
	private Date lastFull;
	private String msg;
	/**
	 * Can stay null when the task data supplies none.
	 */
	private Boolean locked;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public SavesetDataObject() {
	}

	/**
	 * taskData, its result object and lastGoodFullJobsHash must be non-null, or this throws
	 * NullPointerException.
	 */
	public SavesetDataObject(TaskDataObject taskData, Hashtable<String, TaskTimeDto> lastGoodFullJobsHash) {
		this.setTask(taskData.getTask());
		this.setSesamDate(taskData.getSesamDate());
		this.setCnt(taskData.getCnt());
		this.setSavesetCnt(taskData.getSavesetCount());
		this.setSaveset(taskData.getSaveset());
		// Split is always a single space, whatever the task data holds.
		this.setSplit(" ");
		this.setState(taskData.getState());
		this.setStartTim(taskData.getStartTime());
		this.setStopTim(taskData.getStopTime());
		this.setFdiTyp(taskData.getFdiType());
		this.setDataSize(taskData.getDataSize());
		this.setOriginalSaveset(taskData.getOriginalSaveset());
		this.setMediaPool(taskData.getMediaPool());
		this.setLabel(taskData.getLabel());
		this.setEol(taskData.getEol());
		this.setSavesetEol(taskData.getResult().getSavesetEol());
		this.setClient(taskData.getClient());
		// The table is keyed by task name. A task with no entry leaves lastFull null, and a null
		// task name throws NullPointerException because Hashtable rejects null keys.
		TaskTimeDto lastGoodFull = lastGoodFullJobsHash.get(taskData.getTask());
		if (lastGoodFull != null){
			this.setLastFull(lastGoodFull.getTime());
		}
		this.setMsg(taskData.getMsg());
		this.setLocked(taskData.getLocked());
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

	public Long getCnt() {
		return cnt;
	}

	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	public Long getSavesetCnt() {
		return savesetCnt;
	}

	public void setSavesetCnt(Long savesetCnt) {
		this.savesetCnt = savesetCnt;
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

	public StateType getState() {
		return state;
	}

	public void setState(StateType state) {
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Date getEol() {
		return eol;
	}

	public void setEol(Date eol) {
		this.eol = eol;
	}

	public Date getSavesetEol() {
		return savesetEol;
	}

	public void setSavesetEol(Date savesetEol) {
		this.savesetEol = savesetEol;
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
