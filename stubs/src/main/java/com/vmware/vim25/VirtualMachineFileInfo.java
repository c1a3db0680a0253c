// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineFileInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualMachineFileInfo {

    protected String vmPathName;
    protected String snapshotDirectory;
    protected String suspendDirectory;
    protected String logDirectory;

    public String getVmPathName() {
        return vmPathName;
    }

    public void setVmPathName(String value) {
        this.vmPathName = value;
    }

    public String getSnapshotDirectory() {
        return snapshotDirectory;
    }

    public void setSnapshotDirectory(String value) {
        this.snapshotDirectory = value;
    }

    public String getSuspendDirectory() {
        return suspendDirectory;
    }

    public void setSuspendDirectory(String value) {
        this.suspendDirectory = value;
    }

    public String getLogDirectory() {
        return logDirectory;
    }

    public void setLogDirectory(String value) {
        this.logDirectory = value;
    }
}
