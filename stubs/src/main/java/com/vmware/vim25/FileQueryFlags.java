// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.FileQueryFlags:
// only the members that the project's callers use.

package com.vmware.vim25;

public class FileQueryFlags {

    protected boolean fileOwner;

    public boolean isFileOwner() {
        return fileOwner;
    }

    public void setFileOwner(boolean value) {
        this.fileOwner = value;
    }
}
