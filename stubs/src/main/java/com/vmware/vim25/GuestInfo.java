// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.GuestInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK class extends DynamicData, but this stub extends only Object, so callers cannot read
 * getDynamicType or getDynamicProperty from it.
 */
public class GuestInfo {

    protected String guestId;
    protected String toolsRunningStatus;
    protected String toolsVersion;
    protected String toolsVersionStatus2;
    protected VirtualMachineToolsStatus toolsStatus;
    protected String guestFamily;
    protected String guestFullName;
    protected String hostName;
    protected String ipAddress;
    protected List<GuestNicInfo> net;

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String value) {
        this.guestId = value;
    }

    public String getToolsRunningStatus() {
        return toolsRunningStatus;
    }

    public void setToolsRunningStatus(String value) {
        this.toolsRunningStatus = value;
    }

    public String getToolsVersion() {
        return toolsVersion;
    }

    public void setToolsVersion(String value) {
        this.toolsVersion = value;
    }

    public String getToolsVersionStatus2() {
        return toolsVersionStatus2;
    }

    public void setToolsVersionStatus2(String value) {
        this.toolsVersionStatus2 = value;
    }

    public VirtualMachineToolsStatus getToolsStatus() {
        return toolsStatus;
    }

    public void setToolsStatus(VirtualMachineToolsStatus value) {
        this.toolsStatus = value;
    }

    public String getGuestFamily() {
        return guestFamily;
    }

    public void setGuestFamily(String value) {
        this.guestFamily = value;
    }

    public String getGuestFullName() {
        return guestFullName;
    }

    public void setGuestFullName(String value) {
        this.guestFullName = value;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String value) {
        this.hostName = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public List<GuestNicInfo> getNet() {
        if (net == null) {
            net = new ArrayList<>();
        }
        return net;
    }
}
