// Stand-in for the vSphere 6.5 API data object VirtualMachineWindowsQuiesceSpec (the VSS settings of a quiesced
// snapshot of a Windows guest), which the vijava library at the 6.0 API level lacks: only the members the project's
// caller uses (VMSnapshot). Relocated with the library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class VirtualMachineWindowsQuiesceSpec extends VirtualMachineGuestQuiesceSpec {
    public Integer vssBackupType;

    public Integer getVssBackupType() {
        return this.vssBackupType;
    }

    public void setVssBackupType(Integer vssBackupType) {
        this.vssBackupType = vssBackupType;
    }
}
