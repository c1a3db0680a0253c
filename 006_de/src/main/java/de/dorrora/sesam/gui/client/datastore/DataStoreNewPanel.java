/*
 * Sets up the shared data-store form for creating a store. After the base setup it shows the
 * drive-parameter panel and hides the drives list, the last-action panel, the name panel's message
 * area, the filled-size field and the dedup-rate field.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveParamPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;

/**
 * JPanel which is used for creation of new data store
 * 
 */
public class DataStoreNewPanel extends AbstractDatastorePanel {

	private static final long serialVersionUID = 216140831750420422L;

	@Override
	protected void customInit() {
		// The base setup runs first so that the sub-panels fetched below exist; the asserts check
		// this only when the JVM runs with assertions enabled.
		super.customInit();
		
		DataStoreDrivesPanel drivesPanel = getDataStoreDrivesPanel();
		assert (drivesPanel != null);
		drivesPanel.setVisible(false);

		DataStoreDriveParamPanel driveParamPanel = getDataStoreDriveParamPanel();
		assert (driveParamPanel != null);
		driveParamPanel.setVisible(true);

		DataStoreLastActionPanel lastActionPanel = getDataStoreLastActionPanel();
		assert (lastActionPanel != null);
		lastActionPanel.setVisible(false);

		// Both the scroll pane and its label are hidden, so no empty caption is left behind.
		getDataStoreNamePanel().getScrollPaneMessage().setVisible(false);
		getDataStoreNamePanel().getLabelMessage().setVisible(false);

		getDataStoreSizesPanel().getLabelFilled().setVisible(false);
		getDataStoreSizesPanel().getTfFilled().setVisible(false);

		getDataStoreDiskSizePanel().getLabelDedupRate().setVisible(false);
		getDataStoreDiskSizePanel().getTfDedupRate().setVisible(false);

	}

}
