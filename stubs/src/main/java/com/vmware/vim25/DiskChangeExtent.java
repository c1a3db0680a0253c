// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DiskChangeExtent:
// only the members that the project's callers use.

package com.vmware.vim25;

public class DiskChangeExtent {

    protected long start;
    protected long length;

    public long getStart() {
        return start;
    }

    public void setStart(long value) {
        this.start = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        this.length = value;
    }
}
