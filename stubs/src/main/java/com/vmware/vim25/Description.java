// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.Description:
// only the members that the project's callers use.

package com.vmware.vim25;

public class Description {

    protected String label;
    protected String summary;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }
}
