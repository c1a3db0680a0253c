// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostDatastoreBrowserSearchResults:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class HostDatastoreBrowserSearchResults {

    protected List<FileInfo> file;

    public List<FileInfo> getFile() {
        if (file == null) {
            file = new ArrayList<>();
        }
        return file;
    }
}
