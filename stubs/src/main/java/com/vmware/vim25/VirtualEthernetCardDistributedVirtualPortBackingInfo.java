// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualEthernetCardDistributedVirtualPortBackingInfo extends VirtualDeviceBackingInfo {

    protected DistributedVirtualSwitchPortConnection port;

    public DistributedVirtualSwitchPortConnection getPort() {
        return port;
    }

    public void setPort(DistributedVirtualSwitchPortConnection value) {
        this.port = value;
    }
}
