// Stand-in for the vSphere Automation SDK class com.vmware.vapi.std.LocalizableMessage: a message of an automation
// API error, with only the member that the project's callers use.

package com.vmware.vapi.std;

public class LocalizableMessage {

    private String defaultMessage;

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }
}
