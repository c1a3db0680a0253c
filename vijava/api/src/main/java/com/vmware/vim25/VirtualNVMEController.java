// Stand-in for the vSphere 6.5 API device VirtualNVMEController (an NVM Express controller), which the vijava library
// at the 6.0 API level lacks; the callers (VMConfig, ImportLocalOvfVApp) use the members of VirtualController.
// Relocated with the library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class VirtualNVMEController extends VirtualController {
}
