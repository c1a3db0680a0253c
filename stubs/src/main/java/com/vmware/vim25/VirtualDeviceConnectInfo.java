// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualDeviceConnectInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends nothing here; the SDK class extends DynamicData, inheriting dynamicType and
 * dynamicProperty.
 */
public class VirtualDeviceConnectInfo {

    protected boolean startConnected;
    protected boolean allowGuestControl;
    protected boolean connected;
    protected String status;

    public boolean isStartConnected() {
        return startConnected;
    }

    public void setStartConnected(boolean value) {
        this.startConnected = value;
    }

    public boolean isAllowGuestControl() {
        return allowGuestControl;
    }

    public void setAllowGuestControl(boolean value) {
        this.allowGuestControl = value;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean value) {
        this.connected = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }
}
