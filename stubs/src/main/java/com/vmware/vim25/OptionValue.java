// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.OptionValue:
// only the members that the project's callers use.

package com.vmware.vim25;

public class OptionValue {

    protected String key;
    protected Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
