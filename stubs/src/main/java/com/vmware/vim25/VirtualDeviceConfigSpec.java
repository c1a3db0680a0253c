// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDeviceConfigSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualDeviceConfigSpec {

    protected VirtualDeviceConfigSpecOperation operation;
    protected VirtualDeviceConfigSpecFileOperation fileOperation;
    protected VirtualDevice device;

    public VirtualDeviceConfigSpecOperation getOperation() {
        return operation;
    }

    public void setOperation(VirtualDeviceConfigSpecOperation value) {
        this.operation = value;
    }

    public VirtualDeviceConfigSpecFileOperation getFileOperation() {
        return fileOperation;
    }

    public void setFileOperation(VirtualDeviceConfigSpecFileOperation value) {
        this.fileOperation = value;
    }

    public VirtualDevice getDevice() {
        return device;
    }

    public void setDevice(VirtualDevice value) {
        this.device = value;
    }
}
