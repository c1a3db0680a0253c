// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDiskFlatVer2BackingInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualDiskFlatVer2BackingInfo extends VirtualDeviceFileBackingInfo {

    protected String diskMode;
    protected Boolean thinProvisioned;
    protected Boolean eagerlyScrub;
    protected Boolean writeThrough;
    protected String uuid;
    protected String contentId;
    protected String changeId;
    protected VirtualDiskFlatVer2BackingInfo parent;
    protected String deltaDiskFormat;
    protected String deltaDiskFormatVariant;
    protected Long deltaGrainSize;

    public String getDiskMode() {
        return diskMode;
    }

    public void setDiskMode(String value) {
        this.diskMode = value;
    }

    public Boolean isThinProvisioned() {
        return thinProvisioned;
    }

    public void setThinProvisioned(Boolean value) {
        this.thinProvisioned = value;
    }

    public Boolean isEagerlyScrub() {
        return eagerlyScrub;
    }

    public void setEagerlyScrub(Boolean value) {
        this.eagerlyScrub = value;
    }

    public Boolean isWriteThrough() {
        return writeThrough;
    }

    public void setWriteThrough(Boolean value) {
        this.writeThrough = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String value) {
        this.uuid = value;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String value) {
        this.contentId = value;
    }

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String value) {
        this.changeId = value;
    }

    public VirtualDiskFlatVer2BackingInfo getParent() {
        return parent;
    }

    public void setParent(VirtualDiskFlatVer2BackingInfo value) {
        this.parent = value;
    }

    public String getDeltaDiskFormat() {
        return deltaDiskFormat;
    }

    public void setDeltaDiskFormat(String value) {
        this.deltaDiskFormat = value;
    }

    public String getDeltaDiskFormatVariant() {
        return deltaDiskFormatVariant;
    }

    public void setDeltaDiskFormatVariant(String value) {
        this.deltaDiskFormatVariant = value;
    }

    public Long getDeltaGrainSize() {
        return deltaGrainSize;
    }

    public void setDeltaGrainSize(Long value) {
        this.deltaGrainSize = value;
    }
}
