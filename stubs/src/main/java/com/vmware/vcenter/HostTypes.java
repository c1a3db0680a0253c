// Stand-in for the vSphere Automation SDK interface com.vmware.vcenter.HostTypes: only the nested types that the
// project's callers use.

package com.vmware.vcenter;

public interface HostTypes {

    enum ConnectionState {
        CONNECTED,
        DISCONNECTED,
        NOT_RESPONDING
    }

    enum PowerState {
        POWERED_ON,
        POWERED_OFF,
        STANDBY
    }
}
