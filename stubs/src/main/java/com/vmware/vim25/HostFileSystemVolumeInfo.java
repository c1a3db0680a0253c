// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostFileSystemVolumeInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class HostFileSystemVolumeInfo {

    protected List<HostFileSystemMountInfo> mountInfo;

    public List<HostFileSystemMountInfo> getMountInfo() {
        if (mountInfo == null) {
            mountInfo = new ArrayList<>();
        }
        return mountInfo;
    }
}
