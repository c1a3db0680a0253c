// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.InvalidLocaleFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class InvalidLocaleFaultMsg extends Exception {

    public InvalidLocaleFaultMsg(String message) {
        super(message);
    }
}
