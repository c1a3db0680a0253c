package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.common.info.Result;

/**
 * Row data for one task status entry, filled either from a Result or field by field through the
 * setters. Only the key constructor guarantees non-null strings.
 */
public class TaskDataObject {

	private String server;
	private String stateArt;
	private String state;
	private String task;
	private String sesamDate;
	private String startTim;
	private String stopTim;
	private String fdiTyp;
	private int cnt;
	private long blocks;
	private String saveset;
	private String originalSaveset;
	private String client;
	private String lastFull;
	private String msg;
	private String sessionId;
	private String mediaPool;

    /**
     * Every string field stays null here and both numbers stay zero.
     */
    public TaskDataObject () {}
	
	/**
	 * constructor, initializes all values as empty
	 * 
	 * @param key
	 *            : Key-Wert
	 */
	public TaskDataObject(String key) {
		// key is ignored. Every string starts as "" rather than null, so the getters return empty
		// text until a setter is called.
		this.server = "";
		this.stateArt = "";
		this.state = "";
		this.task = "";
		this.sesamDate = "";
		this.startTim = "";
		this.stopTim = "";
		this.fdiTyp = "";
		this.cnt = 0;
		this.blocks = 0;
		this.saveset = "";
		this.originalSaveset = "";
		this.client = "";
		this.lastFull = "";
		this.msg = "";
		this.sessionId = "";
		this.mediaPool = "";
	}

	/**
	 * constructor
	 * 
	 * @param key
	 *            : Key-Wert
	 * @param serverName
	 *            : Servername
	 * @param lastFullCol
	 *            : last full backup
	 * @param result
	 *            : result the values are taken from
	 */
	public TaskDataObject(String key, String serverName, String lastFullCol, Result result) {
		// key is ignored here too. Every value except server and lastFull comes from result, so
		// result must not be null.
		this.server = serverName;
		// stateArt and state both start from result.getState() and only differ once one of them is
		// changed through its setter.
		this.stateArt = result.getState();
		this.state = result.getState();
		this.task = result.getTask();
		this.sesamDate = result.getDatum();
		this.startTim = result.getStartTim();
		this.stopTim = result.getStopTim();
		this.fdiTyp = result.getFdiTyp();
		// The count has no guard, so a null or non-numeric value makes parseInt throw
		// NumberFormatException and no object is built.
		this.cnt = Integer.parseInt(result.getCnt());
		// blocks has a three-way rule: a missing value gives 0, text that Long cannot parse gives
		// -1, and anything else is parsed, so "2048" gives 2048.
		if (result.getBlocks()!=null) {
			try {
				this.blocks = Long.parseLong(result.getBlocks());
			} catch (NumberFormatException nfe) {
				this.blocks = -1; 
			}
		} else {
			this.blocks = 0;
		}
		this.saveset = result.getSaveset();
		this.originalSaveset = result.getOriginalSaveset();
		this.client = result.getClient();
		this.lastFull = lastFullCol;
		this.msg = result.getMsg();
		this.sessionId= result.getSessionId();
		this.mediaPool = result.getMediaPool();
	}

	/**
	 * get stateArt!
	 * 
	 * @return Returns the stateArt.
	 */
	public String getStateArt() {
		return stateArt;
	}

	/**
	 * set stateArt!
	 * 
	 * @param stateArt
	 *            The stateArt to set.
	 */
	public void setStateArt(String stateArt) {
		this.stateArt = stateArt;
	}

	/**
	 * @return Returns the mediaPool.
	 */
	public String getMediaPool() {
		return mediaPool;
	}

	/**
	 * @param mediaPool
	 *            The mediaPool to set.
	 */
	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * @return Returns the serverName.
	 */
	public String getServer() {
		return server;
	}

	/**
	 * @param server
	 *            The serverName to set.
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * @return Returns the state.
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            The state to set.
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return Returns the task.
	 */
	public String getTask() {
		return task;
	}

	/**
	 * @param task
	 *            The task to set.
	 */
	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * @return Returns the sesamDate.
	 */
	public String getSesamDate() {
		return sesamDate;
	}

	/**
	 * @param sesamDate
	 *            The sesamDate to set.
	 */
	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}

	/**
	 * @return Returns the startTim.
	 */
	public String getStartTim() {
		return startTim;
	}

	/**
	 * @param startTim
	 *            The startTim to set.
	 */
	public void setStartTim(String startTim) {
		this.startTim = startTim;
	}

	/**
	 * @return Returns the stopTim.
	 */
	public String getStopTim() {
		return stopTim;
	}

	/**
	 * @param stopTim
	 *            The stopTim to set.
	 */
	public void setStopTim(String stopTim) {
		this.stopTim = stopTim;
	}

	/**
	 * @return Returns the fdiTyp.
	 */
	public String getFdiTyp() {
		return fdiTyp;
	}

	/**
	 * @param fdiTyp
	 *            The fdiTyp to set.
	 */
	public void setFdiTyp(String fdiTyp) {
		this.fdiTyp = fdiTyp;
	}

	/**
	 * @return Returns the cnt.
	 */
	public int getCnt() {
		return cnt;
	}

	/**
	 * @param cnt
	 *            The cnt to set.
	 */
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return Returns the blocks.
	 */
	public long getBlocks() {
		return blocks;
	}

	/**
	 * @param blocks
	 *            The blocks to set.
	 */
	public void setBlocks(long blocks) {
		this.blocks = blocks;
	}

	/**
	 * @return Returns the saveset.
	 */
	public String getSaveset() {
		return saveset;
	}

	/**
	 * @param saveset
	 *            The saveset to set.
	 */
	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	/**
	 * @return Returns the originalSaveset.
	 */
	public String getOriginalSaveset() {
		return originalSaveset;
	}

	/**
	 * @param originalSaveset
	 *            The originalSaveset to set.
	 */
	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	/**
	 * @return Returns the client.
	 */
	public String getClient() {
		return client;
	}

	/**
	 * @param client
	 *            The client to set.
	 */
	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return Returns the lastFull.
	 */
	public String getLastFull() {
		return lastFull;
	}

	/**
	 * @param lastFull
	 *            The lastFull to set.
	 */
	public void setLastFull(String lastFull) {
		this.lastFull = lastFull;
	}

	/**
	 * @return Returns the msg.
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            The msg to set.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * The text lists the fields from server to mediaPool but leaves out stateArt and
	 * originalSaveset.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskDataObj [");
		sb.append(", serverName=");
		sb.append(this.getServer());
		sb.append(", state=");
		sb.append(this.getState());
		sb.append(", task=");
		sb.append(this.getTask());
		sb.append(", sesamDate=");
		sb.append(this.getSesamDate());
		sb.append(", startTim=");
		sb.append(this.getStartTim());
		sb.append(", stopTim=");
		sb.append(this.getStopTim());
		sb.append(", fdiTyp=");
		sb.append(this.getFdiTyp());
		sb.append(", cnt=");
		sb.append(this.getCnt());
		sb.append(", blocks=");
		sb.append(this.getBlocks());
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
		sb.append("]");

		return sb.toString();
	}

}
