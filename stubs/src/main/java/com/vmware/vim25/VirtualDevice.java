// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDevice:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualDevice {

    protected int key;
    protected Description deviceInfo;
    protected VirtualDeviceBackingInfo backing;
    protected VirtualDeviceConnectInfo connectable;
    protected Integer controllerKey;
    protected Integer unitNumber;

    public int getKey() {
        return key;
    }

    public void setKey(int value) {
        this.key = value;
    }

    public Description getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(Description value) {
        this.deviceInfo = value;
    }

    public VirtualDeviceBackingInfo getBacking() {
        return backing;
    }

    public void setBacking(VirtualDeviceBackingInfo value) {
        this.backing = value;
    }

    public VirtualDeviceConnectInfo getConnectable() {
        return connectable;
    }

    public void setConnectable(VirtualDeviceConnectInfo value) {
        this.connectable = value;
    }

    public Integer getControllerKey() {
        return controllerKey;
    }

    public void setControllerKey(Integer value) {
        this.controllerKey = value;
    }

    public Integer getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(Integer value) {
        this.unitNumber = value;
    }
}
