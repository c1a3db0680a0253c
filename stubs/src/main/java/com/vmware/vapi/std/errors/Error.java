// Stand-in for the vSphere Automation SDK class com.vmware.vapi.std.errors.Error: the base of the errors that the
// automation API reports, with its messages.

package com.vmware.vapi.std.errors;

import com.vmware.vapi.std.LocalizableMessage;

import java.util.ArrayList;
import java.util.List;

public class Error extends RuntimeException {

    private List<LocalizableMessage> messages;

    public List<LocalizableMessage> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }
}
