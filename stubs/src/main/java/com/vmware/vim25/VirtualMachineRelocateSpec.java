// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineRelocateSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualMachineRelocateSpec {

    protected ManagedObjectReference datastore;
    protected ManagedObjectReference pool;
    protected ManagedObjectReference host;
    protected List<VirtualMachineRelocateSpecDiskLocator> disk;

    public ManagedObjectReference getDatastore() {
        return datastore;
    }

    public void setDatastore(ManagedObjectReference value) {
        this.datastore = value;
    }

    public ManagedObjectReference getPool() {
        return pool;
    }

    public void setPool(ManagedObjectReference value) {
        this.pool = value;
    }

    public ManagedObjectReference getHost() {
        return host;
    }

    public void setHost(ManagedObjectReference value) {
        this.host = value;
    }

    public List<VirtualMachineRelocateSpecDiskLocator> getDisk() {
        if (disk == null) {
            disk = new ArrayList<>();
        }
        return this.disk;
    }
}
