// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDiskMode:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum VirtualDiskMode {

    PERSISTENT("persistent"),
    INDEPENDENT_NONPERSISTENT("independent_nonpersistent");

    private final String value;

    VirtualDiskMode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
