package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.JXOptionPane;

public class DeleteClient {
	private LocalDBConns dbConnection = null;
	private TreeDataAccess dataAccess = null;
	
	/**
	 * Deletes the client selected in the tree. The node's icon value serves as the client id.
	 */
	void deleteClient(Frame parent, TabTree treePanel){
		String itemName = null;
		String iconValue= null;
		
		itemName=treePanel.getSelectedNodeString();
		// The icon value must parse as an integer. Otherwise parseInt below throws
		// NumberFormatException.
		iconValue=treePanel.getSelectionPathNode().getIconValue();
		
		if (isSesamServer(parent, itemName, iconValue)) {
			return;
		}

       LocalDBConns connection = treePanel.getCurrentDBConnection();
       // With no database connection the method returns without any message.
       if (connection==null) return;
       if (deleteClient(parent, connection, itemName, iconValue)) {
           treePanel.removeCurrentNode();
           treePanel.repaint();
       }
	}

	/**
	 * The form of the client list view (clients.ComponentClients, as in the 006 copy), with the
	 * checks of this copy: the client's name and id stand for the tree node. Returns true when the
	 * client was deleted.
	 */
	public boolean deleteClient(Frame parent, LocalDBConns dbConnection, Clients client) {
		if (client == null) {
			return false;
		}
		String itemName = client.getName();
		String iconValue = String.valueOf(client.getId());
		if (isSesamServer(parent, itemName, iconValue)) {
			return false;
		}
		return deleteClient(parent, dbConnection, itemName, iconValue);
	}

	/**
	 * Der sesam-server darf nicht gelöscht werden.(ID=0)
	 */
	private static boolean isSesamServer(Frame parent, String itemName, String iconValue) {
		if(Integer.parseInt(iconValue)==0) {
			JXOptionPane.showMessageDialog(
			   parent,
			   LocalStrings.getString("ComponentClient.Dialog_Client")+itemName+LocalStrings.getString("ComponentClient.Dialog_is_sesam_server_do_not_delete"),
			   LocalStrings.getString("ComponentClient.Dialog_Client")+itemName+LocalStrings.getString("ComponentClient.Dialog_Permission_denied"),
			   1);
			return true;
		}
		return false;
	}

	/**
	 * Deletes the client unless entries refer to it; returns true when it was deleted.
	 */
	private boolean deleteClient(Frame parent, LocalDBConns connection, String itemName, String iconValue) {
        /*
         * Prüfe ob Einträge in den verschiedenen Tabellen auf den Client verweisen.
         * Gibt es keine Verweise, wird direkt gelöscht.
         */
	   boolean references = false;
	   int count = 0;
       dbConnection = connection;
       // A new data access object is built on every call, replacing any cached one, so queries use
       // the tree's current connection.
       setDataAccess(new TreeDataAccess(dbConnection));

       //check hw_loader table
       count = getDataAccess().getHwLoadersCount(iconValue);
       // The checks stop at the first table with references. Later tables are queried only when
       // the earlier counts are zero.
       if(count > 0) {
           references = true;
       }

       //check hw_drive table
       if(!references) {
           count = getDataAccess().getHwDrivesCountByClientId(iconValue);
           if(count > 0) {
               references = true;
           }
       }
       
       //check tasks table
       if(!references) {
           count = getDataAccess().getTasksCountByClientId(iconValue);
           if(count > 0) {
               references = true;
           }
       }
       
       // When references exist, deletion is left to ClientDelDialog and nothing is deleted here.
       if(references) {
           //show dialog
           ClientDelDialog clientDelDlg =new ClientDelDialog(parent,itemName,iconValue, dbConnection);
           clientDelDlg.show();
       } else {
           //delete whole entry
           //check if damaged events entries
           String string1=LocalStrings.getString("ComponentClient.Dialog_Yes");
           String string2=LocalStrings.getString("ComponentClient.Dialog_No");
           Object[] options={string1, string2};
           int n=0;

           String clientName=itemName;
           // Assumes at least one client has this name and uses the first match. An empty result
           // throws ArrayIndexOutOfBoundsException.
           Client client = getDataAccess().getClientsByName(clientName)[0];
           String clientId=client.getClientId();
           String[][] data = getDataAccess().getEvents2DimArrayByClientId(clientId);

           //if does not exist just show dialog
           if(data!=null) {
               //shows a dialog listing the events that refer to the client
               EventsDialog eventsDialog= new EventsDialog(LocalStrings.getString("ClientDialog.showEventsWithClientId"), data, null, null);
               eventsDialog.setVisible(true);
               n=eventsDialog.getAnswer();
               // Deletion order: first the client id is cleared in events, then the interface rows
               // are deleted, then the client row. This way no event entry keeps the removed id.
               if(n==0)
               {
                   /* update the events table
                    * Diese nun gelöschte id muss bei den events Einträgen entfernt werden
                    */
                   
                   getDataAccess().updateAllEventsSetINameToNullByClientId(clientId);
                   
                   //loesche die Eintraege in interface
                   boolean success = getDataAccess().deleteInterfaces(iconValue);
                   //delete client 
                   success = getDataAccess().deleteClients(iconValue);
                   return true;
               }
           } else {
               n=JXOptionPane.showOptionDialog(
                   parent, 
                   LocalStrings.getString("ComponentClient.Dialog_Do_you_really_want_to_delete_this_client"),
                   LocalStrings.getString("ComponentClient.Dialog_Client")+itemName+LocalStrings.getString("ComponentClient._l_u00F6schen_135"),
                   0,
                   3,
                   null,
                   options,
                   string2);
                // An answer of 0 means the first option, "Yes". The default option is "No".
                if(n==0) {
                    //loesche die Eintraege in interface
                    boolean success = getDataAccess().deleteInterfaces(iconValue);
                    //delete client 
                    success = getDataAccess().deleteClients(iconValue);
                    return true;
                }
           }
       }
       return false;
	}

	public TreeDataAccess getDataAccess() {
		// Built lazily from dbConnection, which stays null until deleteClient has set it.
		if (dataAccess == null) {
			dataAccess =new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
