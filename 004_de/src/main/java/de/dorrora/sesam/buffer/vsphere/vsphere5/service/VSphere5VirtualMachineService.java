package de.dorrora.sesam.buffer.vsphere.vsphere5.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractVirtualMachineService;

/**
 * Adds no vSphere 5 specific behavior; all logic comes from the abstract superclass.
 */
public class VSphere5VirtualMachineService extends VSphereAbstractVirtualMachineService {

	public VSphere5VirtualMachineService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

}
