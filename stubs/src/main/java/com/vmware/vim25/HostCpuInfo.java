// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostCpuInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostCpuInfo {

    protected short numCpuPackages;
    protected short numCpuCores;
    protected long hz;

    public short getNumCpuPackages() {
        return numCpuPackages;
    }

    public void setNumCpuPackages(short value) {
        this.numCpuPackages = value;
    }

    public short getNumCpuCores() {
        return numCpuCores;
    }

    public void setNumCpuCores(short value) {
        this.numCpuCores = value;
    }

    public long getHz() {
        return hz;
    }

    public void setHz(long value) {
        this.hz = value;
    }
}
