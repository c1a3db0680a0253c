// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.OvfCreateImportSpecParams:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Object here; in the SDK it extends OvfManagerCommonParams, which declares locale and
 * deploymentOption instead of this class.
 */
public class OvfCreateImportSpecParams {

    protected ManagedObjectReference hostSystem;


    protected String locale;
    protected String deploymentOption;
    protected String entityName;
    protected List<OvfNetworkMapping> networkMapping;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String value) {
        this.locale = value;
    }

    public String getDeploymentOption() {
        return deploymentOption;
    }

    public void setDeploymentOption(String value) {
        this.deploymentOption = value;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String value) {
        this.entityName = value;
    }

    public List<OvfNetworkMapping> getNetworkMapping() {
        if (networkMapping == null) {
            networkMapping = new ArrayList<>();
        }
        return networkMapping;
    }

    public ManagedObjectReference getHostSystem() {
        return hostSystem;
    }

    public void setHostSystem(ManagedObjectReference value) {
        this.hostSystem = value;
    }
}
