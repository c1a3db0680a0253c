// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.FileTransferInformation:
// only the members that the project's callers use.

package com.vmware.vim25;

public class FileTransferInformation {

    protected long size;
    protected String url;

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }
}
