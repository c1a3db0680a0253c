// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.DiskChangeInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class DiskChangeInfo {

    protected long startOffset;
    protected long length;
    protected List<DiskChangeExtent> changedArea;

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long value) {
        this.startOffset = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        this.length = value;
    }

    public List<DiskChangeExtent> getChangedArea() {
        if (changedArea == null) {
            changedArea = new ArrayList<>();
        }
        return changedArea;
    }
}
