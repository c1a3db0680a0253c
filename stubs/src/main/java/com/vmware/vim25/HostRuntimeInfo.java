// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostRuntimeInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostRuntimeInfo {

    protected HostSystemConnectionState connectionState;
    protected HostSystemPowerState powerState;

    public HostSystemConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(HostSystemConnectionState value) {
        this.connectionState = value;
    }

    public HostSystemPowerState getPowerState() {
        return powerState;
    }

    public void setPowerState(HostSystemPowerState value) {
        this.powerState = value;
    }
}
