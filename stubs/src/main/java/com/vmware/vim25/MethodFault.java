// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.MethodFault:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class MethodFault {

    protected LocalizedMethodFault faultCause;
    protected List<LocalizableMessage> faultMessage;

    public LocalizedMethodFault getFaultCause() {
        return faultCause;
    }

    public void setFaultCause(LocalizedMethodFault value) {
        this.faultCause = value;
    }

    public List<LocalizableMessage> getFaultMessage() {
        if (faultMessage == null) {
            faultMessage = new ArrayList<>();
        }
        return faultMessage;
    }
}
