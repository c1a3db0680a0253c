// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.TaskInfoState:
// only the members that the project's callers use.

package com.vmware.vim25;

public enum TaskInfoState {

    QUEUED("queued"),
    RUNNING("running"),
    SUCCESS("success"),
    ERROR("error");

    private final String value;

    TaskInfoState(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
