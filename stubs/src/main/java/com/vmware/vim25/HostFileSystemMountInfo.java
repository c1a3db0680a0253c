// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostFileSystemMountInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostFileSystemMountInfo {

    protected HostFileSystemVolume volume;

    public HostFileSystemVolume getVolume() {
        return volume;
    }

    public void setVolume(HostFileSystemVolume value) {
        this.volume = value;
    }
}
