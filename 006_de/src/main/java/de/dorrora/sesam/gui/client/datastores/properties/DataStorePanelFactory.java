/*
 * Maps an integer code to a newly built Swing panel for creating or editing a data store.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import javax.swing.JPanel;

public class DataStorePanelFactory {
	public static final int NEW_DATASTORE_PANEL = 10;
	public static final int EDIT_DATASTORE_PANEL = 20;

	public static JPanel createPanel(int id) {
		switch(id) {
			case NEW_DATASTORE_PANEL:
				return getDataStoreNewPanel();
			case EDIT_DATASTORE_PANEL:
				return getDataStoreEditPanel();
		}
		// Unmatched codes, including zero, return null; callers must check.
		return null;
	}

	private static JPanel getDataStoreNewPanel() {
		return new DataStoreNewPanel();
	}

	private static JPanel getDataStoreEditPanel() {
		return new DataStoreEditPanel();
	}

}
