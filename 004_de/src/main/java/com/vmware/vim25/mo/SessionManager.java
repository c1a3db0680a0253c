/*
 * Wraps the session manager; logout ends the session through the connection's web service port.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * The sessions of the server.
 */
public class SessionManager extends ManagedObject {

	public SessionManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * getVimService gives null without a connection, so a connection is needed here.
	 */
	public void logout() throws RuntimeFaultFaultMsg {
		getVimService().logout(getMor());
	}
}
