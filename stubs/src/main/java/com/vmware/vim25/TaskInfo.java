// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.TaskInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Holds only five task fields; the SDK class also carries others, such as key and startTime.
 */
public class TaskInfo {

    protected TaskInfoState state;
    protected LocalizedMethodFault error;
    protected Object result;
    protected Integer progress;
    protected ManagedObjectReference entity;

    public ManagedObjectReference getEntity() {
        return entity;
    }

    public void setEntity(ManagedObjectReference value) {
        this.entity = value;
    }

    public TaskInfoState getState() {
        return state;
    }

    public void setState(TaskInfoState value) {
        this.state = value;
    }

    public LocalizedMethodFault getError() {
        return error;
    }

    public void setError(LocalizedMethodFault value) {
        this.error = value;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object value) {
        this.result = value;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer value) {
        this.progress = value;
    }
}
