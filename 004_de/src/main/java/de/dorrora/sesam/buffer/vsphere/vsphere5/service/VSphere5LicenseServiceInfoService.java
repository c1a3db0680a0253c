package de.dorrora.sesam.buffer.vsphere.vsphere5.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractLicenseInfoService;

/**
 * Adds no vSphere 5 specific behavior; all logic comes from the abstract superclass.
 */
public class VSphere5LicenseServiceInfoService extends VSphereAbstractLicenseInfoService {

	public VSphere5LicenseServiceInfoService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

}
