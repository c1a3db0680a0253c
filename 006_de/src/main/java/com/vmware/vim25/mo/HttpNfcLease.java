/*
 * Wraps one server-side lease object named by a managed object reference. The getters read its
 * error, info, initialization progress and state as current properties and cast each to its type.
 * The other methods pass abort, complete, manifest and progress calls to the shared service stub,
 * together with this object's reference. No state is kept here beyond what the superclass holds.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.HttpNfcLeaseManifestEntry;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TimedoutFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

public class HttpNfcLease
extends ManagedObject
{
    public HttpNfcLease(final IAdaptable sc, final ManagedObjectReference mor)
    {
        super(sc, mor);
    }

    public LocalizedMethodFault getError()
    {
        return (LocalizedMethodFault) getCurrentProperty("error");
    }

    public HttpNfcLeaseInfo getInfo()
    {
        return (HttpNfcLeaseInfo) getCurrentProperty("info");
    }

    public int getInitializeProgress()
    {
        // The cast to Integer is unboxed to int, so a null property value throws
        // NullPointerException instead of yielding zero.
        return (Integer) getCurrentProperty("initializeProgress");
    }

    public HttpNfcLeaseState getState()
    {
        return (HttpNfcLeaseState) getCurrentProperty("state");
    }

    public void httpNfcLeaseAbort(final LocalizedMethodFault fault)
    throws
        TimedoutFaultMsg,
        InvalidStateFaultMsg,
        RuntimeFaultFaultMsg
    {
        getVimService().httpNfcLeaseAbort(getMor(), fault);
    }

    public void httpNfcLeaseComplete()
    throws
        TimedoutFaultMsg,
        InvalidStateFaultMsg,
        RuntimeFaultFaultMsg
    {
        getVimService().httpNfcLeaseComplete(getMor());
    }

    public List<HttpNfcLeaseManifestEntry> httpNfcLeaseGetManifest() throws
    TimedoutFaultMsg,
    InvalidStateFaultMsg,
    RuntimeFaultFaultMsg
	{
    	return getVimService().httpNfcLeaseGetManifest(getMor());
	}

    /**
     * The percent value is passed through as given; no range is enforced here.
     */
    public void httpNfcLeaseProgress(final int percent)
    throws
        TimedoutFaultMsg,
        RuntimeFaultFaultMsg
    {
        getVimService().httpNfcLeaseProgress(getMor(), percent);
    }
}
