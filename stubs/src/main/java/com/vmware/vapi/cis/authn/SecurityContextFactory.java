// Stand-in for the vSphere Automation SDK class com.vmware.vapi.cis.authn.SecurityContextFactory: makes the
// security contexts that the project's callers use.

package com.vmware.vapi.cis.authn;

import com.vmware.vapi.core.ExecutionContext.SecurityContext;

public final class SecurityContextFactory {

    private SecurityContextFactory() {
    }

    /**
     * Returns a context with the properties "userName" and "password" (the password as char[]; a copy of the one
     * given).
     */
    public static SecurityContext createUserPassSecurityContext(String userName, char[] password) {
        final char[] secret = password != null ? password.clone() : null;
        return key -> "userName".equals(key) ? userName : "password".equals(key) ? secret : null;
    }
}
