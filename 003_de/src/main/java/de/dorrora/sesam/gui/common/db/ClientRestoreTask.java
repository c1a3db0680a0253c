/*
 * Serializable holder for the string attributes of a client restore task, exposed through plain
 * getters and setters with no checks. toString prints all seven fields in declaration order, and
 * any field still null shows as "null".
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;

public class ClientRestoreTask implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable while the class stays
     * compatible. Changing it breaks deserialization of existing streams.
     */
    private static final long serialVersionUID = -8906710777055353001L;
    
    /**
     * The fields are package-private, so classes in this package can read and write them directly
     * without the setters.
     */
    String location = null;
    // Client restore_task
    String clientId = null;
    String name = null;
    String permit = null;
    String rTask = null;
    String mode = null;
    String restTyp = null;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPermit() {
        return permit;
    }

    public void setPermit(String permit) {
        this.permit = permit;
    }

    public String getRestTyp() {
        return restTyp;
    }

    public void setRestTyp(String restTyp) {
        this.restTyp = restTyp;
    }

    public String getRTask() {
        return rTask;
    }

    /**
     * The parameter is named task but it sets rTask, which getRTask returns.
     */
    public void setRTask(String task) {
        rTask = task;
    }
    
    /**
     * StringBuffer.append writes "null" for a null String, so unset fields show up as, for
     * example, "mode=null".
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("ClientRestoreTask [");
    	sb.append("location=");
    	sb.append(getLocation());
    	sb.append(", clientId=");
    	sb.append(getClientId());
    	sb.append(", name=");
    	sb.append(getName());
    	sb.append(", permit=");
    	sb.append(getPermit());
    	sb.append(", rTask=");
    	sb.append(getRTask());
    	sb.append(", mode=");
    	sb.append(getMode());
    	sb.append(", restTyp=");
    	sb.append(getRestTyp());
    	sb.append("]");
    	
    	return sb.toString();
    }
}
