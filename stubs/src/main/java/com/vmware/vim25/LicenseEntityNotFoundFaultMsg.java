// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.LicenseEntityNotFoundFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class LicenseEntityNotFoundFaultMsg extends Exception {

    public LicenseEntityNotFoundFaultMsg(String message) {
        super(message);
    }
}
