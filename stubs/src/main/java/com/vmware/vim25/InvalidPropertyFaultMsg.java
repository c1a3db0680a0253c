// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.InvalidPropertyFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class InvalidPropertyFaultMsg extends Exception {

    private final InvalidProperty faultInfo;

    public InvalidPropertyFaultMsg(String message, InvalidProperty faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public InvalidProperty getFaultInfo() {
        return faultInfo;
    }
}
