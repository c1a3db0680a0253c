// Stand-in for the vSphere Automation SDK class com.vmware.vapi.security.SessionSecurityContext: the security
// context of an existing session, given by the session id.

package com.vmware.vapi.security;

import com.vmware.vapi.core.ExecutionContext.SecurityContext;

public class SessionSecurityContext implements SecurityContext {

    private final char[] sessionId;

    public SessionSecurityContext(char[] sessionId) {
        this.sessionId = sessionId != null ? sessionId.clone() : null;
    }

    /**
     * Gives the session id (as char[]) for the key "sessionId", else null.
     */
    @Override
    public Object getProperty(String key) {
        return "sessionId".equals(key) ? sessionId : null;
    }
}
