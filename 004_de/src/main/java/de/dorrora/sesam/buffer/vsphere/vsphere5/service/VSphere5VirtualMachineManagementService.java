/*
 * Binds the shared abstract virtual machine management behavior to the vSphere 5 service set, only
 * passing the connection to the superclass constructor.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractVirtualMachineManagementService;

public class VSphere5VirtualMachineManagementService extends VSphereAbstractVirtualMachineManagementService {

	public VSphere5VirtualMachineManagementService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

}
