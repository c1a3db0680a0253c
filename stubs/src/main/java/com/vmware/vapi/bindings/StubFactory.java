// Stand-in for the vSphere Automation SDK class com.vmware.vapi.bindings.StubFactory: makes the service stubs of
// the automation API; the API provider of the connection supplies them.

package com.vmware.vapi.bindings;

import com.vmware.vapi.core.ApiProvider;

public class StubFactory {

    private final ApiProvider apiProvider;

    public StubFactory(ApiProvider apiProvider) {
        if (apiProvider == null) {
            throw new IllegalArgumentException("apiProvider must not be null");
        }
        this.apiProvider = apiProvider;
    }

    public <T> T createStub(Class<T> type, StubConfiguration config) {
        return apiProvider.createStub(type, config);
    }
}
