// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostHardwareInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostHardwareInfo {

    protected HostCpuInfo cpuInfo;
    protected long memorySize;

    public HostCpuInfo getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(HostCpuInfo value) {
        this.cpuInfo = value;
    }

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long value) {
        this.memorySize = value;
    }
}
