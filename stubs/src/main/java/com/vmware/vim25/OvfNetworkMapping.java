// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.OvfNetworkMapping:
// only the members that the project's callers use.

package com.vmware.vim25;

public class OvfNetworkMapping {

    protected String name;
    protected ManagedObjectReference network;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ManagedObjectReference getNetwork() {
        return network;
    }

    public void setNetwork(ManagedObjectReference value) {
        this.network = value;
    }
}
