// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostFileSystemVolume:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HostFileSystemVolume {

    protected String type;
    protected String name;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
