// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.VimService: the service that hands out
// the port. No web service client is built here: the port is an instance of the VimPortType implementation whose
// class name the system property "sesam.vim.port" gives (the class needs a public no-argument constructor).

package com.vmware.vim25;

import jakarta.xml.ws.WebServiceException;

public class VimService {

    private static final String PORT_PROPERTY = "sesam.vim.port";

    public VimPortType getVimPort() {
        final String className = System.getProperty(PORT_PROPERTY);
        if (className == null || className.isBlank()) {
            throw new WebServiceException("no vSphere endpoint configured: the system property " + PORT_PROPERTY
                    + " names no VimPortType implementation");
        }
        try {
            return Class.forName(className.trim()).asSubclass(VimPortType.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new WebServiceException("the vSphere endpoint " + className.trim() + " named by the system property "
                    + PORT_PROPERTY + " cannot be used as VimPortType: " + e, e);
        }
    }
}
