// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualAppSummary:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualAppSummary {

    protected VirtualAppVAppState vAppState;

    public VirtualAppVAppState getVAppState() {
        return vAppState;
    }

    public void setVAppState(VirtualAppVAppState value) {
        this.vAppState = value;
    }
}
