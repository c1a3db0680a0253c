// Stand-in for the vSphere 6.5 API data object VirtualMachineGuestQuiesceSpec (how the guest is quiesced for a
// snapshot), which the vijava library at the 6.0 API level lacks: only the members the project's caller uses
// (VMSnapshot). Relocated with the library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class VirtualMachineGuestQuiesceSpec extends DynamicData {
    public Integer timeout;

    public Integer getTimeout() {
        return this.timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }
}
