// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VsanFaultFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VsanFaultFaultMsg extends Exception {

    public VsanFaultFaultMsg(String message) {
        super(message);
    }
}
