// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.InvalidProperty:
// only the members that the project's callers use.

package com.vmware.vim25;

public class InvalidProperty extends MethodFault {

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
