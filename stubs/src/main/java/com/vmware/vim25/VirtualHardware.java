// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualHardware:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualHardware {

    protected int numCPU;
    protected Integer numCoresPerSocket;
    protected int memoryMB;
    protected List<VirtualDevice> device;

    public int getNumCPU() {
        return numCPU;
    }

    public void setNumCPU(int value) {
        this.numCPU = value;
    }

    public Integer getNumCoresPerSocket() {
        return numCoresPerSocket;
    }

    public void setNumCoresPerSocket(Integer value) {
        this.numCoresPerSocket = value;
    }

    public int getMemoryMB() {
        return memoryMB;
    }

    public void setMemoryMB(int value) {
        this.memoryMB = value;
    }

    public List<VirtualDevice> getDevice() {
        if (device == null) {
            device = new ArrayList<>();
        }
        return device;
    }
}
