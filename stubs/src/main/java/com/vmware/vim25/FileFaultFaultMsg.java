// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.FileFaultFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class FileFaultFaultMsg extends Exception {

    public FileFaultFaultMsg(String message) {
        super(message);
    }
}
