// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineWindowsQuiesceSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualMachineWindowsQuiesceSpec extends VirtualMachineGuestQuiesceSpec {

    protected Integer vssBackupType;
    protected Integer timeout;

    public Integer getVssBackupType() {
        return vssBackupType;
    }

    public void setVssBackupType(Integer value) {
        this.vssBackupType = value;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer value) {
        this.timeout = value;
    }
}
