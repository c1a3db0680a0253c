// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.GuestAuthentication:
// only the members that the project's callers use.

package com.vmware.vim25;

public class GuestAuthentication {

    protected boolean interactiveSession;

    public boolean isInteractiveSession() {
        return interactiveSession;
    }

    public void setInteractiveSession(boolean value) {
        this.interactiveSession = value;
    }
}
