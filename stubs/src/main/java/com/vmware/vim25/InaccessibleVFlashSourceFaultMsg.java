// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.InaccessibleVFlashSourceFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class InaccessibleVFlashSourceFaultMsg extends Exception {

    public InaccessibleVFlashSourceFaultMsg(String message) {
        super(message);
    }
}
