// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDeviceFileBackingInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualDeviceFileBackingInfo extends VirtualDeviceBackingInfo {

    protected String fileName;
    protected ManagedObjectReference datastore;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public ManagedObjectReference getDatastore() {
        return datastore;
    }

    public void setDatastore(ManagedObjectReference value) {
        this.datastore = value;
    }
}
