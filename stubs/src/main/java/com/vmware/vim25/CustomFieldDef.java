// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.CustomFieldDef:
// only the members that the project's callers use.

package com.vmware.vim25;

public class CustomFieldDef {

    protected int key;
    protected String name;
    protected String managedObjectType;

    public int getKey() {
        return key;
    }

    public void setKey(int value) {
        this.key = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getManagedObjectType() {
        return managedObjectType;
    }

    public void setManagedObjectType(String value) {
        this.managedObjectType = value;
    }
}
