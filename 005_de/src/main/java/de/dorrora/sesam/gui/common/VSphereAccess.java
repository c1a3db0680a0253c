package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.VMwithDS;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.model.dto.VMDto;

import java.rmi.Remote;
import java.util.Vector;

/**
 * As an RMI remote interface, every argument and result is sent between VMs, so Client, VMDto,
 * VSphereInfo and the VMwith types must be serializable. The throws Exception clauses cover
 * RemoteException. Every query takes the host and credentials again.
 */
public interface VSphereAccess extends Remote{
	
	public boolean loginVSphere(final String host, 
			final String username, final String password) throws Exception;
	
	public Vector<String> getDatastores(final String _host, 
			final String _user, final String _password, String _datacenter)
			throws Exception;

	public Vector<String> getDatacenters(final String _ip, 
			final String _username, final String _password) throws Exception;

	public Vector<String> getHostSystems(final String _ip, 
			final String _username, final String _password, String _datacenter)
			throws Exception ;

	public String getVMAccess (final String _ip, final String _username, final String _password, 
			final String _vm, 
			final String _datacenter) throws Exception;
	
	public String getApiVersion(final String _ip, 
			final String _username, final String _password) throws Exception;
	
	public VSphereInfo getVSphereInformation(final String _ip, 
			final String _username, final String _password,
			final String _datacenterName) throws Exception ;

	public Boolean isCBTEnabled(final String _ip, 
			final String _username, final String _password, 
			final String _vm, final String _datacenter) throws Exception;

	public void enableCBT(final String _ip, 
			final String _username, final String _password,
			final String _vm, final String _datacenter, boolean value) throws Exception;
	
	public Vector<VMwithOS> getAllVirtualMachineNames(final String _host, final String _user,
			final String _password, String _datacenter) throws Exception;
	
	/**
	 * As getAllVirtualMachineNames, but returns datacenter as a String too.
	 */
	public Vector<VMwithDS> getAllVirtualMachineNamesWithItsDataCenter(String _host,
			String _user, String _password) throws Exception;
	
	
	/**
	 * Client is passed by value, so changes the server makes to it do not reach the caller's
	 * object.
	 */
	public void bufferVSphereServer(final Client client) throws Exception;
	
	/**
	 * The VM data of the older generation (VMData) is the VMDto of the built model.
	 */
	public VMDto getVMByClient(final String _clientName) throws Exception;
}
