/*
 * Wraps one MigrationResults record as the data behind a row of the migration status table. Nearly
 * every getter delegates to the wrapped result and returns null while no result is set, so a blank
 * object can be shown without failing. On top of the result it carries an optional display name, a
 * restart flag and a derived progress percentage. getKey and getMigrationId both return the
 * result's name, and getServerName and getOriginServer both return its origin server.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class MigrationDataObject {

	/**
	 * May be null, either from the no-argument constructor or through setResult.
	 */
	private MigrationResults result;
	/**
	 * Optional display name; used by getName only when not blank.
	 */
	private String name;
	/**
	 * Only stored here; it is set and read by callers through the accessors below.
	 */
	private boolean restartMigration;
	
	public MigrationDataObject() {
		
	}
	
	public MigrationDataObject(MigrationResults result) {
		setResult(result);
	}

	public void setRestartMigration(boolean restartMigration) {
		this.restartMigration = restartMigration;
	}
	
	public boolean isRestartMigration() {
		return restartMigration;
	}
	
	public String getKey() {
		return result==null?null:result.getName();
	}

	/**
	 * An explicit non-blank name overrides the migration task name. Without one, result must be
	 * non-null, otherwise this throws.
	 */
	public String getName() {
		return StringUtils.isNotBlank(name)?name:result.getMigrationTask();
	}

	/**
	 * The backup task of the migrated saveset.
	 */
	public String getTaskName() {
		return result==null?null:result.getTaskName();
	}
	
	public void setName(String value) {
		this.name=value;
	}

	public String getServerName() {
		return result==null?null:result.getOriginServer();
	}

	public String getOriginServer() {
		return result==null?null:result.getOriginServer();
	}

	public StateType getState() {
		return result==null?null:result.getState();
	}

	public Date getSesamDate() {
		return result==null?null:result.getSesamDate();
	}

	public Date getStartTim() {
		return result==null?null:result.getStartTime();
	}

	public Date getStopTim() {
		return result==null?null:result.getStopTime();
	}

	public Long getSize() {
		return result==null?null:result.getSize();
	}

	public Long getTransferred() {
		return result==null?null:result.getTransferred();
	}

	public Long getTransferredBrutto() {
		return result==null?null:result.getTransferredBrutto();
	}

	/**
	 * Progress is transferredBrutto divided by size, times 100: size 200 and transferredBrutto 50
	 * give 25.0; if transferredBrutto exceeds size the value passes 100.
	 */
	public Double getProgress() {
		if (result==null) return null;
		double progress=0;
		Long size = result.getSize();
		Long transferredBrutto = result.getTransferredBrutto();
		// A missing or non-positive size or transfer leaves progress at 0, and 0 is returned as
		// null so the cell shows nothing instead of 0%.
		if (size != null && size > 0 && transferredBrutto!=null && transferredBrutto > 0) {
				progress = (transferredBrutto.doubleValue() / size.doubleValue()) * 100;
			}
		return progress == 0?null:progress;
	}

	public Double getSpeedup() {
		return result==null?null:result.getSpeedup();
	}

	public Double getThroughput() {
		return result==null?null:result.getThroughput();
	}

	public Long getDuration() {
		return result==null?null:result.getDuration();
	}

	public String getSourcePool() {
		return result==null?null:result.getSourcePool();
	}

	public String getTargetPool() {
		return result==null?null:result.getTargetPool();
	}

	public String getSavesetName() {
		return result==null?null:result.getSavesetName();
	}

	/**
	 * The migrated saveset.
	 */
	public String getSaveset() {
		return result==null?null:result.getSaveset();
	}

	public String getTargetSavesetName() {
		return result==null?null:result.getTargetSavesetName();
	}

	public String getMsg() {
		// The message column is filled from the result's sepcomment field.
		return result==null?null:result.getSepcomment();
	}

	public String getParent() {
		// Equivalent to the null-safe delegation of the other getters; null comes back both for a
		// missing result and for a result without parent.
		if (result!= null && result.getParent() != null) {
			return result.getParent();
		} else {
			return null;
		}
	}

	public String getMigrationId() {
		return result==null?null:result.getName();
	}

	public Long getSourceDriveNum() {
		return result==null?null:result.getSourceDrive();
	}

	public Long getTargetDriveNum() {
		return result==null?null:result.getTargetDrive();
	}

	public Tasks getTask() {
		return result==null?null:result.getTask();
	}

	public Boolean getSubTaskFlag() {
		return result==null?null:result.getSubtaskFlag();
	}

	public String getReplicationType() {
		return result==null?null:result.getReplicationType();
	}

	@Override
	public String toString() {
		// Lists key, server, state, times, pools, message, parent, id, drives and task; size,
		// progress and throughput figures are left out.
		StringBuilder sb = new StringBuilder();
		sb.append("MigrationDataObj [");
		sb.append("key=");
		sb.append(getKey());
		sb.append(", serverName=");
		sb.append(getServerName());
		sb.append(", state=");
		sb.append(getState());
		sb.append(", sesamDate=");
		sb.append(getSesamDate());
		sb.append(", startTime=");
		sb.append(getStartTim());
		sb.append(", stopTime=");
		sb.append(getStopTim());
		sb.append(", sourcePool=");
		sb.append(getSourcePool());
		sb.append(", targetPool=");
		sb.append(getTargetPool());
		sb.append(", msg=");
		sb.append(getMsg());
		sb.append(", parentTask=");
		sb.append(getParent());
		sb.append(", migrationId=");
		sb.append(getMigrationId());
		sb.append(", sourceDriveNum=");
		sb.append(getSourceDriveNum());
		sb.append(", targetDriveNum=");
		sb.append(getTargetDriveNum());
		sb.append(", task=");
		sb.append(getTask());
		sb.append("]");
		return sb.toString();
	}

	public MigrationResults getResult() {
		return result;
	}

	public void setResult(MigrationResults result) {
		this.result = result;
	}
}
