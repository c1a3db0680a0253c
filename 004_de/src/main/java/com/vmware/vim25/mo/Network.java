/*
 * Wraps a network and lists the hosts that its "host" property refers to, keeping only the entries
 * that are built as HostSystem wrappers.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.ArrayList;
import java.util.List;

/**
 * A network.
 */
public class Network extends ManagedEntity {

	public Network(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public List<HostSystem> getHosts() {
		final List<HostSystem> hosts = new ArrayList<>();
		// getManagedObjects reads through getCurrentProperty, which catches read faults and logs
		// them, so no fault leaves this method.
		for (ManagedObject o : getManagedObjects("host")) {
			if (o instanceof HostSystem) {
				hosts.add((HostSystem) o);
			}
		}
		return hosts;
	}
}
