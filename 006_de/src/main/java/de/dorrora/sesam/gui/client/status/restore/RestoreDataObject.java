/*
 * Wraps one restore result for display and exposes its fields through getters that return null, or
 * a fixed default, when no result is set. Most getters pass values through. A few convert them:
 * enums become strings, the count and drive number become Long, the size is scaled by 1024, and
 * progress is computed from data size and restore size. setResult can replace the result at any
 * time, and every getter reads the current one.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

public class RestoreDataObject {

	/**
	 * The wrapped result; it may be null, in which case the getters return their empty values.
	 */
	private RestoreResults result;

	public RestoreDataObject() {
	}

	public RestoreDataObject(RestoreResults result) {
		setResult(result);
	}

	public String getServer() {
		return getResult() == null ? null : getResult().getOriginServer();
	}

	public StateType getState() {
		return getResult() == null ? null : getResult().getState();
	}

	public String getTask() {
		return getResult() == null ? null : getResult().getTask();
	}

	public String getParent() {
		return getResult() == null ? null : result.getParent();
	}

	public String getRestoreTask() {
		return getResult() == null ? null : result.getRestoreTask();
	}

	public Date getSesamDate() {
		return getResult() == null ? null : result.getSesamDate();
	}

	public Date getStartTim() {
		return getResult() == null ? null : result.getStartTime();
	}

	public Date getStopTim() {
		return getResult() == null ? null : result.getStopTime();
	}

	public Long getCnt() {
		// A missing result or count yields 0 rather than null.
		return getResult() != null && result.getCnt() != null ? result.getCnt().longValue() : 0L;
	}

	public Double getSize() {
		// The result's size is multiplied by 1024, so 2.5 becomes 2560.0; null stays null.
		Double size = getResult() != null ? getResult().getSize(): null;
		if (size != null) {
			size *= 1024d;
		}
		return size;
	}

	public Double getDataSize() {
		return getResult() == null ? null : result.getDataSize();
	}

	public Double getRestoreSize() {
		return getResult() == null ? null : result.getRestoreSize();
	}

	public Double getProgress() {
		if (result == null) {
			return null;
		}
		double progress = 0d;
		// Data size is preferred, and the scaled size is used only when data size is null.
		Double size = getDataSize() != null ? getDataSize() : getSize();
		Double restoreSize = result.getRestoreSize();
		// Progress is the size as a share of restore size, so data size 50 against restore size
		// 200 gives 25.0; values above 100 are not capped.
		if (size != null && size > 0 && restoreSize != null && restoreSize > 0) {
			progress = size / (restoreSize) * 100d;
		}
		StateType state = getState();
		// A successful or info-state restore whose progress lies strictly between 0 and 100 is
		// shown as complete, so 40 becomes 100.
		if ((progress > 0 && progress < 100) && (StateType.SUCCESSFUL.equals(state) || StateType.INFO.equals(state))) {
			progress = 100;
		}
		// Zero progress, which includes missing or non-positive sizes, is returned as null.
		return progress != 0 ? progress : null;
	}

	public Date getSbcStart() {
		return getResult() == null ? null : result.getSbcStart();
	}

	public Long getDuration() {
		return getResult() == null ? null : result.getDuration();
	}

	public Double getThroughput() {
		return getResult() == null ? null : result.getThroughput();
	}

	public Long getDriveNum() {
		// No result gives null, and a result without a drive number gives -1.
		return getResult() == null ? null : (getResult().getDriveNum() != null ? getResult().getDriveNum().longValue() : -1);
	}

	public String getSaveset() {
		return getResult() == null ? null : getResult().getSaveset();
	}

	public String getGenerationRestore() {
		// A null result or mode gives null; otherwise the mode's string form is returned.
		return (getResult() == null || result.getMode() == null) ? null : getResult() == null ? null : result.getMode().toString();
	}

	public String getClient() {
		return getResult() == null ? null : result.getClient();
	}

	public String getMediaPool() {
		return getResult() == null ? null : result.getMediaPool();
	}

	public String getMsg() {
		return getResult() == null ? null : result.getSepcomment();
	}

	public String getRestoreId() {
		// The restore id is the result's name.
		return getResult() == null ? null : result.getName();
	}

	public String getUserComment() {
		return getResult() == null ? null : result.getUsercomment();
	}

	public String getRestoreType() {
		return (getResult() == null || result.getRestoreType() == null) ? null : result.getRestoreType().toString();
	}

	public String getGenMode() {
		return (getResult() == null || result.getGenmode() == null) ? null : result.getGenmode().toString();
	}

	public String getTreeType() {
		return (getResult() == null || result.getTreeType() == null) ? null : result.getTreeType().toString();
	}

	@Override
	public String toString() {
		// Null dates print as empty text, while other null values print as "null"; size goes
		// through getSize, so the scaled value appears.
		StringBuilder sb = new StringBuilder();
		sb.append("RestoreDataObject [");
		sb.append("serverName=");
		sb.append(getServer());
		sb.append(", state=");
		sb.append(getState());
		sb.append(", task=");
		sb.append(getTask());
		sb.append(", parenttask=");
		sb.append(getParent());
		sb.append(", restoretask=");
		sb.append(getRestoreTask());
		sb.append(", sesamDate=");
		sb.append(getSesamDate() == null ? "" : getSesamDate().toString());
		sb.append(", startTim=");
		sb.append(getStartTim() == null ? "" : getStartTim().toString());
		sb.append(", stopTim=");
		sb.append(getStopTim() == null ? "" : getStopTim().toString());
		sb.append(", cnt=");
		sb.append(getCnt());
		sb.append(", size=");
		sb.append(getSize());
		sb.append(", restoreSize=");
		sb.append(getRestoreSize());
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
		sb.append(", userComment=");
		sb.append(getUserComment());
		sb.append(", restoreType=");
		sb.append(getRestoreType());
		sb.append(", genmode=");
		sb.append(getGenMode());
		sb.append(", treeType=");
		sb.append(getTreeType());
		sb.append("]");
		return sb.toString();
	}

	public RestoreResults getResult() {
		return result;
	}

	public void setResult(RestoreResults result) {
		this.result = result;
	}

}
