// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.InvalidIpmiLoginInfoFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class InvalidIpmiLoginInfoFaultMsg extends Exception {

    public InvalidIpmiLoginInfoFaultMsg(String message) {
        super(message);
    }
}
