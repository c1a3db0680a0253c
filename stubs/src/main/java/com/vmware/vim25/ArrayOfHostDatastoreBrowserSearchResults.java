// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ArrayOfHostDatastoreBrowserSearchResults:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfHostDatastoreBrowserSearchResults {

    protected List<HostDatastoreBrowserSearchResults> hostDatastoreBrowserSearchResults;

    public List<HostDatastoreBrowserSearchResults> getHostDatastoreBrowserSearchResults() {
        if (hostDatastoreBrowserSearchResults == null) {
            hostDatastoreBrowserSearchResults = new ArrayList<>();
        }
        return hostDatastoreBrowserSearchResults;
    }
}
