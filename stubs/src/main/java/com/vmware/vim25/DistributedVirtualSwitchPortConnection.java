// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DistributedVirtualSwitchPortConnection:
// only the members that the project's callers use.

package com.vmware.vim25;

public class DistributedVirtualSwitchPortConnection {

    protected String portgroupKey;

    public String getPortgroupKey() {
        return portgroupKey;
    }

    public void setPortgroupKey(String value) {
        this.portgroupKey = value;
    }
}
