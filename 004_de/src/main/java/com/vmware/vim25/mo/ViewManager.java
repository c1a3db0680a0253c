/*
 * Wraps the view manager, which creates container views on the inventory through the connection's
 * port.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

/**
 * Creates views on the inventory.
 */
public class ViewManager extends ManagedObject {

	public ViewManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public ContainerView createContainerView(ManagedEntity container, List<String> type, boolean recursive) throws RuntimeFaultFaultMsg {
		// container must be non-null. The new view is wrapped with this object's connection
		// provider, so it reads through the same connection.
		return new ContainerView(getConnectionProvider(), getVimService().createContainerView(getMor(), container.getMor(), type, recursive));
	}
}
