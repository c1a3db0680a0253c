// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.EventEx:
// only the members that the project's callers use.

package com.vmware.vim25;

public class EventEx extends Event {

    protected String eventTypeId;

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String value) {
        this.eventTypeId = value;
    }
}
