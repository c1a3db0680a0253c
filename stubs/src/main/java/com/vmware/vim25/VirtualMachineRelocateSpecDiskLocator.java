// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineRelocateSpecDiskLocator:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualMachineRelocateSpecDiskLocator {

    protected int diskId;
    protected ManagedObjectReference datastore;

    public int getDiskId() {
        return diskId;
    }

    public void setDiskId(int value) {
        this.diskId = value;
    }

    public ManagedObjectReference getDatastore() {
        return datastore;
    }

    public void setDatastore(ManagedObjectReference value) {
        this.datastore = value;
    }
}
