// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.CryptoKeyId:
// only the members that the project's callers use.

package com.vmware.vim25;

public class CryptoKeyId {

    protected String keyId;
    protected KeyProviderId providerId;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String value) {
        this.keyId = value;
    }

    public KeyProviderId getProviderId() {
        return providerId;
    }

    public void setProviderId(KeyProviderId value) {
        this.providerId = value;
    }
}
