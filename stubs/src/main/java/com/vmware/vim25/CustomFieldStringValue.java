// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.CustomFieldStringValue:
// only the members that the project's callers use.

package com.vmware.vim25;

public class CustomFieldStringValue extends CustomFieldValue {

    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
