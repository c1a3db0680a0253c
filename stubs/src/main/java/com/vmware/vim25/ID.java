// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ID:
// only the members that the project's callers use.

package com.vmware.vim25;

public class ID {

    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
