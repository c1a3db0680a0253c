// Stand-in for the vSphere Automation SDK interface com.vmware.vcenter.vm.PowerTypes: only the nested type that
// the project's callers use.

package com.vmware.vcenter.vm;

public interface PowerTypes {

    enum State {
        POWERED_OFF,
        POWERED_ON,
        SUSPENDED
    }
}
