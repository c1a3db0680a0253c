// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ArrayOfManagedObjectReference:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfManagedObjectReference {

    protected List<ManagedObjectReference> managedObjectReference;

    public List<ManagedObjectReference> getManagedObjectReference() {
        if (managedObjectReference == null) {
            managedObjectReference = new ArrayList<>();
        }
        return managedObjectReference;
    }
}
