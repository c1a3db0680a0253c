// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.PropertyFilterSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterSpec {

    protected List<PropertySpec> propSet;
    protected List<ObjectSpec> objectSet;

    public List<PropertySpec> getPropSet() {
        if (propSet == null) {
            propSet = new ArrayList<>();
        }
        return this.propSet;
    }

    public List<ObjectSpec> getObjectSet() {
        if (objectSet == null) {
            objectSet = new ArrayList<>();
        }
        return this.objectSet;
    }
}
