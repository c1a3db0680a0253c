// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.AboutInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Unlike the SDK class, which extends DynamicData, this stub extends only Object, so
 * getDynamicType and getDynamicProperty are absent.
 */
public class AboutInfo {

    protected String apiVersion;


    protected String fullName;
    protected String version;
    protected String build;
    protected String osType;
    protected String apiType;
    protected String instanceUuid;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String value) {
        this.build = value;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String value) {
        this.osType = value;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String value) {
        this.apiType = value;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String value) {
        this.instanceUuid = value;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String value) {
        this.apiVersion = value;
    }
}
