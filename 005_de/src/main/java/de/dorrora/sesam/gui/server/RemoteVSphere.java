/*
 * Serves vSphere requests for the GUI by opening a VMGuiAccess session for each call with the
 * given URL, user and password, querying it and logging out before returning. loginVSphere and
 * getVSphereInformation accept only API versions starting with "4" or "5" and report any other as
 * a VMException carrying the version and the vCenter flag. isCBTEnabled, enableCBT and the two
 * VM-listing methods decrypt the incoming password through PasswordController before connecting;
 * the other methods pass it on unchanged. getVMAccess queries through PrintInventoryGui instead,
 * and the last two methods store and read client data in VMBuffer.getInstance().
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.VSphereAccess;
import de.dorrora.sesam.gui.common.VSphereInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.VMwithDS;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.gui.server.vm.PrintInventoryGui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RemoteVSphere implements VSphereAccess {

	/**
	 * Overwritten by loginVSphere and getVSphereInformation with the credentials of their latest
	 * call.
	 */
	private String _url;
	private String _user;
	private String _password;

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#loginVSphere(java.lang.String, java
	 * .lang.String, java.lang.String)
	 */
	@Override
	public boolean loginVSphere(String url, String user, String password)
	        throws Exception {

		_url = url;
		_user = user;
		_password = password;

		// The session is opened only to read the API version. It is logged out on both the
		// rejecting and the accepting path, so the method returns true only for a compatible
		// server.
		VMGuiAccess access = new VMGuiAccess(url, user, password);
		String apiVersion = access.getApiVersion();
		// This is a prefix check on the version string: "5.1" and "4.0" pass, while "3.5" or "6.0"
		// are rejected.
		if (!apiVersion.startsWith("4") && !apiVersion.startsWith("5")) {
			VMException vmException = new VMException(
			        "Version incompatible: apiversion '" + apiVersion
			                + "' of vcenter '" + url
			                + "'is deprecated, require at least '4.0'");
			vmException.setApiVersion(apiVersion);
			vmException.setvCenter(access.isVCenter());
			// logOut freimachen
			access.logOut();
			throw vmException;
		}

		// logOut freimachen
		access.logOut();

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#getVSphereInformation(java.lang
	 * .String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public VSphereInfo getVSphereInformation(String url, String user,
	        String password, String vm) throws Exception {

		_url = url;
		_user = user;
		_password = password;

		// This session is opened with the vm name as well. After the version check, its
		// getVMDKSinglePathes list is copied into the returned VSphereInfo.
		VMGuiAccess access = new VMGuiAccess(url, user, password, vm);
		String apiVersion = access.getApiVersion();
		if (!apiVersion.startsWith("4") && !apiVersion.startsWith("5")) {
			VMException vmException = new VMException(
			        "Version incompatible: apiversion '" + apiVersion
			                + "' of vcenter '" + url
			                + "'is deprecated, require at least '4.0'");
			vmException.setApiVersion(apiVersion);
			vmException.setvCenter(access.isVCenter());
			throw vmException;
		}
		VSphereInfo info = new VSphereInfo();
		List<String> l = access.getVMDKSinglePathes();
		// VirtualMachine logOut freimachen
		access.logOut();

		// The array is sized to the list, so toArray fills it in place. An empty list gives an
		// empty array.
		info.setVmdk(l.toArray(new String[l.size()]));

		return info;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#getDatastores(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Vector<String> getDatastores(String url, String user,
	        String password, String hostsystem) throws Exception {

		Vector<String> retVal = null;
		VMGuiAccess access = null;
		// Each query opens a new session, so every call connects with the credentials passed in
		// rather than with the stored fields.
		access = new VMGuiAccess(url, user, password);
		retVal = access != null ? access.getDataStores(hostsystem) : null;
		// logOut freimachen
		access.logOut();

		return retVal;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#getDatacenters(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public Vector<String> getDatacenters(String url, String user,
	        String password) throws Exception {

		Vector<String> retVal = null;
		VMGuiAccess access = null;
		access = new VMGuiAccess(url, user, password);
		retVal = access != null ? access.getDataCenter() : null;
		// logOut freimachen
		access.logOut();

		return retVal;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#getHostSystems(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Vector<String> getHostSystems(String url, String user,
	        String password, String datacenter) throws Exception {

		Vector<String> retVal = null;
		VMGuiAccess access = null;
		access = new VMGuiAccess(url, user, password);
		retVal = access != null ? access.getHostSystems(datacenter) : null;
		// logOut freimachen
		access.logOut();

		return retVal;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#getApiVersion(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public String getApiVersion(String url, String user, String password)
	        throws Exception {

		String retVal = null;
		VMGuiAccess access = null;

		access = new VMGuiAccess(url, user, password);
		retVal = access != null ? access.getApiVersion() : null;
		// logOut freimachen
		access.logOut();

		return retVal;
	}

	/**
	 * Reset to false at the start of every getVMAccess call.
	 */
	boolean change = false;

	/**
	 * Synchronized on this instance, so concurrent getVMAccess calls run one at a time.
	 */
	@Override
	public synchronized String getVMAccess(String url, String vmUser,
	        String vmPassword, String vmMachine, String elem) throws Exception {
		change = false;
		String ret = "username=" + vmUser + ",password=****"
		        + ",url=https://" + vmMachine + "/sdk,ignorecert=ignorecert ";
		SesamLogger.getInstance().info("access to vSphere server: " + ret);

		String safeAnswer = null;
        Map<String, String> mVSphereAuthentificationData=new HashMap<String, String>();
        mVSphereAuthentificationData.put("url", "https://" + vmMachine + "/sdk");
        mVSphereAuthentificationData.put("server", vmMachine);
        mVSphereAuthentificationData.put("username", vmUser);
        mVSphereAuthentificationData.put("password", vmPassword);
        PrintInventoryGui printInventory = new PrintInventoryGui(mVSphereAuthentificationData, true);
        try {
			// Returns printVMData's answer for elem. If printVMData throws, the exception is
			// dropped and safeAnswer, still null, is returned.
			String answer = printInventory.printVMData(elem, false);
			return answer;
		} catch (Exception e) {
		}

        return safeAnswer;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#isCBTEnabled(java.lang.String, java
	 * .lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Boolean isCBTEnabled(String url, String user, String password,
	        String vm, String datacenter) throws Exception {

		VMGuiAccess access = null;
		// The password arrives encrypted and is decrypted through PasswordController before the
		// session is opened with vm and datacenter.
		password = PasswordController.getInstance().decryptPW(password);
		access = new VMGuiAccess(url, user, password, vm, datacenter);
		boolean flag = access.isCBTEnabled();
		// logOut freimachen
		access.logOut();

		return flag;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#enableCBT(java.lang.String, java
	 * .lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * boolean)
	 */
	@Override
	public void enableCBT(String url, String user, String password, String vm,
	        String datacenter, boolean enableCBT) throws Exception {

		VMGuiAccess access = null;
		password = PasswordController.getInstance().decryptPW(password);
		access = new VMGuiAccess(url, user, password, vm, datacenter);
		Exception inv = null;
		// logOut in the finally block runs whether setCBT succeeds or fails. A failure is rethrown
		// as a plain Exception that keeps only the original message, not its type or cause.
		try {
			access.setCBT(enableCBT);
		} catch (final Exception e) {
			inv = new Exception(e.getMessage());
			throw inv;
		} finally {
			// logOut freimachen
			access.logOut();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * de.dorrora.sesam.gui.common.VSphereAccess#getAllVirtualMachineNames(java.
	 * lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public Vector<VMwithOS> getAllVirtualMachineNames(String url, String user,
	        String password, String datacenter) throws Exception {

		Vector<VMwithOS> retVal = null;
		VMGuiAccess access = null;
		// The private helper decrypts the same way isCBTEnabled does, before the connection is
		// made.
		password = getDecryptedPassword(password);
		access = new VMGuiAccess(url, user, password);
		retVal = access != null ? access.getAllVirtualMachineNames(datacenter)
		        : null;
		// logOut freimachen
		access.logOut();

		return retVal;
	}

	/*
	 * (non-Javadoc)
	 * @see de.dorrora.sesam.gui.common.VSphereAccess#
	 * getAllVirtualMachineNamesWithItsDataCenter(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public Vector<VMwithDS> getAllVirtualMachineNamesWithItsDataCenter(
	        String url, String user, String password) throws Exception {

		Vector<VMwithDS> retVal = null;
		VMGuiAccess access = null;
		password = getDecryptedPassword(password);
		access = new VMGuiAccess(url, user, password);
		retVal = access != null ? access
		        .getAllVirtualMachineNamesWithItsDataCenter() : null;
		// logOut freimachen
		access.logOut();

		return retVal;
	}

	/**
	 * The password is trimmed before encryption, so "secret " and "secret" give the same result.
	 * getDecryptedPassword does no trimming.
	 */
	private String getEncryptedPassword(String password) {

		PasswordController passwordController = PasswordController.getInstance();
		String data = passwordController.encryptPW(password.trim());

		return data;
	}

	private String getDecryptedPassword(String password) {

		PasswordController passwordController = PasswordController.getInstance();
		String data = passwordController.decryptPW(password);

		return data;
	}

	@Override
	/**
	 * Für jeden Client wird die VMWare-Bezeichnung, Adresse des vSpheres,
	 * Benutzer und Passwort zwischen gespeichert. Client-Namen:
	 * <vm-name>@<HostName des Clients> VM-Namen: <vm-name>
	 *
	 * @param client
	 */
	public void bufferVSphereServer(Client client) {
		// Delegates to VMBuffer.getInstance(), the same store that getVMByClient reads from.
		VMBuffer.getInstance().bufferVSphereServer(client);
	}

	@Override
	/**
	 * Zu einem bestimmten Client wird die VMWare-Bezeichnung, Client-name,
	 * Adresse des vSpheres, Benutzer und Passwort zurückgegeben
	 *
	 * @param name
	 * @return die gepufferten VM-Daten
	 */
	public VMData getVMByClient(String name) {
		VMData retVal = null;
		// Looks the name up in VMBuffer.getInstance(), the store that bufferVSphereServer fills,
		// and returns whatever it yields.
		retVal = VMBuffer.getInstance().getVMByClient(name);
		return retVal;
	}

}
