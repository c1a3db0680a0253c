/*
 * Deletes the location selected in a tree panel, but first asks the server whether anything still
 * references it. If references come back, a LocationDelDialog lists them and nothing is deleted
 * here. Otherwise the user confirms in a yes/no dialog, and the location is deleted on the server
 * and removed from the tree. The connection comes from the tree panel, not from the constructor
 * argument.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.swing.JXOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DeleteLocation {

	/**
	 * Set by the constructor; getDataAccess falls back to it only when no data access was set, but
	 * deleteLocation always sets one first.
	 */
	private LocalDBConns dbConnection = null;

	private RMIDataAccess dataAccess = null;

	/**
	 * runs the delete dialog for location.
	 */
	void deleteLocation(JFrame parent, TabTree treePanel) {
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		IconNode parentNode = treePanel.getSelectionPathNode();

		// This local hides the field. The reference lookup and the delete below both use this
		// connection.
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		// With no current connection, nothing is looked up or deleted and the method returns
		// silently.
		if (dbConnection == null)
			return;

		// Replaces any cached data access, so the reference lookup runs against the tree's
		// connection.
		setDataAccess(new RMIDataAccess(dbConnection));
		LocationReferenceDto references = getDataAccess().getLocationReferences(SEPUtils.toLong(iconValue));
		// A non-null result counts as "location in use"; null means no references and allows the
		// delete path.
		if (references != null) {
			LocationDelDialog locDelDlg = new LocationDelDialog(parent, itemName, iconValue, references, dbConnection);
			locDelDlg.setVisible(true);
		} else {
			String yesText = LocalStrings.getString("ComponentLocation.Dialog_Yes");
			String noText = LocalStrings.getString("ComponentLocation.Dialog_No");
			Object[] options = { yesText, noText };
			// noText is the initial value, so the No button starts selected.
			int result = JXOptionPane.showOptionDialog(parent,
					LocalStrings.getString("ComponentLocation.Dialog_Do_you_really_want_to_delete_this_location"),
					LocalStrings.getString("ComponentLocation.Dialog_Location") + itemName
					+ LocalStrings.getString("ComponentLocation._l_u00F6schen_92"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, noText);

			// YES_OPTION is 0, which is the index of yesText in options.
			if (result == JOptionPane.YES_OPTION) {
				// delete from server
				String delID = "";
				delID = parentNode.getIconValue();
				dbConnection.getAccess().deleteLocation(SEPUtils.toLong(delID));
				// remove from tree
				treePanel.getSelectionPathNode().getParent();
				// The node is removed only after the server call returns, so if deleteLocation
				// throws, the tree is left unchanged.
				treePanel.removeCurrentNode();
				treePanel.repaint();
			}
		}
	}

	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public DeleteLocation(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}
}
