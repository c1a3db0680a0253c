/*
 * Wraps a container view reference; destroyView sends that reference to the shared VIM service so
 * the server removes the view.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A view on the objects of a container.
 */
public class ContainerView extends ManagedObject {

	public ContainerView(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The reference held here is not cleared by this call, so later calls on this object still
	 * send it.
	 */
	public void destroyView() throws RuntimeFaultFaultMsg {
		getVimService().destroyView(getMor());
	}
}
