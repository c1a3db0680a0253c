// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualVmxnet:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualVmxnet extends VirtualEthernetCard {
}
