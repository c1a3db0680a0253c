package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.IVSphereAccess;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.gui.server.vm.PrintInventoryGui;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.security.PasswordController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteVSphere implements IVSphereAccess {

	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);
	@Override
	public List<String> getDatacenters(VMServer vmServer) throws Exception {
		// The session is logged out after the datacenter list has been read; an exception from
		// getDataCenter skips the logout.
		VMGuiAccess access = null;
		access = new VMGuiAccess(vmServer);
		List<String> retVal = access != null ? access.getDataCenter() : null;
		access.logOut();
		return retVal;
	}

	@SuppressWarnings("deprecation")
	@Override
	public synchronized String getVMAccess(VMServer vmServer, String vmMachine, String elem) throws Exception {
		String method = "getVMAccess";
		String vmUser = vmServer.getUsername();
		String vmPassword = vmServer.getPassword();
		// The password in VMServer is stored encrypted and must be decrypted before it goes into
		// the authentication map.
		vmPassword = PasswordController.getInstance().decryptPW(vmPassword);
		// ret exists only for the log line and masks the password. The logged and used address is
		// built from vmMachine, not from the server's configured URL.
		String ret = "username=" + vmUser + ",password=********,url=https://" + vmMachine + "/sdk,ignorecert=ignorecert ";
		log.info(method, "access to vSphere server: " + ret);
		Map<String, String> mVSphereAuthentificationData = new HashMap<>();
		mVSphereAuthentificationData.put("url", "https://" + vmMachine + "/sdk");
		mVSphereAuthentificationData.put("server", vmMachine);
		mVSphereAuthentificationData.put("username", vmUser);
		mVSphereAuthentificationData.put("password", vmPassword);
		PrintInventoryGui printInventory = new PrintInventoryGui(mVSphereAuthentificationData, true);
		String answer;
		try {
			answer = printInventory.printVMData(elem, false);
			return answer;
		} catch (Exception e1) {
			return null;
		}
	}

	/**
	 * The older form (005 copy) for the getopt dir command cli.CliBrowser: it gets the address and
	 * the decrypted password itself.
	 */
	public synchronized String getVMAccess(String url, String vmUser, String vmPassword, String vmMachine, String elem) throws Exception {
		String ret = "username=" + vmUser + ",password=****" + ",url=https://" + vmMachine + "/sdk,ignorecert=ignorecert ";
		log.info("getVMAccess", "access to vSphere server: " + ret);
		Map<String, String> mVSphereAuthentificationData = new HashMap<>();
		mVSphereAuthentificationData.put("url", "https://" + vmMachine + "/sdk");
		mVSphereAuthentificationData.put("server", vmMachine);
		mVSphereAuthentificationData.put("username", vmUser);
		mVSphereAuthentificationData.put("password", vmPassword);
		PrintInventoryGui printInventory = new PrintInventoryGui(mVSphereAuthentificationData, true);
		try {
			return printInventory.printVMData(elem, false);
		} catch (Exception e) {
			return null;
		}
	}

	private String getDecryptedPassword(String password) {
		PasswordController passwordController = PasswordController.getInstance();
		String data = passwordController.decryptPW(password);
		return data;
	}

	@Override
	public void resetCBT(VMServer vmServer, VMDto vmDto) throws Exception {
		String password = getDecryptedPassword(vmServer.getPassword());
		// Unlike getVMAccess, the reset connects through the server's stored URL rather than an
		// address built from a machine name.
		VMGuiAccess access = new VMGuiAccess(vmServer.getUrl(), vmServer.getUsername(), password, vmDto);
		access.resetCBT();
	}

	@Override
	public void softResetCBT(VMServer vmServer, VMDto vmDto) throws Exception {
		String password = getDecryptedPassword(vmServer.getPassword());
		VMGuiAccess access = new VMGuiAccess(vmServer.getUrl(), vmServer.getUsername(), password, vmDto);
		access.softResetCBT();
	}
}
