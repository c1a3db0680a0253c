// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VmEvent:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VmEvent extends Event {

    protected VmEventArgument vm;
    protected boolean template;

    public VmEventArgument getVm() {
        return vm;
    }

    public void setVm(VmEventArgument value) {
        this.vm = value;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean value) {
        this.template = value;
    }
}
