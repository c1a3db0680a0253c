// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VirtualTPM:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class VirtualTPM extends VirtualDevice {

    protected List<byte[]> endorsementKeyCertificateSigningRequest;
    protected List<byte[]> endorsementKeyCertificate;

    public List<byte[]> getEndorsementKeyCertificateSigningRequest() {
        if (endorsementKeyCertificateSigningRequest == null) {
            endorsementKeyCertificateSigningRequest = new ArrayList<>();
        }
        return endorsementKeyCertificateSigningRequest;
    }

    public List<byte[]> getEndorsementKeyCertificate() {
        if (endorsementKeyCertificate == null) {
            endorsementKeyCertificate = new ArrayList<>();
        }
        return endorsementKeyCertificate;
    }
}
