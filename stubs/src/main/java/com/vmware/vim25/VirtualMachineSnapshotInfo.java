// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineSnapshotInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineSnapshotInfo {

    protected List<VirtualMachineSnapshotTree> rootSnapshotList;

    public List<VirtualMachineSnapshotTree> getRootSnapshotList() {
        if (rootSnapshotList == null) {
            rootSnapshotList = new ArrayList<>();
        }
        return rootSnapshotList;
    }
}
