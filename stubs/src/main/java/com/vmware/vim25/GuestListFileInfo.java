// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.GuestListFileInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class GuestListFileInfo {

    protected List<GuestFileInfo> files;

    public List<GuestFileInfo> getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }
        return files;
    }
}
