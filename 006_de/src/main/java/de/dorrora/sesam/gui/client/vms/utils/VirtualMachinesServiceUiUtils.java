package de.dorrora.sesam.gui.client.vms.utils;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.vms.dto.RemoteServerStateDto;
import de.dorrora.sesam.restapi.v2.vms.utils.RemoteServerStateUtils;
import de.dorrora.swing.JXOptionPane;

import java.awt.Window;

import javax.swing.JOptionPane;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that check a virtualization server's state from the GUI and prompt for new
 * credentials when authentication failed.
 */
@UtilityClass
public class VirtualMachinesServiceUiUtils {

	/**
	 * Gets a RemoteServerState from the given {@code server} throught a
	 * VirtualMachinesService and shows a message-dialog with error-details in
	 * case of a failed connection.
	 *
	 * @param connection   not null
	 * @param server       not blank
	 * @param owner        may be null
	 * @param authenticate If true a failed authentication will be corrected if
	 *                     possible (see for this
	 *                     de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog)
	 * @param showDialog   If true and state not suceeded an error message will be
	 *                     shown
	 * @return true if the server is available
	 */
	public static boolean checkServerState(final LocalDBConns connection, final String server,
			final Window owner, final boolean authenticate, final boolean showDialog) {
		assert connection != null;
		assert StringUtils.isNotBlank(server);
		boolean success = false;
		RemoteServerStateDto state = null;
		try {
			// If this call throws, state stays null and the checks below decide on that null
			// state.
			state = connection.getAccess().getVirtualMachinesService().getRemoteServerState(server);
		} catch (ServiceException e1) {
		}
		if (RemoteServerStateUtils.isOK(state)) {
			success = true;
		} else {
			// special case for rest-only Client-Type 'Other' VMs
			Clients client = connection.getAccess().getClientByName(server);
			if (client != null) {
				// A client with a VM server type that is neither vCenter/ESX nor NONE (and not
				// null) counts as available even though the state check failed.
				boolean isVCenter = VmServerType.V_CENTER.equals(client.getVmServerType())
						|| VmServerType.ESX_SERVER.equals(client.getVmServerType())
						|| OperatingSystemType.ESX_SERVER.equals(client.getOperatingSystemType());
				if (!isVCenter && !VmServerType.NONE.equals(client.getVmServerType())
						&& client.getVmServerType() != null) {
					success = true;
				}
			}
		}
		// With authenticate false the loop below never runs; with true the user gets at most three
		// prompts, and retry (1 to 3) is shown in the dialog title.
		int maxRetries = authenticate ? 3 : 0;
		int retry = 0;
		// ++retry is evaluated only after the first two conditions hold, so retry counts only real
		// prompts.
		while (!success && RemoteServerStateUtils.isAuthenticationFailed(state) && ++retry <= maxRetries) {
			// authentication failed
			Clients client = connection.getAccess().getClientByName(server);
			if (client == null) {
				break;
			} else {
				String user = StringUtils.isNotBlank(client.getUserName()) ? client.getUserName() : "";
				String pw = StringUtils.isNotBlank(client.getPassword())
						? EncryptUtils.getInstance().decrypt(client.getPassword())
						: "";
				// open dialog with stored user/password (decrypted)
				final Object[] retVal = AuthorizeWithPasswordDialog.authorize(owner,
						I18n.get("Common.Title.Authentication", 1, retry, maxRetries),
						I18n.get("VirtualMachinesServiceUtils.Message.authenticationFailed", server), user, pw);
				// The dialog result is read as [0] button, [1] password, [2] user name.
				final int response = (Integer) retVal[0];
				if (response == JOptionPane.CANCEL_OPTION) {
					success = false;
					break;
				}
				pw = (String) retVal[1];
				user = (String) retVal[2];
				// Blank input ends the loop rather than storing empty credentials.
				if (StringUtils.isBlank(user) || StringUtils.isBlank(pw)) {
					success = false;
					break;
				}
				// got new password, so update client
				client.setUserName(user);
				// The client keeps the password encrypted; the dialog works on the decrypted one.
				client.setPassword(EncryptUtils.getInstance().encrypt(pw));
				try {
					connection.getAccess().getClientsDao().update(client);
				} catch (ServiceException se) {
				}
				// wait until BUSY-State is not reached anymore
				do {
					// Polls every 500 ms until the server no longer reports busy.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					try {
						state = connection.getAccess().getVirtualMachinesService().getRemoteServerState(server);
					} catch (ServiceException e) {
					}
				} while (RemoteServerStateUtils.isBusy(state));
				// One more query after the busy phase; its result decides this attempt.
				try {
					state = connection.getAccess().getVirtualMachinesService().getRemoteServerState(server);
				} catch (ServiceException e) {
				}
				if (RemoteServerStateUtils.isOK(state)) {
					success = true;
				}
			}
		}
		// state is the last one read, so its error detail describes the final attempt.
		if (!success && showDialog) {
			// show message dialog
			final String serverError = (state != null && state.getBufferState() != null
					&& state.getBufferState().getErrorDetail() != null
					&& StringUtils.isNotBlank(state.getBufferState().getErrorDetail().getMessage()))
							? state.getBufferState().getErrorDetail().getMessage()
							: "";
			// The 1/0 argument tells the message whether a server error text follows.
			final String message = I18n.get("VirtualMachinesServiceUtils.Message.NotAvailable", server,
					StringUtils.isNotBlank(serverError) ? 1 : 0, serverError);
			JXOptionPane.showMessageDialog(owner, message, I18n.get("Common.Title.Error"),
					JOptionPane.ERROR_MESSAGE);
		}
		return success;
	}

}
