// Stand-in for the vSphere Automation SDK class com.vmware.vapi.bindings.StubConfiguration: the configuration the
// service stubs are made with, here only their security context.

package com.vmware.vapi.bindings;

import com.vmware.vapi.core.ExecutionContext.SecurityContext;

public class StubConfiguration {

    private SecurityContext securityContext;

    public StubConfiguration(SecurityContext securityContext) {
        this.securityContext = securityContext;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    public void setSecurityContext(SecurityContext securityContext) {
        this.securityContext = securityContext;
    }
}
