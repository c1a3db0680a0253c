/*
 * Deletes a client after making sure it is not the server entry and after the user confirms. The
 * package-level deleteClient resolves the client from the selected tree node and removes that node
 * on success. The public deleteClient runs the checks and shows a references dialog, an events
 * dialog or a plain yes/no question. It deletes through the connection's clients cache.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.swing.JXOptionPane;

import java.util.List;

import javax.swing.JFrame;

public class DeleteClient {

	/**
	 * Holds the connection of the last tree-based delete, which getServerConnection returns. The
	 * public overload does not store its argument here.
	 */
	private LocalDBConns dbConnection = null;

	void deleteClient(Frame parent, TabTree treePanel) {
		boolean success;
		// The node's icon value holds the client id as text. Long.parseLong throws
		// NumberFormatException if it is not a number.
		String clientId = treePanel.getSelectionPathNode().getIconValue();

		dbConnection = treePanel.getCurrentDBConnection();
		// Returns without any message when no connection or no cached client is found.
		if (dbConnection == null) {
			return;
		}
		Clients client = dbConnection.getClientsCache().getClientById(Long.parseLong(clientId));
		if (client == null) {
			return;
		}
		success = deleteClient(parent, dbConnection, client);
		if (success) {
			treePanel.removeCurrentNode();
			treePanel.repaint();
		}
	}

	public boolean deleteClient(JFrame parent, LocalDBConns dbConnection, Clients client) {
		if (client == null) {
			return false;
		}
		boolean success = false;
		// Id 0 is treated as the server itself and is refused with a message, never deleted.
		if (client.getId() == 0) {
			JXOptionPane.showMessageDialog(parent,
					LocalStrings.getString("ComponentLocation.Dialog_Client")
							+ client.getName()
							+ LocalStrings.getString("ComponentLocation.Dialog_is_sesam_server_do_not_delete"),
					LocalStrings.getString("ComponentLocation.Dialog_Client")
					+ client.getName()
					+ LocalStrings.getString("ComponentLocation.Dialog_Permission_denied"),
					JXOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		RMIDataAccess dataAccess = dbConnection.getAccess();
		ClientReferenceDto references = dataAccess.getClientReferences(client.getId());
		boolean delete = true;
		// For a referenced client, deletion continues only if the user forces it in
		// ClientDelDialog. Otherwise the method returns false without asking again.
		if (references != null && references.isReferenced()) {
			ClientDelDialog clientDelDlg = new ClientDelDialog(parent, client, references, dbConnection);
			clientDelDlg.setVisible(true);
			delete = clientDelDlg.isForce();
		}
		Object[] options = null;
		if (delete) {
			String string1;
			String string2;
			string1 = LocalStrings.getString("ComponentLocation.Dialog_Yes");
			string2 = LocalStrings.getString("ComponentLocation.Dialog_No");
			options = new Object[] { string1, string2 };
			String name = client.getName();
			if (name.contains(" "))
				name = name.substring(0, name
						.indexOf(" "));
			List<EventInfoDto> data = dataAccess.getEvents2DimArrayByClientId(client.getId());
			// When the client has events, the EventsDialog replaces the yes/no question, and
			// answer 0 confirms.
			if (data != null && !data.isEmpty()) {
				EventsDialog eventsDialog = new EventsDialog(LocalStrings.getString("ClientDialog.showEventsWithClientId"), data, null, null, null);
				eventsDialog.setVisible(true);
				int n = eventsDialog.getAnswer();
				if (n == 0) {
					success = dbConnection.getClientsCache().deleteClient(client.getId());
				}
			}
			else {

				int n = JXOptionPane.showOptionDialog(parent,
						LocalStrings.getString("ComponentLocation.Dialog_Do_you_really_want_to_delete_this_client"),
						LocalStrings.getString("ComponentLocation.Dialog_Client")
						+ client.getName()
						+ LocalStrings.getString("ComponentLocation._l_u00F6schen_135"),
						JXOptionPane.YES_NO_OPTION,
						JXOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options[1]);
				// Index 0 is the Yes label in options. No is preselected, so declining leaves
				// success false.
				if (n == 0) {
					success = dbConnection.getClientsCache().deleteClient(client.getId());
				}
			}
		}
		return success;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
}
