// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.LocalizedMethodFault:
// only the members that the project's callers use.

package com.vmware.vim25;

public class LocalizedMethodFault {

    protected MethodFault fault;
    protected String localizedMessage;

    public MethodFault getFault() {
        return fault;
    }

    public void setFault(MethodFault value) {
        this.fault = value;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    public void setLocalizedMessage(String value) {
        this.localizedMessage = value;
    }
}
