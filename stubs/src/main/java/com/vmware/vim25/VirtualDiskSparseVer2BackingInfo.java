// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDiskSparseVer2BackingInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualDiskSparseVer2BackingInfo extends VirtualDeviceFileBackingInfo {

    protected String diskMode;
    protected String uuid;
    protected String changeId;

    public String getDiskMode() {
        return diskMode;
    }

    public void setDiskMode(String value) {
        this.diskMode = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String value) {
        this.changeId = value;
    }
}
