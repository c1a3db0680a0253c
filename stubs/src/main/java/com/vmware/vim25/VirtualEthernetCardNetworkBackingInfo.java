// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualEthernetCardNetworkBackingInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualEthernetCardNetworkBackingInfo extends VirtualDeviceBackingInfo {

    protected String deviceName;
    protected ManagedObjectReference network;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    public ManagedObjectReference getNetwork() {
        return network;
    }

    public void setNetwork(ManagedObjectReference value) {
        this.network = value;
    }
}
