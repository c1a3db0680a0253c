// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DistributedVirtualPortgroupInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class DistributedVirtualPortgroupInfo {

    protected String portgroupName;
    protected String portgroupKey;

    public String getPortgroupName() {
        return portgroupName;
    }

    public void setPortgroupName(String value) {
        this.portgroupName = value;
    }

    public String getPortgroupKey() {
        return portgroupKey;
    }

    public void setPortgroupKey(String value) {
        this.portgroupKey = value;
    }
}
