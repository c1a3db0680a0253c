// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.GuestProgramSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

public class GuestProgramSpec {

    protected String programPath;
    protected String arguments;
    protected String workingDirectory;

    public String getProgramPath() {
        return programPath;
    }

    public void setProgramPath(String value) {
        this.programPath = value;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String value) {
        this.arguments = value;
    }

    public String getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(String value) {
        this.workingDirectory = value;
    }
}
