/*
 * Deletes the client selected in a tree panel once checks and confirmations pass. The selected
 * node's icon value is read as the client id: 0 marks the sesam server and is refused. Otherwise
 * the code counts loader, drive and task rows that refer to the client. If any exist, it hands the
 * decision to ClientDelDialog. If none do, it either shows the client's events for confirmation or
 * asks a plain yes/no question, then deletes the interface and client rows and removes the tree
 * node.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.swing.JXOptionPane;

public class DeleteClient {
	
	private LocalDBConns dbConnection = null;
	private TreeDataAccess dataAccess = null;
	
	/**
	 * This method remove the current selected client 
	 * Dialogs alert the user before deleting client.
	 */
	void deleteClient(Frame parent, TabTree treePanel) {
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		// The icon value must be numeric, or parseInt throws before any dialog appears.
		if (Integer.parseInt(iconValue) == 0) {
			JXOptionPane.showMessageDialog( parent
	                , LocalStrings.getString("ComponentClient.Dialog_Client") +  itemName+ LocalStrings.getString("ComponentClient.Dialog_is_sesam_server_do_not_delete")
	                , LocalStrings.getString("ComponentClient.Dialog_Client") +  itemName+ LocalStrings.getString("ComponentClient.Dialog_Permission_denied")
	                , JXOptionPane.INFORMATION_MESSAGE);
			return;
		}

		boolean references = false;
		int count = 0;

		// A missing connection ends the method silently, with no message to the user.
		this.dbConnection  = treePanel.getCurrentDBConnection();

		if (dbConnection == null) {
			return;
		}
		
		// A new data access bound to this connection replaces any earlier one, so every
		// getDataAccess call below uses the current connection.
		this.setDataAccess(new TreeDataAccess(this.dbConnection));
		
		// Entry in HWLOADER?
		count = this.getDataAccess().getHwLoadersCount(iconValue);
		if (count > 0) 
			references = true;
		
		// Entry in HWDRIVE?
		if (!references) {
			count = this.getDataAccess().getHwDrivesCountByClientId(iconValue);
			if (count > 0) 
				references = true;
		}
		
		// Entry in TASKS?
		if (!references) {
			count = this.getDataAccess().getTasksCountByClientId(iconValue);
			if (count > 0) 
				references = true;
		}
		
		if (references) {
			ClientDelDialog clientDelDlg = new ClientDelDialog(parent, itemName, iconValue, this.dbConnection);
			clientDelDlg.show();
		} else {
			String string1 = LocalStrings.getString("ComponentClient.Dialog_Yes");
			String string2 = LocalStrings.getString("ComponentClient.Dialog_No");
			Object[] options = { string1, string2};
			boolean success = false;
			String clientName = itemName;
			// The events lookup uses the id of the first client found by name, while the deletes
			// below use the icon value.
			Client client = this.getDataAccess().getClientsByName(clientName)[0];
			String clientId = client.getClientId();
			
			String[][] data = this.getDataAccess().getEvents2DimArrayByClientId(clientId);
			if (data != null) {
					 EventsDialog eventsDialog = new EventsDialog(LocalStrings.getString("ClientDialog.showEventsWithClientId"),
				                                data, null );
			     eventsDialog.setVisible(true);
			    int n = eventsDialog.getAnswer();
			    // Answer 0 is the dialog's delete choice. Events keep their rows but have their
			    // iname cleared before the interface and client rows are removed.
			    if ( n == 0){ // Löschen
			    	this.getDataAccess().updateAllEventsSetINameToNullByClientId(clientId);
			    	success = this.getDataAccess().deleteInterfaces(iconValue);
			    	success = this.getDataAccess().deleteClients(iconValue);
			    	treePanel.removeCurrentNode();
			    	treePanel.repaint();
			    } 
			} else {
			    // No is the default option, so dismissing with Enter keeps the client. Only 0, the
			    // Yes button, deletes.
			    int n = JXOptionPane.showOptionDialog(parent
			               , LocalStrings.getString("ComponentClient.Dialog_Do_you_really_want_to_delete_this_client")
			               , LocalStrings.getString("ComponentClient.Dialog_Client") +  itemName+ LocalStrings.getString("ComponentClient._l_u00F6schen_135")
			              , JXOptionPane.YES_NO_OPTION
			              , JXOptionPane.QUESTION_MESSAGE
			              , null
			              , options
			              , string2);
			    if ( n == 0) {
			    	success = this.getDataAccess().deleteInterfaces(iconValue);
			    	success = this.getDataAccess().deleteClients(iconValue);
			    	treePanel.removeCurrentNode();
			    	treePanel.repaint();
			    }
			}
		}
	}
	
	/**
	 * Builds the data access lazily from the stored connection.
	 */
	public TreeDataAccess getDataAccess() {
		if ( this.dataAccess == null) {
			this.dataAccess = new TreeDataAccess(this.getServerConnection());
		}
  	return this.dataAccess;
  }

  public LocalDBConns getServerConnection() {
  	return this.dbConnection;
  }

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
