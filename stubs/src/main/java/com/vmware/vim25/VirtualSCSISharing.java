// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualSCSISharing:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum VirtualSCSISharing {

    NO_SHARING("noSharing"),
    VIRTUAL_SHARING("virtualSharing"),
    PHYSICAL_SHARING("physicalSharing");

    private final String value;

    VirtualSCSISharing(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static VirtualSCSISharing fromValue(String value) {
        for (VirtualSCSISharing c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
