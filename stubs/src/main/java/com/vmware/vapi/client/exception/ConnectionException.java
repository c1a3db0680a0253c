// Stand-in for the vSphere Automation SDK class com.vmware.vapi.client.exception.ConnectionException: the
// connection to the automation API could not be made or was lost.

package com.vmware.vapi.client.exception;

public class ConnectionException extends ClientException {

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
