// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DynamicProperty:
// only the members that the project's callers use.

package com.vmware.vim25;

public class DynamicProperty {

    protected String name;
    protected Object val;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Object getVal() {
        return val;
    }

    public void setVal(Object value) {
        this.val = value;
    }
}
