/*
 * Serializable holder pairing a VM name with its guest OS name, plus optional host and datacenter
 * names; toString returns only the VM name.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;

public class VMwithOS implements Serializable {

    private static final long serialVersionUID = -4280722755420292539L;
    private String vm = null;
    private String guestOs = null;
    private String esxServer;
    private String dataCenter;

    public VMwithOS() {
    }

    public VMwithOS(String vm, String guestOs) {
        this.vm = vm;
        this.guestOs = guestOs;
    }

    /**
     * Delegates to the two-argument constructor for name and guest OS, then sets host and
     * datacenter.
     */
    public VMwithOS(String vmName, String guestFullName, String hostSystem, String dataCenter) {
        this(vmName, guestFullName);
        this.esxServer = hostSystem;
        this.dataCenter = dataCenter;
    }

    public String getVm() {
        return vm;
    }

    public void setVm(String vm) {
        this.vm = vm;
    }

    public String getGuestOS() {
        return guestOs;
    }

    /**
     * Writes the guest OS field that getGuestOS returns; it is the only setter for that field.
     */
    public void setDataStore(String guestOs) {
        this.guestOs = guestOs;
    }

    public String getEsxServer() {
        return esxServer;
    }

    public void setEsxServer(String esxServer) {
        this.esxServer = esxServer;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * Returns null for an instance built with the no-argument constructor until setVm is called.
     */
    @Override
    public String toString() {
        return getVm();
    }
}
