// Stand-in for the vSphere Automation SDK class com.vmware.vapi.client.exception.ClientException: a failure on the
// client side of an automation API call.

package com.vmware.vapi.client.exception;

public class ClientException extends RuntimeException {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
