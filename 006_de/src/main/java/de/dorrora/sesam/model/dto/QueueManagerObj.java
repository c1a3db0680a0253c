/*
 * Mutable holder for one queue's task name, drivenum, queue name and queue state, read and written
 * through bean accessors. queue_state starts as "not running" and the other fields start as null.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class QueueManagerObj {
    private String taskName                  = null;
    private String drivenum             = null;
    private String queue_name             = null;
    private String queue_state         = "not running";

    public QueueManagerObj() {
    }

    /**
     * Jackson ignores the taskName property, so JSON carries drivenum, queue_name and queue_state
     * only.
     */
    @JsonIgnore
    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDrivenum() {
        return drivenum;
    }

    public void setDrivenum(String driveNum) {
        this.drivenum = driveNum;
    }

    public String getQueue_name() {
        return queue_name;
    }
    public void setQueue_name(String queueName) {
        this.queue_name = queueName;
    }
    public String getQueue_state() {
        return queue_state;
    }
    public void setQueue_state(String queueState) {
        this.queue_state = queueState;
    }
}
