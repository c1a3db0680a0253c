// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualController:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualController extends VirtualDevice {

    protected int busNumber;

    public int getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(int value) {
        this.busNumber = value;
    }
}
