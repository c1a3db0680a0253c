// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.FileInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

public class FileInfo {

    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }
}
