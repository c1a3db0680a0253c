/*
 * Wraps another TaskDataObject and forwards nearly every property read and write to it, so a group
 * entry shows the wrapped task's fields. Only the main state, a second state, the overall duration
 * and the total size are kept locally. TaskTreeGroupTableRow.updateMergedData fills these local
 * values from the group's child rows, while setObject lets the row swap the wrapped task without
 * losing them. toString and getResult also come from the wrapped object, so the group prints and
 * reports exactly like the task it wraps.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

public final class TaskGroupDataObject extends TaskDataObject {

	private static final long serialVersionUID = -7637393315554908759L;

	/**
	 * The wrapped task that every forwarding accessor dereferences. The constructor and setObject
	 * assert it is non-null, but that check only runs when assertions are enabled.
	 */
	private TaskDataObject object;
	/**
	 * The group's own main state, separate from the wrapped task's state. updateMergedData seeds
	 * it from getObject().getState() and then lets child states override it.
	 */
	private StateType state;
	/**
	 * Secondary state that updateMergedData sets to the highest-ranked child state differing from
	 * the main state. It stays null when no child differs, or when any child or the wrapped task
	 * is running.
	 */
	private StateType state2;

	/**
	 * Sum of the children's overall durations, or null when no child has one; unlike duration, it
	 * is not stored on the wrapped task.
	 */
	private Long overallDuration;
	/**
	 * Sum of the children's total sizes, or null when none has one; kept here rather than on the
	 * wrapped task.
	 */
	private Double totalSize;

	/**
	 * Callers must pass a non-null task, because almost every getter and setter forwards to it.
	 */
	public TaskGroupDataObject(TaskDataObject object) {
		assert object != null;
		this.object = object;
	}

	/**
	 * Returns the merged group state rather than the wrapped task's state; use
	 * getObject().getState() for the latter.
	 */
	@Override
	public StateType getState() {
		return state;
	}

	@Override
	public void setState(StateType state) {
		this.state = state;
	}

	/**
	 * Unlike the main state, the saveset state is read from the wrapped task and is not merged
	 * across children.
	 */
	@Override
	public StateType getSavesetState() {
		return object.getSavesetState();
	}

	@Override
	public void setSavesetState(final StateType savesetState) {
		object.setSavesetState(savesetState);
	}

	public StateType getState2() {
		return state2;
	}

	public void setState2(StateType state2) {
		this.state2 = state2;
	}

	/**
	 * Gives direct access to the wrapped task, which updateMergedData needs to read the unmerged
	 * state.
	 */
	public TaskDataObject getObject() {
		return object;
	}

	/**
	 * Replacing the wrapped task changes what every forwarding accessor returns at once. The local
	 * state, state2, overallDuration and totalSize keep their old values until updateMergedData
	 * runs again.
	 */
	public void setObject(TaskDataObject object) {
		assert object != null;
		this.object = object;
	}

	/**
	 * From here on, most setters write through to the wrapped task, so a change made via the group
	 * also changes the task object shared with other holders.
	 */
	@Override
	public String getMediaPool() {
		return object.getMediaPool();
	}

	@Override
	public void setMediaPool(String mediaPool) {
		object.setMediaPool(mediaPool);
	}

	@Override
	public Date getEol() {
		return object.getEol();
	}

	@Override
	public void setEol(Date eol) {
		object.setEol(eol);
	}

	@Override
	public String getServer() {
		return object.getServer();
	}

	@Override
	public String getTask() {
		return object.getTask();
	}

	@Override
	public void setTask(String task) {
		object.setTask(task);
	}

	@Override
	public Date getSesamDate() {
		return object.getSesamDate();
	}

	@Override
	public void setSesamDate(Date sesamDate) {
		object.setSesamDate(sesamDate);
	}

	@Override
	public Date getStartTime() {
		return object.getStartTime();
	}

	@Override
	public void setStartTime(Date startTime) {
		object.setStartTime(startTime);
	}

	@Override
	public Date getSbcStartTim() {
		return object.getSbcStartTim();
	}

	/**
	 * Duration is forwarded to the wrapped task, while overall duration below is the locally
	 * summed group value.
	 */
	@Override
	public void setDuration(Long duration) {
		object.setDuration(duration);
	}

	@Override
	public Long getDuration() {
		return object.getDuration();
	}

	/**
	 * Stored locally so updateMergedData can reset it to null and re-sum it without touching the
	 * wrapped task.
	 */
	@Override
	public void setOverallDuration(Long overallDuration) {
		this.overallDuration = overallDuration;
	}

	@Override
	public Long getOverallDuration() {
		return overallDuration;
	}

	@Override
	public void setSbcStartTim(Date sbcStartTim) {
		object.setSbcStartTim(sbcStartTim);
	}

	@Override
	public Date getStopTime() {
		return object.getStopTime();
	}

	@Override
	public void setStopTime(Date stopTime) {
		object.setStopTime(stopTime);
	}

	@Override
	public String getFdiType() {
		return object.getFdiType();
	}

	@Override
	public void setFdiType(String fdiType) {
		object.setFdiType(fdiType);
	}

	@Override
	public String getFdiTypeSet() {
		return object.getFdiTypeSet();
	}

	@Override
	public void setFdiTypeSet(String fdiTypeSet) {
		object.setFdiTypeSet(fdiTypeSet);
	}

	@Override
	public Long getCnt() {
		return object.getCnt();
	}

	@Override
	public void setCnt(Long cnt) {
		object.setCnt(cnt);
	}

	@Override
	public Double getBlocks() {
		return object.getBlocks();
	}

	@Override
	public void setBlocks(Double blocks) {
		object.setBlocks(blocks);
	}

	@Override
	public void setDataSize(Double dataSize) {
		object.setDataSize(dataSize);
	}

	@Override
	public Double getDataSize() {
		return object.getDataSize();
	}

	@Override
	public void setThroughput(Double throughput) {
		object.setThroughput(throughput);
	}

	@Override
	public Double getThroughput() {
		return object.getThroughput();
	}

	@Override
	public Long getSavesetCount() {
		return object.getSavesetCount();
	}

	@Override
	public void setSavesetCount(Long savesetCnt) {
		object.setSavesetCount(savesetCnt);
	}

	@Override
	public String getSavesetPool() {
		return object.getSavesetPool();
	}

	@Override
	public void setSavesetPool(String savesetPool) {
		object.setSavesetPool(savesetPool);
	}

	@Override
	public String getBackupId() {
		return object.getBackupId();
	}

	@Override
	public void setBackupId(String backupId) {
		object.setBackupId(backupId);
	}

	@Override
	public String getSavesetId() {
		return object.getSavesetId();
	}

	@Override
	public void setSavesetId(String savesetId) {
		object.setSavesetId(savesetId);
	}

	@Override
	public Boolean getLocked() {
		return object.getLocked();
	}

	@Override
	public void setLocked(Boolean locked) {
		object.setLocked(locked);
	}

	@Override
	public String getOriginalSaveset() {
		return object.getOriginalSaveset();
	}

	@Override
	public void setOriginalSaveset(String originalSaveset) {
		object.setOriginalSaveset(originalSaveset);
	}

	@Override
	public String getClient() {
		return object.getClient();
	}

	@Override
	public void setClient(String client) {
		object.setClient(client);
	}

	@Override
	public Date getLastFull() {
		return object.getLastFull();
	}

	@Override
	public void setLastFull(Date lastFull) {
		object.setLastFull(lastFull);
	}

	@Override
	public Boolean getSsddFlag() {
		return object.getSsddFlag();
	}

	@Override
	public void setSsddFlag(Boolean ssddFlag) {
		object.setSsddFlag(ssddFlag);
	}

	@Override
	public String getMsg() {
		return object.getMsg();
	}

	@Override
	public void setMsg(String msg) {
		object.setMsg(msg);
	}

	@Override
	public String getSessionId() {
		return object.getSessionId();
	}

	@Override
	public void setSessionId(String sessionId) {
		object.setSessionId(sessionId);
	}

	@Override
	public void setUserComment(String userCommentCol) {
		object.setUserComment(userCommentCol);
	}

	@Override
	public String getUserComment() {
		return object.getUserComment();
	}

	@Override
	public Long getDriveNum() {
		return object.getDriveNum();
	}

	@Override
	public void setDriveNum(Long driveNum) {
		object.setDriveNum(driveNum);
	}

	@Override
	public String getVerifyState() {
		return object.getVerifyState();
	}

	@Override
	public void setVerifyState(String verifyStat) {
		object.setVerifyState(verifyStat);
	}

	@Override
	public Date getVerifyDate() {
		return object.getVerifyDate();
	}

	@Override
	public void setVerifyDate(Date verifyDate) {
		object.setVerifyDate(verifyDate);
	}

	@Override
	public void setBackupType(String backupType) {
		object.setBackupType(backupType);
	}

	@Override
	public String getBackupType() {
		return object.getBackupType();
	}

	@Override
	public void setSource(String backupSource) {
		object.setSource(backupSource);
	}

	@Override
	public String getSource() {
		return object.getSource();
	}

	@Override
	public void setLastSuccessfulRun(Date lastSuccessfulRun) {
		object.setLastSuccessfulRun(lastSuccessfulRun);
	}

	@Override
	public Date getLastSuccessfulRun() {
		return object.getLastSuccessfulRun();
	}

	@Override
	public void setRestartTask(boolean restartTask) {
		object.setRestartTask(restartTask);
	}

	@Override
	public boolean isRestartTask() {
		return object.isRestartTask();
	}

	@Override
	public Long getProcessed() {
		return object.getProcessed();
	}

	@Override
	public void setProcessed(Long processed) {
		object.setProcessed(processed);
	}

	@Override
	public Long getNotprocessed() {
		return object.getNotprocessed();
	}

	@Override
	public void setNotprocessed(Long notprocessed) {
		object.setNotprocessed(notprocessed);
	}

	@Override
	public Long getExcluded() {
		return object.getExcluded();
	}

	@Override
	public void setExcluded(Long excluded) {
		object.setExcluded(excluded);
	}

	@Override
	public Boolean getExternFlag() {
		return object.getExternFlag();
	}

	@Override
	public void setExternFlag(Boolean externFlag) {
		object.setExternFlag(externFlag);
	}

	@Override
	public String getBasedOnFull() {
		return object.getBasedOnFull();
	}

	@Override
	public void setBasedOnFull(String basedOnFull) {
		object.setBasedOnFull(basedOnFull);
	}

	@Override
	public String getBasedOn() {
		return object.getBasedOn();
	}

	@Override
	public void setBasedOn(String basedOn) {
		object.setBasedOn(basedOn);
	}

	@Override
	public String getDataMover() {
		return object.getDataMover();
	}

	@Override
	public void setDataMover(String dataMover) {
		object.setDataMover(dataMover);
	}

	@Override
	public Double getStoredSize() {
		return object.getStoredSize();
	}

	@Override
	public void setStoredSize(Double storedSize) {
		object.setStoredSize(storedSize);
	}

	@Override
	public Double getDedupCompression() {
		return object.getDedupCompression();
	}

	@Override
	public void setDedupCompression(Double dedupCompression) {
		object.setDedupCompression(dedupCompression);
	}

	@Override
	public Boolean getCompressFlag() {
		return object.getCompressFlag();
	}

	@Override
	public void setCompressFlag(Boolean compressFlag) {
		object.setCompressFlag(compressFlag);
	}

	@Override
	public String getLabel() {
		return object.getLabel();
	}

	@Override
	public void setLabel(String label) {
		object.setLabel(label);
	}

	@Override
	public Long getLblCnt() {
		return object.getLblCnt();
	}

	@Override
	public void setLblCnt(Long lblCnt) {
		object.setLblCnt(lblCnt);
	}

	@Override
	public Date getSavesetEol() {
		return object.getSavesetEol();
	}

	@Override
	public void setSavesetEol(Date backupEol) {
		object.setSavesetEol(backupEol);
	}

	@Override
	public String getStartMedia() {
		return object.getStartMedia();
	}

	@Override
	public void setStartMedia(String startMedia) {
		object.setStartMedia(startMedia);
	}

	/**
	 * Local aggregate, not the wrapped task's value; it is null until updateMergedData finds a
	 * child with a size.
	 */
	@Override
	public Double getTotalSize() {
		return totalSize;
	}

	@Override
	public void setTotalSize(Double totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * The group has no text of its own and prints as the wrapped task.
	 */
	@Override
	public String toString() {
		return object.toString();
	}

	/**
	 * The result always comes from the wrapped task and is never merged from children.
	 */
	@Override
	public Results getResult() {
		return object.getResult();
	}

}
