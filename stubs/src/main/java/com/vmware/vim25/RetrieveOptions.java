// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.RetrieveOptions:
// only the members that the project's callers use.

package com.vmware.vim25;

public class RetrieveOptions {

    protected Integer maxObjects;

    public Integer getMaxObjects() {
        return maxObjects;
    }

    public void setMaxObjects(Integer value) {
        this.maxObjects = value;
    }
}
