// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ConfigTarget:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ConfigTarget {

    protected List<DistributedVirtualPortgroupInfo> distributedVirtualPortgroup;

    public List<DistributedVirtualPortgroupInfo> getDistributedVirtualPortgroup() {
        if (distributedVirtualPortgroup == null) {
            distributedVirtualPortgroup = new ArrayList<>();
        }
        return distributedVirtualPortgroup;
    }
}
