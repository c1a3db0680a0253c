package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;

import java.io.IOException;
import java.util.Map;

/**
 * Access to the files of a VM through the vSphere server (VMBackup and VMAccessImpl only create it): connects to the
 * server and finds the VM of the parameters, like the other controllers.
 */
public class VMFileAccessVI extends VMController {

	public VMFileAccessVI(Map<String, String> map) throws VMException, ConnectionException, IOException {
		super(map);
	}
}
