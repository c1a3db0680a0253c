// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineGuestQuiesceSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualMachineGuestQuiesceSpec {

    protected Integer timeout;

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer value) {
        this.timeout = value;
    }
}
