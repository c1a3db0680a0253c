/*
 * Wraps a vApp. It inherits the pool operations of ResourcePool and adds readers for its parents
 * and summary.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualAppSummary;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * A virtual application (vApp).
 */
public class VirtualApp extends ResourcePool {

	public VirtualApp(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	public Folder getParentFolder() {
		// getManagedObject catches read faults and gives null when the property holds no
		// reference. The cast throws if the parent is built as another type.
		return (Folder) getManagedObject("parentFolder");
	}

	public ManagedEntity getParentVApp() {
		return (ManagedEntity) getManagedObject("parentVApp");
	}

	public VirtualAppSummary getSummary() {
		// The instanceof check, in place of a cast, turns a value of any other type into null.
		final Object o = getCurrentProperty("summary");
		return o instanceof VirtualAppSummary ? (VirtualAppSummary) o : null;
	}
}
