// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostNasVolumeSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Object here, whereas the SDK class extends DynamicData, so code typed against
 * DynamicData cannot take this stub.
 */
public class HostNasVolumeSpec {

    protected String remoteHost;
    protected String remotePath;
    protected String localPath;
    protected String accessMode;
    protected String type;
    protected List<String> remoteHostNames;

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemoteHost(String value) {
        this.remoteHost = value;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String value) {
        this.remotePath = value;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String value) {
        this.localPath = value;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String value) {
        this.accessMode = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public List<String> getRemoteHostNames() {
        if (remoteHostNames == null) {
            remoteHostNames = new ArrayList<>();
        }
        return remoteHostNames;
    }
}
