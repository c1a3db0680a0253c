// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineMovePriority:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum VirtualMachineMovePriority {

    LOW_PRIORITY("lowPriority"),
    HIGH_PRIORITY("highPriority"),
    DEFAULT_PRIORITY("defaultPriority");

    private final String value;

    VirtualMachineMovePriority(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static VirtualMachineMovePriority fromValue(String v) {
        for (VirtualMachineMovePriority c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
