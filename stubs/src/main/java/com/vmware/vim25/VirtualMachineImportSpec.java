// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualMachineImportSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualMachineImportSpec extends ImportSpec {

    protected VirtualMachineConfigSpec configSpec;

    public VirtualMachineConfigSpec getConfigSpec() {
        return configSpec;
    }

    public void setConfigSpec(VirtualMachineConfigSpec value) {
        this.configSpec = value;
    }
}
