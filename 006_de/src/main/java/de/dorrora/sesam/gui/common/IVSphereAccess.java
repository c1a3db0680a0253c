/*
 * Extends java.rmi.Remote, so implementations can be exported and called over RMI; every method
 * takes a VMServer and may throw any Exception.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.model.dto.VMDto;

import java.rmi.Remote;
import java.util.List;

public interface IVSphereAccess extends Remote{

	List<String>getDatacenters(VMServer vcServer) throws Exception;

	public void resetCBT(VMServer vcServer, VMDto vm) throws Exception;
	public void softResetCBT(VMServer vcServer, VMDto vm) throws Exception;

	public String getVMAccess(VMServer vcServer, String ssid, String param) throws Exception;
}
