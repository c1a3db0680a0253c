// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.InsufficientResourcesFaultFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class InsufficientResourcesFaultFaultMsg extends Exception {

    public InsufficientResourcesFaultFaultMsg(String message) {
        super(message);
    }
}
