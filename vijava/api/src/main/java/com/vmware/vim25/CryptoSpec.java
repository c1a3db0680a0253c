// Stand-in for the vSphere 6.5 API data object CryptoSpec (base of the encryption settings of a configuration change),
// which the vijava library at the 6.0 API level lacks; the type of VirtualMachineConfigSpec.crypto. Relocated with the
// library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class CryptoSpec extends DynamicData {
}
