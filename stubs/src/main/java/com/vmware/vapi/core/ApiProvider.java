// Stand-in for the vSphere Automation SDK interface com.vmware.vapi.core.ApiProvider: the endpoint that answers the
// calls of the automation API. Here it hands out the service stubs that StubFactory.createStub asks for.

package com.vmware.vapi.core;

import com.vmware.vapi.bindings.StubConfiguration;

public interface ApiProvider {

    /**
     * Returns an implementation of the service interface {@code type} that makes its calls with the security
     * context of {@code config}.
     */
    <T> T createStub(Class<T> type, StubConfiguration config);
}
