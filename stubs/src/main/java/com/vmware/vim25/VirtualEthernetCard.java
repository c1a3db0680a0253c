// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualEthernetCard:
// only the members that the project's callers use.

package com.vmware.vim25;

public class VirtualEthernetCard extends VirtualDevice {

    protected String addressType;
    protected String macAddress;
    protected Boolean wakeOnLanEnabled;
    protected String externalId;

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String value) {
        this.addressType = value;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    public Boolean isWakeOnLanEnabled() {
        return wakeOnLanEnabled;
    }

    public void setWakeOnLanEnabled(Boolean value) {
        this.wakeOnLanEnabled = value;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String value) {
        this.externalId = value;
    }
}
