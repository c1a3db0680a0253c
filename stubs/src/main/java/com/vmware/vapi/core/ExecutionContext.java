// Stand-in for the vSphere Automation SDK class com.vmware.vapi.core.ExecutionContext: only its nested type
// SecurityContext, which the project's callers use.

package com.vmware.vapi.core;

public final class ExecutionContext {

    private ExecutionContext() {
    }

    /**
     * The credentials a call is made with; {@link #getProperty(String)} gives one of them by name, or null.
     */
    public interface SecurityContext {

        Object getProperty(String key);
    }
}
