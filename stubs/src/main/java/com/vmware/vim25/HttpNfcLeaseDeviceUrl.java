// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HttpNfcLeaseDeviceUrl:
// only the members that the project's callers use.

package com.vmware.vim25;

public class HttpNfcLeaseDeviceUrl {

    protected String key;
    protected String importKey;

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getImportKey() {
        return importKey;
    }

    public void setImportKey(String value) {
        this.importKey = value;
    }
}
