/*
 * Wraps the property collector for paged retrieval. Each call passes this collector's own
 * reference to the port. Continuing or cancelling a retrieval uses the token of the previous
 * result.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * The property collector: reads properties of many objects at once.
 */
public class PropertyCollector extends ManagedObject {

	public PropertyCollector(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * When the result carries a token, further pages follow. Pass the token to
	 * continueRetrievePropertiesEx until no token is returned, as ManagedObject.retrieveProperties
	 * does, or drop the rest with cancelRetrievePropertiesEx.
	 */
	public RetrieveResult retrievePropertiesEx(List<PropertyFilterSpec> specSet, RetrieveOptions options)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().retrievePropertiesEx(getMor(), specSet, options);
	}

	public RetrieveResult continueRetrievePropertiesEx(String token) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().continueRetrievePropertiesEx(getMor(), token);
	}

	public void cancelRetrievePropertiesEx(String token) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		getVimService().cancelRetrievePropertiesEx(getMor(), token);
	}
}
