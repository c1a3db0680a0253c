// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DatastoreHostMount:
// only the members that the project's callers use.

package com.vmware.vim25;

public class DatastoreHostMount {

    protected ManagedObjectReference key;
    protected HostMountInfo mountInfo;

    public ManagedObjectReference getKey() {
        return key;
    }

    public void setKey(ManagedObjectReference value) {
        this.key = value;
    }

    public HostMountInfo getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(HostMountInfo value) {
        this.mountInfo = value;
    }
}
