// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HttpNfcLeaseInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class HttpNfcLeaseInfo {

    protected List<HttpNfcLeaseDeviceUrl> deviceUrl;

    public List<HttpNfcLeaseDeviceUrl> getDeviceUrl() {
        if (deviceUrl == null) {
            deviceUrl = new ArrayList<>();
        }
        return deviceUrl;
    }
}
