// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostMountInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends Object here, whereas the SDK class extends DynamicData, so code typed against
 * DynamicData cannot take this stub.
 */
public class HostMountInfo {

    protected String path;
    protected String accessMode;
    protected Boolean mounted;
    protected Boolean accessible;
    protected String inaccessibleReason;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String value) {
        this.accessMode = value;
    }

    public Boolean isMounted() {
        return mounted;
    }

    public void setMounted(Boolean value) {
        this.mounted = value;
    }

    public Boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(Boolean value) {
        this.accessible = value;
    }

    public String getInaccessibleReason() {
        return inaccessibleReason;
    }

    public void setInaccessibleReason(String value) {
        this.inaccessibleReason = value;
    }
}
