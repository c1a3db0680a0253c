// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.LicenseServerUnavailableFaultMsg:
// only the members that the project's callers use.

package com.vmware.vim25;

public class LicenseServerUnavailableFaultMsg extends Exception {

    public LicenseServerUnavailableFaultMsg(String message) {
        super(message);
    }
}
