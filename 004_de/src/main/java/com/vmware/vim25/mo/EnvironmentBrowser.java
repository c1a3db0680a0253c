/*
 * Wraps an environment browser reference and passes its two queries to the shared VIM service,
 * turning wrapper arguments into their references first.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ConfigTarget;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualMachineConfigOptionDescriptor;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * The environment (devices, networks, datastores) that virtual machines of a compute resource can use.
 */
public class EnvironmentBrowser extends ManagedObject {

	public EnvironmentBrowser(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * A null host is sent as a null reference instead of being dereferenced, so the query can run
	 * without naming a host.
	 */
	public ConfigTarget queryConfigTarget(HostSystem host) throws RuntimeFaultFaultMsg {
		return getVimService().queryConfigTarget(getMor(), host != null ? host.getMor() : null);
	}

	/**
	 * Needs no argument but the browser's own reference; the list comes back from the service as
	 * it is.
	 */
	public List<VirtualMachineConfigOptionDescriptor> queryConfigOptionDescriptor() throws RuntimeFaultFaultMsg {
		return getVimService().queryConfigOptionDescriptor(getMor());
	}
}
