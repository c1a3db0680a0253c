// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ManagedObjectReference:
// only the members that the project's callers use.

package com.vmware.vim25;

public class ManagedObjectReference {

    protected String value;
    protected String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
