package de.dorrora.sesam.buffer.vsphere.vsphere5.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractChangedBlockTrackingService;

/**
 * Adds no vSphere 5 specific behavior; all logic comes from the abstract superclass.
 */
public class VSphere5ChangedBlockTrackingService extends VSphereAbstractChangedBlockTrackingService {

	public VSphere5ChangedBlockTrackingService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

}
