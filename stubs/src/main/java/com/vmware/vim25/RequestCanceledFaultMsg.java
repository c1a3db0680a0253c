// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.RequestCanceledFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class RequestCanceledFaultMsg extends Exception {

    public RequestCanceledFaultMsg(String message) {
        super(message);
    }
}
