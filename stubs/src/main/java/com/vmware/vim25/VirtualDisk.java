// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDisk:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualDisk extends VirtualDevice {

    protected long capacityInKB;
    protected Long capacityInBytes;
    protected String diskObjectId;
    protected ID vDiskId;

    public long getCapacityInKB() {
        return capacityInKB;
    }

    public void setCapacityInKB(long value) {
        this.capacityInKB = value;
    }

    public Long getCapacityInBytes() {
        return capacityInBytes;
    }

    public void setCapacityInBytes(Long value) {
        this.capacityInBytes = value;
    }

    public String getDiskObjectId() {
        return diskObjectId;
    }

    public void setDiskObjectId(String value) {
        this.diskObjectId = value;
    }

    public ID getVDiskId() {
        return vDiskId;
    }

    public void setVDiskId(ID value) {
        this.vDiskId = value;
    }
}
