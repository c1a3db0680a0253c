// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineConfigOptionDescriptor:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualMachineConfigOptionDescriptor {

    protected String key;

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }
}
