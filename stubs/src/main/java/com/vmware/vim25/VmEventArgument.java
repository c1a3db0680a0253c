// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VmEventArgument:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VmEventArgument {

    protected String name;
    protected ManagedObjectReference vm;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ManagedObjectReference getVm() {
        return vm;
    }

    public void setVm(ManagedObjectReference value) {
        this.vm = value;
    }
}
