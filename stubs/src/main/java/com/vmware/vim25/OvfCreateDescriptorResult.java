// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.OvfCreateDescriptorResult:
// only the members that the project's callers use.

package com.vmware.vim25;

public class OvfCreateDescriptorResult {

    protected String ovfDescriptor;

    public String getOvfDescriptor() {
        return ovfDescriptor;
    }

    public void setOvfDescriptor(String value) {
        this.ovfDescriptor = value;
    }
}
