/*
 * Holds one migration result's display fields as plain strings for the migration status tree
 * table; the row and node classes read it column by column. A result-based constructor copies the
 * fields out of a MigrationResult and turns the raw state into display text. A key-only
 * constructor builds a placeholder whose fields are all empty strings. The no-argument constructor
 * leaves them null, to be filled through the setters. Apart from the key, the fields hold whatever
 * the result or setters supply and are not checked.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.info.MigrationResult;

public class MigrationDataObject {
	private String key;
	private String serverName = null;
	private String stateArt = null;
	private String state = null;
	private String sesamDate = null;
	private String startTim = null;
	private String stopTim = null;
	private String sourcePool = null;
	private String targetPool = null;
	private String msg = null;
	private String parentTask = null;
	private String migrationId = null;
	
	/**
	 * Every field stays null here, so getters return null and toString prints "null" until setters
	 * are called.
	 */
	public MigrationDataObject(){
		
	}
	
	/**
	 * Fills every field except the key with "" rather than null, so callers can read or compare
	 * any field without a null check.
	 */
	public MigrationDataObject(String key) {
		this.key = key;
		this.serverName = "";
		this.stateArt = "";
		this.state = "";
		this.sesamDate = "";
		this.startTim = "";
		this.stopTim = "";
		this.sourcePool = "";
		this.targetPool = "";
		this.msg = "";
		this.parentTask = "";
		this.migrationId = "";
	}
	
	/**
	 * Both stateArt and state get the same StateString conversion of the raw state, so they hold
	 * identical text. The other fields are copied as the result returns them, and may be null.
	 */
	public MigrationDataObject(String key, String serverName, MigrationResult result) {
		this.key = key;
		this.serverName = serverName;
		String state = result.getState();
		this.stateArt = StateString.getStateString(state);
		this.state = StateString.getStateString(state);
		this.sesamDate = result.getSesamDate();
		this.startTim = result.getStartTim();
		this.stopTim = result.getStopTim();
		this.sourcePool = result.getSourcePool();
		this.targetPool = result.getTargetPool();
		this.msg = result.getMsg();
		this.parentTask = result.getParentTask();
		// Only parentTask gets this null-to-empty treatment; a null from any other result getter
		// is stored as null.
		if(result.getParentTask() == null)
			this.parentTask = "";
		this.migrationId = result.getMigrationId();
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
	public void setState(String state) {
		this.state = state;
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
	
	/**
	 * Lists the fields in getter order but leaves out stateArt. Null fields appear as the text
	 * "null", because StringBuffer.append prints null that way.
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("MigrationDataObj [");
		sb.append("key=");sb.append(getKey());
		sb.append(", serverName=");sb.append(getServerName());
		sb.append(", state=");sb.append(getState());
		sb.append(", sesamDate=");sb.append(getSesamDate());
		sb.append(", startTim=");sb.append(getStartTim());
		sb.append(", stopTim=");sb.append(getStopTim());
		sb.append(", sourcePool=");sb.append(getSourcePool());
		sb.append(", targetPool=");sb.append(getTargetPool());
		sb.append(", msg=");sb.append(getMsg());
		sb.append(", parentTask=");sb.append(getParentTask());
		sb.append(", migrationId=");sb.append(getMigrationId());
		sb.append("]");
		return sb.toString();
	}
}
