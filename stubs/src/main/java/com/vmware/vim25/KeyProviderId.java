// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.KeyProviderId:
// only the members that the project's callers use.

package com.vmware.vim25;

public class KeyProviderId {

    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }
}
