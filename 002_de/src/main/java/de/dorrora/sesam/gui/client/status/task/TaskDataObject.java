/*
 * Holds one row of task status data as a bean, with one field per status table column. The Result
 * constructor copies most values from a Result record, while the server and last-full values come
 * from its arguments. The no-argument constructor leaves the strings null and the numbers 0. The
 * one-String constructor sets every string to empty and every number to 0.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.common.info.Result;

public class TaskDataObject {
	private String server;
	/**
	 * Filled from the same Result state as state, so the two match right after construction from a
	 * Result.
	 */
	private String stateArt; 
	
	private String state;
	private String task;
	private String sesamDate;
	private String startTim;
	private String stopTim;
	
	private String fdiTyp;
	/**
	 * Parsed from the Result count with Integer.parseInt.
	 */
	private int cnt;
	
	/**
	 * Holds 0 when the Result had no blocks value and -1 when the value was not a number.
	 */
	private long blocks;
	
	private String saveset;
	private String originalSaveset;
	
	private String client;
	private String lastFull;
	private String msg;
	private String sessionId;
	private String mediaPool;
	
	public TaskDataObject(){
		
	}
	
	public TaskDataObject(String id) {

		server = "";
		stateArt = "";		
		state = "";
		task = "";
		sesamDate = "";
		startTim = "";
		stopTim = "";
		fdiTyp = "";
		cnt = 0;
		blocks = 0;
	
		saveset = "";
		originalSaveset = "";
		
		client = "";
		lastFull= "";
		msg = "";
		sessionId = "";
		mediaPool = "";

	}

	public TaskDataObject(String id,String server, String lastFull,  Result result) {
		this.task = result.getTask();
		this.stateArt = result.getState();
		this.state = result.getState();
		this.lastFull = lastFull;
		this.startTim = result.getStartTim();
		this.stopTim = result.getStopTim();
		
		// For example, "2048" gives 2048, null gives 0, and "12a" gives -1.
		if (result.getBlocks() != null){
			try {
				this.blocks = Long.parseLong(result.getBlocks());
			}catch (NumberFormatException e){
				this.blocks = -1L;
			}
		}
		else this.blocks = 0L;
		
		this.fdiTyp = result.getFdiTyp();
		this.client = result.getClient();
		this.mediaPool = result.getMediaPool();
		this.sesamDate = result.getDatum();
		this.msg = result.getMsg();
		this.server = server;
		// This parse has no guard, unlike blocks. A null or non-numeric count throws
		// NumberFormatException out of the constructor.
		this.cnt = Integer.parseInt(result.getCnt());
		this.saveset = result.getSaveset();
		this.originalSaveset = result.getOriginalSaveset();			
		this.sessionId = result.getSessionId();
	}

	public String getStateArt() {
		return stateArt;
	}

	public void setStateArt(String stateArt) {
		this.stateArt = stateArt;
	}

	public String getMediaPool() {
		return mediaPool;
	}

	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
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

	public String getFdiTyp() {
		return fdiTyp;
	}

	public void setFdiTyp(String fdiTyp) {
		this.fdiTyp = fdiTyp;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public long getBlocks() {
		return blocks;
	}

	public void setBlocks(long blocks) {
		this.blocks = blocks;
	}

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public String getOriginalSaveset() {
		return originalSaveset;
	}

	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getLastFull() {
		return lastFull;
	}

	public void setLastFull(String lastFull) {
		this.lastFull = lastFull;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * String representation of TaskDataObj
	 * 
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskDataObj [");
		sb.append(", serverName="); sb.append(this.getServer());
		sb.append(", state="); sb.append(this.getState());
		sb.append(", task="); sb.append(this.getTask());
		sb.append(", sesamDate="); sb.append(this.getSesamDate());
		sb.append(", startTim="); sb.append(this.getStartTim());
		sb.append(", stopTim="); sb.append(this.getStopTim());
		sb.append(", fdiTyp="); sb.append(this.getFdiTyp());
		sb.append(", cnt="); sb.append(this.getCnt());
		sb.append(", blocks="); sb.append(this.getBlocks());
		sb.append(", saveSet="); sb.append(this.getSaveset());
		sb.append(", client="); sb.append(this.getClient());
		sb.append(", lastFull="); sb.append(this.getLastFull());
		sb.append(", message="); sb.append(this.getMsg());
		sb.append(", sessionId="); sb.append(this.getSessionId());
		sb.append(", mediaPool="); sb.append(this.getMediaPool()); 
		sb.append("]");
		return (sb.toString());
	}

}
