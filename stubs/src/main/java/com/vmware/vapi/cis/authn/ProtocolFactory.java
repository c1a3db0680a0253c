// Stand-in for the vSphere Automation SDK class com.vmware.vapi.cis.authn.ProtocolFactory: opens the connection to
// the automation API. No HTTP client is built here: the API provider of the connection is an instance of the
// ApiProvider implementation whose class name the system property "sesam.vapi.provider" gives (the class needs a
// public no-argument constructor).

package com.vmware.vapi.cis.authn;

import com.vmware.vapi.client.exception.ConnectionException;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.protocol.HttpConfiguration;
import com.vmware.vapi.protocol.ProtocolConnection;

public class ProtocolFactory {

    private static final String PROVIDER_PROPERTY = "sesam.vapi.provider";

    /**
     * Opens a connection to the automation API at {@code uri}. The second argument (client settings) is not used.
     */
    public ProtocolConnection getHttpConnection(String uri, Object clientConfig, HttpConfiguration httpConfig) {
        final String className = System.getProperty(PROVIDER_PROPERTY);
        if (className == null || className.isBlank()) {
            throw new ConnectionException("no vSphere endpoint configured for " + uri + ": the system property "
                    + PROVIDER_PROPERTY + " names no ApiProvider implementation");
        }
        final ApiProvider provider;
        try {
            provider = Class.forName(className.trim()).asSubclass(ApiProvider.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new ConnectionException("the vSphere endpoint " + className.trim() + " named by the system property "
                    + PROVIDER_PROPERTY + " cannot be used as ApiProvider: " + e, e);
        }
        return () -> provider;
    }
}
