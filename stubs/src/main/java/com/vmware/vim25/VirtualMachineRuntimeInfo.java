// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineRuntimeInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualMachineRuntimeInfo {

    protected ManagedObjectReference host;
    protected VirtualMachinePowerState powerState;

    public ManagedObjectReference getHost() {
        return host;
    }

    public void setHost(ManagedObjectReference value) {
        this.host = value;
    }

    public VirtualMachinePowerState getPowerState() {
        return powerState;
    }

    public void setPowerState(VirtualMachinePowerState value) {
        this.powerState = value;
    }
}
