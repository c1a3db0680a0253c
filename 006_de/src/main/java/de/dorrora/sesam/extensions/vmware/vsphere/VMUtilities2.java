/*
 * Logs in to a vSphere server whose host is the client's name and asks it for VM data at a path,
 * returning that data as a String. The stored user and password are checked and the password is
 * decrypted before a VMServer is built for RemoteVSphere.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.RemoteVSphere;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.security.PasswordController;

public class VMUtilities2 {

	private static ContextLogger log = new ContextLogger(VMUtilities2.class, SesamComponent.CLIENT);

	public static String retrieveVMData(Clients client, String path) {
		final String method = "retrieveVMData";

		// A null client, a missing user or password, and any failure while querying all end in
		// null, so callers cannot tell these cases apart by the return value.
		if (client == null) {
			return null;
		}

		String clientName = client.getName();
		String vmUser = client.getUserName();
		String vmPassword = client.getPassword();
		String url = null;

		if (vmUser == null && vmPassword == null) {
			log.error(method, LogGroup.ERROR, ErrorMessages.MISSING_FIELD,
					"Login to vSphere server failed, user and password is not set");
			return null;
		}
		if (vmUser == null) {
			log.error(method, LogGroup.ERROR, ErrorMessages.MISSING_FIELD, LogGroup.ERROR,
					ErrorMessages.MISSING_FIELD, "Login to vSphere server failed, user is not set");
			return null;
		}
		if (vmPassword == null)
		{
			log.error(method, LogGroup.ERROR, ErrorMessages.MISSING_FIELD,
					"Login to vSphere server failed, password is not set");
			return null;
		}

		url = "https://" + clientName + "/sdk";

		// Only a non-empty stored password is decrypted, and an empty one is used as it is.
		if (vmPassword != null && vmPassword.length() > 0) {
			vmPassword = PasswordController.getInstance().decrypt(client.getPassword());
		}

		// System.setOut is process-wide, so everything later printed to standard output in this
		// JVM goes to standard error, even after this method returns.
		System.setOut(System.err);

		RemoteVSphere remoteVSphere = new RemoteVSphere();
		try {
			VMServer vmServer = new VMServer(url, vmUser, vmPassword);

			String retVal = remoteVSphere.getVMAccess(vmServer, clientName, path);

			return retVal;
		} catch (Exception e) {
			log.error(method, e);
			return null;
		}
	}

}
