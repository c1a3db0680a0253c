package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.common.info.MediaResult;

/**
 * DataObject class for data_object of media_status screen
 */
public class MediaDataObject {

    /**
     * Field server.
     */
    private String       server;
    /** Field state. */
    private String       state;
    /** Field stateArt. */
    private String       stateArt;
    /** Field id. */
    private String       id;
    /** Field action. */
    private String       action;
    /** Field datum. */
    private String       datum;
    /** Field startTime. */
    private String       startTime;
    /** Field stopTime. */
    private String       stopTime;
    /** Field run. */
    private int          run;
    /** Field priority. */
    private int          priority;
    /** Field pool. */
    private String       pool;
    /** Field label. */
    private String       label;
    /** Field client. */
    private String       client;
    /** Field driveNum. */
    private int          driveNum;
    /** Field device. */
    private String       device;
    /** Field deviceName. */
    private String       deviceName;
    /** Field sessionId. */
    private String       sessionId;
    /** Field blocks. */
    private long         blocks;
    /** Field throughput. */
    private String       throughput;
    /** Field message. */
    private String       message;

    /**
     * Constructor MediaDataObject.
     */
    public MediaDataObject() {

    }

    /**
     * Constructor MediaDataObject.
     * @param empty String
     */
    public MediaDataObject(String empty) {
        // The argument is not used. Every String field is set to "" and every number to 0, so the
        // getters of this instance never return null.
        server = "";
        state = "";
        stateArt = "";
        id = "";
        action = "";
        datum = "";
        startTime = "";
        stopTime = "";
        run = 0;
        priority = 0;
        pool = "";
        label = "";
        client = "";
        driveNum = 0;
        device = "";
        deviceName = "";
        sessionId = "";
        blocks = 0;
        throughput = "";
        message = "";
    }

    /**
     * Constructor MediaDataObject.
     *
     * @param empty String
     * @param serverName String
     * @param mr MediaResult
     */
    public MediaDataObject(String empty, String serverName, MediaResult mr) {
        // serverName is not taken from mr. state and stateArt both start from mr.getState(), and
        // the `empty` argument is not used.
        server = serverName;
        state = mr.getState();
        stateArt = mr.getState();
        id = mr.getId();
        action = mr.getAction();
        datum = mr.getDatum();
        startTime = mr.getStartTime();
        stopTime = mr.getStopTime();
        // Integer.parseInt is not guarded here. A null or non-numeric run, priority or driveNum
        // throws NumberFormatException out of the constructor.
        run = Integer.parseInt(mr.getRun());
        priority = Integer.parseInt(mr.getPriority());
        pool = mr.getPool();
        label = mr.getLabel();
        client = mr.getClient();
        driveNum = Integer.parseInt(mr.getDriveNum());
        device = mr.getDevice();
        deviceName = mr.getDeviceName();
        sessionId = mr.getSessionId();
        // blocks has three outcomes: missing gives 0, unparsable gives -1, and a number is kept as
        // is. For example, "2048" gives 2048 and "n/a" gives -1.
        if(mr.getBlocks() != null) {
            try {
                blocks = Long.parseLong(mr.getBlocks());
            } catch(NumberFormatException nfe) {
                blocks = -1;
            }
        } else {
            blocks = 0;
        }

        throughput = mr.getThroughput();
        message = mr.getMessage();

    }

    /**
     * Method getServer.
     *
     * @return String
     */
    public String getServer() {
        return server;
    }

    /**
     * Method setServer.
     *
     * @param server
     *            String
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Method getId.
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Method setId.
     *
     * @param id
     *            String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Method getAction.
     *
     * @return String
     */
    public String getAction() {
        return action;
    }

    /**
     * Method setAction.
     *
     * @param action
     *            String
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Method getSesamDate.
     *
     * @return String
     */
    public String getSesamDate() {
        // Returns the datum field. Its setter is setDatum.
        return datum;
    }

    /**
     * Method setDatum.
     *
     * @param datum
     *            String
     */
    public void setDatum(String datum) {
        this.datum = datum;
    }

    /**
     * Method getStartTime.
     *
     * @return String
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Method setStartTime.
     *
     * @param startTime
     *            String
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Method getStopTime.
     *
     * @return String
     */
    public String getStopTime() {
        return stopTime;
    }

    /**
     * Method setStopTime.
     *
     * @param stopTime
     *            String
     */
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Method getRun.
     *
     * @return int
     */
    public int getRun() {
        return run;
    }

    /**
     * Method setRun.
     *
     * @param run
     *            int
     */
    public void setRun(int run) {
        this.run = run;
    }

    /**
     * Method getPriority.
     *
     * @return int
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Method setPriority.
     *
     * @param priority
     *            int
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Method getState.
     *
     * @return String
     */
    public String getState() {
        return state;
    }

    /**
     * Method setState.
     *
     * @param state
     *            String
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Method getStateArt.
     * @return String
     */
    public String getStateArt() {
        return stateArt;
    }

    /**
     * Method setStateArt.
     * @param stateArt String
     */
    public void setStateArt(String stateArt) {
        this.stateArt = stateArt;
    }

    /**
     * Method getPool.
     *
     * @return String
     */
    public String getPool() {
        return pool;
    }

    /**
     * Method setPool.
     *
     * @param pool
     *            String
     */
    public void setPool(String pool) {
        this.pool = pool;
    }

    /**
     * Method getLabel.
     *
     * @return String
     */
    public String getLabel() {
        return label;
    }

    /**
     * Method setLabel.
     *
     * @param label
     *            String
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Method getClient.
     *
     * @return String
     */
    public String getClient() {
        return client;
    }

    /**
     * Method setClient.
     *
     * @param client
     *            String
     */
    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Method getDriveNum.
     *
     * @return int
     */
    public int getDriveNum() {
        return driveNum;
    }

    /**
     * Method setDriveNum.
     *
     * @param driveNum
     *            int
     */
    public void setDriveNum(int driveNum) {
        this.driveNum = driveNum;
    }

    /**
     * Method getDevice.
     *
     * @return String
     */
    public String getDevice() {
        return device;
    }

    /**
     * Method setDevice.
     *
     * @param device
     *            String
     */
    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Method getDeviceName.
     *
     * @return String
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Method setDeviceName.
     *
     * @param deviceName
     *            String
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Method getSessionId.
     *
     * @return String
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Method setSessionId.
     *
     * @param sessionId
     *            String
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Method getBlocks.
     * @return long
     */
    public long getBlocks() {
        return blocks;
    }

    /**
     * Method setBlocks.
     * @param blocks long
     */
    public void setBlocks(long blocks) {
        this.blocks = blocks;
    }

    /**
     * Method getThroughput.
     *
     * @return String
     */
    public String getThroughput() {
        return throughput;
    }

    /**
     * Method setThroughput.
     *
     * @param throughput
     *            String
     */
    public void setThroughput(String throughput) {
        this.throughput = throughput;
    }

    /**
     * Method getMessage.
     *
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * Method setMessage.
     *
     * @param message
     *            String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // stateArt is not included in this output.
        StringBuffer sb = new StringBuffer();
        sb.append("MediaDataObject [");
        sb.append("serverName=").append(getServer());
        sb.append(", id=").append(getId());
        sb.append(", action=").append(getAction());
        sb.append(", datum=").append(getSesamDate());
        sb.append(", startTime=").append(getStartTime());
        sb.append(", stopTime=").append(getStopTime());
        sb.append(", run=").append(getRun());
        sb.append(", priority=").append(getPriority());
        sb.append(", state=").append(getState());
        sb.append(", pool=").append(getPool());
        sb.append(", label=").append(getLabel());
        sb.append(", client=").append(getClient());
        sb.append(", driveNum=").append(getDriveNum());
        sb.append(", device=").append(getDevice());
        sb.append(", deviceName=").append(getDeviceName());
        sb.append(", sessionId=").append(getSessionId());
        sb.append(", blocks=").append(getBlocks());
        sb.append(", throughput=").append(getThroughput());
        sb.append(", message=").append(getMessage());
        sb.append("]");

        return sb.toString();
    }
}
