// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.SelectionSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

public class SelectionSpec {

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
