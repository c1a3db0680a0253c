/*
 * Fronts the server's license manager. The getters read evaluation data and the license list as
 * current properties, or resolve the linked assignment manager as a managed object. The other
 * methods pass adding, decoding, removing, labelling and querying of licenses and features to the
 * service stub, together with this object's reference. Methods that take a HostSystem convert it
 * to its reference first and send null when no host is given, so a caller may omit the host
 * without a NullPointerException here. Faults from the stub reach the caller unchanged.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.CannotAccessLocalSourceFaultMsg;
import com.vmware.vim25.InvalidLicenseFaultMsg;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.KeyValue;
import com.vmware.vim25.LicenseAvailabilityInfo;
import com.vmware.vim25.LicenseFeatureInfo;
import com.vmware.vim25.LicenseManagerEvaluationInfo;
import com.vmware.vim25.LicenseManagerLicenseInfo;
import com.vmware.vim25.LicenseServerUnavailableFaultMsg;
import com.vmware.vim25.LicenseSource;
import com.vmware.vim25.LicenseUsageInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

public class LicenseManager
    extends ManagedObject
{
    public LicenseManager(final IAdaptable sc, final ManagedObjectReference mor)
    {
        super(sc, mor);
    }

    public LicenseManagerEvaluationInfo getEvaluation()
    {
        return (LicenseManagerEvaluationInfo) getCurrentProperty("evaluation");
    }

    /**
     * The inherited lookup result is cast, so a value of another type fails here with
     * ClassCastException.
     */
    public LicenseAssignmentManager getLicenseAssignmentManager()
    {
        return (LicenseAssignmentManager) getManagedObject("licenseAssignmentManager");
    }

    /**
     * Erasure means the cast to a generic List cannot be checked at run time, hence the
     * suppression; an element of another type only fails where it is read as
     * LicenseManagerLicenseInfo.
     */
    @SuppressWarnings("unchecked")
    public List<LicenseManagerLicenseInfo> getLicenses()
    {
        return (List<LicenseManagerLicenseInfo>) getCurrentProperty("licenses");
    }

    /**
     * Returns the license info the service produces for the added key; the labels list is passed
     * through as given, null included.
     */
    public LicenseManagerLicenseInfo addLicense(final String licenseKey, final List<KeyValue> labels)
    throws
        RuntimeFaultFaultMsg
    {
        return getVimService().addLicense(getMor(), licenseKey, labels);
    }

    public boolean checkLicenseFeature(final HostSystem host, final String featureKey)
    throws
        InvalidStateFaultMsg,
        RuntimeFaultFaultMsg
    {
        // The ternary maps a null host to a null reference instead of calling getMor on null; the
        // same mapping recurs in every host-taking method below.
        return getVimService().checkLicenseFeature(getMor(), (null == host) ? null : host.getMor(), featureKey);
    }

    public void configureLicenseSource(final HostSystem host, final LicenseSource licenseSource)
    throws
        CannotAccessLocalSourceFaultMsg,
        LicenseServerUnavailableFaultMsg,
        InvalidLicenseFaultMsg,
        RuntimeFaultFaultMsg
    {
        getVimService().configureLicenseSource(getMor(), (null == host) ? null : host.getMor(), licenseSource);
    }

    public LicenseManagerLicenseInfo decodeLicense(final String licenseKey)
    throws
        RuntimeFaultFaultMsg
    {
        return getVimService().decodeLicense(getMor(), licenseKey);
    }

    public void enableFeature(final HostSystem host, final String featureKey)
    throws
        LicenseServerUnavailableFaultMsg,
        InvalidStateFaultMsg,
        RuntimeFaultFaultMsg
    {
        getVimService().enableFeature(getMor(), (null == host) ? null : host.getMor(), featureKey);
    }

    public List<LicenseAvailabilityInfo> queryLicenseSourceAvailability(final HostSystem host)
    throws
        RuntimeFaultFaultMsg
    {
        return getVimService().queryLicenseSourceAvailability(getMor(), (null == host) ? null : host.getMor());
    }

    public LicenseUsageInfo queryLicenseUsage(final HostSystem host)
    throws
        RuntimeFaultFaultMsg
    {
        return getVimService().queryLicenseUsage(getMor(), (null == host) ? null : host.getMor());
    }

    public List<LicenseFeatureInfo> querySupportedFeatures(final HostSystem host)
    throws
        RuntimeFaultFaultMsg
    {
        return getVimService().querySupportedFeatures(getMor(), (null == host) ? null : host.getMor());
    }

    public void removeLicense(final String licenseKey)
    throws
        RuntimeFaultFaultMsg
    {
        getVimService().removeLicense(getMor(), licenseKey);
    }

    public void removeLicenseLabel(final String licenseKey, final String labelKey)
    throws
        RuntimeFaultFaultMsg
    {
        getVimService().removeLicenseLabel(getMor(), licenseKey, labelKey);
    }

    public void setLicenseEdition(final HostSystem host, final String featureKey)
    throws
        LicenseServerUnavailableFaultMsg,
        InvalidStateFaultMsg,
        RuntimeFaultFaultMsg
    {
        getVimService().setLicenseEdition(getMor(), (null == host) ? null : host.getMor(), featureKey);
    }

    public void updateLicense(final String licenseKey, final List<KeyValue> labels)
    throws
        RuntimeFaultFaultMsg
    {
        getVimService().updateLicense(getMor(), licenseKey, labels);
    }

    /**
     * Each label call names the license by its key and the label by its own key, so several labels
     * on one license are changed one call at a time.
     */
    public void updateLicenseLabel(final String licenseKey, final String labelKey, final String labelValue)
    throws
        RuntimeFaultFaultMsg
    {
        getVimService().updateLicenseLabel(getMor(), licenseKey, labelKey, labelValue);
    }
}
