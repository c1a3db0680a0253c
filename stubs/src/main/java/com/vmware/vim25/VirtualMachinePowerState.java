// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachinePowerState:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum VirtualMachinePowerState {

    POWERED_OFF("poweredOff"),
    POWERED_ON("poweredOn"),
    SUSPENDED("suspended");

    private final String value;

    VirtualMachinePowerState(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
