// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VmMessageErrorEvent:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VmMessageErrorEvent extends VmEvent {

    protected String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }
}
