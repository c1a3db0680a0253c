// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostConfigManager:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostConfigManager {

    protected ManagedObjectReference datastoreSystem;

    public ManagedObjectReference getDatastoreSystem() {
        return datastoreSystem;
    }

    public void setDatastoreSystem(ManagedObjectReference value) {
        this.datastoreSystem = value;
    }
}
