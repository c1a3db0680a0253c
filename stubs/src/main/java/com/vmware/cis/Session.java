// Stand-in for the vSphere Automation SDK interface com.vmware.cis.Session: the session service of the automation
// API, with only the operations that the project's callers use. StubFactory.createStub hands out the implementation.

package com.vmware.cis;

public interface Session {

    /**
     * Creates a session with the credentials of the stub's security context and returns its id.
     */
    char[] create();

    /**
     * Ends the session of the stub's security context.
     */
    void delete();

    /**
     * Returns information about the session of the stub's security context.
     */
    Object get();
}
