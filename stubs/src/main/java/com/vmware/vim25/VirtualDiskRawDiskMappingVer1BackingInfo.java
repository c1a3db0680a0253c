// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualDiskRawDiskMappingVer1BackingInfo extends VirtualDeviceFileBackingInfo {

    protected String lunUuid;
    protected String deviceName;
    protected String compatibilityMode;
    protected String diskMode;
    protected String uuid;
    protected String changeId;
    protected VirtualDiskRawDiskMappingVer1BackingInfo parent;

    public String getLunUuid() {
        return lunUuid;
    }

    public void setLunUuid(String value) {
        this.lunUuid = value;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    public String getCompatibilityMode() {
        return compatibilityMode;
    }

    public void setCompatibilityMode(String value) {
        this.compatibilityMode = value;
    }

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

    public VirtualDiskRawDiskMappingVer1BackingInfo getParent() {
        return parent;
    }

    public void setParent(VirtualDiskRawDiskMappingVer1BackingInfo value) {
        this.parent = value;
    }
}
