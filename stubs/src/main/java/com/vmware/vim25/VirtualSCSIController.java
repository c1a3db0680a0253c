// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualSCSIController:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualSCSIController extends VirtualController {

    protected VirtualSCSISharing sharedBus;
    protected Integer scsiCtlrUnitNumber;

    public VirtualSCSISharing getSharedBus() {
        return sharedBus;
    }

    public void setSharedBus(VirtualSCSISharing value) {
        this.sharedBus = value;
    }

    public Integer getScsiCtlrUnitNumber() {
        return scsiCtlrUnitNumber;
    }

    public void setScsiCtlrUnitNumber(Integer value) {
        this.scsiCtlrUnitNumber = value;
    }
}
