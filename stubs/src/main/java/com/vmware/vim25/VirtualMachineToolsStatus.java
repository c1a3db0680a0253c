// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineToolsStatus:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum VirtualMachineToolsStatus {

    TOOLS_NOT_INSTALLED,
    TOOLS_NOT_RUNNING
}
