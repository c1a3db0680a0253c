// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.GuestNicInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class GuestNicInfo {

    protected String network;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String value) {
        this.network = value;
    }
}
