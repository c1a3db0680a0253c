// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualLsiLogicController:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualLsiLogicController extends VirtualSCSIController {
}
