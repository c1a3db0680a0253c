// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostSystemPowerState:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum HostSystemPowerState {

    POWERED_ON,
    POWERED_OFF,
    STAND_BY
}
