// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.CustomFieldValue:
// only the members that the project's callers use.

package com.vmware.vim25;

public class CustomFieldValue {

    protected int key;

    public int getKey() {
        return key;
    }

    public void setKey(int value) {
        this.key = value;
    }
}
