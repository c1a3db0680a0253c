/*
 * Exposes license assignment operations on one server object. Each method hands this object's
 * reference and the caller's entity identifiers straight to the service stub, and returns its
 * result or lets its faults through unchanged.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.LicenseAssignmentManagerLicenseAssignment;
import com.vmware.vim25.LicenseEntityNotFoundFaultMsg;
import com.vmware.vim25.LicenseManagerLicenseInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

public class LicenseAssignmentManager extends
        ManagedObject {
    
    public LicenseAssignmentManager(IAdaptable sc, ManagedObjectReference mor) {
        super(sc, mor);
    }
   
    public List<LicenseAssignmentManagerLicenseAssignment> queryAssignedLicenses(String entityId) 
                throws RuntimeFaultFaultMsg{
        return getVimService().queryAssignedLicenses(getMor(), entityId);
    }
    
    public void removeAssignedLicense(String entityId) throws
    RuntimeFaultFaultMsg, 
    LicenseEntityNotFoundFaultMsg{
        getVimService().removeAssignedLicense(getMor(), entityId);
    }
    
    /**
     * Returns whatever license info the service call yields for the entity and key; all three
     * strings are passed through without checks here.
     */
    public LicenseManagerLicenseInfo updateAssignedLicense(String entity, String licenseKey, String entityDisplayName) throws
    RuntimeFaultFaultMsg, 
    LicenseEntityNotFoundFaultMsg{
        return getVimService().updateAssignedLicense(getMor(), entity, licenseKey, entityDisplayName);
    }
}
