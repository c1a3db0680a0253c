// Stand-in for the vSphere 6.5 API data object CryptoKeyId (the key of an encrypted virtual machine), which the vijava
// library at the 6.0 API level lacks: only the members the project's callers use (VMConfig, ImportLocalOvfVApp).
// Relocated with the library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class CryptoKeyId extends DynamicData {
    public String keyId;
    public KeyProviderId providerId;

    public String getKeyId() {
        return this.keyId;
    }

    public KeyProviderId getProviderId() {
        return this.providerId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setProviderId(KeyProviderId providerId) {
        this.providerId = providerId;
    }
}
