// Stand-in for the vSphere 6.5 API data object CryptoSpecEncrypt (encrypt a virtual machine with the given key), which
// the vijava library at the 6.0 API level lacks: only the members the project's caller uses (ImportLocalOvfVApp).
// Relocated with the library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class CryptoSpecEncrypt extends CryptoSpec {
    public CryptoKeyId cryptoKeyId;

    public CryptoKeyId getCryptoKeyId() {
        return this.cryptoKeyId;
    }

    public void setCryptoKeyId(CryptoKeyId cryptoKeyId) {
        this.cryptoKeyId = cryptoKeyId;
    }
}
