// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineToolsVersionStatus:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Unlike the SDK enum, this stub has no value() method to give the wire string back.
 */
public enum VirtualMachineToolsVersionStatus {

    GUEST_TOOLS_NOT_INSTALLED("guestToolsNotInstalled"),
    GUEST_TOOLS_NEED_UPGRADE("guestToolsNeedUpgrade"),
    GUEST_TOOLS_CURRENT("guestToolsCurrent"),
    GUEST_TOOLS_UNMANAGED("guestToolsUnmanaged"),
    GUEST_TOOLS_TOO_OLD("guestToolsTooOld"),
    GUEST_TOOLS_SUPPORTED_OLD("guestToolsSupportedOld"),
    GUEST_TOOLS_SUPPORTED_NEW("guestToolsSupportedNew"),
    GUEST_TOOLS_TOO_NEW("guestToolsTooNew"),
    GUEST_TOOLS_BLACKLISTED("guestToolsBlacklisted");

    private final String value;

    VirtualMachineToolsVersionStatus(String value) {
        this.value = value;
    }

    public static VirtualMachineToolsVersionStatus fromValue(String value) {
        for (VirtualMachineToolsVersionStatus c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
