/*
 * Caches one panel per id in a static map and builds it on first request. Only NEW_DATASTORE_PANEL
 * and EDIT_DATASTORE_PANEL create a panel. For any other id, createPanel returns null, that null
 * is stored, and every later call tries again. resetFactory drops the cache and both singletons,
 * so the next request builds new instances.
 */
package de.dorrora.sesam.gui.client.datastore;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class DataStorePanelFactory {
	public static final int NEW_DATASTORE_PANEL = 10;
	public static final int EDIT_DATASTORE_PANEL = 20;
	static Map<Integer, JPanel> panels = new HashMap<Integer, JPanel>();

	private static DataStoreNewPanel dataStoreNewPanel = null;
	private static DataStoreEditPanel dataStoreEditPanel = null;

	public static JPanel getJPanel(int id) {
		JPanel panel = (JPanel) panels.get(id);
		if (panel != null) {
			return panel;
		} else {
			JPanel localPanel = createPanel(id);
			panels.put(id, localPanel);

			return localPanel;
		}

	}

	private static JPanel createPanel(int id) {
		JPanel panel = null;
		switch (id) {
		case NEW_DATASTORE_PANEL:
			panel = getDataStoreNewPanel();
			break;
		case EDIT_DATASTORE_PANEL:
			panel = getDataStoreEditPanel();
			break;
		default:
			break;
		}
		return panel;

	}

	private static JPanel getDataStoreNewPanel() {
		if (dataStoreNewPanel == null) {
			dataStoreNewPanel = new DataStoreNewPanel();
		}
		return dataStoreNewPanel;
	}

	private static JPanel getDataStoreEditPanel() {
		if (dataStoreEditPanel == null) {
			dataStoreEditPanel = new DataStoreEditPanel();
		}
		return dataStoreEditPanel;
	}

	/**
	 * All three must be cleared: if the map kept its entries, getJPanel would keep returning the
	 * old panels.
	 */
	public static void resetFactory() {
		dataStoreNewPanel = null;
		dataStoreEditPanel = null;
		panels.clear();
	}
}
