/*
 * Maps a panel id to a newly built data-store panel: NEW_DATASTORE_PANEL gives a
 * DataStoreNewPanel, EDIT_DATASTORE_PANEL gives a DataStoreEditPanel, and each call builds a new
 * instance.
 */
package de.dorrora.sesam.gui.client.datastore;

import javax.swing.JPanel;

public class DataStorePanelFactory {
	
	public static final int NEW_DATASTORE_PANEL = 10;
	public static final int EDIT_DATASTORE_PANEL = 20;

	public static JPanel createPanel(int id) {
		switch (id) {
		case NEW_DATASTORE_PANEL:
			return getDataStoreNewPanel();
		case EDIT_DATASTORE_PANEL:
			return getDataStoreEditPanel();
		default:
			break;
		}
		// Any other id, such as 15, falls through to here and gives null, which callers must
		// handle.
		return null;
	}

	private static JPanel getDataStoreNewPanel() {
		return new DataStoreNewPanel();
	}
	
	private static JPanel getDataStoreEditPanel() {
		return new DataStoreEditPanel();
	}
}
