// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DatastoreSummary:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * The SDK class extends DynamicData; this stub extends only Object, so no dynamic type or dynamic
 * property list exists here.
 */
public class DatastoreSummary {

    protected String url;
    protected String type;
    protected long capacity;
    protected long freeSpace;
    protected Long uncommitted;
    protected boolean accessible;

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long value) {
        this.capacity = value;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long value) {
        this.freeSpace = value;
    }

    public Long getUncommitted() {
        return uncommitted;
    }

    public void setUncommitted(Long value) {
        this.uncommitted = value;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean value) {
        this.accessible = value;
    }
}
