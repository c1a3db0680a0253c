// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineToolsRunningStatus:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum VirtualMachineToolsRunningStatus {

    GUEST_TOOLS_NOT_RUNNING("guestToolsNotRunning"),
    GUEST_TOOLS_RUNNING("guestToolsRunning"),
    GUEST_TOOLS_EXECUTING_SCRIPTS("guestToolsExecutingScripts");

    private final String value;

    VirtualMachineToolsRunningStatus(String value) {
        this.value = value;
    }

    public static VirtualMachineToolsRunningStatus fromValue(String value) {
        for (VirtualMachineToolsRunningStatus c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
