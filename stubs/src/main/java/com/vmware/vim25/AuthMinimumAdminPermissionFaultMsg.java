// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.AuthMinimumAdminPermissionFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class AuthMinimumAdminPermissionFaultMsg extends Exception {

    public AuthMinimumAdminPermissionFaultMsg(String message) {
        super(message);
    }
}
